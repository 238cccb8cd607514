package cn.dortemex.merchant.pay.alipayfacetofacepay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The first-level categories of the face-to-face pay's shop; the chosen one is highlighted and its listener told
 * which category the right menu is to show, and whether the choice moved to another category.
 */
public class LeftMenuAdapter extends RecyclerView.Adapter<LeftMenuAdapter.Holder> {

    public interface OnSelectLeftListener {
        void changesecond(String position, boolean result);
    }

    private final Context context;
    private final List<String> items;
    private OnSelectLeftListener listener;
    private int selected;

    public LeftMenuAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnSelectLeftListener(OnSelectLeftListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.text.setText(items.get(position));
        holder.itemView.setBackgroundColor(position == selected ? 0xFFFFFFFF : 0xFFF5F5F5);
        holder.text.setTextColor(position == selected ? 0xFFDF3348 : 0xFF333333);
        holder.itemView.setOnClickListener(v -> {
            int tapped = holder.getAdapterPosition();
            boolean changed = tapped != selected;
            selected = tapped;
            notifyDataSetChanged();
            if (listener != null) {
                listener.changesecond(items.get(tapped), changed);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View itemView) {
            super(itemView);
            text = itemView.findViewById(android.R.id.text1);
        }
    }
}
