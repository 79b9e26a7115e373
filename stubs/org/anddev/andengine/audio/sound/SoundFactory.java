// Stand-in for AndEngine's SoundFactory: loads a sample from the assets into the SoundPool. The pool
// reads files by path, so the asset is copied once to the app's cache folder.
package org.anddev.andengine.audio.sound;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SoundFactory {
    private static String assetBasePath = "";

    public static void setAssetBasePath(String path) {
        assetBasePath = path;
    }

    public static Sound createSoundFromAsset(SoundManager soundManager, Context context, String name) throws IOException {
        File file = new File(context.getCacheDir(), (assetBasePath + name).replace('/', '_'));
        if (!file.exists()) {
            try (InputStream in = context.getAssets().open(assetBasePath + name);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
        }
        return new Sound(soundManager, soundManager.getSoundPool().load(file.getPath(), 1), assetBasePath + name);
    }
}
