/*
 * Holds a volatile state, an items object and a volatile handler. The Registrar constructor starts
 * with an InitialState, an empty ArrayList and a ChordTable handler, then registers a
 * RegistryCallback bound to this instance. The ItemSource constructor stores only the source,
 * leaving state and handler null.
 */
package unnamed;

import java.util.ArrayList;

public final class ListenerRegistry {
    public volatile Object state;
    public final Object items;
    public volatile Object handler;

    public ListenerRegistry(Registrar registrar) {
        InitialState initialState = new InitialState();
        ChordTable chordTable = new ChordTable((byte) 20);
        this.state = initialState;
        this.items = new ArrayList<>();
        this.handler = chordTable;
        // Registration comes last, so the callback only ever sees fields that are already
        // initialised.
        registrar.register(new RegistryCallback(this));
    }

    public ListenerRegistry(ItemSource source) {
        this.items = source;
    }
}
