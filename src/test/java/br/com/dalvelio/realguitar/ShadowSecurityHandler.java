package br.com.dalvelio.realguitar;

import android.content.Context;

import com.ralvaria.security.SecurityHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Test side only: the screens' per-start security call, answered so tests can run behind it. */
@Implements(SecurityHandler.class)
public class ShadowSecurityHandler {
    @Implementation
    protected void initSecurity(Context context) {
    }

    @Implementation
    protected void idwhima(String appName) {
    }
}
