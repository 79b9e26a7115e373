/*
 * Removes a transition from the list running in its scene root and then unregisters itself from
 * that transition.
 */
package unnamed;

import android.view.ViewGroup;

import java.util.ArrayList;

public final class TransitionRemover extends GateNode {

    public final TransitionScene holder;
    public final ViewTransitionMap runningTransitions;

    public TransitionRemover(TransitionScene holder, ViewTransitionMap runningTransitions) {
        this.holder = holder;
        this.runningTransitions = runningTransitions;
    }

    @Override
    public final void removeTransition(GateVisitor transition) {
        ViewGroup sceneRoot = holder.sceneRoot;
        // The scene root must already have an entry in the map, or the remove call throws
        // NullPointerException.
        ArrayList currentTransitions = (ArrayList)runningTransitions.get(sceneRoot);
        currentTransitions.remove(transition);

        // Removing the listener stops this object from being called again for the same transition.
        transition.removeListener(this);
    }
}
