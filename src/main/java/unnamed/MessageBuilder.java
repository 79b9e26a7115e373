/*
 * Holds a source object passed to one of three constructors, each of which calls getClass on it so
 * that a null argument throws at once. It also carries mutable flags, offset, state and a cached
 * value. The two static helpers build the text s + i1 + s1 + i, sizing the StringBuilder from the
 * digit counts of both ints plus byte0.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzadf;
import com.google.android.gms.internal.play_billing.zzgc;

public final class MessageBuilder
{
    public final Object source;
    public int flags;
    public long offset;
    public int state;

    public Object cachedValue;

    public MessageBuilder(zzadf zzadf)
    {
        zzadf.getClass();
        this.source = zzadf;
    }

    public static String buildMessage(int i, int i1, byte byte0, String s, String s1)
    {
        // Example: i = 5, i1 = 42, s = "a=" and s1 = ", b=" give "a=42, b=5"; byte0 only presizes
        // the builder, so a small value just makes it grow.
        return (new StringBuilder(String.valueOf(i1).length() + byte0 + String.valueOf(i).length()))
                .append(s).append(i1).append(s1).append(i).toString();
    }

    public static String buildDebugMessage(int i, int i1, byte byte0, String s, String s1)
    {
        return (new StringBuilder(String.valueOf(i1).length() + byte0 + String.valueOf(i).length()))
                .append(s).append(i1).append(s1).append(i).toString();
    }

    public MessageBuilder(zzgc zzgc)
    {
        zzgc.getClass();
        this.source = zzgc;
    }

    public MessageBuilder(SingletonHolder holder)
    {
        holder.getClass();
        this.source = holder;
    }
}
