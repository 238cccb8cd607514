package cn.dortemex.merchant.pay.alipayfacetofacepay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.pay.alipayfacetofacepay.SelectProjectActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The second-level categories of the chosen first-level one, each checked while it is among
 * SelectProjectActivity.SELECT_TEXT; a tap adds or removes it there. The shown category's choices exclude the other
 * categories': choosing here drops what was chosen under another.
 */
public class RightMenuAdapter extends RecyclerView.Adapter<RightMenuAdapter.Holder> {

    private final Context context;
    private final List<String> items;
    private final Map<String, Boolean> checked = new HashMap<>();
    private String category;

    public RightMenuAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    /** The category the rows now belong to, when the choice moved to another one. */
    public void setChanged(String category, boolean changed) {
        if (changed) {
            this.category = category;
        }
    }

    /** Marks each row by whether it is chosen, and shows them. */
    public void setMaps() {
        checked.clear();
        for (String item : items) {
            checked.put(item, SelectProjectActivity.SELECT_TEXT.contains(item));
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String item = items.get(position);
        holder.text.setText(item);
        holder.text.setChecked(Boolean.TRUE.equals(checked.get(item)));
        holder.itemView.setOnClickListener(v -> {
            List<String> chosen = SelectProjectActivity.SELECT_TEXT;
            chosen.retainAll(items);
            if (!chosen.remove(item)) {
                chosen.add(item);
            }
            setMaps();
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final CheckedTextView text;

        Holder(View itemView) {
            super(itemView);
            text = itemView.findViewById(android.R.id.text1);
        }
    }
}
