/*
 * Message class whose single default instance is created and registered with el6.h when the class
 * is loaded. The method o answers by operation number: 1 returns the byte 1, 3 an mn6 built over
 * the default instance, 4 a new instance, 5 a dv6 over the default and 6 the default itself.
 */
package unnamed;

public final class ProtoRecord2 extends el6
        implements um6
{
    private static final ProtoRecord2 DEFAULT_INSTANCE;

    private int zza;

    private int zze;

    private hk6 zzf;

    private long zzg;

    private int zzh;

    static
    {
        ProtoRecord2 defaultInstance = new ProtoRecord2();
        DEFAULT_INSTANCE = defaultInstance;
        el6.h(ProtoRecord2.class, defaultInstance);
    }

    @Override
    public final Object o(int i, el6 e1)
    {
        // The switch works on i - 1, so case 0 handles i = 1 and case 2 handles i = 3; i = 2 and
        // any unlisted value return null.
        switch (i - 1)
        {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", "", "", "", hs6.u};
                return new mn6(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ProtoRecord2();
            case 4:
                return new dv6(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
