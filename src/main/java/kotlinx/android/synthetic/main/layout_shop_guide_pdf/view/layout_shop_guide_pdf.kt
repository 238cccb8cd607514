// Accessors that the Kotlin Android Extensions plugin generates for layout/layout_shop_guide_pdf.xml (view form); the
// plugin is not available to this build, so they are written out here.
package kotlinx.android.synthetic.main.layout_shop_guide_pdf.view

import android.view.View
import com.dortemex.android.business.shop.R

val View.tvTitle: android.widget.TextView
    get() = findViewById(R.id.tvTitle)

val View.line: android.view.View
    get() = findViewById(R.id.line)

val View.empty_view: android.view.View
    get() = findViewById(R.id.empty_view)
