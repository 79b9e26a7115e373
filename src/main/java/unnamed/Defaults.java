package unnamed;

public abstract class Defaults
{
    public static final DefaultValue defaults = new DefaultValue((byte) 22);

    static
    {
        // Reading the field makes sure Flags is initialized first.
        int flags = Flags.value;
    }
}
