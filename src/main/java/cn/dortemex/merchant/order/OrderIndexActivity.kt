/*
 * Builds the order home screen: a title bar and a list whose adapter holds a search-and-scan
 * header, module items passed in through loadModuleData, and a thin footer. The base class drives
 * the flow. This class sets the page code "index_order", asks for module data, and reports module
 * clicks and header taps to SensorTracker under the "/app/order" page.
 */
package cn.dortemex.merchant.order

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dortemex.merchant.R
import cn.dortemex.merchant.index_home.BaseAppFunctionActivity
import cn.dortemex.merchant.index_home.listener.HomeActionListener
import cn.dortemex.merchant.index_home.adapter.HomePageAdapter
import com.dortemex.android.business.base.router.Router
import com.dortemex.android.business.homepage.view.AppModuleView
import com.dortemex.android.business.homepage.model.AppModuleInfo
import com.dortemex.android.business.order.scan.TireOrderScanActivity
import com.dortemex.android.lib.util.DensityUtils2
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder
import com.dortemex.android.platform.sensor.bury.SensorTracker

class OrderIndexActivity : BaseAppFunctionActivity(), HomeActionListener, AppModuleView {


    private var titleBarViewController: MessageInboxViewHolder? = null
    override fun getLayoutId() = R.layout.activity_index_order

    /**
     * Order matters here: the title bar controller must exist before the colour call, and the page
     * code is assigned before module data is requested.
     */
    override fun onCreate(saveBundle: Bundle?) {
        super.onCreate(saveBundle)
        mPageCodeInAppModule = "index_order"
        setupTitleBar()
        TitleBarHelper.setTitleBarColor(this, titleBarViewController!!.titleBarRoot, R.color.th_color_white, true)
        getModuleData()
    }

    override fun initPageModuleAdapter() {
        // The header is added before the footer, and both sit around the module items.
        mHomePageAdapter = HomePageAdapter(this, this)
        mHomePageAdapter!!.addHeaderView(createSearchHeader())
        mHomePageAdapter!!.addFooterView(createFooter())
    }

    override fun trackAppModule(code: String?, moduleName: String?) {
        // The event label is built from the module name, so a null name gives "订单 - null".
        SensorTracker.trackClickElement(code, "/app/order", "订单 - $moduleName", "clickElement")
    }

    override fun loadModuleData(data: List<AppModuleInfo>?) {
        // Replaces the adapter's list with the new modules; initPageModuleAdapter must have run
        // first or the !! throws.
        mHomePageAdapter!!.setNewData(data)
    }

    private fun setupTitleBar() {

        val titleBarView = findViewById<View>(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref)
        titleBarViewController = MessageInboxViewHolder(titleBarView)
        titleBarViewController!!.title.text = "订单"

        val rvOrderFunction = findViewById<RecyclerView>(R.id.rv_order_function)
        rvOrderFunction.layoutManager = LinearLayoutManager(this)
        // Binds whatever mHomePageAdapter holds at this moment, so initPageModuleAdapter has to
        // run before setupTitleBar.
        rvOrderFunction.adapter = mHomePageAdapter
    }

    private fun createSearchHeader(): View {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_order_search_and_scan, null)
        val search = view.findViewById<TextView>(R.id.tv_search)
        val scan = view.findViewById<ImageView>(R.id.iv_scan)
        search.setOnClickListener(ManualInputClickListener)
        scan.setOnClickListener {
            SensorTracker.trackClickElement("scanCode_click", "/app/order", "订单首页 - 扫码", "clickElement")
            startActivity(Intent(this, TireOrderScanActivity::class.java))
            openTransparent()
        }
        return view
    }

    /**
     * A singleton with no reference to the activity; it only tracks the tap and routes to
     * "/order/searchOrder".
     */
    private object ManualInputClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            SensorTracker.trackClickElement("hand_edit_click", "/app/order", "订单首页 - 手动输入", "clickElement")
            Router.goActivityByRouter("/order/searchOrder")
        }

    }

    private fun createFooter(): View {
        val view = View(context)
        // A full-width strip 8 dp tall, converted to pixels and painted with the background
        // colour, which pads the end of the list.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils2.dip2px(8f))
        view.setBackgroundColor(ContextCompat.getColor(this, R.color.background))
        return view
    }
}
