/*
 * Shows a lottery result panel and lets a winning viewer submit contact details. When the view is
 * created, it looks for the current user's number in the model's hit list. If the user is there,
 * it builds an edit form and a winners list stacked in one content container; if not, it shows the
 * empty page. The single status field drives everything: the shared submit button's click handler
 * and switchStatePage both branch on it, so each transition sets status first and then calls
 * switchStatePage. A valid form is uploaded through sendLotteryResult, and success moves to a
 * terminal done page; closing goes through routerViewModel.actionDismissLottery, with a
 * confirmation dialog while the form or list is open.
 */
package com.baijiayun.liveuibase.toolbox.lottery

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.kt.isMobileNumber
import com.baijiayun.bjyutils.widgets.SimpleTextWatcher
import com.baijiayun.livecore.models.LPLotteryResultModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.base.BaseWindow
import com.baijiayun.liveuibase.widgets.dialog.ThemeMaterialDialogBuilder
import com.baijiayun.liveuibase.widgets.focus.FocusConstraintLayout
import com.baijiayun.livebase.utils.ThemeDataUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class LotteryFragment: BasePadFragment() {
    /**
     * State codes kept in status; they are only compared in when branches, so their values matter
     * only in being distinct.
     */
    private val STATE_EDIT = 1 // 编辑
    private val STATE_LIST = 2 // 列表
    private val STATE_DONE = 3 // 结束
    private var STATE_EMPTY = 0 // 空
    /**
     * onViewCreated always overwrites this before its first switchStatePage call.
     */
    private var status = STATE_EMPTY
    /**
     * Read once in onViewCreated to choose between the empty and edit pages, so setResultModel has
     * to run before the view is created. If it is still null then, hitFlag stays false and the
     * empty page is shown.
     */
    private var lpLotteryResultModel:LPLotteryResultModel? = null
    /**
     * Kept so onDestroyView can dispose a pending upload before its success callback calls
     * switchStatePage on a torn-down view.
     */
    private var submitDisposable: Disposable? = null

    /**
     * Both layouts are inflated only on the winner path and stay null otherwise, which is why the
     * state branches reach them through safe calls.
     */
    private var editLayout: View? = null // 编辑view
    private var listLayout: View? = null // 列表view
    /**
     * Lazily built once and pinned to all four parent edges; reused for every full-size child
     * added to lotteryContentLayout (edit, list, done and empty pages).
     */
    private val contentLayoutParams:ConstraintLayout.LayoutParams by lazy {
        ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT).apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        }
    }
    override fun getLayoutId() = R.layout.bjy_fragment_lottery

    /**
     * The first press while focus sits in a child only pulls focus back to the root view; a second
     * press with the root focused runs closePage. Children route BACK here through
     * handleChildKeyEvent.
     */
    override fun handleBackKey() {
        super.handleBackKey()
        if (view?.isFocused == true){
            closePage()
        }else{
            view?.requestFocus()
        }
    }

    /**
     * Stores the model read by onViewCreated, submit and the done page.
     */
    fun setResultModel(lpLotteryResultModel: LPLotteryResultModel){
        this.lpLotteryResultModel = lpLotteryResultModel
    }

    override fun isFocusable() = true

    override fun onDestroyView() {
        // Disposed before super so a late upload result cannot reach the view; the lookups below
        // find nothing when the edit layout was never added.
        submitDisposable?.dispose()
        super.onDestroyView()
        view!!.findViewById<EditText>(R.id.etPhone)?.removeTextChangedListener(phoneWatcher)
        view!!.findViewById<EditText>(R.id.etUserName)?.removeTextChangedListener(nameWatcher)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Consumes every touch on the root so it does not fall through to views behind the panel.
        view.setOnTouchListener { _, _ -> true }
        view.requestFocus(View.FOCUS_FORWARD)
        view.background = getCommonFocusableDrawable(0)
        // In TV mode the close icon is hidden and BACK closes instead; otherwise the submit button
        // is made non-focusable so a touch tap clicks it rather than first taking focus.
        if (routerViewModel.isTvMode) this.view!!.findViewById<ImageView>(R.id.ivClose).visibility = View.GONE
        else {
            this.view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).isFocusableInTouchMode = false
            this.view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).isFocusable = false
        }
        this.view!!.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            closePage()
        }
        // One button, four meanings: empty goes to done (show result), done dismisses, edit
        // validates then uploads, list returns to the form.
        this.view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).setOnClickListener {
            when(status){
                STATE_EMPTY -> {
                    status = STATE_DONE
                    switchStatePage()
                }
                STATE_DONE -> {
                    // close page
                    routerViewModel.actionDismissLottery.value = Unit
                }
                STATE_EDIT -> {
                    if (checkEditContent()) {
                        submit()
                    }
                }
                STATE_LIST -> {
                    status = STATE_EDIT
                    switchStatePage()
                }
            }
        }

        // Stays false when the model is null or no hit entry's number equals the current user's
        // number; the loop stops at the first match.
        var hitFlag = false
        // 当前用户是否在中奖名单中
        lpLotteryResultModel?.let { model ->
            for (userModel in model.hitList) {
                if (routerViewModel.liveRoom.currentUser?.number == userModel.number){
                    hitFlag = true
                    break
                }
            }
        }
        if (!hitFlag){
            // 未中奖
            status = STATE_EMPTY
            switchStatePage()
        }else{
            // Both layouts are inflated without attaching and then added with contentLayoutParams,
            // so they overlap at full size. switchStatePage chooses between them with visibility
            // and bringToFront rather than re-inflating.
            editLayout = LayoutInflater.from(context).inflate(R.layout.bjy_layout_lottery_content_edit,  this.view!!.findViewById<ConstraintLayout>(R.id.lotteryContentLayout), false)
            this.view!!.findViewById<ConstraintLayout>(R.id.lotteryContentLayout).addView(editLayout, contentLayoutParams)
            editLayout?.apply {
                findViewById<EditText>(R.id.etPhone).addTextChangedListener(phoneWatcher)
                findViewById<EditText>(R.id.etUserName).addTextChangedListener(nameWatcher)
                // Tapping the winners card switches to the list page. It gets the focus drawable
                // only in TV mode, so D-pad focus on it is visible.
                val card = findViewById<TextView>(R.id.tvWinList)
                card.setOnClickListener {
                    status = STATE_LIST
                    switchStatePage()
                }
                card.background = if (routerViewModel.isTvMode){
                    getCommonFocusableDrawable(0)
                }else null
            }

            // The winners list is filled once here with one row per hit entry, each row showing
            // the user's name and the lottery name.
            listLayout = LayoutInflater.from(context).inflate(R.layout.bjy_layout_lottery_content,  this.view!!.findViewById<ConstraintLayout>(R.id.lotteryContentLayout), false)
            this.view!!.findViewById<ConstraintLayout>(R.id.lotteryContentLayout).addView(listLayout, contentLayoutParams)
            // 添加数据
            lpLotteryResultModel?.let { model ->
                model.hitList.forEach {
                    val itemView = View.inflate(context, R.layout.bjy_item_lottery,null)
                    itemView.findViewById<TextView>(R.id.tvUserName).text = it.name
                    itemView.findViewById<TextView>(R.id.tvGiftName).text = model.lotteryName
                    listLayout?.findViewById<LinearLayout>(R.id.llContainer)?.addView(itemView)
                }
            }
            // Tip shown while the form is still pending; the done page uses the finish tip
            // instead.
            listLayout?.findViewById<TextView>(R.id.tvLotteryTip)?.text = getString(R.string.live_lottery_bless_edit_tip)

            // Must come after both layouts are added, because the edit branch links focus ids
            // inside editLayout to the submit button and hides listLayout.
            status = STATE_EDIT
            switchStatePage()

        }
    }

    /** 检测编辑框是否合法内容 */
    private fun checkEditContent():Boolean{
        // Writes messages into the warning TextViews and derives validity from them: the form
        // passes only when both warnings are empty. For example, an empty name sets the name
        // warning and returns false until typing makes nameWatcher clear it. The address field is
        // not checked.
        val etUserName = requireView().findViewById<EditText>(R.id.etUserName)
        val etPhone = requireView().findViewById<EditText>(R.id.etPhone)
        val tvUserNameWarn = requireView().findViewById<TextView>(R.id.tvUserNameWarn)
        val tvPhoneWarn = requireView().findViewById<TextView>(R.id.tvPhoneWarn)

        val userNameStr = etUserName.text.toString()
        val phoneStr = etPhone.text.toString()
        if (userNameStr.isEmpty()){
            tvUserNameWarn.text = getString(R.string.live_name_edit_tip)
        }
        // An empty phone gets the prompt tip; a non-empty phone that fails isMobileNumber gets the
        // error tip.
        if (etPhone.text.toString().isEmpty()){
            tvPhoneWarn.text = getString(R.string.live_phone_edit_tip)
        }else if(!phoneStr.isMobileNumber()){
            tvPhoneWarn.text = getString(R.string.live_edit_error_tip)
        }
        // Both fields are checked before returning, so both warnings can appear after one press.
        return tvPhoneWarn.text.toString().isEmpty() && tvUserNameWarn.text.toString().isEmpty()
    }

    /** 数据上传接口 */
    private fun submit(){
        // Field values are read when submit is pressed and sent with the model's beginTime. With
        // no model, nothing is sent and status stays on edit.
        val etUserName = requireView().findViewById<EditText>(R.id.etUserName)
        val etPhone = requireView().findViewById<EditText>(R.id.etPhone)
        lpLotteryResultModel?.let {
            submitDisposable = routerViewModel.liveRoom.toolBoxVM
                .sendLotteryResult(it.beginTime,
                    etUserName.text.toString(),
                    etPhone.text.toString(),
                    view!!.findViewById<EditText>(R.id.etAddress).text.toString()
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // 上传成功
                    status = STATE_DONE
                    // Success moves to the terminal done page; the error branch leaves status on
                    // edit, so pressing submit again retries.
                    switchStatePage()
                }, {
                    // Upload failed: stay on the edit page so the user can submit again.
                })
        }
    }

    /** 关闭页面事件 */
    private fun closePage(){
        // The empty and done pages close at once. Edit and list ask for confirmation first, since
        // details not yet submitted would be lost; negativeFocus puts default focus on cancel.
        if (status == STATE_EMPTY || status == STATE_DONE) {
            // close page
            routerViewModel.actionDismissLottery.value = Unit
        }else if (status == STATE_EDIT || status == STATE_LIST){
            ThemeMaterialDialogBuilder(requireContext())
                .content(getString(R.string.live_close_not_edit_warn))
                .positiveText(getString(R.string.live_confirm))
                .negativeText(getString(R.string.base_cancel))
                .negativeFocus(true)
                .negativeColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context,
                    R.attr.base_theme_dialog_negative_text_color))
                .onPositive { dialog, _ ->
                    dialog.dismiss()
                    // 关闭抽奖
                    routerViewModel.actionDismissLottery.value = Unit
                }
                .onNegative { dialog, _ ->
                    dialog.dismiss()
                }
                .canceledOnTouchOutside(true)
                .build()
                .apply { show() }
        }
    }

    /**
     * Any edit clears its field's warning, so the next checkEditContent starts from current input.
     */
    private val nameWatcher: TextWatcher = object: SimpleTextWatcher(){
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            view!!.findViewById<TextView>(R.id.tvUserNameWarn)?.text = ""
        }
    }

    /**
     * Same as nameWatcher, for the phone warning.
     */
    private val phoneWatcher: TextWatcher = object: SimpleTextWatcher(){
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            view!!.findViewById<TextView>(R.id.tvPhoneWarn)?.text = ""
        }
    }

    /** 切换页面状态 */
    private fun switchStatePage(){
        // Each branch rewires the submit button's D-pad neighbours. Pointing a direction at the
        // button's own id keeps focus from leaving it that way.
        when(status){
            STATE_DONE -> {
                // The winner count picks between a rebuilt winners list and plain text; a null
                // model counts as 0.
                val size = lpLotteryResultModel?.hitList?.size ?: 0

                // Clears the edit and list layouts from the container. From here the button only
                // dismisses, so this page is terminal.
                view!!.findViewById<ConstraintLayout>(R.id.lotteryContentLayout).removeAllViews()
                view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).nextFocusUpId = view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).id
                view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).nextFocusDownId = view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).id
                view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).nextFocusLeftId = view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).id
                view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).nextFocusRightId = view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).id
                // A fresh list layout is inflated because the container was just emptied;
                // listLayout is no longer attached.
                if (size > 0){
                    // 添加视图
                    val resultLayout = LayoutInflater.from(context).inflate(R.layout.bjy_layout_lottery_content,  this.view!!.findViewById<ConstraintLayout>(R.id.lotteryContentLayout), false)
                    view!!.findViewById<ConstraintLayout>(R.id.lotteryContentLayout).addView(resultLayout, contentLayoutParams)

                    // 添加数据
                    lpLotteryResultModel?.let {
                        it.hitList.forEach { userModel ->
                            val itemView = View.inflate(context, R.layout.bjy_item_lottery,null)
                            itemView.findViewById<TextView>(R.id.tvUserName).text = userModel.name
                            itemView.findViewById<TextView>(R.id.tvGiftName).text = it.lotteryName
                            resultLayout.findViewById<LinearLayout>(R.id.llContainer).addView(itemView)
                        }
                    }
                    resultLayout.findViewById<TextView>(R.id.tvLotteryTip).text = getString(R.string.live_lottery_bless_edit_finish_tip)
                }else{
                    // 添加文字
                    val text = TextView(context)
                    text.textSize = 12F
                    text.text = getString(R.string.live_lottery_no_result)
                    text.setTextColor(ContextCompat.getColor(requireContext(), R.color.live_lottery_text_color))
                    val p = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                    p.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    p.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    p.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    p.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    view!!.findViewById<ConstraintLayout>(R.id.lotteryContentLayout).addView(text, p)

                    val text2 = TextView(context)
                    text2.textSize = 12F
                    text2.text = getString(R.string.live_lottery_bless_edit_finish_tip)
                    text2.gravity = Gravity.CENTER
                    text2.setTextColor(ContextCompat.getColor(requireContext(), R.color.live_lottery_text_color))
                    val p2 = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                    p2.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    p2.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    p2.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    p2.topMargin = 16.getDp()
                    view!!.findViewById<ConstraintLayout>(R.id.lotteryContentLayout).addView(text2, p2)
                }
                // Button and header images switch to the finished result look.
                view!!.findViewById<ImageView>(R.id.ivSubmit).setImageResource(R.drawable.bjy_ic_text_finish)
                view!!.findViewById<ImageView>(R.id.ivLotteryHeader).setImageResource(R.drawable.bjy_ic_lottery_result) // 设置图片
            }
            // The focus map keeps D-pad moves inside the form. Name, phone and address go left to
            // themselves and right to tvWinList; tvWinList goes up to address. Address and
            // tvWinList go down to the submit button, which goes up to address and right to
            // tvWinList.
            STATE_EDIT -> {
                // 显示编辑框并setFocus
                editLayout?.let {
                    it.visibility = View.VISIBLE
                    it.bringToFront()
                    it.requestFocus(View.FOCUS_FORWARD)
                    it.findViewById<EditText>(R.id.etUserName).nextFocusUpId = it.findViewById<EditText>(R.id.etUserName).id
                    it.findViewById<EditText>(R.id.etUserName).nextFocusLeftId = it.findViewById<EditText>(R.id.etUserName).id
                    it.findViewById<EditText>(R.id.etUserName).nextFocusRightId = it.findViewById<TextView>(R.id.tvWinList).id
                    it.findViewById<EditText>(R.id.etPhone).nextFocusLeftId = it.findViewById<EditText>(R.id.etPhone).id
                    it.findViewById<EditText>(R.id.etPhone).nextFocusRightId = it.findViewById<TextView>(R.id.tvWinList).id
                    it.findViewById<EditText>(R.id.etAddress).nextFocusLeftId = it.findViewById<EditText>(R.id.etAddress).id
                    it.findViewById<EditText>(R.id.etAddress).nextFocusRightId = it.findViewById<TextView>(R.id.tvWinList).id
                    it.findViewById<TextView>(R.id.tvWinList).nextFocusLeftId = it.findViewById<TextView>(R.id.tvWinList).id
                    it.findViewById<TextView>(R.id.tvWinList).nextFocusRightId = it.findViewById<TextView>(R.id.tvWinList).id
                    it.findViewById<TextView>(R.id.tvWinList).nextFocusUpId = it.findViewById<EditText>(R.id.etAddress).id

                    // Key listeners on the fields forward BACK to handleBackKey, so pressing it
                    // inside an EditText can leave the form.
                    it.findViewById<EditText>(R.id.etUserName).setOnKeyListener { v, keyCode, event ->
                        handleChildKeyEvent(v, keyCode, event)
                    }
                    it.findViewById<EditText>(R.id.etPhone).setOnKeyListener { v, keyCode, event ->
                        handleChildKeyEvent(v, keyCode, event)
                    }
                    it.findViewById<EditText>(R.id.etAddress).setOnKeyListener { v, keyCode, event ->
                        handleChildKeyEvent(v, keyCode, event)
                    }
                    it.findViewById<TextView>(R.id.tvWinList).setOnKeyListener { v, keyCode, event ->
                        handleChildKeyEvent(v, keyCode, event)
                    }
                }
                editLayout?.findViewById<EditText>(R.id.etAddress)?.nextFocusDownId = view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).id
                editLayout?.findViewById<TextView>(R.id.tvWinList)?.nextFocusDownId = view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).id

                // If editLayout is null, these ids fall back to 0.
                view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).nextFocusUpId = editLayout?.findViewById<EditText>(R.id.etAddress)?.id ?: 0
                view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).nextFocusDownId = view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).id
                view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).nextFocusLeftId = view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).id
                view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).nextFocusRightId = editLayout?.findViewById<TextView>(R.id.tvWinList)?.id ?: 0

                // The list is hidden so only the form shows; the button image reads as submit.
                listLayout?.visibility = View.GONE
                view!!.findViewById<ImageView>(R.id.ivSubmit).setImageResource(R.drawable.bjy_ic_text_submit)
            }
            STATE_LIST -> {
                // The list page shows the winners and hides the form. Focus moves to the submit
                // button, which here returns to editing.
                listLayout?.visibility = View.VISIBLE
                listLayout?.bringToFront()
                editLayout?.visibility = View.GONE
                view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).requestFocus()

                view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).nextFocusUpId = view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).id
                view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).nextFocusDownId = view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).id
                view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).nextFocusLeftId = view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).id
                view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).nextFocusRightId = view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).id

                view!!.findViewById<ImageView>(R.id.ivSubmit).setImageResource(R.drawable.bjy_ic_text_edit_info) // 编辑信息
                view!!.findViewById<ImageView>(R.id.ivLotteryHeader).setImageResource(R.drawable.bjy_ic_lottery_result) // 设置图片
            }
            // Empty page: the container shrinks to 235dp, and the margins follow from it. The
            // header's bottomMargin becomes 235-38 = 197dp and the close icon's becomes 235-16 =
            // 219dp.
            STATE_EMPTY -> {
                view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).nextFocusUpId = view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).id
                view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).nextFocusDownId = view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).id
                view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).nextFocusLeftId = view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).id
                view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).nextFocusRightId = view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).id

                view!!.findViewById<ImageView>(R.id.ivLotteryHeader).setImageResource(R.drawable.bjy_ic_so_sorry)
                view!!.findViewById<ImageView>(R.id.ivSubmit).setImageResource(R.drawable.bjy_ic_text_result)
                val height = 235.getDp()
                view!!.findViewById<ConstraintLayout>(R.id.layoutContainer).layoutParams.height = height
                (view!!.findViewById<ImageView>(R.id.ivLotteryHeader).layoutParams as ConstraintLayout.LayoutParams).bottomMargin = height - 38.getDp()
                (view!!.findViewById<ImageView>(R.id.ivClose).layoutParams as ConstraintLayout.LayoutParams).bottomMargin = height - 16.getDp()
                // Inflated before the container is cleared, then added as its only child.
                val resultEmptyPage = LayoutInflater.from(context).inflate(R.layout.bjy_layout_lottery_empty,  this.view!!.findViewById<ConstraintLayout>(R.id.lotteryContentLayout), false)
                view!!.findViewById<ConstraintLayout>(R.id.lotteryContentLayout).removeAllViews()
                view!!.findViewById<ConstraintLayout>(R.id.lotteryContentLayout).addView(resultEmptyPage, contentLayoutParams) // 添加 视图
            }
        }
        // Set after every state switch so BACK on the submit button always reaches handleBackKey.
        view!!.findViewById<FocusConstraintLayout>(R.id.btnSubmit).setOnKeyListener { v, keyCode, event ->
            handleChildKeyEvent(v, keyCode, event)
        }
    }

    /** 文本框设置 返回键*/
    private fun handleChildKeyEvent(v: View, keyCode: Int, event: KeyEvent): Boolean{
        // Only an ACTION_DOWN whose keyCode maps to BACK in BaseWindow.KEY_EVENT_ACTIONS is
        // handled and consumed (returns true). Any other key, and every ACTION_UP including
        // BACK's, returns false so the view's default handling runs.
        when(event.action){
            KeyEvent.ACTION_DOWN -> {
                when (BaseWindow.KEY_EVENT_ACTIONS[keyCode]) {
                    BaseWindow.KeyEventSymbolize.BACK -> {
                        handleBackKey()
                    }
                    else -> return false
                }
            }
            else -> return false
        }
        return true
    }
}
