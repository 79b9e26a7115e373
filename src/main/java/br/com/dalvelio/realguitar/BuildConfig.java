package br.com.dalvelio.realguitar;

/**
 * The build's constants (the Android build generates this class; this Maven build has no such
 * step). This is the full app, not the free build.
 */
public final class BuildConfig {
    public static final boolean IS_FREE = false;
}
