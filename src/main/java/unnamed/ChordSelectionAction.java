/*
 * Runs one of two chord-screen actions against the fragment's host activity, picked by the tag
 * given at construction. Tag 0 opens the chord editor for a new chord. Any other tag disables the
 * activity's controls when the grid holds no chords. Both paths do nothing when the fragment has
 * no host, and both return rt4.a.
 */
package unnamed;

import android.content.Intent;

import br.com.dalvelio.realguitar.menu.menuChords.ChordActivity;
import br.com.dalvelio.realguitar.menu.menuChords.ChordsActivity;
import br.com.dalvelio.realguitar.menu.menuChords.dragndrop.DragAndDropGridFragment;

public final class ChordSelectionAction implements Action {
    public final DragAndDropGridFragment fragment;
    public final byte tag;

    public ChordSelectionAction(DragAndDropGridFragment dragAndDropGridFragment, byte b) {
        this.tag = b;
        this.fragment = dragAndDropGridFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.tag) {
            case 0:
                FragmentHost host = this.fragment.host;
                if (host != null) {
                    // The host is cast straight to ChordsActivity, so this only works while the
                    // fragment sits in that activity; any other host throws ClassCastException.
                    ChordsActivity chordsActivity = (ChordsActivity) host;
                    if (chordsActivity.ready) {
                        q82 job = chordsActivity.loadJob;
                        // The editor opens only if the activity is ready and no load job is
                        // running, so a tap during loading is silently ignored rather than queued.
                        if (job == null || !job.isActive()) {
                            Intent intent = new Intent(chordsActivity, ChordActivity.class);
                            // Chord id 0 is sent to the editor as the new-chord case, and the
                            // result comes back to the activity under request code 1111.
                            intent.putExtra("chord_id", 0);
                            chordsActivity.startActivityForResult(intent, 1111);
                        }
                    }
                }
                return rt4.a;
            default:
                FragmentHost currentHost = this.fragment.host;
                if (currentHost != null) {
                    ChordsActivity activity = (ChordsActivity) currentHost;
                    // Only an empty adapter disables the controls; a non-empty grid leaves them in
                    // their current state and never turns them back on.
                    if (activity.getGridFragment().adapter.getItems().length == 0) {
                        activity.setControlsEnabled(false);
                    }
                }
                return rt4.a;
        }
    }
}
