/*
 * Shows a screen where the user types a code by hand and returns it to the caller as an activity
 * result. onCreate builds every view in code, then places them with RelativeLayout rules offset by
 * the status bar height, and finally focuses the input box and asks for the soft keyboard.
 * Confirming trims the text and either shows an alert when nothing is left or finishes with
 * RESULT_INPUT_COMPLETE and the text under EXTRA_INPUT_TEXT. The back button and system back both
 * finish with RESULT_INPUT_CANCEL and no data.
 */
package com.dortemex.scancode.ui

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import logging.ScanLogger

/**
 * 手动输入页面Activity
 */
class ManualInputActivity : AppCompatActivity() {
    
    /**
     * The result codes are custom values rather than RESULT_OK or RESULT_CANCELED, so a caller
     * must compare against these constants to tell completion from cancellation.
     */
    companion object {
        const val EXTRA_INPUT_TEXT = "input_text"
        const val RESULT_INPUT_COMPLETE = 1001
        const val RESULT_INPUT_CANCEL = 1002
    }
    
    // UI组件
    private lateinit var titleTextView: TextView
    private lateinit var backButton: Button
    private lateinit var inputEditText: EditText
    private lateinit var confirmButton: Button
    
    
    // 获取状态栏高度的方法
    private fun getStatusBarHeight(): Int {
        // Looks up the platform dimension by name; when it is absent the id is 0 and the height
        // stays 0, so the title falls back to a 48 px top margin and the input box to 148 px.
        var result = 0
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        return result
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // 重置系统UI
        resetSystemUiVisibility()
        
        // setupViews must run first, because layoutViews assigns layout params to the views it
        // creates and reads confirmButton's generated id.
        setupViews()
        layoutViews()
        
        // 输入框获取焦点
        inputEditText.requestFocus()
        
        // 显示软键盘
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }
    
    
    private fun resetSystemUiVisibility() {
        // 重置系统UI可见性
        val decorView = window.decorView
        // Zero clears any visibility flags such as full screen, so the status bar that layoutViews
        // offsets for is shown.
        decorView.systemUiVisibility = 0
    }
    
    private fun setupViews() {
        // 创建根视图
        val rootLayout = RelativeLayout(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(Color.WHITE)
        }
        
        // 创建标题
        titleTextView = TextView(this).apply {
            text = "手动输入"
            textSize = 20f
            setTextColor(Color.BLACK)
            gravity = Gravity.CENTER
        }
        
        // 创建返回按钮
        backButton = Button(this).apply {
            id = View.generateViewId()
            text = "返回"
            setTextColor(Color.parseColor("#007AFF"))
            textSize = 16f
            setPadding(0, 0, 0, 0)
            setBackgroundColor(Color.TRANSPARENT)
            setOnClickListener {
                // Goes through the overridden onBackPressed, so the button and system back both
                // report RESULT_INPUT_CANCEL.
                onBackPressed()
            }
        }
        
        // 创建输入框
        inputEditText = EditText(this).apply {
            textSize = 16f
            setTextColor(Color.BLACK)
            setBackgroundColor(Color.WHITE)
            setPadding(48, 48, 48, 48)
            
            // 设置边框
            background = GradientDrawable().apply {
                setColor(Color.WHITE)
                setStroke(4, Color.GRAY)
                cornerRadius = 32f
            }
            
            // 添加文本变化监听器（空实现）
            addTextChangedListener(object : android.text.TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {}
            })
        }
        
        // 创建确认按钮
        confirmButton = Button(this).apply {
            // The generated id lets layoutViews place the input box ABOVE this button.
            id = View.generateViewId()
            text = "确认"
            setTextColor(Color.WHITE)
            textSize = 18f
            setBackgroundColor(Color.parseColor("#007AFF"))
            
            // 设置圆角背景
            background = GradientDrawable().apply {
                // This drawable replaces the plain background colour set just above, giving
                // rounded corners in the same blue.
                setColor(Color.parseColor("#007AFF"))
                cornerRadius = 25f
            }
            
            setOnClickListener {
                submitInput()
            }
        }
        
