/*
 * Writes a field by looking up a handler for its descriptor in a table copied from a zzzm, and
 * falls back to zzzt.a when none is registered. Repeated values go through a separate table of
 * repeated handlers. Without a repeated handler they go to the source's fallback visitor, unless
 * the descriptor has a single-value handler, in which case each element is passed on to a one at a
 * time.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzyl;
import com.google.android.gms.internal.measurement.zzzc;
import com.google.android.gms.internal.measurement.zzzm;
import com.google.android.gms.internal.measurement.zzzo;
import com.google.android.gms.internal.measurement.zzzp;
import com.google.android.gms.internal.measurement.zzzq;
import com.google.android.gms.internal.measurement.zzzt;

import java.util.HashMap;
import java.util.Iterator;

public final class FieldWriter extends zzzq
{
    public final HashMap handlers = new HashMap<>();
    public final HashMap repeatedHandlers = new HashMap<>();
    public final DefaultVisitor defaultVisitor;
    public final FallbackVisitor fallbackVisitor;

    public FieldWriter(zzzm source)
    {
        // putAll copies the entries into this writer's own HashMaps, so keys added to the source's
        // maps later do not show up here.
        this.handlers.putAll(source.a);
        this.repeatedHandlers.putAll(source.b);
        this.defaultVisitor = zzzt.a;
        this.fallbackVisitor = source.c;
    }

    @Override
    public final void a(zzyl descriptor, Object obj, zzzc writer)
    {
        final zzzp handler = (zzzp) this.handlers.get(descriptor);

        if (handler != null)
        {
            handler.a(descriptor, obj, writer);
            return;
        }

        this.defaultVisitor.a(descriptor, obj, writer);
    }

    @Override
    public final void b(zzyl descriptor, Iterator iterator, zzzc writer)
    {
        final zzzo repeatedHandler = (zzzo) repeatedHandlers.get(descriptor);

        if (repeatedHandler != null)
        {
            repeatedHandler.a(descriptor, iterator, writer);
            return;
        }

        final FallbackVisitor fallbackVisitor = this.fallbackVisitor;

        if ((fallbackVisitor != null) && !handlers.containsKey(descriptor))
        {
            fallbackVisitor.a(descriptor, iterator, writer);
            return;
        }

        // Each element goes through a, so it still reaches a single-value handler or zzzt.a; an
        // empty iterator writes nothing.
        while (iterator.hasNext())
        {
            a(descriptor, iterator.next(), writer);
        }
    }
}
