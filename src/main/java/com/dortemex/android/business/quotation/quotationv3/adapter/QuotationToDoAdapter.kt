/*
 * Shows a list of NextSuggestItem rows with a title, a clickable date, an editable mileage field
 * and a delete icon, and hands clicks and focus events to callbacks set by the host. On each bind
 * a new text watcher is made for the row's item and swapped in through the mileage field's tag, so
 * a recycled view never keeps writing into the item it showed before. The watcher is attached only
 * while the mileage field has focus, so edits the user types are written back into
 * suggestedMileage, but the setText calls made during binding are not. Read-only mode hides empty
 * fields and disables every control in the row.
 */
package com.dortemex.android.business.quotation.quotationv3.adapter

import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.model.NextSuggestItem
import com.dortemex.android.lib.util.DensityUtils2

class QuotationToDoAdapter : BaseQuickAdapter<NextSuggestItem, BaseViewHolder>
    (R.layout.item_quotation_todo_list) {
    /**
     * The host-supplied callbacks receive the view that raised the event and the row's adapter
     * position; each one is optional and is skipped while unset.
     */
    private var deleteTool: ((View, Int) -> Unit)? = null
    private var nextMileTool: ((View, Int) -> Unit)? = null
    private var nextTimeTool: ((View, Int) -> Unit)? = null
    private var readOnly = false

    override fun convert(holder: BaseViewHolder, item: NextSuggestItem?) {
        bindItemViews(holder, item)
    }

    fun setReadOnly(readOnly: Boolean) {
        this.readOnly = readOnly
    }

    /**
     * Copies the first num entries of data, so num must be between 0 and data.size; for example, 5
     * items with num 3 show rows 0 to 2, and num 0 shows an empty list.
     */
    fun setVisibleItems(data: List<NextSuggestItem>, num: Int) {
        val items = mutableListOf<NextSuggestItem>()
        for (i in 0 until num) {
            items.add(data[i])
        }
        setNewData(items)
    }

    fun showAllItems(data: List<NextSuggestItem>) {
        setNewData(data)
    }

    fun setDelte(deleteTool: ((View, Int) -> Unit)) {
        this.deleteTool = deleteTool
    }

    /**
     * This callback runs when the mileage field gains focus, not on a click.
     */
    fun setMileTool(nextMileTool: ((View, Int) -> Unit)) {
        this.nextMileTool = nextMileTool
    }

    fun setDateTool(nextTimeTool: ((View, Int) -> Unit)) {
        this.nextTimeTool = nextTimeTool
    }

    protected fun bindItemViews(helper: BaseViewHolder, item: NextSuggestItem?) {
        val todoDate = helper.getView<TextView>(R.id.todo_date)
        val todoDistance = helper.getView<EditText>(R.id.todo_distance)
        val deleteItem = helper.getView<ImageView>(R.id.delete_item)
        val mileUnit = helper.getView<TextView>(R.id.mile_unit)

        // The watcher captures this bind's item, and the old one stored in the tag is detached
        // first, so typing in a recycled row updates only the item it now shows.
        val watcher = QuotationTextWatcher(todoDistance, mileUnit, item)
        (todoDistance.tag as? TextWatcher)?.let { todoDistance.removeTextChangedListener(it) }
        todoDistance.tag = watcher
        // The focus listener is replaced on every bind so that it attaches and detaches this
        // bind's watcher rather than an earlier one.
        todoDistance.onFocusChangeListener = FocusChangeListener(todoDistance, helper, watcher)

        helper.setText(R.id.category_title, item?.checkItemDisplayName)
        deleteItem.setOnClickListener {
            // adapterPosition is read when the click happens, so it reflects rows inserted or
            // removed since binding.
            deleteTool?.invoke(it, helper.adapterPosition)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // An empty time shows the placeholder string in the highlight colour; both branches open
        // the same date callback.
        if (TextUtils.isEmpty(item?.suggestedTime)) {
            todoDate.setTextColor(Color.parseColor("#345DDE"))
            todoDate.text = mContext.resources.getString(R.string.quotation_next_time)
            todoDate.setOnClickListener {
                nextTimeTool?.invoke(it, helper.adapterPosition)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        } else {
            todoDate.setOnClickListener {
                nextTimeTool?.invoke(it, helper.adapterPosition)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            todoDate.setTextColor(Color.parseColor("#111F36"))
            helper.setText(R.id.todo_date, item?.suggestedTime)
        }

        // The watcher is detached at this point, so this setText does not write back into the
        // item.
        if (!TextUtils.isEmpty(item?.suggestedMileage)) {
            mileUnit.visibility = View.VISIBLE
            todoDistance.hint = ""
            todoDistance.setTextColor(Color.parseColor("#111F36"))
            item?.suggestedMileage?.let {
                val chars = it.toCharArray()
                todoDistance.setText(chars, 0, chars.size)
            }
        } else {
            todoDistance.setText("")
            todoDistance.hint = mContext.resources.getString(R.string.quotation_next_mile)
            mileUnit.visibility = View.GONE
        }
        // A recycled field that already has focus gets no focus-change event, so the watcher is
        // attached here directly.
        if (todoDistance.hasFocus()) {
            todoDistance.addTextChangedListener(watcher)
        }

        // Read-only rows hide whichever of mileage and date is empty, and the mileage field's left
        // margin is 40dp only when the date beside it is shown, or 0 when it is hidden.
        if (readOnly) {
            if (TextUtils.isEmpty(item?.suggestedMileage)) {
                todoDistance.visibility = View.GONE
            } else {
                todoDistance.visibility = View.VISIBLE
            }

            if (TextUtils.isEmpty(item?.suggestedTime)) {
                var lp = todoDistance.layoutParams as LinearLayout.LayoutParams
                lp.leftMargin = DensityUtils2.dip2px(0f)
                todoDistance.layoutParams = lp
            } else {
                var lp = todoDistance.layoutParams as LinearLayout.LayoutParams
                lp.leftMargin = DensityUtils2.dip2px(40f)
                todoDistance.layoutParams = lp
            }

            if (TextUtils.isEmpty(item?.suggestedMileage)) {
                mileUnit.visibility = View.GONE
            } else {
                mileUnit.visibility = View.VISIBLE
            }

            if (TextUtils.isEmpty(item?.suggestedTime)) {
                todoDate.visibility = View.GONE
            } else {
                todoDate.visibility = View.VISIBLE
            }
            todoDistance.isEnabled = false
            todoDistance.isClickable = false
            todoDate.isEnabled = false
            todoDate.isClickable = false
            deleteItem.visibility = View.GONE
            deleteItem.isEnabled = false
            deleteItem.isClickable = false
        } else {
            todoDistance.visibility = View.VISIBLE
            todoDistance.isEnabled = true
            todoDistance.isClickable = true
            todoDate.visibility = View.VISIBLE
            todoDate.isEnabled = true
            todoDate.isClickable = true
            deleteItem.visibility = View.VISIBLE
            deleteItem.isEnabled = true
            deleteItem.isClickable = true
        }
    }

    inner class FocusChangeListener(
        private val editText: EditText,
        private val holder: BaseViewHolder,
        private val watcher: QuotationTextWatcher
    ) : View.OnFocusChangeListener {

        /**
         * On gaining focus, moving the caret is posted so that it runs after the current event.
         * The watcher is then attached; on losing focus it is detached.
         */
        override fun onFocusChange(view: View, hasFocus: Boolean) {
            if (hasFocus) {
                // Move the cursor to the end of the text once focus is gained
                editText.text?.let { editText.post(SetSelectionRunnable(it.length, this)) }
                nextMileTool?.invoke(view, holder.adapterPosition)
                editText.addTextChangedListener(watcher)
            } else {
                editText.removeTextChangedListener(watcher)
            }
        }

        /**
         * Holds the text length taken when focus was gained and applies it as the caret position
         * once the posted runnable runs.
         */
        inner class SetSelectionRunnable(
            private val position: Int,
            private val listener: FocusChangeListener
        ) : Runnable {
            override fun run() {
                listener.editText.setSelection(position)
            }
        }
    }

    inner class QuotationTextWatcher(
        private val editText: EditText,
        private val mileUnit: TextView,
        private val item: NextSuggestItem?
    ) : TextWatcher {
        /**
         * Reads the field's current text rather than s, and switches between the placeholder hint
         * and the visible unit label depending on whether that text is empty.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            editText.text?.let {
                if (it.isEmpty()) {
                    editText.hint =
                            mContext.resources.getString(R.string.quotation_next_mile)
                    mileUnit.visibility = View.GONE
                } else {
                    editText.hint = ""
                    mileUnit.visibility = View.VISIBLE
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        /**
         * Each finished edit is stored as the item's suggestedMileage, and clearing the field
         * stores an empty string, so the next bind shows the placeholder.
         */
        override fun afterTextChanged(s: Editable?) {
            if (!TextUtils.isEmpty(s.toString())) {
                item?.suggestedMileage = s.toString()
            } else {
                item?.suggestedMileage = ""
            }
        }
    }
}
