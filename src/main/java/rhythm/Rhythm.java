package rhythm;

/**
 * A backing rhythm: its name (also its unlock key), icon and tempo.
 */
public final class Rhythm {
    public final String name;
    public final int icon;
    public final int bpm;

    public Rhythm(String name, int icon, int bpm) {
        this.name = name;
        this.icon = icon;
        this.bpm = bpm;
    }
}
