package enums;

/**
 * The ordinal of the enum constant a kind (ordinal plus one) stands for.
 */
public final class EnumOrdinals {
    private EnumOrdinals() {
    }

    public static int ordinal(int kind) {
        return kind - 1;
    }
}
