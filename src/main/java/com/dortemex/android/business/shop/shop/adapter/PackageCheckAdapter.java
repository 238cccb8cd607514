/*
 * Shows package checks as rows of checkboxes labelled with each check's code, and reports single
 * taps on a row through a listener. Taps are not caught by click listeners: the touch listener on
 * each row writes its position into the shared selectedPosition field and passes the event to one
 * GestureDetector. The adapter itself is the detector's double-tap listener and fires the outside
 * listener from onSingleTapConfirmed using that stored position, so a tap is reported only after
 * the detector has ruled out a double tap.
 */
package com.dortemex.android.business.shop.shop.adapter;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.shop.model.PackageCheck;

import java.util.List;

public class PackageCheckAdapter extends RecyclerView.Adapter<PackageCheckAdapter.PackageCheckViewHolder>
        implements GestureDetector.OnDoubleTapListener{

    List<PackageCheck> packageChecks;
    PackageCheckItemClickListener itemClickListener;
    GestureDetector gestureDetector;
    /**
     * Written by the last row touched and read when the detector confirms a single tap; it starts
     * at 0.
     */
    int selectedPosition;


    public PackageCheckAdapter(Context context, List<PackageCheck> packageChecks) {
        this.packageChecks = packageChecks;
        // Every basic gesture callback returns false or does nothing; only the double-tap listener
        // set below acts on events.
        gestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
        // Makes this adapter receive the single-tap-confirmed and double-tap callbacks from the
        // detector.
        gestureDetector.setOnDoubleTapListener(this);
    }

    @Override
    public int getItemCount() {
        return packageChecks.size();
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // The bounds check keeps an out-of-range position from reaching the listener if the list
        // has shrunk since the touch.
        if (itemClickListener != null && selectedPosition >= 0 && selectedPosition < packageChecks.size()) {
            itemClickListener.onItemClick(selectedPosition);
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    static class PackageCheckViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemRoot;
        private AppCompatCheckBox checkBox;

        public PackageCheckViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView.findViewById(R.id.item_root);
            checkBox = itemView.findViewById(R.id.check_box);
        }

        static AppCompatCheckBox getCheckBox(PackageCheckViewHolder holder){
            return holder.checkBox;
        }

        static LinearLayout getItemRoot(PackageCheckViewHolder holder){
            return holder.itemRoot;
        }
    }

    @Override
    public void onBindViewHolder(final PackageCheckViewHolder holder, final int position) {
        // A row is checked when its status is 1 or the check is matched; both branches set the
        // state, so a recycled holder does not keep the previous row's tick.
        if(packageChecks.get(position).getStatus() == 1 || packageChecks.get(position).isMatched()){
            PackageCheckViewHolder.getCheckBox(holder).setChecked(true);
        }else{
            PackageCheckViewHolder.getCheckBox(holder).setChecked(false);
        }

        PackageCheckViewHolder.getCheckBox(holder).setText(packageChecks.get(position).getCode());

        PackageCheckViewHolder.getItemRoot(holder).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Records the position captured at bind time before the detector sees the event.
                // Returning true consumes the whole touch sequence, so the detector receives the
                // down and up events it needs to recognise a tap.
                selectedPosition = position;
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    public void setOnItemClickListener(PackageCheckItemClickListener listener){
        itemClickListener = listener;
    }

    @Override
    public PackageCheckViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_package_check, null);
        return new PackageCheckViewHolder(view);
    }

    public interface PackageCheckItemClickListener {
        public void onItemClick(int position);
    }
}
