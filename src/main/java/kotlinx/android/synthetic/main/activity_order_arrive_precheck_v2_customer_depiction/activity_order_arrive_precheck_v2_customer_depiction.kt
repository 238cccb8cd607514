// Accessors that the Kotlin Android Extensions plugin generates for layout/activity_order_arrive_precheck_v2_customer_depiction.xml; the
// plugin is not available to this build, so they are written out here.
package kotlinx.android.synthetic.main.activity_order_arrive_precheck_v2_customer_depiction

import android.app.Activity
import androidx.fragment.app.Fragment
import com.dortemex.android.business.checkcar.R

val Activity.et_customer_depiction: android.widget.EditText
    get() = findViewById(R.id.et_customer_depiction)

val Fragment.et_customer_depiction: android.widget.EditText
    get() = requireView().findViewById(R.id.et_customer_depiction)

val Activity.ll_record: android.widget.LinearLayout
    get() = findViewById(R.id.ll_record)

val Fragment.ll_record: android.widget.LinearLayout
    get() = requireView().findViewById(R.id.ll_record)

val Activity.mRecyclerView: androidx.recyclerview.widget.RecyclerView
    get() = findViewById(R.id.mRecyclerView)

val Fragment.mRecyclerView: androidx.recyclerview.widget.RecyclerView
    get() = requireView().findViewById(R.id.mRecyclerView)
