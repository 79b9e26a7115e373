package br.com.dalvelio.realguitar;

import android.content.Context;

import com.ralvaria.security.SecurityHandler;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

import kotlin.Pair;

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

    /** A request's token, first in the pair: the same parameters always give the same token (SHA-256 of k=v&...). */
    @Implementation
    protected static Object signRequest(Map<String, String> params) throws NoSuchAlgorithmException {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return new Pair<>(hex.toString(), params);
    }
}
