/*
 * Binds a list of items to RecyclerView rows in one of two modes, fixed by which constructor was
 * used: plain text rows with an on/off look, or preference rows that show one control chosen by
 * the item's type. onCreateViewHolder inflates one layout per mode, and onBindViewHolder resets
 * and fills each recycled row. Listener objects are created on every bind and carry the item,
 * position or holder they act on, so user changes flow through them rather than through the
 * adapter.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.dalvelio.realguitar.PreferencesActivity;

import com.vungle.ads.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * The raw RecyclerView.Adapter type is used, so each bind path casts the holder and item itself; a
 * holder or item of another type fails with ClassCastException.
 */
public final class SettingsAdapter extends RecyclerView.Adapter {

    public final Context context;
    /**
     * Elements must be TextItem in mode 0 and SettingItem in mode 1, because onBindViewHolder
     * casts them to those types.
     */
    public final ArrayList items;
    // 0: plain text items, 1: preference items
    public final byte viewKind;

    /**
     * Mode 0 accepts any Context, which is used only to get a LayoutInflater.
     */
    public SettingsAdapter(Context context, ArrayList items) {
        this.viewKind = 0;
        this.context = context;
        this.items = items;
    }

    /**
     * Mode 1 needs a PreferencesActivity, because onCreateViewHolder casts context back to it and
     * hands it to each SettingsViewHolder.
     */
    public SettingsAdapter(PreferencesActivity preferencesActivity, ArrayList items) {
        this.viewKind = 1;
        this.context = preferencesActivity;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        switch (this.viewKind) {
            case 0:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.viewKind) {
            case 0:
                TextItemHolder textHolder = (TextItemHolder) holder;
                Object item = items.get(position);
                TextItem item2 = (TextItem) item;
                TextView tv1 = textHolder.label;
                tv1.setText(item2.text);
                ImageView iv1 = textHolder.icon;
                View view1 = textHolder.container;
                ImageView iv2 = textHolder.extraIcon;
                // GONE rather than INVISIBLE, so a hidden extra icon takes no layout space.
                if (item2.showIcon) {
                    iv2.setVisibility(View.VISIBLE);
                } else {
                    iv2.setVisibility(View.GONE);
                }
                int background;
                int imageResource;
                int textColor;

                // Background, image and text color are set on every bind, so a recycled row never
                // keeps the look of the item it showed before. Items that are off get black text,
                // and the others get light grey 0xFFD6D6D6.
                if (item2.off) {
                    background = 2131230967;
                    imageResource = 2131231442;
                    textColor = Color.BLACK;
                } else {
                    background = 2131230961;
                    imageResource = 2131231443;
                    textColor = 0xFFD6D6D6;
                }
                view1.setBackgroundResource(background);
                iv1.setImageResource(imageResource);
                tv1.setTextColor(textColor);
                // The listener captures the position at bind time together with the holder's
                // adapter, and replaces any listener from an earlier bind.
                view1.setOnClickListener(new ItemClickListener((byte) 0, position, textHolder.adapter));
                return;
            default:
                Object overrideFun;
                SettingsViewHolder viewHolder = (SettingsViewHolder) holder;
                SettingItem settingItem = (SettingItem) items.get(position);
                View view2 = viewHolder.itemView.findViewById(R.id.imageView);
                ImageView imageView = (ImageView) view2;
                View view3 = viewHolder.itemView.findViewById(R.id.textView);
                TextView textView = (TextView) view3;
                View view4 = viewHolder.itemView.findViewById(R.id.checkBox);
                CheckBox checkBox = (CheckBox) view4;
                View view5 = viewHolder.itemView.findViewById(R.id.seekBar);
                SeekBar seekBar = (SeekBar) view5;
                View view6 = viewHolder.itemView.findViewById(R.id.spinner);
                Spinner spinner = (Spinner) view6;
                View view7 = viewHolder.itemView.findViewById(R.id.switchButton);
                SwitchCompat switchCompat = (SwitchCompat) view7;
                View view8 = viewHolder.itemView.findViewById(R.id.textViewValue);
                TextView tv5 = (TextView) view8;
                View view9 = viewHolder.itemView.findViewById(R.id.linearLayoutIcon2);
                LinearLayout ll1 = (LinearLayout) view9;
                View view10 = viewHolder.itemView.findViewById(R.id.linearLayoutIcon1);
                LinearLayout ll2 = (LinearLayout) view10;
                View view11 = viewHolder.itemView.findViewById(R.id.linearLayouttext);
                LinearLayout ll3 = (LinearLayout) view11;
                // All optional controls start hidden and only the one that matches the item type
                // is shown again below; the icon, the title and ll2 are not in this list and stay
                // as they are.
                View[] viewArray = new View[]{
                        checkBox,
                        seekBar,
                        spinner,
                        tv5,
                        switchCompat,
                        ll1,
                        ll3
                };
                Iterator viewIterator = va0.U(viewArray).iterator();
                while (viewIterator.hasNext()) {
                    ((View) viewIterator.next()).setVisibility(View.GONE);
                }
                // Listeners are cleared before the values are reset. Otherwise setChecked,
                // setProgress and setSelection would fire the previous item's listeners and write
                // these reset values into that old item.
                viewHolder.itemView.setOnTouchListener(null);
                viewHolder.itemView.setOnClickListener(null);
                ll2.setOnClickListener(null);
                checkBox.setOnCheckedChangeListener(null);
                switchCompat.setOnCheckedChangeListener(null);
                seekBar.setOnSeekBarChangeListener(null);
                spinner.setOnItemSelectedListener(null);
                checkBox.setChecked(false);
                switchCompat.setChecked(false);
                seekBar.setProgress(0);
                spinner.setSelection(0, false);
                // A null icon clears the drawable so the recycled row does not keep the previous
                // item's icon.
                Number iconResId = settingItem.getIconResId();
                if (iconResId != null)
                    imageView.setImageResource(iconResId.intValue());
                else
                    imageView.setImageDrawable(null);
                textView.setText(settingItem.getTitle());
                // The secondary-action area is shown only when the item has such an action, and it
                // routes clicks through a ClickRouter built with that item.
                if (settingItem.getSecondaryAction() != null) {
                    ll1.setVisibility(View.VISIBLE);
                    ll1.setOnClickListener(new ClickRouter(settingItem, (byte) 15));
                }
                // In each type branch the control's value is set before its listener is attached,
                // so the initial value does not trigger a change callback.
                if (settingItem instanceof CheckItem) {
                    checkBox.setVisibility(View.VISIBLE);
                    CheckItem checkItem = (CheckItem) settingItem;
                    checkBox.setChecked(checkItem.checked);
                    checkBox.setOnCheckedChangeListener(new CheckChangeListener(checkItem, viewHolder, (byte) 1));
                    return;
                }
                if (settingItem instanceof SliderItem) {
                    seekBar.setVisibility(View.VISIBLE);
                    tv5.setVisibility(View.VISIBLE);
                    SliderItem sliderItem = (SliderItem) settingItem;
                    // The SeekBar counts whole steps from zero: max becomes max / step and
                    // progress becomes value / step, truncated. For example, max 2.0 and step 0.5
                    // give 4 steps, and value 1.3 gives progress 2 (2.6 truncated). A step of 0
                    // makes the division infinite, and the int cast turns that into
                    // Integer.MAX_VALUE.
                    double d = sliderItem.step;
                    seekBar.setMax((int) ((sliderItem.max - 0.0) / d));
                    seekBar.setProgress((int) ((sliderItem.value - 0.0) / d));
                    // The label shows the exact stored value, not the truncated step position.
                    tv5.setText(SettingsViewHolder.formatValue(sliderItem, sliderItem.value));
                    seekBar.setOnSeekBarChangeListener(new SliderChangeListener(sliderItem, tv5, viewHolder));
                    return;
                } else if (settingItem instanceof ChoiceItem) {
                    spinner.setVisibility(View.VISIBLE);
                    ChoiceItem choiceItem = (ChoiceItem) settingItem;
                    // Each option is mapped through the item's formatter into a display entry, and
                    // a new ArrayAdapter is built on each bind, sized from the options list.
                    List<Object> options = choiceItem.options;
                    final Formatter formatter = choiceItem.formatter;
                    overrideFun = new ArrayList(wa0.Z(options, 10));
                    Iterator<Object> iterator = options.iterator();
                    while (iterator.hasNext()) {
                        ((ArrayList<Object>) overrideFun).add(formatter.invoke(iterator.next()));
                    }
                    ArrayAdapter arrayAdapter = new ArrayAdapter(viewHolder.itemView.getContext(), android.R.layout.simple_spinner_item, (ArrayList) overrideFun);
                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner.setAdapter(arrayAdapter);
                    // The selection is set from the position of the selected value in options
                    // before the listener is attached.
                    spinner.setSelection(options.indexOf(choiceItem.selected));
                    spinner.setOnItemSelectedListener(new ChoiceSelectListener(choiceItem, choiceItem, viewHolder));
                } else {
                    // For a button item, a click on the whole row and a click on ll2 go to
                    // ButtonClickListener with different codes (0 and 1) for the same item.
                    if (settingItem instanceof ButtonItem) {
                        ll3.setVisibility(View.VISIBLE);
                        ButtonItem buttonItem = (ButtonItem) settingItem;
                        viewHolder.itemView.setOnClickListener(new ButtonClickListener(buttonItem, (byte) 0));
                        viewHolder.itemView.setOnTouchListener(new TouchListener((byte) 2));
                        ll2.setOnClickListener(new ButtonClickListener(buttonItem, (byte) 1));
                        return;
                    }
                    jb5.c();
                    return;
                }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (this.viewKind) {
            case 0:
                View inflate = LayoutInflater.from(this.context).inflate(2131558505, parent, false);
                return new TextItemHolder(this, Objects.requireNonNull(inflate));
            default:
                // This cast holds only for adapters built with the PreferencesActivity
                // constructor, which is also the only one that sets this mode.
                View inflate2 = LayoutInflater.from((PreferencesActivity) context).inflate(2131558694, parent, false);
                return new SettingsViewHolder(Objects.requireNonNull(inflate2), (PreferencesActivity) context);
        }
    }
}
