package br.com.dalvelio.realguitar;

/**
 * Told by the setup dialog when it closes, so the player can apply the chosen tone and mode.
 */
public interface PlaybackController {
	public void onSetupClosed(int result);
}
