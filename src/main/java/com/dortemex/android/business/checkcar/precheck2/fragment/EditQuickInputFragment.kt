/*
 * Presents a bottom dialog for editing a list of quick-input words. newInstance stores the list
 * and a JSON snapshot of it in the companion object, so that state is shared by every instance and
 * must be set before bindData runs. bindData then copies at most 30 words into the adapter and
 * wires the buttons and the text field. The text field caps entries at 20 characters, the add
 * button puts the typed word at the front of the list, and submit passes the list back as JSON
 * through editFinish before dismissing.
 */
package com.dortemex.android.business.checkcar.precheck2.fragment

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dortemex.android.business.checkcar.R
import com.dortemex.android.business.checkcar.precheck2.adapter.QuickInputEditAdapter
import com.dortemex.android.business.checkcar.precheck2.util.ListUtil
import com.dortemex.android.lib.dialog.base.BaseDialog
import com.dortemex.android.lib.dialog.base.ViewHolder
import com.dortemex.android.lib.uikit.button.THButton
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.widget.recyclerview.FlowLayoutManager
import com.dortemex.android.platform.sensor.bury.SensorBuryData

class EditQuickInputFragment : BaseDialog()  {

    private var inputText = ""

    /**
     * Receives the edited list as a JSON string and a flag; the shown code passes true, and only
     * from submit.
     */
    var editFinish: ((String, Boolean) -> Unit)? = null

    fun setOnEditFinished(editFinish: (String, Boolean) -> Unit) {
        this.editFinish = editFinish
    }

    /**
     * When no callback is set, nothing is reported, but the dialog still dismisses.
     */
    private fun onSubmitClick(view: View?) {
        if (editFinish != null) {
            val finalList = ListUtil.listToJson(listData)
            editFinish!!.invoke(finalList, true)
        }
        dismissAllowingStateLoss()
    }

    /**
     * Closes without calling editFinish, so the edits are not reported, though any words already
     * added remain in the companion's listData.
     */
    private fun onCloseClick(view: View?) {
        hideSoftKeyBoard()
        dismissAllowingStateLoss()
    }

    private fun onInputFocusChanged(text: EditText?, v: View?, hasFocus: Boolean) {
        if (hasFocus){
            showInputMethod(text)
        }
    }

    /**
     * Accepts only non-empty text of at most 20 characters. The word goes to index 0 and the list
     * is then cut back to 30, so with 30 words already present the former last word is dropped.
     * Clearing the field fires the text watcher, which resets inputText and disables the add
     * button.
     */
    private fun onAddQuickInputClick(adapter: QuickInputEditAdapter, text: EditText?, view: View?) {
        if (!TextUtils.isEmpty(inputText) && inputText.length <= 20){
            SensorBuryData.trackClickElement("quick_words_add_diy", "/welcome/preCheck", inputText, "")
            listData?.add(0, inputText)
            listData = buildLimitedList()
            adapter.setNewData(listData)
            text?.setText("")
            // backUp holds the list as it was in newInstance, so submit is enabled here only when
            // the list now differs from that snapshot.
            val oldList = ListUtil.jsonToList<String>(backUp)
            listData?.let {
                if (oldList != null && !ListUtil.isListEqual(oldList, it)){
                    enableSubmitButton()
                }
            }
        }
    }

    // Copies at most the first 30 entries of listData
    private fun buildLimitedList(): ArrayList<String> {
        val limit = 30
        return ArrayList<String>(limit).apply {
            if (ObjectUtil.checkNotNull(listData)) {
                listData!!.forEach {
                    // Entries past the 30th are skipped, but the loop still visits every one.
                    if (this.size < limit) {
                        this.add(it)
                    }
                }
            }
        }
    }

    /**
     * Sets both the view's enabled flag and the button's own enabled state, based only on whether
     * the current text is empty.
     */
    private fun updateAddButton() {
        if (inputText.isNotEmpty()){
            requireView().findViewById<THButton>(R.id.btn_bcfed_add_quick_input).isEnabled = true
            requireView().findViewById<THButton>(R.id.btn_bcfed_add_quick_input).setButtonEnable(true)
        }else{
            requireView().findViewById<THButton>(R.id.btn_bcfed_add_quick_input).isEnabled = false
            requireView().findViewById<THButton>(R.id.btn_bcfed_add_quick_input).setButtonEnable(false)
        }
    }

    private fun enableSubmitButton() {
        requireView().findViewById<THButton>(R.id.btn_bcfed_submit).isEnabled = true
        requireView().findViewById<THButton>(R.id.btn_bcfed_submit).setButtonEnable(true)
    }

    override fun bindData(holder: ViewHolder?) {
        // Without a list from newInstance, no listener or adapter is set up.
        if (listData != null) {
            // Submit starts enabled whenever a list exists, before any edit is made.
            enableSubmitButton()
            requireView().findViewById<THButton>(R.id.btn_bcfed_submit).setOnClickListener { view -> onSubmitClick(view) }
            val closeDialog = holder?.getView<ImageView>(R.id.btn_close_dialog)
            closeDialog?.setOnClickListener { view -> onCloseClick(view) }
            val lvWord = holder?.getView<RecyclerView>(R.id.quick_input_list)
            val text = holder?.getView<EditText>(R.id.input_edit)
            text?.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus -> onInputFocusChanged(text, v, hasFocus) }
            val layoutManager = FlowLayoutManager()
            lvWord?.setLayoutManager(layoutManager)
            val adapter = QuickInputEditAdapter()
            lvWord?.setAdapter(adapter)
            // Replaces listData with a new copy, so later additions no longer change the list
            // passed to newInstance.
            listData = buildLimitedList()
            adapter.setNewData(listData)
            adapter.setOnClickListener {
                val oldList = ListUtil.jsonToList<String>(backUp)
                if (listData != null && oldList != null && !ListUtil.isListEqual(oldList, listData)){
                    enableSubmitButton()
                }
            }
            requireView().findViewById<THButton>(R.id.btn_bcfed_add_quick_input).setOnClickListener {
                onAddQuickInputClick(adapter, text, it)
            }
            text?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val length = s!!.length
                    // Updates the counter, for example 7/20, only while the text fits the limit.
                    if (length <= 20 && length >=0) {
                        val tvWordLimit = view?.findViewById<TextView>(R.id.word_limit)
                        tvWordLimit?.text = "${length}/20"
                    }
                    if (length <= 20) {
                        inputText = text!!.text.toString() //赋值给成员变量，如果大于20，将用这个值替换掉EditText
                    } else if(length >20){
                        text!!.setText(inputText, TextView.BufferType.NORMAL) // 替换为成员变量的值
                        val selection = inputText.length
                        text!!.setSelection(selection) // 设置控件光标到最后面

                    }
                }

                override fun afterTextChanged(s: Editable?) {
                    updateAddButton()
                }

            })

            adapter.setOnItemClickListener { adapter, view, position -> }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object EditQuickInputCompanion{
        var listData: ArrayList<String>? = null
        var backUp: String? = null

        /**
         * Overwrites the shared list and snapshot, including for any instance already shown.
         */
        fun newInstance(data: ArrayList<String>): EditQuickInputFragment {
            listData = data
            backUp = ListUtil.listToJson(listData)
            return EditQuickInputFragment().apply {
                configs(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    R.layout.business_checkecar_fragment_edit_dialog,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    BaseDialog.LayoutIndexs.Bottom,
                    null
                )
            }
        }
    }
}
