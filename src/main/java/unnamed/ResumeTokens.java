/*
 * Holds one shared NamedMarker constant, RESUME_TOKEN, built with code 13.
 */
package unnamed;

public abstract class ResumeTokens {
    public static final NamedMarker RESUME_TOKEN = new NamedMarker("RESUME_TOKEN", (byte) 13);
}
