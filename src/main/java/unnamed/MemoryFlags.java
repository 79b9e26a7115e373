package unnamed;

import libcore.io.Memory;

public abstract class MemoryFlags {
    public static final int DEFAULT_FLAGS;

    static {
        // DEFAULT_FLAGS is fixed at zero and no bits are ever set.
        DEFAULT_FLAGS = 0;
        // Resolves libcore's Memory class while this class is initialised.
        Class<Memory> memoryClass = Memory.class;
    }
}
