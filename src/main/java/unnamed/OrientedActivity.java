/*
 * Activity base whose byte mode switches lifecycle behaviour. Mode 0 hides system bars on create
 * and requests orientation 10 unless the stored preference says sensor landscape. Mode 2 styles
 * the window, hides system bars on create, resume and focus gain, and sets orientation from the
 * preference on each start. Other modes, and mode 0 outside onCreate, only call through to the
 * superclass.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;

public abstract class OrientedActivity extends BaseActivity {
    public final byte mode;

    public OrientedActivity(byte mode) {
        super();
        this.mode = mode;
    }

    @Override
    public void onCreate(Bundle bundle) {
        switch (this.mode) {
            case 0:
                super.onCreate(bundle);
                ClassLoaderUtil.hideSystemBars(getWindow());
                if (!PrefsStore.Companion.from(this).isSensorLandscape()) {
                    setRequestedOrientation(10);
                    return;
                }
                return;
            case 2:
                super.onCreate(bundle);
                Window window = getWindow();
                // getClass only forces a null check on the window before styling.
                window.getClass();
                WindowStyler.apply(window);
                ClassLoaderUtil.hideSystemBars(getWindow());
                return;
            default:
                super.onCreate(bundle);
                return;
        }
    }

    @Override
    public void onResume() {
        switch (this.mode) {
            case 2:
                super.onResume();
                ClassLoaderUtil.hideSystemBars(getWindow());
                return;
            default:
                super.onResume();
                return;
        }
    }

    @Override
    public void onStart() {
        switch (this.mode) {
            case 2:
                super.onStart();
                Context applicationContext = getApplicationContext();
                applicationContext.getClass();
                // A sensor-landscape preference gives 6 and otherwise 0; the request is issued
                // only when it differs from the current one.
                int i2 = (PrefsStore.Companion.from(applicationContext).isSensorLandscape() ? 1 : 0) != 0 ? 6 : 0;
                if (getRequestedOrientation() != i2) {
                    setRequestedOrientation(i2);
                    return;
                }
                return;
            default:
                super.onStart();
                return;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        switch (this.mode) {
            case 2:
                super.onWindowFocusChanged(hasFocus);
                // Losing focus does nothing; the bars are hidden again once focus returns.
                if (hasFocus) {
                    ClassLoaderUtil.hideSystemBars(getWindow());
                    return;
                }
                return;
            default:
                super.onWindowFocusChanged(hasFocus);
                return;
        }
    }
}
