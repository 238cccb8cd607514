/*
 * Shows one QuotationContentModel in a bottom sheet. Building the sheet inflates the layout and
 * runs initView, which sizes the list area from the screen height and sets the title. It then
 * picks one of two display modes from the result of ObjectUtil.checkNull on the message list:
 * either description and message text, or a RecyclerView filled with the messages through
 * QuotationCircleAdapter. The close icon and the submit view both just dismiss the sheet.
 */
package quotation.popup

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.model.QuotationContentModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationMessageModel
import com.dortemex.android.business.quotation.quotationv2.popup.adapter.QuotationCircleAdapter
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.widget.recyclerview.Decoration
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class QuotationLabelPopup(context: Context, private val content: QuotationContentModel) :
        QMUIBottomSheet(context) {


    /**
     * Each getter calls findViewById on every access and uses !!, so it throws if used before
     * setContentView or if the layout lacks the id.
     */
    private val cl_list: View get() = findViewById<View>(R.id.cl_list)!!
    private val tvTitle: TextView get() = findViewById<TextView>(R.id.tvTitle)!!
    private val tvDesc: TextView get() = findViewById<TextView>(R.id.tvDesc)!!
    private val tvSmallTitle: TextView get() = findViewById<TextView>(R.id.tvSmallTitle)!!
    private val recyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerView)!!
    private val ivClose: ImageView get() = findViewById<ImageView>(R.id.ivClose)!!
    private val qrbSubmit: View get() = findViewById<View>(R.id.qrbSubmit)!!

    /**
     * setContentView must run before initView, because every view getter looks up views in the
     * inflated layout.
     */
    init {
        setContentView(R.layout.layout_popup_window_quotation_label)
        initView()

    }

    fun initView() {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
        // The list takes 70% of the screen height
        val layoutParams = cl_list.layoutParams
        // Multiplying before dividing truncates only once, so a 1920 px display gives 1920 * 7 /
        // 10 = 1344 px.
        layoutParams.height = dm.heightPixels * 7 / 10
        cl_list.layoutParams = layoutParams
        tvTitle.text = content.title
        // Only the chosen branch's views are made VISIBLE, and the other branch's views keep
        // whatever visibility the layout gives them.
        if (ObjectUtil.checkNull(content.messageList)) {
            tvDesc.visibility = View.VISIBLE
            tvSmallTitle.visibility = View.VISIBLE
            tvDesc.text = content.description
            tvSmallTitle.text = content.message
        } else {
            recyclerView.visibility = View.VISIBLE
            val adapter: BaseQuickAdapter<QuotationMessageModel, BaseViewHolder> = QuotationCircleAdapter()
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = adapter
            recyclerView.addItemDecoration(SpaceItemDecoration(8.0f, Decoration.BOTTOM))
            // The data is set after the layout manager and adapter are attached to the
            // RecyclerView.
            adapter.setNewData(content.messageList)
        }
        ivClose.setOnClickListener {
            dismiss()
        }
        // Submit sends nothing back to the caller and only closes the sheet, the same as the close
        // icon.
        qrbSubmit.setOnClickListener {
            dismiss()
        }
    }


}
