// Accessors that the Kotlin Android Extensions plugin generates for layout/item_shop_guide_group_multi.xml (view form); the
// plugin is not available to this build, so they are written out here.
package kotlinx.android.synthetic.main.item_shop_guide_group_multi.view

import android.view.View
import com.dortemex.android.business.shop.R

val View.tvTitle: android.widget.TextView
    get() = findViewById(R.id.tvTitle)

val View.line: android.view.View
    get() = findViewById(R.id.line)

val View.empty_view: android.view.View
    get() = findViewById(R.id.empty_view)

val View.ll_warning: android.widget.LinearLayout
    get() = findViewById(R.id.ll_warning)

val View.tv_warning: android.widget.TextView
    get() = findViewById(R.id.tv_warning)

val View.recyclerView: androidx.recyclerview.widget.RecyclerView
    get() = findViewById(R.id.recyclerView)
