/*
 * Handles results for the chord group list screen, with the behaviour chosen by the kind byte.
 * Kind 0 takes a pair of a chord and its chord list, refills the chord adapter, selects the chord
 * and its group, and scrolls both lists to them. Kind 3 refills the chord adapter from a plain
 * list and scrolls to the top. Kinds 1, 2 and any other value treat the input as an Exception and
 * show the same long toast. Each call reads and writes the fragment's adapters, selection listener
 * and views.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import br.com.dalvelio.realguitar.menu.menuChords.grouplist.GroupListFragment;

import java.util.Collection;
import java.util.List;

public final class GroupListConsumer implements ResultConsumer {
    public final byte kind;
    public final GroupListFragment fragment;

    public GroupListConsumer(GroupListFragment groupListFragment, byte b) {
        this.kind = b;
        this.fragment = groupListFragment;
    }

    @Override // unnamed.ResultConsumer
    public final void accept(Object o) {
        byte kind = this.kind;
        // firstChord is set only in case 3; position stays 0 in case 0 when no group matches.
        Chord firstChord = null;
        int position = 0;
        GroupListFragment fragment = this.fragment;
        switch (kind) {
            case 0:
                {
                    Pair2 pair = (Pair2) o;
                    Chord chord = (Chord) pair.first;
                    List chords = (List) pair.second;
                    GroupAdapter groupAdapter = fragment.groupAdapter;
                    // A null chord leaves nothing to select, so the else branch falls back to the
                    // first group.
                    if (chord != null) {
                        if (groupAdapter == null) {
                            ObjectUtils.throwUninitialized("groupAdapter");
                            throw null;
                        }
                        // The group highlight follows the chord's keyId, which the group scroll
                        // loop later compares with each pair's first element.
                        groupAdapter.selectedId = chord.keyId;
                        groupAdapter.notifyDataSetChanged();
                        ChordAdapter chordAdapter = fragment.getAdapter();
                        // toArray with a zero-length array returns a new Chord array sized to the
                        // list; getClass only null-checks it.
                        Chord[] array = (Chord[]) ((Collection) chords).toArray(new Chord[0]);
                        array.getClass();
                        chordAdapter.chords = array;
                        chordAdapter.selected = null;
                        Chord first;
                        // The first chord is selected and sent to the listener before the
                        // requested chord, so a non-empty list fires the listener twice per call;
                        // an empty list only refreshes the adapter here.
                        if (array.length == 0) {
                            first = null;
                        } else {
                            first = array[0];
                        }
                        if (first != null) {
                            chordAdapter.selected = first;
                            chordAdapter.notifyDataSetChanged();
                            ((SelectionCallback) chordAdapter.listener).invoke(first);
                        } else {
                            chordAdapter.notifyDataSetChanged();
                        }
                        // Replaces the provisional selection with the requested chord even when it
                        // is absent from the new list. For example, list ids [3, 7] with chord id
                        // 7 notify the listener with 3 and then 7.
                        ChordAdapter selectedAdapter = fragment.getAdapter();
                        selectedAdapter.selected = chord;
                        selectedAdapter.notifyDataSetChanged();
                        ((SelectionCallback) selectedAdapter.listener).invoke(chord);
                        View view = fragment.getView();
                        if (view != null) {
                            RecyclerView chordList = (RecyclerView) view.findViewById(2131363108);
                            if (chordList != null) {
                                ChordAdapter currentAdapter = fragment.getAdapter();
                                Chord selected = (Chord) currentAdapter.selected;
                                int index;
                                search: {
                                    // Scroll to the selected chord, or to the top when it is not listed
                                    if (selected != null) {
                                        int selectedId = selected.id;
                                        Chord[] items = (Chord[]) currentAdapter.chords;
                                        int length = items.length;
                                        // A linear search by id; the labelled break keeps the
                                        // matching index, while a null selection or no match falls
                                        // through to index 0. For example, ids [3, 7, 9] with
                                        // selected id 7 give 1, and id 5 gives 0.
                                        for (index = 0; index < length; index++) {
                                            if (items[index].id == selectedId) {
                                                break search;
                                            }
                                        }
                                    }
                                    index = 0;
                                }
                                chordList.k0(index);
                            }
                        }
                        View groupView = fragment.getView();
                        if (groupView != null) {
                            RecyclerView groupList = (RecyclerView) groupView.findViewById(2131363107);
                            if (groupList != null) {
                                GroupAdapter currentGroupAdapter = fragment.groupAdapter;
                                if (currentGroupAdapter == null) {
                                    ObjectUtils.throwUninitialized("groupAdapter");
                                    throw null;
                                }
                                Pair2[] pairs = currentGroupAdapter.pairs;
                                int length = pairs.length;
                                // The first pair whose first value equals selectedId wins; if none
                                // matches, position keeps its initial 0 and the group list goes to
                                // the top.
                                for (int i = 0; i < length; i++) {
                                    if (((Number) pairs[i].first).intValue() == currentGroupAdapter.selectedId) {
                                        position = i;
                                        break;
                                    }
                                }
                                groupList.k0(position);
                                return;
                            }
                        }
                    } else {
                        if (groupAdapter == null) {
                            ObjectUtils.throwUninitialized("groupAdapter");
                            throw null;
                        }
                        Pair2[] pairs = groupAdapter.pairs;
                        pairs.getClass();
                        // With no groups, nothing is selected and the empty-array report is made;
                        // otherwise the first group goes to selectGroup.
                        if (pairs.length != 0) {
                            fragment.selectGroup(pairs[0]);
                        } else {
                            ParseErrorReporter.reportMissing("Array is empty.");
                        }
                    }
                    return;
                }
            case 1:
                {
                    ((Exception) o).getClass();
                    // Duration 1 is Toast.LENGTH_LONG; the text comes from a string resource id.
                    Toast.makeText(fragment.requireContext(), 2131951864, 1).show();
                    return;
                }
            case 2:
                {
                    ((Exception) o).getClass();
                    Toast.makeText(fragment.requireContext(), 2131951864, 1).show();
                    return;
                }
            case 3:
                {
                    List list = (List) o;
                    ChordAdapter chordAdapter = fragment.getAdapter();
                    list.getClass();
                    // Replaces the chord array the same way as case 0 but leaves the group adapter
                    // alone, and always scrolls to position 0, since any selection is the first
                    // chord.
                    Chord[] array = (Chord[]) ((Collection) list).toArray(new Chord[0]);
                    array.getClass();
                    chordAdapter.chords = array;
                    chordAdapter.selected = null;
                    if (array.length != 0) {
                        firstChord = array[0];
                    }
                    if (firstChord != null) {
                        chordAdapter.selected = firstChord;
                        chordAdapter.notifyDataSetChanged();
                        ((SelectionCallback) chordAdapter.listener).invoke(firstChord);
                    } else {
                        chordAdapter.notifyDataSetChanged();
                    }
                    View view = fragment.getView();
                    // A null view means the fragment has no view yet, so the scroll is skipped
                    // while the adapter still holds the new data.
                    if (view != null) {
                        RecyclerView chordList = (RecyclerView) view.findViewById(2131363108);
                        if (chordList != null) {
                            chordList.k0(0);
                        }
                    }
                    return;
                }
            default:
                {
                    ((Exception) o).getClass();
                    Toast.makeText(fragment.requireContext(), 2131951864, 1).show();
                    return;
                }
        }
    }
}
