/*
 * A single RecyclerView adapter serves seven different lists and picks its behaviour from the kind
 * byte set by whichever constructor was used. Each constructor stores its inputs in the three
 * untyped fields data, secondary and selected, whose meaning depends on kind, and each adapter
 * callback switches on kind and casts those fields back. getItemCount sizes the list, and
 * getItemViewType splits rows into two view types for kinds 2, 4 and 6. onCreateViewHolder
 * inflates the matching row layout, and onBindViewHolder fills it and attaches click, toggle or
 * touch listeners. selectedPosition serves kind 5 and isSaved serves kind 4 binding.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvaria.kolb_general.custom.KitCustomizerActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * The adapter is raw, so every holder is cast back to the class that onCreateViewHolder made for
 * the same kind; if the two switches disagree, binding throws ClassCastException.
 */
public final class MixAdapter extends RecyclerView.Adapter {

    /**
     * The constructor fixes kind at 0 through 6, and every switch sends kind 6 to its default
     * branch.
     */
    public final byte kind;

    /**
     * Main payload per kind: StyleProvider (0), activity (1), ItemsProvider (2), SettingItem list
     * (3), Track list (4), string list (5), EntryProvider (6).
     */
    public Object data;

    /**
     * Second payload per kind: SampleSlot array (0), asset path list (1), first callback (2),
     * ItemsProvider (3), HostFragment (4), EntryProvider (5), ListEntry array (6).
     */
    public Object secondary;

    /**
     * Holds the current choice or an extra object: selected SampleSlot (0), second activity (1),
     * second callback (2), Context (4), selected string (5), selected ListEntry (6). It stays null
     * for kind 3, and for kinds 0 and 6 it is null until assigned from outside, which makes
     * binding those kinds throw.
     */
    public Object selected;

    public MixAdapter(StyleProvider styleProvider) {
        this.kind = (byte) 0;
        this.data = styleProvider;
        // Kind 0 starts with an empty SampleSlot array, so getItemCount reports 0 until another
        // array is assigned to secondary.
        this.secondary = new SampleSlot[0];
    }

    public MixAdapter(KitCustomizerActivity kitCustomizerActivity, ArrayList<String> arrayList, KitCustomizerActivity kitCustomizerActivity2) {
        this.kind = (byte) 1;
        // Calling getClass on the list throws NullPointerException for a null list before any
        // field is set.
        arrayList.getClass();
        this.data = kitCustomizerActivity;
        this.secondary = arrayList;
        this.selected = kitCustomizerActivity2;
    }

    public MixAdapter(ItemsProvider itemsProvider, ItemCallback firstCallback, ItemCallback secondCallback) {
        this.kind = (byte) 2;
        this.data = itemsProvider;
        this.secondary = firstCallback;
        this.selected = secondCallback;
    }

    public MixAdapter(ArrayList<SettingItem> list, ItemsProvider itemsProvider) {
        this.kind = (byte) 3;
        list.getClass();
        this.data = list;
        this.secondary = itemsProvider;
    }

    public MixAdapter(ArrayList<Track> arrayList, HostFragment hostFragment, Context context) {
        this.kind = (byte) 4;
        arrayList.getClass();
        this.data = arrayList;
        this.secondary = hostFragment;
        this.selected = context;
        new LinkedHashMap();
    }

    public MixAdapter(ArrayList<String> arrayList, EntryProvider entryProvider) {
        this.kind = (byte) 5;
        this.data = arrayList;
        this.secondary = entryProvider;
        // The first string is preselected, so an empty list throws IndexOutOfBoundsException here.
        this.selected = (String) arrayList.get(0);
    }

    public MixAdapter(EntryProvider entryProvider) {
        this.kind = (byte) 6;
        this.data = entryProvider;
        // Kind 6 starts empty like kind 0 and has no rows until secondary holds a ListEntry array.
        this.secondary = new ListEntry[0];
    }

