/*
 * Wraps a root view and caches child lookups by id, so a view that is found is fetched with
 * findViewById only once. Every getter and setter resolves its view through findView, and the
 * setters return this so calls can be chained. The cache lasts until clear empties it.
 */
package com.dortemex.android.lib.dialog.base

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

open class ViewHolder(private val context: Context, private val itemView:View) {
    /**
     * Maps a view id to the view found under itemView; SparseArray keys are plain ints.
     */
    private val views  = SparseArray<View>()

    private fun <T: View?> findView(viewId: Int): T {
        // A null entry means the id was never looked up or was not found, so findViewById runs
        // again and its result, null included, is stored.
        var view = views.get(viewId)
        if (view == null) {
            view = itemView.findViewById(viewId)
            views.put(viewId, view)
        }
        // T is erased, so a wrong type surfaces as a ClassCastException where the caller uses the
        // result.
        @Suppress("UNCHECKED_CAST")
        return view as T
    }

    /**
     * 返回View对象
     */
    fun <T: View?> getView(viewId: Int): T {
        return findView(viewId)
    }

    /**
     * 设置View背景
     */
    fun setBackground(viewId: Int, resId: Int): ViewHolder {
        findView<View>(viewId).setBackgroundResource(resId)
        return this
    }

    /**
     * 返回ImageView对象
     */
    fun getImageView(viewId: Int): ImageView {
        // The cast fails if the id resolves to a view of another class.
        return getView<View>(viewId) as ImageView
    }

    /**
     * 返回Button对象
     */
    fun getButton(viewId: Int): Button {
        return getView<View>(viewId) as Button
    }

    /**
     * 返回ImageButton对象
     */
    fun getImageButton(viewId: Int): ImageButton {
        return getView<View>(viewId) as ImageButton
    }

    /**
     * 返回EditText对象
     */
    fun getEditText(viewId: Int): EditText {
        return getView<View>(viewId) as EditText
    }

    /**
     * 返回TextView对象
     */
    fun getTextView(viewId: Int): TextView {
        return getView<View>(viewId) as TextView
    }

    /**
     * 添加一个View到LinearLayout
     */
    fun addView(viewId: Int, child: View?): ViewHolder {
        // The id must resolve to a LinearLayout inside itemView.
        findView<LinearLayout>(viewId).addView(child)
        return this
    }

    /**
     * 删除指定view，child为null时删除所有view
     */
    fun removeView(viewId: Int, child: View?): ViewHolder {
        if (child == null) {
            findView<ViewGroup>(viewId).removeAllViews()
        } else {
            findView<ViewGroup>(viewId).removeView(child)
        }
        return this
    }

    /**
     * 给View添加点击事件
     */
    fun setClickListener(viewId: Int, listener: View.OnClickListener?): ViewHolder {
        findView<View>(viewId).setOnClickListener(listener)
        return this
    }

    /**
     * 加载图片到ImageView
     */
    fun setImageResource(viewId: Int, value: Int): ViewHolder {
        findView<ImageView>(viewId).setImageResource(value)
        return this
    }

    /**
     * 设置TextView的值
     */
    fun setText(viewId: Int, value: String?): ViewHolder {
        findView<TextView>(viewId).text = value
        return this
    }

    /**
     * 设置TextView字体颜色
     */
    fun setTextColor(viewId: Int, resId: Int): ViewHolder {
        // resId is a color resource resolved through the context, not a color value.
        findView<TextView>(viewId).setTextColor(context.resources.getColor(resId))
        return this
    }

    /**
     * 设置View是否可见
     */
    fun setVisibility(viewId: Int, value: Int): ViewHolder {
        // value takes View.VISIBLE, View.INVISIBLE or View.GONE.
        findView<View>(viewId).visibility = value
        return this
    }

    /**
     * After clearing, the next access to each id looks it up again; the size check only skips
     * clearing an empty cache.
     */
    fun clear() {
        if (views.size() > 0) {
            views.clear()
        }
    }

}
