package holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of the blank head and tail rows of the monitor time line. The row is half the screen
 * wide, so the first and last time points can be scrolled to the middle of the screen.
 */
public class KeFuSessionManager extends RecyclerView.ViewHolder {

    public KeFuSessionManager(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * The blank row. canPlay tells whether the line belongs to the screen that plays video; the
     * row is the same for both.
     */
    public static View createView(Activity activity, boolean canPlay) {
        View view = new View(activity);
        int width = activity.getResources().getDisplayMetrics().widthPixels / 2;
        view.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
