/*
 * Both writers call the inherited d$4 first and then act on the inherited field b as a ga1.
 */
package unnamed;

import dramerex.z11$a;

public final class AdsClientWriter extends z11$a {
    public AdsClientWriter(dramerex.z11 message) {
        super(message);
    }

    public final void writeString(String value) {
        d$4();
        ((dramerex.ga1) this.b).b(value);
    }

    public final void setLogLevel(int logLevel) {
        d$4();
        dramerex.ga1 instance = (dramerex.ga1) this.b;
        if (logLevel == 6) {
            dramerex.rk1.a();
            throw null;
        }
        int level;
        // Levels 1 to 5 become 0 to 4 before ga1.Y receives them, so 3 gives 2. A 6 is stopped
        // above after rk1.a() runs, and every value outside 1 to 6 reaches throw null, which
        // raises a NullPointerException.
        switch (logLevel) {
            case 1:
                level = 0;
                break;
            case 2:
                level = 1;
                break;
            case 3:
                level = 2;
                break;
            case 4:
                level = 3;
                break;
            case 5:
                level = 4;
                break;
            case 6:
                level = -1;
                break;
            default:
                throw null;
        }
        dramerex.ga1.Y(instance, level);
    }
}
