package app.music;

import ralvaria.com.kolbaudiolib.player.OboePlayer;

/**
 * Holds the player the game screen creates for music that is not a note sample.
 */
public final class AdController {
    private static final AdController INSTANCE = new AdController();

    public OboePlayer oboePlayer;

    public static AdController getInstance() {
        return INSTANCE;
    }
}