        // 添加到根视图
        rootLayout.addView(titleTextView)
        // The back button is added last so it is drawn above the other children; layoutViews also
        // calls bringToFront on it.
        rootLayout.addView(inputEditText)
        rootLayout.addView(confirmButton)
        rootLayout.addView(backButton)
        
        setContentView(rootLayout)
    }
    
    private fun layoutViews() {
        // Example: a 63 px status bar puts the title and back button 111 px from the top and gives
        // the input box a 211 px top margin.
        val statusBarHeight = getStatusBarHeight()
        // 设置标题布局
        val titleTopMargin = statusBarHeight + 48
        val titleLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            topMargin = titleTopMargin
            leftMargin = 400
            rightMargin = 400
            addRule(RelativeLayout.CENTER_HORIZONTAL)
        }
        titleTextView.layoutParams = titleLayoutParams
        
        // 设置返回按钮布局
        val backButtonTopMargin = statusBarHeight + 48
        val backButtonLayoutParams = RelativeLayout.LayoutParams(
            200,
            80
        ).apply {
            topMargin = backButtonTopMargin
            leftMargin = 20
            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
        }
        backButton.layoutParams = backButtonLayoutParams
        
        // 设置返回按钮的样式
        backButton.apply {
            // These settings replace the colours given in setupViews, so this grey style is the
            // one that shows.
            setBackgroundColor(Color.parseColor("#F0F0F0"))
            setTextColor(Color.parseColor("#333333"))
            minimumHeight = 80
            minimumWidth = 200
            layoutParams = backButtonLayoutParams // 重新设置layoutParams
            
            // 确保返回按钮在最上层
            bringToFront()
            
            // 设置返回按钮可见
            visibility = View.VISIBLE
        }
        
        // Logs the id and the raw visibility value; VISIBLE is logged as 0.
        ScanLogger.instance.info("ManualInputActivity", "返回按钮创建完成，ID: ${backButton.id}, 可见性: ${backButton.visibility}")
        
        // 设置确认按钮布局
        val confirmButtonLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            200 // 固定高度
        ).apply {
            bottomMargin = 80
            leftMargin = 80
            rightMargin = 80
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }
        confirmButton.layoutParams = confirmButtonLayoutParams
        
        // 设置输入框布局
        val inputTopMargin = statusBarHeight + 48 + 100
        val inputLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            topMargin = inputTopMargin
            leftMargin = 80
            rightMargin = 80
            bottomMargin = 300
            // Anchors the input box above the confirm button, which is pinned to the bottom; the
            // 300 px bottomMargin keeps a gap between them.
            addRule(RelativeLayout.ABOVE, confirmButton.id)
        }
        inputEditText.layoutParams = inputLayoutParams
    }
    
    
    
    private fun submitInput() {
        // Because of trim, "  abc " is returned as "abc", and text made only of spaces counts as
        // empty.
        val inputText = inputEditText.text.toString().trim()
        
        if (inputText.isEmpty()) {
            showEmptyInputAlert()
            // The activity stays open after the alert, so the user can edit and confirm again.
            return
        }
        
        // 记录用户输入
        ScanLogger.instance.info("ManualInputActivity", "手动输入完成: $inputText")
        
        // 返回结果
        val resultIntent = Intent().apply {
            putExtra(EXTRA_INPUT_TEXT, inputText)
        }
        // The result must be set before finish so the caller receives it.
        setResult(RESULT_INPUT_COMPLETE, resultIntent)
        finish()
    }
    
    private fun showEmptyInputAlert() {
        AlertDialog.Builder(this)
            .setTitle("提示")
            .setMessage("请输入有效的码内容")
            .setPositiveButton("确定") { dialog, _ -> 
                dialog.dismiss()
            }
            .show()
    }
    
    
    override fun onBackPressed() {
        // 记录用户取消手动输入
        ScanLogger.instance.info("ManualInputActivity", "用户取消手动输入")
        
        // Cancellation carries no intent, so the caller gets null data with this code.
        setResult(RESULT_INPUT_CANCEL)
        finish()
    }
    
}
