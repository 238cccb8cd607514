// Accessors that the Kotlin Android Extensions plugin generates for layout/activity_order_arrive_precheck_v2_interior_check.xml; the
// plugin is not available to this build, so they are written out here.
package kotlinx.android.synthetic.main.activity_order_arrive_precheck_v2_interior_check

import android.app.Activity
import androidx.fragment.app.Fragment
import com.dortemex.android.business.checkcar.R

val Activity.img_preview: com.dortemex.android.lib.widget.view.MyViewFlipper
    get() = findViewById(R.id.img_preview)

val Fragment.img_preview: com.dortemex.android.lib.widget.view.MyViewFlipper
    get() = requireView().findViewById(R.id.img_preview)

val Activity.btn_submit: android.widget.Button
    get() = findViewById(R.id.btn_submit)

val Fragment.btn_submit: android.widget.Button
    get() = requireView().findViewById(R.id.btn_submit)

val Activity.ll_retake: android.widget.LinearLayout
    get() = findViewById(R.id.ll_retake)

val Fragment.ll_retake: android.widget.LinearLayout
    get() = requireView().findViewById(R.id.ll_retake)

val Activity.ll_select: android.widget.LinearLayout
    get() = findViewById(R.id.ll_select)

val Fragment.ll_select: android.widget.LinearLayout
    get() = requireView().findViewById(R.id.ll_select)

val Activity.ll_take_photo: android.widget.LinearLayout
    get() = findViewById(R.id.ll_take_photo)

val Fragment.ll_take_photo: android.widget.LinearLayout
    get() = requireView().findViewById(R.id.ll_take_photo)

val Activity.rv_engine: androidx.recyclerview.widget.RecyclerView
    get() = findViewById(R.id.rv_engine)

val Fragment.rv_engine: androidx.recyclerview.widget.RecyclerView
    get() = requireView().findViewById(R.id.rv_engine)

val Activity.tv_count: android.widget.TextView
    get() = findViewById(R.id.tv_count)

val Fragment.tv_count: android.widget.TextView
    get() = requireView().findViewById(R.id.tv_count)

val Activity.tv_delete: android.widget.TextView
    get() = findViewById(R.id.tv_delete)

val Fragment.tv_delete: android.widget.TextView
    get() = requireView().findViewById(R.id.tv_delete)

val Activity.tv_retake: android.widget.TextView
    get() = findViewById(R.id.tv_retake)

val Fragment.tv_retake: android.widget.TextView
    get() = requireView().findViewById(R.id.tv_retake)

val Activity.tv_selected: android.widget.TextView
    get() = findViewById(R.id.tv_selected)

val Fragment.tv_selected: android.widget.TextView
    get() = requireView().findViewById(R.id.tv_selected)

val Activity.tv_take_more: android.widget.TextView
    get() = findViewById(R.id.tv_take_more)

val Fragment.tv_take_more: android.widget.TextView
    get() = requireView().findViewById(R.id.tv_take_more)
