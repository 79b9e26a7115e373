/*
 * Action run from a kit picker that selects the kit at index; the mode byte decides whether the
 * kit is first checked for a downloaded copy.
 */
package unnamed;

import java.io.File;

public final class KitSelectAction implements Action {
    public final KitPickerFragment host;
    public final int index;
    public final byte mode;

    public KitSelectAction(KitPickerFragment fragment, int i, byte b) {
        this.mode = b;
        this.host = fragment;
        this.index = i;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            // Mode 0 selects the kit without any checks.
            case 0:
                this.host.selectKit(this.index);
                return Unit.INSTANCE;
            default:
                // Any other mode looks the kit up first. A missing entry or info does nothing, and
                // Unit is returned either way.
                KitEntry entry = GuitarKitsManager.getInstance(host.getContext()).getKit(index, host.getContext());
                if (entry != null) {
                    KitInfo info = entry.info;
                    if (info != null) {
                        File dataDirectory = new StorageFiles(host.getContext()).getDataDirectory();
                        int kitId = info.getId();
                        // For example, a data directory <dir> and id 12 give
                        // <dir>/downloaded_kit/12.
                        String kitPath = dataDirectory + "/downloaded_kit/" + kitId;
                        // Use the kit directly if it is already downloaded, otherwise download it.
                        if (new File(kitPath).isDirectory()) {
                            host.selectKit(index);
                        } else {
                            GuitarKitsManager.getInstance(host.getContext()).downloadKit(host.requireActivity(), host.requireContext(), info, 1002);
                        }
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
