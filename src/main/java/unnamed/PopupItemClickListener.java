/*
 * One click listener serves two popups, chosen by mode: 0 treats the target as a SpinnerPopup, and
 * any other value treats it as a DropdownTextField. Either way the click is pushed into the owning
 * view and forwarded to that view's own item click listener if one is set. The popup is dismissed
 * last.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public final class PopupItemClickListener implements AdapterView.OnItemClickListener {
    public final byte mode;
    public final Object target;

    public PopupItemClickListener(Object act, byte mode) {
        this.mode = mode;
        this.target = act;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        switch (this.mode) {
            case 0: {
                SpinnerPopup spinnerPopup = (SpinnerPopup) this.target;
                AdapterView spinner = spinnerPopup.spinner;
                spinner.setSelection(position);
                // The adapter item id is looked up only when a listener will receive
                // performItemClick.
                if (spinner.getOnItemClickListener() != null) {
                    spinner.performItemClick(view, position, spinnerPopup.adapter.getItemId(position));
                }
                spinnerPopup.dismiss();
                return;
            }
            default: {
                DropdownTextField textField = (DropdownTextField) this.target;
                ListPopup listPopup = textField.popup;
                Object selectedItem;
                // A negative position carries no row, so the list's current selection is used
                // while the popup shows, and null otherwise.
                if (position < 0) {
                    selectedItem = listPopup.window.isShowing() ? listPopup.list.getSelectedItem() : null;
                } else {
                    selectedItem = textField.getAdapter().getItem(position);
                }
                textField.setText(DropdownTextField.toSelectionText(textField, selectedItem), false);
                AdapterView.OnItemClickListener onItemClickListener = textField.getOnItemClickListener();
                if (onItemClickListener != null) {
                    // Falls back to the popup list's current selection
                    if (view == null || position < 0) {
                        if (listPopup.window.isShowing()) {
                            view = listPopup.list.getSelectedView();
                        } else {
                            view = null;
                        }
                        if (listPopup.window.isShowing()) {
                            position = listPopup.list.getSelectedItemPosition();
                        } else {
                            position = -1;
                        }
                        if (listPopup.window.isShowing()) {
                            id = listPopup.list.getSelectedItemId();
                        } else {
                            id = Long.MIN_VALUE;
                        }
                    }
                    // The popup's list, not the text field, is reported as the parent view.
                    onItemClickListener.onItemClick(listPopup.list, view, position, id);
                }
                // Dismissing only after the callback leaves the popup open while the listener
                // runs.
                listPopup.dismiss();
                return;
            }
        }
    }
}
