/*
 * Defers one of eight static Rn calls until invoke: the constructor stores an XML pull parser, an
 * Rn owner and a type code, and invoke passes the parser and owner to the method the code selects
 * and returns its result.
 */
package unnamed;

import com.inmobi.media.Rn;

import org.xmlpull.v1.XmlPullParser;

public final class RnInvoker implements ResultProducer {
    public final byte type;
    public final XmlPullParser parser;
    public final Rn owner;

    public RnInvoker(XmlPullParser parser, Rn owner, byte type) {
        this.type = type;
        this.parser = parser;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        Object result;
        // Codes 0 to 6 pick f, d, g, c, h, a and e in that order; any other value, negative
        // included, picks b.
        switch(this.type) {
            case 0:
                result = Rn.f(this.parser, this.owner);
                break;
            case 1:
                result = Rn.d(this.parser, this.owner);
                break;
            case 2:
                result = Rn.g(this.parser, this.owner);
                break;
            case 3:
                result = Rn.c(this.parser, this.owner);
                break;
            case 4:
                result = Rn.h(this.parser, this.owner);
                break;
            case 5:
                result = Rn.a(this.parser, this.owner);
                break;
            case 6:
                result = Rn.e(this.parser, this.owner);
                break;
            default:
                result = Rn.b(this.parser, this.owner);
        }

        return result;
    }
}
