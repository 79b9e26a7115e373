// Stand-in for the app's Firebase Analytics helper: there is no Firebase here, so each event is
// written to the log instead of being sent.
package com.ralvaria.kolb_general;

import android.content.Context;
import android.util.Log;

public final class FirebaseHelper {

    private FirebaseHelper() {
    }

    /** All callers pass true as the last argument; its meaning is not known from them. */
    public static void sendFirebaseEvent(Context context, String event, boolean flag) {
        Log.i("FirebaseHelper", "event " + event);
    }
}