    /** Position of the selected entry in the list, or 0 when it is not found. */
    public int selectedPosition() {
        // Only valid for kind 5, where data is the string list and selected the chosen string. The
        // scan runs in list order and stops at the first match, so for ["a","b","c"] with selected
        // "b" it returns 1. A missing selection also yields 0, which callers cannot tell apart
        // from a match on the first entry.
        Iterator iterator = ((ArrayList) this.data).iterator();
        int index = 0;
        while (iterator.hasNext()) {
            // next is computed before the comparison, but the returned value is the index from
            // before the increment.
            int next = index + 1;
            if (ObjectsUtil.areEqual((String) iterator.next(), (String) this.selected)) {
                return index;
            }
            index = next;
        }
        return 0;
    }

    public boolean isSaved(Track track) {
        // Kind 4 only: secondary is the HostFragment, and requireContext needs that fragment to be
        // attached. The track id is turned into a string and compared with each saved id, so id 42
        // matches a saved entry "42". An empty saved list gives false.
        Context context = ((HostFragment) this.secondary).requireContext();
        context.getClass();
        String[] savedIds = SettingsHolder.instance.get(context).getSavedIds();
        for (String str : savedIds) {
            if (ObjectsUtil.areEqual(str, String.valueOf(track.getId()))) {
                return true;
            }
        }
        return false;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        // Kind 2 asks the provider for a fresh list on every call, so the count follows whatever
        // the provider currently returns. Kinds 0 and 6 count the arrays held in secondary.
        switch (this.kind) {
            case 0:
                return ((SampleSlot[]) this.secondary).length;
            case 1:
                return ((List) this.secondary).size();
            case 2:
                return ((List) ((ItemsProvider) this.data).invoke()).size();
            case 3:
                return ((List) this.data).size();
            case 4:
                return ((List) this.data).size();
            case 5:
                return ((ArrayList) this.data).size();
            default:
                return ((ListEntry[]) this.secondary).length;
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int position) {
        // The type defaults to 0. Kinds 0, 1, 3 and 5 fall through to the base class, which
        // returns 0 for every row.
        int i = 0;
        switch (this.kind) {
            case 2:
                // Kind 2 gives type 1 only for a position equal to the provider list's size, and
                // type 0 for every other position.
                if (position != ((List) ((ItemsProvider) this.data).invoke()).size()) {
                } else {
                    i = 1;
                }
                return i;
            case 4:
                // In kind 4 a track with id -1 gets type 1, which onCreateViewHolder builds as the
                // filter header row; real tracks get type 0.
                if (((Track) ((List) this.data).get(position)).getId() != -1) {
                } else {
                    i = 1;
                }
                return i;
            case 6:
                // Kind 6 makes headers type 0 and options type 1, matching the two layouts in
                // onCreateViewHolder; any other entry class goes to BranchErrors.unmatched.
                ListEntry listEntry = ((ListEntry[]) this.secondary)[position];
                if (!(listEntry instanceof HeaderEntry)) {
                    if (listEntry instanceof OptionEntry) {
                        i = 1;
                    } else {
                        BranchErrors.unmatched();
                    }
                }
                return i;
            default:
                return super.getItemViewType(position);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The try block is here because assets.open in kind 1 throws the checked IOException; the
        // catch passes every throwable on unchanged through sneakyThrow.
        try {
            switch (this.kind) {
                case 0: {
                    StyleViewHolder styleViewHolder = (StyleViewHolder) holder;
                    styleViewHolder.getClass();
                    SampleSlot sampleSlot = ((SampleSlot[]) this.secondary)[position];
                    SampleSlot selectedSlot = (SampleSlot) this.selected;
                    if (selectedSlot != null) {
                        // Slots are matched by id, not by identity, so a fresh copy of the
                        // selected slot still highlights.
                        boolean isSelected = sampleSlot.id == selectedSlot.id;
                        ActionHandler actionHandler = new ActionHandler(this, (byte) 3);
                        TextView textView = styleViewHolder.nameText;
                        textView.setText(sampleSlot.name);
                        styleViewHolder.valueText.setText(String.valueOf(sampleSlot.value));

                        View container = styleViewHolder.container;
                        // Selection picks one of two backgrounds and one of two text colours. Both
                        // are set on every bind, so a recycled row does not keep a previous
                        // highlight.
                        container.setBackground(container.getContext().getDrawable(isSelected ? 2131230997 : 2131230980));
                        container.setOnClickListener(new ClickAction(actionHandler, sampleSlot, (byte) 1));
                        textView.setTextColor(Color.parseColor(isSelected ? "#292d3d" : "#bbbbbb"));
                        return;

                    } else {
                        // Without a selected slot, highlighting cannot be decided; throw null
                        // raises NullPointerException after the helper call.
                        ObjectsUtil.throwUninitialized("_selected");
                        throw null;
                    }
                }
                case 1: {
                    ElementViewHolder elementViewHolder = (ElementViewHolder) holder;
                    List elements = (List) this.secondary;
                    KitCustomizerActivity kitCustomizerActivity = (KitCustomizerActivity) this.data;
                    elementViewHolder.getClass();
                    ImageView lockIcon = elementViewHolder.lockIcon;
                    ImageView elementImage = elementViewHolder.image;
                    // Positions 0, 1 and 2 never show the lock. Later elements show the lock icon
                    // unless the settings report the app as unlocked.
                    if (position < 3 || SettingsHolder.instance.get(kitCustomizerActivity).isUnlocked()) {
                        lockIcon.setVisibility(View.GONE);
                    } else {
                        lockIcon.setVisibility(View.VISIBLE);
                    }
                    // The literal "add_element" entry is a button rather than an asset path, so it
                    // gets a fixed image and its own click handler.
                    if (ObjectsUtil.areEqual(elements.get(position), "add_element")) {
                        elementImage.setImageResource(2131231313);
                        elementImage.setOnClickListener(new ClickHandler(this, (byte) 20));
                    } else {
                        AssetManager assets = kitCustomizerActivity.getAssets();
                        String path = (String) elements.get(position);
                        // The piece after the first slash becomes the element name, so
                        // "drums/kick.png" yields "kick.png". A path without a slash has no second
                        // piece, and get(1) then throws IndexOutOfBoundsException.
                        String name = (String) CharSequenceUtilsKt.split(path, new String[]{"/"}, 0, 6).get(1);
                        // The asset is opened and decoded again each time the row is bound.
                        InputStream stream = assets.open(path);
                        Drawable drawable;
                        try {
                            drawable = Drawable.createFromStream(stream, null);
                        } catch (Throwable e) {
                            // On failure the stream is closed with the error passed along, and
                            // then the error is rethrown; on success it is closed with null.
                            CloseUtil.closeFinally(stream, e);
                            throw e;
                        }
                        CloseUtil.closeFinally(stream, null);

                        elementImage.setImageDrawable(drawable);
                        // The listener receives the position, the decoded drawable, the name and
                        // the path, so handling a click needs no second asset read.
                        elementImage.setOnClickListener(new ElementClickListener(position, this, drawable, name, path));
                    }
                    return;
                }
                case 2:
                    holder.getClass();
                    // Kind 2 binds only SectionViewHolder rows and leaves any other holder
                    // untouched.
                    if (holder instanceof SectionViewHolder) {
                        SettingItem settingItem = (SettingItem) ((List) ((ItemsProvider) this.data).invoke()).get(position);
                        SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
                        sectionViewHolder.title.setText(settingItem.option.getName());
                        // The indicator background follows the item's selected flag on every bind.
                        sectionViewHolder.indicator.setBackgroundResource(settingItem.selected ? 2131231453 : 2131231452);
                        sectionViewHolder.rowView.setOnClickListener(new SectionClickListener(holder, this, settingItem, (byte) 0));
                        sectionViewHolder.secondaryButton.setOnClickListener(new ClickAction(holder, this, (byte) 5));
                    }
                    return;
                case 3: {
                    SwitchViewHolder switchViewHolder = (SwitchViewHolder) holder;
                    switchViewHolder.getClass();
                    List items2 = (List) this.data;
                    SettingItem settingPrefsItem = (SettingItem) items2.get(position);

                    switchViewHolder.title.setText(settingPrefsItem.option.getName());
                    Switch toggle = switchViewHolder.toggle;
                    // The old listener is cleared before setChecked, so restoring the state on a
                    // recycled row does not report a change for the item the row showed before.
                    toggle.setOnCheckedChangeListener(null);
                    toggle.setChecked(settingPrefsItem.enabled);
                    toggle.setOnCheckedChangeListener(new SwitchChangeListener(settingPrefsItem, this, (byte) 0));
                    switchViewHolder.dragHandle.setOnTouchListener(new DragTouchListener(this, switchViewHolder, (byte) 1));
                    switchViewHolder.infoButton.setOnClickListener(new ClickHandler(settingPrefsItem, switchViewHolder));

                    // The divider under the last row is hidden. This check compares the holder's
                    // bound adapter position, not the position argument, with the last index.
                    if (switchViewHolder.getBindingAdapterPosition() == items2.size() - 1) {
                        switchViewHolder.divider.setVisibility(View.GONE);
                    } else {
                        switchViewHolder.divider.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                case 4: {
                    TrackViewHolder trackViewHolder = (TrackViewHolder) holder;
                    trackViewHolder.getClass();
                    Track track = (Track) ((List) this.data).get(position);
                    MixAdapter adapter = trackViewHolder.adapter;
                    // The holder's own adapter reference supplies the Context from selected and,
                    // through isSaved, the HostFragment.
                    Context context = (Context) adapter.selected;
                    track.getClass();
                    // Rows for the id -1 header track are left as inflated; only real tracks are
                    // filled.
                    if (track.getId() != -1) {
                        View itemView = trackViewHolder.itemView;
                        TextView title = (TextView) itemView.findViewById(2131363202);
                        TextView bpm = (TextView) itemView.findViewById(2131363216);
                        LinearLayout bottomBar = (LinearLayout) itemView.findViewById(2131362429);
                        LinearLayout actionBar = (LinearLayout) itemView.findViewById(2131362535);
                        ImageView albumArt = (ImageView) itemView.findViewById(2131362437);
                        LinearLayout duration = (LinearLayout) itemView.findViewById(2131362369);
                        TextView countText = (TextView) itemView.findViewById(2131363193);
                        ImageView countIcon = (ImageView) itemView.findViewById(2131362431);
                        LinearLayout playlistButton = (LinearLayout) itemView.findViewById(2131362531);
                        ImageView playlistCountImg = (ImageView) itemView.findViewById(2131362428);
                        TextView playlistCountText = (TextView) itemView.findViewById(2131362165);

                        // All alphas are reset to 1 first because countIcon is faded to 0 for
                        // tracks without a count, and a recycled row would otherwise keep that
                        // fade.
                        title.setAlpha(1.0f);
                        bpm.setAlpha(1.0f);
                        bottomBar.setAlpha(1.0f);
                        actionBar.setAlpha(1.0f);
                        albumArt.setAlpha(1.0f);
                        duration.setAlpha(1.0f);
                        countText.setAlpha(1.0f);
                        countIcon.setAlpha(1.0f);

                        // The three tap targets share one listener class, told apart by the byte
                        // 0, 1 or 2.
                        actionBar.setOnClickListener(new TrackClickListener(trackViewHolder, track, (byte) 0));
                        duration.setOnClickListener(new TrackClickListener(trackViewHolder, track, (byte) 1));
                        albumArt.setOnClickListener(new TrackClickListener(trackViewHolder, track, (byte) 2));

                        // Mix cover: a "<name>_loop" drawable when an image name is set, else the genre icon
                        String imageName = track.getImageName();
                        if (imageName != null && imageName.length() != 0) {
                            // The drawable is looked up by name at run time, so image name
                            // "sunset" looks up "sunset_loop" in this package. getIdentifier
                            // returns 0 when no such drawable exists, and that 0 is handed to the
                            // image loader.
                            int iId = context.getResources().getIdentifier(TextUtil.concat(track.getImageName(), "_loop"), "drawable", context.getPackageName());
                            ((lo3) com.bumptech.glide.a.d(trackViewHolder.itemView.getContext()).k(iId).j()).B(albumArt);
                        } else {
                            String genre = track.getGenre();
                            genre.getClass();
                            // The map is built again on every bind. Lookups need an exact key
                            // match, and the two reggae spellings share one icon.
                            Map genreIconMap = MapUtil.of(new ValueHolder[]{
                                    new ValueHolder("asian", 2131230936),
                                    new ValueHolder("blues", 2131231049),
                                    new ValueHolder("brazilian", 2131231053),
                                    new ValueHolder("brazilian_funk", 2131231055),
                                    new ValueHolder("cumbia", 2131231253),
                                    new ValueHolder("country", 2131231250),
                                    new ValueHolder("classic", 2131231195),
                                    new ValueHolder("eletronic", 2131231268),
                                    new ValueHolder("ethnic", 2131231270),
                                    new ValueHolder("funk", 2131231281),
                                    new ValueHolder("gospel", 2131231286),
                                    new ValueHolder("hard_rock", 2131231299),
                                    new ValueHolder("heavy_metal", 2131231302),
                                    new ValueHolder("hip_hop", 2131231307),
                                    new ValueHolder("hip_hop_slow", 2131231309),
                                    new ValueHolder("house", 2131231311),
                                    new ValueHolder("jazz", 2131231457),
                                    new ValueHolder("metal", 2131231823),
                                    new ValueHolder("k_pop", 2131231469),
                                    new ValueHolder("latin", 2131231472),
                                    new ValueHolder("lofy", 2131231568),
                                    new ValueHolder("metal_core", 2131231825),
                                    new ValueHolder("middle_eastern", 2131231828),
                                    new ValueHolder("pop", 2131231909),
                                    new ValueHolder("raggae", 2131231936),
                                    new ValueHolder("reggae", 2131231936),
                                    new ValueHolder("reggaeton", 2131231938),
                                    new ValueHolder("rock", 2131231944),
                                    new ValueHolder("rock_indie", 2131231946),
                                    new ValueHolder("soul", 2131231979),
                                    new ValueHolder("sound_track", 2131231982),
                                    new ValueHolder("synth", 2131231987),
                                    new ValueHolder("trap", 2131232003),
                                    new ValueHolder("tambourine", 2131231989),
                                    new ValueHolder("shaker", 2131231969),
                                    new ValueHolder("claves", 2131231198),
                                    new ValueHolder("percussion", 2131231906)
                            });

                            int iconResId;
                            // Any genre missing from the map falls back to a single default icon.
                            if (genreIconMap.get(genre) != null) {
                                Object icon = genreIconMap.get(genre);
                                icon.getClass();
                                iconResId = ((Number) icon).intValue();
                            } else {
                                iconResId = 2131231416;
                            }

                            albumArt.setImageResource(iconResId);
                        }

                        title.setText(track.getName());
                        bpm.setText(track.getBpm() + " BPM");
                        // A count of zero or less leaves the text empty; positive counts are
                        // formatted for the default locale.
                        countText.setText((track.getCount() > 0) ? NumberFormatter.format(track.getCount(), Locale.getDefault()) : "");

                        if (track.getCount() <= 0) {
                            countIcon.setAlpha(0f);
                        }

                        // The bottom bar gets one background for saved tracks. For unsaved tracks
                        // it gets a second or third background, depending on whether the settings
                        // report the app as unlocked.
                        if (!adapter.isSaved(track)) {
                            Context favContext = ((HostFragment) adapter.secondary).requireContext();
                            favContext.getClass();
                            if (!SettingsHolder.instance.get(favContext).isUnlocked()) {
                                bottomBar.setBackgroundResource(2131231096);
                            } else {
                                bottomBar.setBackgroundResource(2131231064);
                            }
                        } else {
                            bottomBar.setBackgroundResource(2131231389);
                        }

                        // In this list the playlist controls are always hidden and their click
                        // listener removed.
                        playlistButton.setVisibility(View.GONE);
                        playlistButton.setOnClickListener(null);
                        playlistCountImg.setVisibility(View.GONE);
                        playlistCountText.setVisibility(View.GONE);
                    }
                    return;
                }
                case 5: {
                    ItemViewHolder binding = (ItemViewHolder) holder;
                    binding.getClass();
                    ArrayList items2 = (ArrayList) this.data;
                    String string = (String) items2.get(position);
                    // The row is active when its string equals the selected string, and the click
                    // action is built with that row's string.
                    boolean isActive = ObjectsUtil.areEqual(items2.get(position), (String) this.selected);
                    ActionHandler actionHandler = new ActionHandler(this, (byte) 23);
                    string.getClass();
                    TextView label = binding.label;
                    label.setText(string);
                    View item = binding.box;
                    item.setBackground(item.getContext().getDrawable(isActive ? 2131230987 : 2131231043));
                    item.setOnClickListener(new ClickAction(actionHandler, string, (byte) 8));
                    label.setTextColor(Color.parseColor(isActive ? "#fac72e" : "#9a9a9c"));
                    return;
                }
                default: {
                    holder.getClass();
                    ListEntry entry = ((ListEntry[]) this.secondary)[position];
                    // Kind 6 binds by entry class: headers only set a title from a string
                    // resource, while options also get selection styling.
                    if (entry instanceof HeaderEntry) {
                        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                        HeaderEntry headerEntry = (HeaderEntry) entry;
                        headerViewHolder.title.setText(headerViewHolder.root.getContext().getString(headerEntry.titleRes));
                    } else if (entry instanceof OptionEntry) {
                        OptionViewHolder optionViewHolder = (OptionViewHolder) holder;
                        OptionEntry optionEntry = (OptionEntry) entry;
                        ListEntry selectedEntry = (ListEntry) this.selected;
                        if (selectedEntry != null) {
                            // Selection uses equals on the entries, so an equal but separate entry
                            // object counts as selected.
                            boolean isSelected = entry.equals(selectedEntry);
                            ActionHandler actionHandler2 = new ActionHandler(this, (byte) 24);
                            TextView textView2 = optionViewHolder.title;
                            View view2 = optionViewHolder.root;
                            textView2.setText(view2.getContext().getString(optionEntry.titleRes));
                            Context context = view2.getContext();
                            String key = optionEntry.key;
                            int background = 2131230980;
                            // The "OFF" key always gets its own background, even when selected;
                            // other keys switch between two backgrounds by selection.
                            if (ObjectsUtil.areEqual(key, "OFF")) {
                                background = 2131231035;
                            } else if (isSelected) {
                                background = 2131230997;
                            }
                            view2.setBackground(context.getDrawable(background));
                            view2.setOnClickListener(new ClickAction(actionHandler2, optionEntry, (byte) 9));
                            // Dark text appears only for a selected entry whose key is not "OFF".
                            textView2.setTextColor(Color.parseColor(isSelected && !ObjectsUtil.areEqual(key, "OFF") ? "#292d3d" : "#bbbbbb"));
                            // An unselected "OFF" row is dimmed to 30% opacity. Every other row is
                            // reset to full opacity, which also clears a dim left on a recycled
                            // view.
                            if (ObjectsUtil.areEqual(key, "OFF") && !isSelected) {
                                view2.setAlpha(0.3f);
                            } else {
                                view2.setAlpha(1.0f);
                            }
                        } else {
                            ObjectsUtil.throwUninitialized("_selected");
                            throw null;
                        }
                    } else {
                        BranchErrors.unmatched();
                    }
                    return;
                }
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each kind inflates its row layout with attachToRoot false, because RecyclerView attaches
        // rows itself.
        switch (this.kind) {
            case 0: {
                parent.getClass();
                View itemView = LayoutInflater.from(parent.getContext()).inflate(2131558448, parent, false);
                return new StyleViewHolder(Objects.requireNonNull(itemView));
            }
            case 1: {
                parent.getClass();
                View layout = LayoutInflater.from(parent.getContext()).inflate(2131558515, parent, false);
                return new ElementViewHolder(Objects.requireNonNull(layout));
            }
            case 2: {
                parent.getClass();
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                SectionViewHolder sectionViewHolder;
                // Only type 0 has a layout in kind 2; other types are passed to
                // Failures.illegalArgument.
                if (viewType == 0) {
                    View itemView2 = inflater.inflate(2131558507, parent, false);
                    sectionViewHolder = new SectionViewHolder(Objects.requireNonNull(itemView2));
                } else {
                    Failures.illegalArgument("Invalid viewType");
                    sectionViewHolder = null;
                }
                return sectionViewHolder;
            }
            case 3: {
                parent.getClass();
                View itemView3 = LayoutInflater.from(parent.getContext()).inflate(2131558508, parent, false);
                return new SwitchViewHolder(Objects.requireNonNull(itemView3));
            }
            case 4: {
                parent.getClass();
                RecyclerView.ViewHolder trackHolder;
                // Type 1 is the filter header row for the id -1 track; every other type gets the
                // ordinary track layout.
                if (1 == viewType) {
                    trackHolder = new TrackViewHolder(this,
                            Objects.requireNonNull(LayoutInflater.from(parent.getContext())
                                    .inflate(2131558496, parent, false)), this);

                    Context context = trackHolder.itemView.getContext();
                    context.getClass();
                    // This is a reference to the holder's performFilterClick(List) method, handed
                    // to the filter setup as its click callback.
                    FilterClickReference filterClick = new FilterClickReference(1, trackHolder,
                            TrackViewHolder.class, "performFilterClick", "performFilterClick(Ljava/util/List;)Z", 0, (byte) 3);
                    View itemView4 = trackHolder.itemView;
                    itemView4.getClass();
                    List tracks = (List) this.data;
                    tracks.getClass();
                    Set filters = LibraryUtils.filters;

                    // Filters are set up only when LibraryUtils.filters is non-null, and the setup
                    // receives the current track list.
                    if (filters != null) {
                        LibraryUtils.setupFilters(context, filters, filterClick, itemView4, tracks, 2);
                    }
                } else {
                    trackHolder = new TrackViewHolder(this,
                            Objects.requireNonNull(LayoutInflater.from(parent.getContext())
                                    .inflate(2131558527, parent, false)), this);
                }
                return trackHolder;
            }
            case 5: {
                parent.getClass();
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                View cardView = layoutInflater.inflate(2131558447, parent, false);
                return new ItemViewHolder(Objects.requireNonNull(cardView));
            }
            default: {
                parent.getClass();
                // In kind 6, type 0 is a header and every other type is an option row, matching
                // getItemViewType.
                if (viewType == 0) {
                    View headerView = LayoutInflater.from(parent.getContext()).inflate(2131558454, parent, false);
                    return new HeaderViewHolder(Objects.requireNonNull(headerView));
                } else {
                    View itemView = LayoutInflater.from(parent.getContext()).inflate(2131558453, parent, false);
                    return new OptionViewHolder(Objects.requireNonNull(itemView));
                }
            }
        }
    }

    /** Rethrows any throwable (such as the asset stream's IOException) without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast erases to Throwable, so the exception leaves unchanged and callers
        // need no throws clause. The RuntimeException return type lets call sites write throw
        // sneakyThrow(...) so the compiler sees the branch end.
        throw (T) thrown;
    }
}
