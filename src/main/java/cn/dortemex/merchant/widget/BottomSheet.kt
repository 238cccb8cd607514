/*
 * Shows a single-choice list of strings in a bottom dialog with a title, a cancel button and a
 * confirm button. onCreate inflates the layout, binds the lateinit views and the adapter, and
 * makes cancel dismiss the dialog. The chained setters use those views, so they work only after
 * the dialog has been created, for example by show(). Tapping a row or calling selectPosition
 * stores the index in SheetAdapter and the string in selectData. show() clears both, so a choice
 * always belongs to the current showing.
 */
package cn.dortemex.merchant.widget

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.dortemex.merchant.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dortemex.android.lib.widget.group.recyelerview.decoration.DividerDecoration

class BottomSheet(context: Context) : QMUIBottomSheet(context) {

    private lateinit var recyclerView: RecyclerView
    private lateinit var cancelView: TextView
    private lateinit var confirmView: TextView
    private lateinit var titleView: TextView
    private lateinit var adapter: SheetAdapter

    public var selectData: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bottom_sheet)
        recyclerView = findViewById(R.id.bottom_sheet_lv)
        cancelView = findViewById(R.id.bottom_sheet_tv_cancel)
        confirmView = findViewById(R.id.bottom_sheet_tv_confirm)
        titleView = findViewById(R.id.bottom_sheet_tv_title)
        // This is the default cancel action. A later clickCancel call replaces it, because a view
        // keeps only one click listener.
        clickCancel {
            if (isShowing) {
                dismiss()
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(context)
        // With no item animator, notifyDataSetChanged moves the check icon between rows without
        // change animations.
        recyclerView.itemAnimator = null
        adapter = SheetAdapter()
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(DividerDecoration())
        adapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Stores both the index and the row text. notifyDataSetChanged rebinds every row,
                // so only the new position shows its icon.
                this@BottomSheet.adapter.selectPosition = position
                this@BottomSheet.adapter.notifyDataSetChanged()
                this@BottomSheet.selectData = this@BottomSheet.adapter.getItem(position)
            }
        }
    }

    public fun clickConfirm(confirm: (View) -> Unit): BottomSheet {
        // The caller's action runs before dismiss. dismiss does not reset selectData, so it can
        // still be read here and stays set until the next show().
        confirmView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                confirm.invoke(view)
                if (isShowing) {
                    dismiss()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
        return this
    }

    public fun setConfirmText(text: String): BottomSheet {
        confirmView.text = text
        return this
    }

    public fun clickCancel(cancel: (View) -> Unit): BottomSheet {
        cancelView.setOnClickListener(CancelClickListener(cancel))
        return this
    }

    public fun setTitle(title: String): BottomSheet {
        titleView.text = title
        return this
    }

    /**
     * Gives the caller the list itself, so it can change the layout manager or decorations that
     * onCreate set up.
     */
    public fun initRecycelView(initView: (RecyclerView) -> Unit): BottomSheet {
        initView(recyclerView)
        return this
    }

    /**
     * A negative position leaves the current selection as it is. Call this after show(), because
     * show() resets the selection to -1.
     */
    public fun selectPosition(position: Int) {
        if (position < 0) return
        adapter.selectPosition = position
        adapter.notifyDataSetChanged()
        selectData = adapter.getItem(position)
    }

    public fun initData(list: List<String>): BottomSheet {
        adapter.setNewData(list)
        return this
    }

    /**
     * Runs the caller's cancel action first and then reports the click to Sensors Data analytics.
     */
    private class CancelClickListener(private val listener: (View) -> Unit) : View.OnClickListener {

        override fun onClick(v: View) {
            listener.invoke(v)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * Each showing starts with no selection. -1 matches no index, so no row shows its check icon.
     */
    override fun show() {
        super.show()
        selectData = null
        adapter.selectPosition = -1
        adapter.notifyDataSetChanged()
    }

    public class SheetAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_bottom_sheet) {

        public var selectPosition = -1

        override fun convert(helper: BaseViewHolder, item: String?) {
            bindItemView(helper, item)
        }

        protected fun bindItemView(holder: BaseViewHolder, s: String?) {
            holder.setText(R.id.item_bottom_sheet_tv, s)
            // Compares selectPosition with the first index of this text in mData. With duplicate
            // strings, every copy gets the first copy's index: in [A, A], both rows count as index
            // 0.
            holder.setVisible(R.id.item_bottom_sheet_iv, selectPosition == mData.indexOf(s))
        }
    }
}
