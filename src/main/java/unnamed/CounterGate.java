/*
 * Gate node with two modes. Mode 0 forwards detach to its target. Mode 1 counts attaches against a
 * shared GateTarget, so the gate opens on the first attach and closes when the count returns to
 * zero.
 */
package unnamed;

public final class CounterGate extends GateNode {
    public final byte mode;
    public GateVisitor target;

    // Forwarding mode.
    public CounterGate(GateVisitor target) {
        super();
        this.mode = 0;
        this.target = target;
    }

    // Counting mode.
    public CounterGate() {
        super();
        this.mode = 1;
    }

    @Override
    public void onAttach(GateVisitor visitor) {
        if (this.mode != 1) return;
        GateTarget gate = (GateTarget) target;
        gate.openCount++;
        if (!gate.opened) {
            gate.open();
            gate.opened = true;
        }
    }

    /**
     * In mode 1, two attaches followed by two detaches open the gate once and close it once. Both
     * modes finish by visiting this node.
     */
    @Override
    public final void onDetach(GateVisitor visitor) {
        if (this.mode == 0) {
            target.enter();
            visitor.visit(this);
            return;
        }
        GateTarget gate = (GateTarget) target;
        if (--gate.openCount == 0) {
            gate.opened = false;
            gate.close();
        }
        visitor.visit(this);
    }
}
