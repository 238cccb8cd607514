/*
 * Shows a bottom-sheet dialog that lists strings, with a title, cancel and confirm labels, and a
 * check mark on the chosen row. Views and the adapter are bound in onCreate, so the chaining
 * setters must run after the dialog has been created or shown. Since show() then clears any
 * selection, preselect with selectPosition after show. Row taps and selectPosition both store the
 * index in the adapter, redraw the list and copy the string into selectData for the confirm
 * callback to read.
 */
package com.dortemex.android.business.shop.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.dortemex.android.business.shop.R
import decoration.SpaceItemDecoration

/**
 * description: 底部列表选择弹框
 */
class BottomSheet(context: Context) : QMUIBottomSheet(context) {
    private lateinit var recyclerView: RecyclerView
    private lateinit var cancelTV: TextView
    private lateinit var confirmTV: TextView
    private lateinit var titleTV: TextView
    private lateinit var adapter: SheetAdapter
    /**
     * Holds the string of the chosen row; it is null until a row is picked and is reset to null on
     * every show().
     */
    public var selectData: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addContentView(R.layout.bottom_sheet)
        // The !! makes a layout that lacks any of these ids fail here rather than on first use.
        recyclerView = findViewById<RecyclerView>(R.id.bottom_sheet_lv)!!
        cancelTV = findViewById<TextView>(R.id.bottom_sheet_tv_cancel)!!
        confirmTV = findViewById<TextView>(R.id.bottom_sheet_tv_confirm)!!
        titleTV = findViewById<TextView>(R.id.bottom_sheet_tv_title)!!
        // This is the default cancel action; a later clickCancel call replaces this listener.
        clickCancel {
            if (isShowing) {
                dismiss()
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.itemAnimator = null
        adapter = SheetAdapter()
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(SpaceItemDecoration())
        adapter.setOnItemClickListener { _, _, position ->
            onItemClick(adapter, position)
        }
    }

    /**
     * The whole list is redrawn because both the previously marked row and the new one change.
     */
    private fun onItemClick(adapter: SheetAdapter, position: Int) {
        adapter.selectPosition = position
        adapter.notifyDataSetChanged()
        selectData = adapter.getItem(position)
    }

    fun clickCancel(cancel: (View) -> Unit): BottomSheet {
        cancelTV.setOnClickListener {
            cancel(it)
        }
        return this
    }

    /**
     * Negative positions are ignored, so -1 leaves the current selection as it is.
     */
    fun selectPosition(position: Int) {
        if (position < 0) {
            return
        }
        adapter.selectPosition = position
        adapter.notifyDataSetChanged()
        selectData = adapter.getItem(position)
    }

    /**
     * The callback runs before dismissing, so it can still read selectData.
     */
    fun clickConfirm(confirm: (View) -> Unit): BottomSheet {
        confirmTV.setOnClickListener {
            confirm(it)
            if (isShowing) {
                dismiss()
            }
        }
        return this
    }

    fun setTitle(title: String): BottomSheet {
        titleTV.text = title
        return this
    }

    fun initData(list: List<String?>): BottomSheet {
        adapter.setNewData(list)
        return this
    }

    fun initRecycelView(initView: (RecyclerView) -> Unit): BottomSheet {
        initView(recyclerView)
        return this
    }

    fun setConfirmText(text: String): BottomSheet {
        confirmTV.text = text
        return this
    }

    /**
     * Clearing happens after super.show(), which on the first show triggers onCreate and so makes
     * adapter available.
     */
    override fun show() {
        super.show()
        selectData = null
        adapter.selectPosition = -1
        adapter.notifyDataSetChanged()
    }

    class SheetAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_bottom_sheet) {
        var selectPosition = -1

        /**
         * The mark shows when the item's first index in data equals selectPosition. With items [A,
         * B, A] and selectPosition 2, indexOf gives 0 for both A rows, so no row is marked.
         */
        override fun convert(holder: BaseViewHolder, item: String?) {
            holder.setText(R.id.item_bottom_sheet_tv, item)
            holder.setVisible(R.id.item_bottom_sheet_iv, selectPosition == data.indexOf(item))
        }
    }
}
