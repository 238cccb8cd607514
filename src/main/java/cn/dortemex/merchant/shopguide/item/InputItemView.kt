/*
 * Renders one approval form row from a ShopApprovalBean.Items. build hides the row when needShow
 * is false. Otherwise it resets the value widgets and footer, then asks itemHandleEvent whether
 * editing is allowed. In editable mode, initView picks a per-type display through dispatchByType,
 * and initClick sends taps on the right area back to itemHandleEvent with the input type and row
 * position. In read-only mode the row only shows the stored value, with SELECT keys turned into
 * labels. pageState and itemHandleEvent are read inside build, so they must be set before it is
 * called.
 */
package cn.dortemex.merchant.shopguide.item

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.dortemex.merchant.R
import cn.dortemex.merchant.shopguide.constant.InputType
import cn.dortemex.merchant.shopguide.inter.ShopGuideOperation
import cn.dortemex.merchant.shopguide.model.ShopApprovalBean
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dortemex.android.lib.util.ObjectUtil

/**
 * Form item view for shop-guide approval input types (text/address/time/select/number/other).
 */
class InputItemView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Child views found once in init from item_shop_guide_input; guideItem is the container that
     * build hides or shows for the whole row.
     */
    var guideItem: LinearLayout
    var titleTV: TextView
    var contentTV: TextView
    var editText: EditText
    var rightIv: ImageView
    var llRight: LinearLayout
    var lineView: View
    var emptyView: View

    /**
     * Only the value 1 makes setContent use the grey text color; null or any other value gives the
     * dark color.
     */
    var pageState: Int? = null
    /**
     * When null, or when allowEdit returns false, build draws the row read-only and attaches no
     * click handling.
     */
    var itemHandleEvent: ShopGuideOperation? = null

    init {
        // The layout is inflated into this view as root, so the findViewById calls below resolve
        // against the inflated children.
        inflate(context, R.layout.item_shop_guide_input, this)
        guideItem = findViewById(R.id.guide_item_tv_ll)
        titleTV = findViewById(R.id.guide_item_tv_title)
        contentTV = findViewById(R.id.guide_item_tv)
        editText = findViewById(R.id.guide_item_et)
        rightIv = findViewById(R.id.guide_item_iv_right)
        llRight = findViewById(R.id.guide_item_ll_right)
        lineView = findViewById(R.id.guide_item_line)
        emptyView = findViewById(R.id.guide_item_line_empty)
    }

    fun setTitle(title: String): InputItemView {
        titleTV.text = title
        return this
    }

    /**
     * Always makes contentTV visible, even when content is empty. The editable TEXT and ADDRESS
     * branches later override the color to dark once a real value is present.
     */
    fun setContent(content: String): InputItemView {
        contentTV.text = content
        showContentTV(VISIBLE)
        if (pageState == null || pageState != 1) {
            contentTV.setTextColor(Color.parseColor("#27313E"))
        } else {
            contentTV.setTextColor(Color.parseColor("#A3AAB4"))
        }
        return this
    }

    fun setEditText(text: String): InputItemView {
        editText.setText(text)
        return this
    }

    fun setEditTextHint(text: String): InputItemView {
        editText.hint = text
        return this
    }

    /**
     * Replaces any earlier listener on llRight; the wrapped callback runs before the analytics
     * tracking call.
     */
    fun setRightOnClick(click: (View) -> Unit): InputItemView {
        llRight.setOnClickListener(TrackingClickListener(click))
        return this
    }

    fun showEditText(visible: Int): InputItemView {
        editText.visibility = visible
        return this
    }

    fun showRightImg(visible: Int): InputItemView {
        rightIv.visibility = visible
        return this
    }

    fun showContentTV(visible: Int): InputItemView {
        contentTV.visibility = visible
        return this
    }

    fun showTitle(visible: Int): InputItemView {
        titleTV.visibility = visible
        return this
    }

    fun showLineView(visible: Int): InputItemView {
        lineView.visibility = visible
        return this
    }

    fun showEmptyView(visible: Int): InputItemView {
        emptyView.visibility = visible
        return this
    }

    /**
     * The right icon, edit field and content text are hidden on every call, so a previous item's
     * state does not carry over; each branch then re-shows only what its type needs.
     */
    fun build(position: Int, item: ShopApprovalBean.Items) {
        if (!item.needShow) {
            guideItem.visibility = GONE
            return
        }
        guideItem.visibility = VISIBLE
        setTitle(item.itemTitle ?: "")
        showRightImg(GONE)
        showEditText(GONE)
        showContentTV(GONE)
        updateFooter(item)
        // A local copy lets the null check smart-cast the mutable property.
        val handler = itemHandleEvent
        if (handler != null && handler.allowEdit()) {
            initView(item)
            initClick(item, position)
        } else {
            val value = item.returnValue ?: ""
            // Uppercasing makes the comparison ignore case, so "select" matches
            // InputType.SELECT.name.
            val inputType = item.inputType?.toUpperCase()
            setContent(
                if (TextUtils.equals(inputType, InputType.SELECT.name)) {
                    resolveSelectValue(item, value)
                } else {
                    value
                }
            )
        }
    }

    /**
     * A missing inputType becomes "", which falls through to onOther in dispatchByType.
     */
    private fun initView(items: ShopApprovalBean.Items) {
        dispatchByType(
            type = items.inputType ?: "",
            onImage = { },
            onVideo = { },
            onText = {
                if (ObjectUtil.checkNull(items.returnValue)) {
                    setContent(items.placeholder ?: "请输入")
                } else {
                    setContent(items.returnValue ?: "")
                    contentTV.setTextColor(Color.parseColor("#27313E"))
                }
            },
            onAddress = {
                if (ObjectUtil.checkNull(items.returnValue)) {
                    setContent(items.placeholder ?: "请选择地址")
                } else {
                    setContent(items.returnValue ?: "")
                    contentTV.setTextColor(Color.parseColor("#27313E"))
                }
            },
            onTime = {
                showRightImg(VISIBLE)
                if (ObjectUtil.checkNull(items.returnValue)) {
                    setContent(items.placeholder ?: "请选择时间")
                } else {
                    setContent(items.returnValue ?: "")
                }
                showRightImg(VISIBLE)
            },
            onSelect = {
                val value = if (ObjectUtil.checkNull(items.returnValue)) {
                    items.placeholder ?: "请选择"
                } else {
                    items.returnValue ?: ""
                }
                setContent(resolveSelectValue(items, value))
                showRightImg(VISIBLE)
            },
            onNumber = {
                editText.visibility = VISIBLE
                val oldWatcher = editText.tag
                if (oldWatcher is TextWatcher) {
                    editText.removeTextChangedListener(oldWatcher)
                }
                if (ObjectUtil.checkNotNull(items.returnValue)) {
                    editText.setText(items.returnValue ?: "")
                    // Places the cursor after the restored text.
                    editText.setSelection(items.returnValue?.length ?: 0)
                } else {
                    editText.setText("")
                }
                editText.hint = items.placeholder ?: "请输入"
                val watcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        // Each keystroke writes the text straight into the bound item's
                        // returnValue, with no validation.
                        items.returnValue = s.toString()
                    }
                }
                editText.addTextChangedListener(watcher)
                editText.tag = watcher
            },
            onOther = {
                setContent(items.returnValue ?: "")
            }
        )
    }

    /**
     * A null selectItemList, or no matching key, returns value unchanged. Each match replaces
     * result and later entries compare against the new result. For example, with entries a→b and
     * then b→c, the input "a" ends as "c".
     */
    private fun resolveSelectValue(items: ShopApprovalBean.Items, value: String): String {
        var result = value
        items.selectItemList?.forEach {
            if (TextUtils.equals(result, it.selectKey) && ObjectUtil.checkNotNull(it.selectValue)) {
                result = it.selectValue!!
            }
        }
        return result
    }

    /**
     * The listener captures items and position at bind time. IMAGE, VIDEO and unknown types do
     * nothing on click.
     */
    private fun initClick(items: ShopApprovalBean.Items, position: Int) {
        setRightOnClick {
            dispatchByType(
                type = items.inputType ?: "",
                onImage = { },
                onVideo = { },
                onText = { itemHandleEvent?.handleEvent(InputType.TEXT, position, items) },
                onAddress = { itemHandleEvent?.handleEvent(InputType.ADDRESS, position, items) },
                onTime = { itemHandleEvent?.handleEvent(InputType.TIME, position, items) },
                onSelect = { itemHandleEvent?.handleEvent(InputType.SELECT, position, items) },
                onNumber = { itemHandleEvent?.handleEvent(InputType.NUMBER, position, items) },
                onOther = { }
            )
        }
    }

    private fun updateFooter(items: ShopApprovalBean.Items) {
        // footerType 0 shows the divider line, 1 shows the spacer, and any other value, including
        // null, hides both.
        when (items.footerType) {
            0 -> {
                showEmptyView(GONE)
                showLineView(VISIBLE)
            }
            1 -> {
                showEmptyView(VISIBLE)
                showLineView(GONE)
            }
            else -> {
                showEmptyView(GONE)
                showLineView(GONE)
            }
        }
    }

    /** Currently a no-op; the callback is not registered. */
    fun addTextWatch(textChanged: (String) -> Unit): InputItemView {
        return this
    }

    private fun dispatchByType(
        type: String,
        onImage: () -> Unit,
        onVideo: () -> Unit,
        onText: () -> Unit,
        onAddress: () -> Unit,
        onTime: () -> Unit,
        onSelect: () -> Unit,
        onNumber: () -> Unit,
        onOther: () -> Unit
    ) {
        // Uppercases the type before matching enum names, so matching ignores case like build
        // does.
        when (type.toUpperCase()) {
            InputType.IMAGE.name -> onImage()
            InputType.VIDEO.name -> onVideo()
            InputType.TEXT.name -> onText()
            InputType.ADDRESS.name -> onAddress()
            InputType.TIME.name -> onTime()
            InputType.SELECT.name -> onSelect()
            InputType.NUMBER.name -> onNumber()
            else -> onOther()
        }
    }

    /**
     * Runs the caller's click first, then reports the click to Sensors analytics.
     */
    private class TrackingClickListener(private val click: (View) -> Unit) : OnClickListener {
        override fun onClick(v: View) {
            click(v)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }
}
