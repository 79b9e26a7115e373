// Stand-in for AndEngine's MultiTouch: whether the device reports a multi-touch screen.
package org.anddev.andengine.extension.input.touch.controller;

import android.content.Context;
import android.content.pm.PackageManager;

import org.anddev.andengine.extension.input.touch.exception.MultiTouchException;

public class MultiTouch {
    public static boolean isSupported(Context context) throws MultiTouchException {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
    }
}
