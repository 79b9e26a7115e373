/*
 * A dialog click listener that passes the geolocation callback, the origin and the clicked dialog
 * and button index to one of two static methods on ij. The mode byte, fixed at construction, picks
 * which one.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

public final class GeolocationPromptListener implements DialogInterface.OnClickListener {
    public final GeolocationPermissions.Callback callback;
    public final String origin;
    public final byte mode;

    public GeolocationPromptListener(GeolocationPermissions.Callback callback, String str, byte b) {
        this.mode = b;
        this.callback = callback;
        this.origin = str;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Only mode 0 calls ij.a; every other value, not just 1, calls ij.b.
        switch (this.mode) {
            case 0:
                com.inmobi.media.ij.a(this.callback, this.origin, dialogInterface, i);
                return;
            default:
                com.inmobi.media.ij.b(this.callback, this.origin, dialogInterface, i);
                return;
        }
    }
}
