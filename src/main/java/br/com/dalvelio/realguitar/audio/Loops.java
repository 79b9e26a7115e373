/*
 * Holds one KolbAudioLoops created at class load and returns it to every caller.
 */
package br.com.dalvelio.realguitar.audio;

public class Loops {
    private static KolbAudioLoops instance = new KolbAudioLoops();

    public static KolbAudioLoops getInstance() {
        return instance;
    }
}
