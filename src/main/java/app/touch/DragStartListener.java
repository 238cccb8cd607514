/*
 * Callback asking the receiver to begin dragging a view holder, given its app-module info.
 */
package app.touch;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.homepage.model.AppModuleInfo;

public interface DragStartListener {

    void startDrag(RecyclerView.ViewHolder viewHolder, AppModuleInfo appInfo);

}
