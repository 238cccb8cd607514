/*
 * A grid of chat menu cells built from registered entries. Callers add entries with
 * registerMenuItem and then call init, which pads the list with blank entries to at least eight
 * and attaches a MenuAdapter over it. The adapter binds each entry to a ChatMenuItem cell that
 * shows its icon and label. Tapping a cell passes the entry's id and the view to its listener and
 * reports the click to Sensors Data tracking.
 */
package com.android.tuhukefu.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hyphenate.util.DensityUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.kefu.R;

import java.util.ArrayList;
import java.util.List;

public class KeFuChatExtendMenu extends GridView {

    private List<MenuItem> menuItems = new ArrayList<MenuItem>();
    protected Context context;

    public KeFuChatExtendMenu(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public KeFuChatExtendMenu(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is dropped; setup runs through the two-argument constructor.
        this(context, attrs);
    }

    /**
     * Example: three registered entries get five blank ones, for eight cells, while nine or more
     * get none; the list is changed in place.
     */
    private void padMenuItems(@NonNull List<MenuItem> items) {
        if (items.size() < 8) {
            int lenght = 8 - items.size();
            for (int i = 0; i < lenght; i++) {
                items.add(new MenuItem());
            }
        }
    }

    public KeFuChatExtendMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);

    }

    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;

        TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.KeFuChatExtendMenu);

        // The column count comes from the numColumns attribute, or 4 when it is unset or attrs is
        // null; the TypedArray is recycled as soon as that value is read.
        int numberColumns = types.getInt(R.styleable.KeFuChatExtendMenu_numColumns, 4);
        types.recycle();

        setNumColumns(numberColumns);
        setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12dp converted to pixels and used as the spacing between rows.
        int padding = DensityUtil.dip2px(context, 12.0F);

        setVerticalSpacing(padding);
    }

    /**
     * Call this after every registerMenuItem so the padding counts the registered entries; the
     * adapter is given the same list that was padded.
     */
    public void init() {
        padMenuItems(menuItems);
        setAdapter(new MenuAdapter(this.context, menuItems));
    }

    public void registerMenuItem(String nameRes, int drawableRes, int itemId, KeFuChatExtendMenu.ItemClickListener listener) {
        MenuItem item = new MenuItem();
        item.name = nameRes;
        item.iconResId = drawableRes;
        item.id = itemId;
        item.listener = listener;
        menuItems.add(item);
    }

    public void registerMenuItem(int nameRes, int drawableRes, int itemId, KeFuChatExtendMenu.ItemClickListener listener) {
        // Resolves the string resource and delegates to the String overload.
        registerMenuItem(context.getString(nameRes), drawableRes, itemId, listener);
    }

    private class MenuAdapter extends ArrayAdapter<MenuItem> {

        private Context context;

        @SuppressLint("ResourceType")
        public MenuAdapter(Context context, List<KeFuChatExtendMenu.MenuItem> objects) {
            super(context, 1, objects);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChatMenuItem menuItem = null;
            // Padded blank entries are non-null too, so they take this branch with icon 0, no name
            // and no listener; tapping them only reaches the tracker.
            if (getItem(position) != null) {
                if (convertView == null) {
                    menuItem = new ChatMenuItem(this.context);
                } else {
                    // Every convertView comes from this adapter, so the cast holds.
                    menuItem = (ChatMenuItem) convertView;
                }
                menuItem.setImageViewVisibility(View.VISIBLE);
                menuItem.setImage(getItem(position).iconResId);
                menuItem.setText(getItem(position).name);
                // A new listener is set on each bind because a recycled cell may have served
                // another position; the entry is looked up by position when the click happens.
                menuItem.setOnClickListener(new OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View view) {
                        if (getItem(position).listener != null) {
                            getItem(position).listener.onClick(getItem(position).id, view);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            } else {
                if (convertView == null) {
                    menuItem = new ChatMenuItem(this.context);
                } else {
                    menuItem = (ChatMenuItem) convertView;
                }
                // Clears the label and hides the icon without freeing its space, so the empty cell
                // keeps the grid aligned.
                menuItem.setText("");
                menuItem.setImageViewVisibility(View.INVISIBLE);
            }
            return menuItem;
        }

    }

    class ChatMenuItem extends LinearLayout {
        private ImageView imageView;
        private TextView textView;

        public ChatMenuItem(Context context) {
            super(context);
            inflateLayout(context, null);
        }

        public ChatMenuItem(Context context, AttributeSet attrs) {
            super(context, attrs);
            inflateLayout(context, attrs);
        }

        public ChatMenuItem(Context context, AttributeSet attrs, int defStyle) {
            this(context, attrs);
        }

        private void inflateLayout(Context context, AttributeSet attrs) {
            // Inflates the cell layout into this LinearLayout itself, then looks up its icon and
            // label views.
            LayoutInflater.from(context).inflate(R.layout.kefu_chat_menu_item, this);
            imageView = findViewById(R.id.image);
            textView = findViewById(R.id.text);
        }

        public void setImage(int resId) {
            // Sets the icon as the ImageView background, not as its image source.
            imageView.setBackgroundResource(resId);
        }

        public void setImageViewVisibility(int visibility) {
            imageView.setVisibility(visibility);
        }

        public void setText(String text) {
            textView.setText(text);
        }

        public void setText(int resId) {
            textView.setText(resId);
        }
    }

    class MenuItem {
        int iconResId;
        String name;
        int id;
        /**
         * Called with id on a tap; null for padded entries, whose taps then do nothing.
         */
        KeFuChatExtendMenu.ItemClickListener listener;

        public void setName(String name) {
            this.name = name;
        }
    }

    public interface ItemClickListener {
        /**
         * Receives the id given at registration and the cell view that was tapped.
         */
        void onClick(int id, View view);
    }

}
