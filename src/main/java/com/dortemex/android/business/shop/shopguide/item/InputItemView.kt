/*
 * Renders one ShopApprovalBean.Items entry as a row inflated from item_shop_guide_input, with a
 * title, a content label, an editable number field, a right-hand icon and a footer divider or
 * spacer. build is the entry point: it hides the row when needShow is false, resets the optional
 * views, sets the footer, then takes one of two paths. When itemHandleEvent reports allowEdit() it
 * fills the views by input type and wires clicks to itemHandleEvent; otherwise it shows
 * returnValue as plain text. pageState is read on each setContent call, so it and itemHandleEvent
 * should be set before build.
 */
package com.dortemex.android.business.shop.shopguide.item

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
import com.dortemex.android.business.shop.R
import com.dortemex.android.business.shop.shopguide.constant.InputType
import com.dortemex.android.business.shop.shopguide.inter.ShopGuideOperation
import com.dortemex.android.business.shop.shopguide.model.ShopApprovalBean
import com.dortemex.android.lib.util.ObjectUtil

/**
 * 自定义控件
 */

internal class InputItemView constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Outer container of the row; build hides only this view when the item must not be shown.
     */
    var guideItem: LinearLayout
    var titleTV: TextView
    var contentTV: TextView
    var editText: EditText
    var rightIv: ImageView
    var llRight: LinearLayout

    var lineView: View

    var emptyView: View

    init {
        View.inflate(context, R.layout.item_shop_guide_input, this)
        guideItem = findViewById(R.id.guide_item_tv_ll)
        titleTV = findViewById(R.id.guide_item_tv_title)
        contentTV = findViewById(R.id.guide_item_tv)
        editText = findViewById(R.id.guide_item_et)
        rightIv = findViewById(R.id.guide_item_iv_right)
        llRight = findViewById(R.id.guide_item_ll_right)
        lineView = findViewById(R.id.guide_item_line)
        emptyView = findViewById(R.id.guide_item_line_empty)
    }

    /**
     * Receives clicks and decides edit mode; while null, build takes the read-only path and clicks
     * are ignored.
     */
    var itemHandleEvent: ShopGuideOperation? = null

    /**
     * Only the value 1 is checked, in setContent, where it picks the grey text colour; any other
     * value, including null, gives the dark colour.
     */
    var pageState: Int? = null

    /**
     * Maps a stored key to its display text by scanning selectItemList; a match with a non-null
     * selectValue replaces the running value, and later entries compare against that replaced
     * value, so [a→b, b→c] turns "a" into "c". A null list or no match returns oldContent
     * unchanged.
     */
    private fun resolveSelectValue(item: ShopApprovalBean.Items, oldContent: String): String {
        var fianlValue = oldContent
        item.selectItemList?.forEach {
            if (TextUtils.equals(fianlValue, it.selectKey) && ObjectUtil.checkNotNull(it.selectValue)) {
                fianlValue = it.selectValue!!
            }
        }
        return fianlValue
    }

    private fun dispatchInputType(
        inType: String,
        imageListener: () -> Unit,
        videoListener: () -> Unit,
        textListener: () -> Unit,
        addressListener: () -> Unit,
        timeListener: () -> Unit,
        selectListener: () -> Unit,
        numberListener: () -> Unit,
        elseListener: () -> Unit
    ) {
        // Upper-casing lets "select" or "Select" match SELECT; a null type arrives as "" and, like
        // any unknown name, goes to elseListener.
        when (inType.uppercase()) {
            InputType.IMAGE.name -> {
                imageListener.invoke()
            }
            InputType.VIDEO.name -> {
                videoListener.invoke()
            }
            InputType.TEXT.name -> {
                textListener.invoke()
            }
            InputType.ADDRESS.name -> {
                addressListener.invoke()
            }
            InputType.TIME.name -> {
                timeListener.invoke()
            }
            InputType.SELECT.name -> {
                selectListener.invoke()
            }
            InputType.NUMBER.name -> {
                numberListener.invoke()
            }
            else -> elseListener.invoke()
        }
    }

    /**
     * Text, address, time, select and number forward the type, position and item to
     * itemHandleEvent; image, video and unknown types do nothing on click.
     */
    private fun initClick(item: ShopApprovalBean.Items, itemPosition: Int) {
        setRightOnClick {
            dispatchInputType(item.inputType.orEmpty(),
                imageListener = {
                },
                videoListener = {
                },
                textListener = {
                    itemHandleEvent?.handleEvent(InputType.TEXT, itemPosition, item)
                },
                addressListener = {
                    itemHandleEvent?.handleEvent(InputType.ADDRESS, itemPosition, item)
                },
                timeListener = {
                    itemHandleEvent?.handleEvent(InputType.TIME, itemPosition, item)
                },
                selectListener = {
                    itemHandleEvent?.handleEvent(InputType.SELECT, itemPosition, item)
                },
                numberListener = {
                    itemHandleEvent?.handleEvent(InputType.NUMBER, itemPosition, item)
                },
                elseListener = {
                })
        }
    }

    /**
     * footerType 0 shows the divider line, 1 shows the spacer, and any other value hides both.
     */
    private fun updateFooter(item: ShopApprovalBean.Items) {
        when (item.footerType) {
            0 -> {
                showEmptyView(View.GONE)
                showLineView(View.VISIBLE)
            }
            1 -> {
                showEmptyView(View.VISIBLE)
                showLineView(View.GONE)
            }
            else -> {
                showEmptyView(View.GONE)
                showLineView(View.GONE)
            }
        }
    }

    /**
     * Text, address, select and time fill contentTV through setContent, which also makes it
     * visible; number shows the EditText instead; image and video leave every optional view
     * hidden.
     */
    private fun initView(item: ShopApprovalBean.Items) {
        dispatchInputType(item.inputType.orEmpty(),
            textListener = {
                if (ObjectUtil.checkNull(item.returnValue)) {
                    setContent(item.placeholder ?: "请输入")
                } else {
                    setContent(item.returnValue.orEmpty())
                    // Set after setContent so a filled value is dark even when pageState is 1;
                    // only the placeholder keeps the pageState colour.
                    contentTV.setTextColor(Color.parseColor("#27313E"))
                }
            },
            addressListener = {
                if (ObjectUtil.checkNull(item.returnValue)) {
                    setContent(item.placeholder ?: "请选择地址")
                } else {
                    setContent(item.returnValue.orEmpty())
                    contentTV.setTextColor(Color.parseColor("#27313E"))

                }
            },
            imageListener = {

            },
            videoListener = {

            },
            selectListener = {
                var finalContent = if (ObjectUtil.checkNull(item.returnValue)) item.placeholder ?: "请选择" else item.returnValue.orEmpty()
                finalContent = resolveSelectValue(item, finalContent)
                setContent(finalContent)
                showRightImg(View.VISIBLE)
            },

            timeListener = {
                showRightImg(View.VISIBLE)
                if (ObjectUtil.checkNull(item.returnValue)) {
                    setContent(item.placeholder ?: "请选择时间")
                } else {
                    setContent(item.returnValue.orEmpty())
                }
                showRightImg(View.VISIBLE)

            },
            numberListener = {
                editText.visibility = View.VISIBLE
                if (editText.tag is TextWatcher) {
                    editText.removeTextChangedListener(editText.tag as TextWatcher)
                }
                if (ObjectUtil.checkNotNull(item.returnValue)) {
                    editText.setText(item.returnValue.orEmpty())
                    // Puts the cursor after the restored text; a null returnValue cannot reach
                    // here, and 0 is only a fallback.
                    editText.setSelection(item.returnValue?.length ?: 0)
                } else {
                    editText.setText("")
                }
                editText.hint = item.placeholder ?: "请输入"
                val textWatch = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                    // Every edit is written straight back to item.returnValue, so the bound item
                    // always holds the current field text.
                    override fun afterTextChanged(s: Editable?) {
                        item.returnValue = s.toString()
                    }
                }
                editText.addTextChangedListener(textWatch)
                editText.tag = textWatch
            },
            elseListener = {
                setContent(item.returnValue.orEmpty())
            })
    }

    /**
     * position is used only as the index passed to itemHandleEvent on click.
     */
    fun build(position: Int, item: ShopApprovalBean.Items) {
        if (!item.needShow) {
            guideItem.visibility = View.GONE
            // Returning early leaves the rest of the row's views and listeners as they were.
            return
        } else {
            guideItem.visibility = View.VISIBLE
        }
        setTitle(item.itemTitle ?: "")
        //清空不必要的属性
        showRightImg(View.GONE)
        showEditText(View.GONE)
        showContentTV(View.GONE)

        //底部装饰
        updateFooter(item)

        if (itemHandleEvent?.allowEdit() == true) {
            initView(item)
            initClick(item, position)
        } else {
            // Read-only mode shows returnValue even when empty (no placeholder), mapping select
            // keys to their display text; for example a select item storing key "k" with option
            // k→"Yes" shows "Yes".
            val content = item.returnValue.orEmpty()
            val finalContent = if (TextUtils.equals(item.inputType?.uppercase(), InputType.SELECT.name)) {
                resolveSelectValue(item, content)
            } else {
                content
            }

            setContent(finalContent)
        }
    }


    /**
     * show title
     */
    fun showTitle(v: Int): InputItemView {
        titleTV.visibility = v
        return this
    }


    /**
     * Each setter returns this so calls can be chained.
     */
    fun setTitle(title: String): InputItemView {
        titleTV.text = title
        return this
    }

    /**
     * Always makes the content label visible and recolours it from pageState, which overrides any
     * colour set earlier.
     */
    fun setContent(content: String): InputItemView {
        contentTV.text = content
        showContentTV(View.VISIBLE)
        if (pageState==1){
            contentTV.setTextColor(Color.parseColor("#A3AAB4"))
        } else {
            contentTV.setTextColor(Color.parseColor("#27313E"))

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
     * show right
     */
    fun showRightImg(v: Int): InputItemView {
        rightIv.visibility = v
        return this
    }

    /**
     * show line view
     */
    fun showLineView(v: Int): InputItemView {
        lineView.visibility = v
        return this
    }

    /**
     * show empty view
     */
    fun showEmptyView(v: Int): InputItemView {
        emptyView.visibility = v
        return this
    }

    /**
     *show content TV
     */

    fun showContentTV(v: Int): InputItemView {
        contentTV.visibility = v
        return this
    }

    /**
     * show edit text
     */
    fun showEditText(v: Int): InputItemView {
        editText.visibility = v
        return this
    }

    /**
     * setOnClickListener keeps one listener, so each call replaces the previous one on llRight.
     */
    fun setRightOnClick(click: (view: View) -> Unit): InputItemView {
        llRight.setOnClickListener { click(it) }
        return this
    }

    fun addTextWatch(textChanged: (content: String) -> Unit): InputItemView {
        return this
    }
}
