// Accessors that the Kotlin Android Extensions plugin generates for layout/business_checkcar_fragment_layout_customer_eval.xml; the
// plugin is not available to this build, so they are written out here.
package kotlinx.android.synthetic.main.business_checkcar_fragment_layout_customer_eval

import android.app.Activity
import androidx.fragment.app.Fragment
import com.dortemex.android.business.checkcar.R

val Activity.input_edit: android.widget.EditText
    get() = findViewById(R.id.input_edit)

val Fragment.input_edit: android.widget.EditText
    get() = requireView().findViewById(R.id.input_edit)
