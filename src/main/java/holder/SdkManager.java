package holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of a time point row of the monitor time line; the adapter finds its views by id.
 */
public class SdkManager extends RecyclerView.ViewHolder {

    public SdkManager(@NonNull View itemView) {
        super(itemView);
    }
}
