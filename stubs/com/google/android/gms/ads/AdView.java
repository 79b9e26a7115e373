// Stand-in for the Google Mobile Ads banner view: a plain, empty view. No ad is ever loaded here,
// so no banner is shown, and resuming or destroying it has nothing to do.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void resume() {
    }

    public void destroy() {
    }
}
