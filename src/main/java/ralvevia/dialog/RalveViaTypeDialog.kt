/*
 * Shows a dialog anchored to the bottom of the screen that lets the user pick one
 * RalveViaTypeModel by its washCarName and passes the choice to finishSelect. The init block
 * inflates the layout, stretches the picker to screen width and wires confirm and cancel.
 * initValue must then load the list so that picker indices match positions in washerTypes.
 */
package ralvevia.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.widget.LinearLayout
import com.dortemex.android.business.order.R
import com.dortemex.android.business.order.ralvevia.model.RalveViaTypeModel
import com.dortemex.android.lib.util.ScreenUtils2
import com.dortemex.android.lib.widget.textview.ButtonBgUi
import com.dortemex.android.lib.widget.view.NumberPicker

class RalveViaTypeDialog(
    val activity: Activity,
    theme: Int,
    finishSelect: (RalveViaTypeModel?) -> Unit
) :
    Dialog(activity, theme) {

    init {
        setContentView(R.layout.dialog_select_car_washer_type)
        // -2 is the wrap-content value for the layout height.
        val paramW = LinearLayout.LayoutParams(ScreenUtils2.getScreenWidth(activity), -2)
        findViewById<NumberPicker>(R.id.picker).layoutParams = paramW
        window?.setGravity(Gravity.BOTTOM)
        findViewById<ButtonBgUi>(R.id.btConfirm).setOnClickListener {
            // The value is an index into washerTypes, because initValue sets the range to 0
            // through size - 1; three types give values 0, 1 and 2.
            var selectPos = findViewById<NumberPicker>(R.id.picker).value
            // If no list was loaded, or it was empty, confirm reports null instead of a model.
            finishSelect.invoke(
                if (washerTypes.isNullOrEmpty()) null else washerTypes!![selectPos]
            )
            dismissIfShowing()
        }
        findViewById<ButtonBgUi>(R.id.btCancel).setOnClickListener {
            dismissIfShowing()
        }
    }

    private fun dismissIfShowing() {
        // Does not dismiss while the activity is finishing or when the dialog is already hidden.
        if (!activity.isFinishing && isShowing) {
            dismiss()
        }
    }

    private var washerTypes: List<RalveViaTypeModel>? = null
    fun initValue(list: List<RalveViaTypeModel>) {
        washerTypes = list
        val strList = mutableListOf<String?>()
        list.forEach { element ->
            strList.add(element.washCarName)
        }
        findViewById<NumberPicker>(R.id.picker).displayedValues = strList.toTypedArray()
        findViewById<NumberPicker>(R.id.picker).minValue = 0
        findViewById<NumberPicker>(R.id.picker).maxValue = list.size - 1
    }
}
