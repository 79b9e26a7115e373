/*
 * Holds one chord's data as a plain mutable bean: five identifying fields, one text value per
 * guitar string (low E to high E), one finger value per string, and an integer bass field. All
 * string-typed fields start as "0", so a freshly built Chord never returns null from those getters
 * unless a setter is given null. ChordAutoplay reads only the six string values, and only checks
 * whether each one equals "*".
 */
package br.com.dalvelio.realguitar.menu.chords;

public class Chord {

    /**
     * The int fields id, key, mod, type and bass start at 0; their meaning is set only by callers
     * that fill them in.
     */
    private int id;
    private String name;
    private int key;
    private int mod;
    private int type;

    /**
     * Per-string value as text, from low E (stringEBig) to high E (stringESmall). ChordAutoplay
     * treats only "*" as a muted string, so the "0" default counts as played: a Chord with no
     * setters called gives all six strings their own note.
     */
    private String stringEBig = "0";
    private String stringA = "0";
    private String stringD = "0";
    private String stringG = "0";
    private String stringB = "0";
    private String stringESmall = "0";

    /**
     * Per-string finger values, also defaulting to "0"; nothing shown here reads them.
     */
    private String fingerEBig = "0";
    private String fingerA = "0";
    private String fingerD = "0";
    private String fingerG = "0";
    private String fingerB = "0";
    private String fingerESmall = "0";

    private int bass;

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public int getMod() {
        return mod;
    }

    public void setMod(int mod) {
        this.mod = mod;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStringEBig() {
        return stringEBig;
    }

    public void setStringEBig(String stringEBig) {
        this.stringEBig = stringEBig;
    }

    public String getStringA() {
        return stringA;
    }

    public void setStringA(String stringA) {
        this.stringA = stringA;
    }

    public String getStringD() {
        return stringD;
    }

    public void setStringD(String stringD) {
        this.stringD = stringD;
    }

    public String getStringG() {
        return stringG;
    }

    public void setStringG(String stringG) {
        this.stringG = stringG;
    }

    public String getStringB() {
        return stringB;
    }

    public void setStringB(String stringB) {
        this.stringB = stringB;
    }

    public String getStringESmall() {
        return stringESmall;
    }

    public void setStringESmall(String stringESmall) {
        this.stringESmall = stringESmall;
    }

    public int getBass() {
        return bass;
    }

    public void setBass(int bass) {
        this.bass = bass;
    }

    public String getFingerEBig() {
        return fingerEBig;
    }

    public void setFingerEBig(String fingerEBig) {
        this.fingerEBig = fingerEBig;
    }

    public String getFingerA() {
        return fingerA;
    }

    public void setFingerA(String fingerA) {
        this.fingerA = fingerA;
    }

    public String getFingerD() {
        return fingerD;
    }

    public void setFingerD(String fingerD) {
        this.fingerD = fingerD;
    }

    public String getFingerG() {
        return fingerG;
    }

    public void setFingerG(String fingerG) {
        this.fingerG = fingerG;
    }

    public String getFingerB() {
        return fingerB;
    }

    public void setFingerB(String fingerB) {
        this.fingerB = fingerB;
    }

    public String getFingerESmall() {
        return fingerESmall;
    }

    public void setFingerESmall(String fingerESmall) {
        this.fingerESmall = fingerESmall;
    }
}
