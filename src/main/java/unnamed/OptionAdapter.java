/*
 * Shows one row per ValuePair, using first as an int value and second as the row's text.
 * selectedValue records the chosen value. Binding compares each row with it to choose the
 * background and text colour. Each row's click goes to a SelectionClickListener built from that
 * row's option and a SelectionCallback wrapping this adapter.
 */
package unnamed;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class OptionAdapter extends RecyclerView.Adapter {
   public final OptionSelectListener listener;
   public final ValuePair[] options;
   public int selectedValue;

   public OptionAdapter(ValuePair[] options, OptionSelectListener listener) {
      super();
      this.listener = listener;
      this.options = options;
      // The first option starts out selected, so options must be non-empty and its first must be a
      // Number; otherwise construction throws.
      this.selectedValue = ((Number)options[0].first).intValue();
   }

   @Override
   public int getItemCount() {
      return this.options.length;
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      OptionViewHolder viewHolder = (OptionViewHolder)holder;
      ValuePair option = this.options[position];
      // Selection is matched by int value, not position, so two options with the same value both
      // show as selected.
      boolean selected = ((Number)option.first).intValue() == this.selectedValue;
      SelectionCallback callback = new SelectionCallback(this, (byte)10);
      TextView textView = viewHolder.titleView;
      textView.setText((CharSequence)option.second);
      View itemView = viewHolder.rowView;
      // The two drawable resources differ only by selection state, and the choice is redone on
      // every bind because rows are recycled.
      itemView.setBackground(itemView.getContext().getDrawable(selected ? 2131230987 : 2131231043));
      itemView.setOnClickListener(new SelectionClickListener(callback, option, (byte)4));
      textView.setTextColor(Color.parseColor(selected ? "" : ""));
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // attachToRoot is false because RecyclerView attaches the row view itself.
      View view = LayoutInflater.from(parent.getContext()).inflate(2131558447, parent, false);
      return new OptionViewHolder(view);
   }
}
