package listener

import androidx.recyclerview.widget.RecyclerView
import com.dortemex.android.business.quotation.quotationv3.model.QuotationSortListModel

/**
 * Asks the owner of a sortable list to start dragging the row of the given holder.
 */
fun interface DragListener {
    fun startDrag(holder: RecyclerView.ViewHolder, item: QuotationSortListModel)
}
