/*
 * Shows the car products that fit one vehicle, lets the user sort them by recommendation, sales or
 * score, select one item, and then add it to an existing quotation sheet or shopping cart or open
 * its cost details. When the intent carries search_page_tag "searchPage", the same activity acts
 * as a keyword search page: openFitCarSearch starts such an instance for result, and a RESULT_OK
 * from it closes this list too. Start-up reads the intent, builds the views and car header,
 * optionally resolves identity info from recId, and only then calls init, which either opens the
 * search UI or loads page one. Selection changes flow through the view model into updateTotal,
 * which drives the bottom buttons, badge and discount banners. Submitting runs a Flutter
 * install-service check, copies part information into the products, and sends them on; selectedPid
 * caches the last checked pid so a repeat submit for the same product can skip that check.
 */
package com.dortemex.android.business.adaptation.fitcar

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dortemex.android.business.adaptation.BR
import com.dortemex.android.business.adaptation.OfferSheetHelper
import com.dortemex.android.business.adaptation.R
import com.dortemex.android.business.adaptation.databinding.FitCarListBinding
import com.dortemex.android.business.adaptation.fitcar.adapter.FitCarAdapter
import com.dortemex.android.business.adaptation.fitcar.adapter.FitCarSearchHistoryAdapter
import com.dortemex.android.business.adaptation.fitcar.dialog.FitCarProfileDialog
import com.dortemex.android.business.adaptation.fitcar.model.FitCarItem
import com.dortemex.android.business.adaptation.fitcar.viewmodel.FitCarViewModel
import com.dortemex.android.business.adaptation.maintenance.model.InstallServiceModel
import com.dortemex.android.business.adaptation.maintenance.model.ProductItem
import com.dortemex.android.business.adaptation.maintenance.util.MaintenanceUtil
import com.dortemex.android.business.quotation.quotationv2.model.CreateQuotationBean
import com.dortemex.android.business.adaptation.ordercreate.model.QuotationInfoModel
import com.dortemex.android.business.adaptation.service.IBusinessAdaptationService
import com.dortemex.android.business.base.model.CarBrandModel
import com.dortemex.android.business.base.model.customer.CustomerModel
import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.base.tuhuutils.PrivateNumberUtil
import com.dortemex.android.business.base.view.activity.mvvm.BaseMVVMActivity
import com.dortemex.android.lib.imageloader.ImageLoader
import com.dortemex.android.lib.mvvm.BaseViewModel
import com.dortemex.android.lib.uikit.textview.THTextView
import com.dortemex.android.lib.uikit.util.DensityUtils2
import com.dortemex.android.lib.util.FormatUtils
import com.dortemex.android.lib.util.DensityUtils2 as DensityUtilsLegacy
import com.dortemex.android.lib.util.MmkvStore
import com.dortemex.android.lib.util.ScreenUtils2
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.lib.widget.jk.text.JKRoundTextView
import com.dortemex.android.lib.widget.recyclerview.FlowLayoutManagerV2
import com.dortemex.android.platform.dispatch.quotation.IQuotationDispatch
import com.dortemex.android.platform.tool.listener.IGuideFinishListener
import com.dortemex.android.platform.widget.EmptyView
import com.dortemex.flutter.thf_common_plugin.ThfCommonPlugin
import decoration.SpaceItemDecoration
import io.reactivex.disposables.CompositeDisposable
import com.dortemex.android.business.adaptation.maintenance.config.PackageTypeConfig
import java.util.ArrayList
import java.util.HashMap

/**
 * 车品适配商品列表页，search_page_tag 为 searchPage 时作为搜索页
 */
@Route(path = "/fit/carList")
class FitCarListActivity : BaseMVVMActivity<FitCarListBinding, FitCarViewModel>(), View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, FitCarProfileDialog.DataUpdateListener, IGuideFinishListener {
    /**
     * Raw car JSON from the "carInfo" extra in shopping-cart mode, otherwise ""; initIntentData
     * assigns it on both branches, and it is forwarded unchanged to the search page.
     */
    private lateinit var carStr: String
    /**
     * Mileage from the intent extras; it is null when the intent has no extras at all, and null or
     * 0 makes bindCustomerAndCar fall back to the car's distance.
     */
    private var mileage: Int? = 0
    /**
     * Adapter position of the last clicked item, -1 for none; a click on the same position is
     * ignored, and each first-page load resets it to -1.
     */
    private var currentPosition: Int = -1
    /**
     * Created lazily with this activity; initView hands the same instance to the RecyclerView and
     * to the view model through the binding.
     */
    private val adapter: FitCarAdapter by lazy { FitCarAdapter(this) }
    /**
     * When non-empty, onCreate waits for identity info resolved from this id before loading; "-1"
     * is treated as no record when building the condition query.
     */
    private var recId: String? = ""
    private var quotationUserId: String? = ""
    /**
     * identityType and identityId are filled by the recId callback in onCreate and passed on to
     * page requests, the cost-detail model and the cart call.
     */
    private var identityType: String? = ""
    private var identityId: String? = ""
    /**
     * Hex colours for unselected and selected filter labels; they are parsed with Color.parseColor
     * each time they are used.
     */
    private var textColorNormal: String = "#363D4D"
    private var textColorSelected: String = "#305DF0"
    /**
     * Only forwarded to the search-page instance.
     */
    private var entranceType:String? = null
    /**
     * Null on the normal list; search() sets it, and every page request sends it.
     */
    private var searchKeyword:String? = null
    /**
     * Built from the carInfo JSON in shopping-cart mode, otherwise cast from the Serializable
     * "car" extra.
     */
    private lateinit var carModel: CarBrandModel
    /**
     * Set only by showSoftInput, so hideSoftInput does nothing until the keyboard has been
     * requested once.
     */
    private var inputMethodManager: InputMethodManager? = null
    /**
     * Recreated on every submit tap or cost-detail request and also stored on quoteModel.
     */
    private var clickListener: QuoteClickListener? = null
    /**
     * Passed into every OfferSheetHelper.changeToOfferSheetItems call and replaced by the parsed
     * response of a shopping-cart add.
     */
    private var offerSheetItems: CreateQuotationBean.OfferSheetItems? = null//创建报价单商品项返回数据
    /**
     * Items list returned by the install-service check; each entry is read as a map with "skuId"
     * and "skuPartType", and null makes both fill helpers return at once.
     */
    private var installItems: List<*>? = null
    /**
     * When true, showCostDetail always sets isShouldHideAddBtn on quoteModel.
     */
    private var fromAdaptionQuery: Boolean = false
    /**
     * True for the search-page instance that openFitCarSearch starts; it decides in onDestroy
     * whether the shared companion disposable is cleared.
     */
    private var isNew: Boolean = false
    /**
     * Holds the click subscriptions that PackageTypeConfig.setViewClick creates for the two bottom
     * buttons; disposed in onDestroy.
     */
    private val clickDisposable = CompositeDisposable()

    /**
     * Layout inflated by the MVVM base activity for this screen.
     */
    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_fit_car_list
    }

    /**
     * Binding variable id under which the view model is bound, read back here as binding.fitCarVM.
     */
    override fun initVariableId(): Int {
        return BR.fitCarVM
    }

    override fun needEventBus(): Boolean {
        return true
    }

    /**
     * Called from init only in normal list mode, so the search-page instance keeps its own search
     * bar instead of this title bar.
     */
    fun initTitleBar() {

        val titleBar = TitleBarViews(binding.appBar)
        titleBar.titleView.text = "车品适配"
        titleBar.titleView.setTextColor(Color.parseColor("#0A0F1A"))
        titleBar.fitCarBarView.visibility = View.GONE
        titleBar.titleView.visibility = View.VISIBLE
        titleBar.backContainer.visibility = View.VISIBLE
        titleBar.rootContainer.setBackgroundColor(Color.parseColor("#D6E4FF"))
        titleBar.backContainer.setOnClickListener {
            finishTransparent()
        }
        // The light status bar flag gives dark status icons, which stay readable on the light blue
        // colour set on the next line.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.statusBarColor = Color.parseColor("#D6E4FF")
        // The placeholder view stays hidden but is still sized to the status bar height and tinted
        // to match.
        titleBar.statusBarView.visibility = View.GONE;
        titleBar.statusBarView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils2.getStatusHeight(this))
        titleBar.statusBarView.setBackgroundColor(Color.parseColor("#D6E4FF"))
    }

    /**
     * Handles the two request codes this activity uses: an order-creation result opens the order
     * detail and closes this page, and a successful search page closes this list as well.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == TAG_CREATE_ORDER) {
            if (data != null) {
                // Both values fall back to "-1" when the result lacks them.
                val orderNo = data.extras!!.getString("orderNo", "-1")
                val recId = data.extras!!.getString("recId", "-1")
                THServiceManager.get(IBusinessAdaptationService::class.java)
                        .goTireOrderDetailActivity(this, orderNo, recId)
                finish()
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == TAG_SEARCH_PRODUCT) {
            // The search instance sets RESULT_OK only after it has added a product, so the list
            // underneath closes with it.
            finishTransparent()
        }
    }

    /**
     * Each sort tab is ignored while a refresh is running, so the order cannot change under a page
     * that is still loading; otherwise it switches sort in the view model, recolours the tabs and
     * reloads page one.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.recommend -> {
                if (binding.fitCarRefresh.isRefreshing) {
                    return
                }
                // Called before updateFilterColors, which reads viewModel.orderType to decide
                // which arrow to highlight.
                viewModel.selectRecommend()
                updateFilterColors(
                        Color.parseColor(textColorSelected),
                        Color.parseColor(textColorNormal),
                        Color.parseColor(textColorNormal))
                loadFirstPage()
                updateTotal(0, 0f)

            }
            R.id.sales -> {
                if (binding.fitCarRefresh.isRefreshing) {
                    return
                }
                viewModel.selectSales()
                updateFilterColors(
                        Color.parseColor(textColorNormal),
                        Color.parseColor(textColorSelected),
                        Color.parseColor(textColorNormal))
                loadFirstPage()
                updateTotal(0, 0f)
            }
            R.id.score -> {
                if (binding.fitCarRefresh.isRefreshing) {
                    return
                }
                viewModel.selectScore()
                updateFilterColors(
                        Color.parseColor(textColorNormal),
                        Color.parseColor(textColorNormal),
                        Color.parseColor(textColorSelected))
                loadFirstPage()
                updateTotal(0, 0f)
            }
            else -> {
            }
        }
    }

    /**
     * 销量、评分、推荐 文字变色
     * @param textColorRecommend Int
     * @param textColorSales Int
     * @param textColorScore Int
     */
    private fun updateFilterColors(textColorRecommend: Int, textColorSales: Int, textColorScore: Int) {
        // All three labels are recoloured first, then every arrow is reset to grey and at most one
        // is highlighted from orderType: 1 sales down, 2 sales up, 3 score down, 4 score up; any
        // other value leaves all four arrows grey.
        recommendTextView.setTextColor(textColorRecommend)
        salesTextView.setTextColor(textColorSales)
        scoreTextView.setTextColor(textColorScore)

        //重置
        binding.sales.findViewById<THTextView>(R.id.label_filter_down).setTextColor(Color.parseColor("#8B93A3"))
        binding.sales.findViewById<THTextView>(R.id.label_filter_up).setTextColor(Color.parseColor("#8B93A3"))
        binding.score.findViewById<THTextView>(R.id.label_filter_down).setTextColor(Color.parseColor("#8B93A3"))
        binding.score.findViewById<THTextView>(R.id.label_filter_up).setTextColor(Color.parseColor("#8B93A3"))

        //箭头变色
        when (viewModel.orderType.get()) {
            1 -> binding.sales.findViewById<THTextView>(R.id.label_filter_down).setTextColor(Color.parseColor(textColorSelected))
            2 -> binding.sales.findViewById<THTextView>(R.id.label_filter_up).setTextColor(Color.parseColor(textColorSelected))
            3 -> binding.score.findViewById<THTextView>(R.id.label_filter_down).setTextColor(Color.parseColor(textColorSelected))
            4 -> binding.score.findViewById<THTextView>(R.id.label_filter_up).setTextColor(Color.parseColor(textColorSelected))
        }
    }

    /**
     * Carries the total price, item count, discount amounts and click listener that getProfileList
     * receives; it is recreated wherever it is found null.
     */
    private var quoteModel: ProductItem? = null

    /**
     * These three labels are found in initView, so updateFilterColors can only run after it.
     */
    private lateinit var recommendTextView: TextView
    private lateinit var salesTextView: TextView
    private lateinit var scoreTextView: TextView
    /**
     * Chooses where the car data comes from, which bottom button is shown, and whether submitting
     * goes to the cart.
     */
    private var fromShoppingCart: Boolean = false
    /**
     * isChangeCar and orderChannel are only forwarded to the search page.
     */
    private var isChangeCar: Boolean = false
    private var orderChannel: String? = null
    /**
     * Customer from the "user" extra; null hides the contact button and shows priceLayout in place
     * of fitCarNextButton.
     */
    private var user: CustomerModel? = null
    /**
     * Read from "shoppingCartId" in cart mode or "offerSheetId" otherwise; 0 means no existing
     * sheet, so addToQuotation queries sheets by condition instead of adding to one.
     */
    private var offerSheetId: Int = 0
    /**
     * Passed to OfferSheetHelper when building the offer sheet items.
     */
    private var exceptionId: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        // Holds the same value as GUIDE_ROUTE and is assigned before super.onCreate runs.
        pageCode = "/ChePin/Guide"
        super.onCreate(savedInstanceState)
        quoteModel = ProductItem()
        // Must come before initView and bindCustomerAndCar, which read fromShoppingCart, user and
        // carModel set here.
        initIntentData()
        initView()
        initSearchHistory()
        bindCustomerAndCar()
        // With a recId, init is deferred to the identity callback so the first page request
        // carries identityType and identityId; without one, init runs at once with both still "".
        if (ObjectUtil.checkNotNull(recId)) {
            THServiceManager.get(IBusinessAdaptationService::class.java)
                    .getIdentityInfoByRecId(this@FitCarListActivity, recId, true) { identityType, identityId ->
                        this@FitCarListActivity.identityType = identityType
                        this@FitCarListActivity.identityId = identityId
                        init()
                    }
        } else {
            init()
        }
    }

    /**
     * Fills the header from user and carModel: the contact button is made INVISIBLE, keeping its
     * space, when there is no user or the user has neither phone field.
     */
    private fun bindCustomerAndCar() {
        user?.let { customer ->
            if (TextUtils.isEmpty(customer.userEncryptTel) && TextUtils.isEmpty(customer.userTel)) {
                binding.contactOwnerButton.visibility = View.INVISIBLE
            } else {
                binding.contactOwnerButton.setOnClickListener {
                    // A tap resolves a virtual number from the encrypted or plain phone number
                    // instead of using it directly.
                    PrivateNumberUtil().getVirtualNumByDecrypt(this, customer.userEncryptTel, customer.userTel, "order", 4)
                }
            }
        } ?: run {
            binding.contactOwnerButton.visibility = View.INVISIBLE
        }

        // Intent mileage wins when non-null and non-zero; otherwise the car's distance is shown,
        // and "0" when it is empty. Example: mileage 0 and distance "12000" show 行驶里程：12000公里.
        if (ObjectUtil.checkNotNull(mileage) && ObjectUtil.checkNotNull(mileage.toString()) && mileage != 0) {
            showMileage(mileage.toString())
        } else {
            if (ObjectUtil.checkNotNull(carModel.getDistance())) {
                if ("0" != carModel.getDistance()) {
                    showMileage(carModel.getDistance())
                } else {
                    showMileage("0")
                }
            } else {
                showMileage("0")
            }
        }

        if (ObjectUtil.checkNotNull(carModel.getSalesName())) {
            binding.fitCarDetailText.text = carModel.getSalesName()
        }

        // With a plate, the plate is shown and the mileage text gets a 20 dp left margin; without
        // one, the plate is gone and the margin is 0, so mileage starts at the left edge.
        if (ObjectUtil.checkNotNull(carModel.getCarNumber())) {
            binding.carPlateText.text = carModel.getCarNumber()
            binding.carPlateText.visibility = View.VISIBLE
            val mCarMileageTextLayoutParams = binding.carMileageText.layoutParams as? LinearLayout.LayoutParams
            mCarMileageTextLayoutParams?.leftMargin = DensityUtilsLegacy.dip2px(20f)
        } else {
            binding.carPlateText.visibility = View.GONE
            val mCarMileageTextLayoutParams = binding.carMileageText.layoutParams as? LinearLayout.LayoutParams
            mCarMileageTextLayoutParams?.leftMargin = 0
        }

        if (ObjectUtil.checkNotNull(carModel)) {
            binding.fitCarNameText.text = carModel.getVehicle().toString()
            binding.fitCarDetailText.text = carModel.getSalesName()
            // The brand URL is preferred, and the logo URL is used only when it is null or empty.
            ImageLoader.getInstance(this).url(
                    if (carModel.getBrandUrl().isNullOrEmpty()) {
                        carModel.getLogoUrl()
                    } else {
                        carModel.getBrandUrl()
                    }
            ).into(binding.fitCarLogoImage)
        }
    }

    private fun showMileage(mileage: String) {
        // Cart mode hides the whole mileage row rather than showing a value.
        if (fromShoppingCart) {
            findViewById<View>(R.id.ll_licheng).visibility = View.GONE
        } else {
            // Capacity is the mileage length plus room for the fixed prefix and unit.
            val str = StringBuilder(mileage.length + 8)
                    .append("行驶里程：")
                    .append(mileage)
                    .append("公里")
            binding.carMileageText.text = str.toString()
        }
    }

    /**
     * Cart mode rebuilds a CarBrandModel from the carInfo JSON with fastjson, mapping keys onto
     * setters, for example "displacement" to setPaiLiang and "year" to setNian; other modes take
     * the Serializable "car" extra. Both modes set carStr and offerSheetId, each from its own
     * extra key.
     */
    private fun initIntentData() {
        fromShoppingCart = intent.getBooleanExtra("fromShoppingCart",false)
        if(fromShoppingCart){
            carStr = intent.getStringExtra("carInfo") ?: ""
            if(!TextUtils.isEmpty(carStr)) {
                val jsonObject = JSON.parseObject(carStr)
                carModel = CarBrandModel()
                carModel.setBrand(jsonObject?.getString("carBrand"))
                carModel.setBrandUrl(jsonObject?.getString("carBrandUrl"))
                carModel.setTID(jsonObject?.getString("tid"))
                carModel.setTotalMileage(jsonObject?.getString("totalMileage"))
                carModel.setVehicle(jsonObject?.getString("vehicle"))
                carModel.vehicleId = (jsonObject?.getString("vehicleId"))
                carModel.setVinCode(jsonObject?.getString("vinCode"))
                carModel.setPaiLiang(jsonObject?.getString("displacement"))
                carModel.setNian(jsonObject?.getString("year"))
                carModel.setSalesName(jsonObject?.getString("salesName"))
                carModel.setTireSize(jsonObject?.getString("tireSize"))
                offerSheetId = intent.getIntExtra("shoppingCartId", 0)
            }
        }else{
            carStr = ""
            carModel = intent.getSerializableExtra("car") as CarBrandModel
            offerSheetId = intent.getIntExtra("offerSheetId", 0)
        }

        isNew = intent.getBooleanExtra("isNew", false)
        // Null when the intent has no extras; 0 when the key is missing.
        mileage = intent.extras?.getInt("mileage", 0)
        recId = intent.getStringExtra("recId")
        entranceType = intent.getStringExtra("entranceType")
        isChangeCar = intent.getBooleanExtra("isChangeCar", false)
        orderChannel = intent.getStringExtra("orderChannel")
        user = intent.getSerializableExtra("user") as CustomerModel?
        quotationUserId = intent.getStringExtra("quotationUserId")
        exceptionId = intent.getStringExtra("exceptionId")
        // "searchPage" here switches init, applySearchPageLayout and the add callbacks into
        // search-page behaviour.
        searchPageTag = intent.getStringExtra("search_page_tag")
        fromAdaptionQuery = intent.getBooleanExtra("isFromAdaptionQuery", false)
    }

    private fun initView() {
        // The "0.00" start value gets the same small-decimal span that updateTotal later uses.
        binding.totalPriceText.text = formatPriceSpan("0.00")

        recommendTextView = binding.recommend.findViewById<View>(R.id.label_filter_text) as TextView
        // The recommend tab has no sort direction, so both of its arrows are hidden.
        binding.recommend.findViewById<THTextView>(R.id.label_filter_up).visibility = View.INVISIBLE
        binding.recommend.findViewById<THTextView>(R.id.label_filter_down).visibility = View.INVISIBLE

        salesTextView = binding.sales.findViewById<View>(R.id.label_filter_text) as TextView
        scoreTextView = binding.score.findViewById<View>(R.id.label_filter_text) as TextView

        recommendTextView.text = "推荐"
        salesTextView.text = "销量"
        scoreTextView.text = "评分"

        binding.recommend.setOnClickListener(this)
        binding.sales.setOnClickListener(this)
        binding.score.setOnClickListener(this)

        binding.searchIconRelativeLayout.setOnClickListener { openFitCarSearch() }

        binding.fitCarItemList.layoutManager = LinearLayoutManager(this)
        binding.fitCarItemList.addItemDecoration(SpaceItemDecoration())
        adapter.setHasStableIds(true)
        // The view model receives the same adapter instance through the binding.
        binding.fitCarVM?.adapter = adapter
        binding.fitCarItemList.adapter = adapter
        // With no item animator, notifyDataSetChanged redraws rows without change animations.
        binding.fitCarItemList.itemAnimator = null

        updateFilterColors(Color.parseColor(textColorSelected), Color.parseColor(textColorNormal), Color.parseColor(textColorNormal))

        // Initial bottom button state: cart mode and no-user mode both disable priceLayout with
        // their own label, while a known user gets a disabled fitCarNextButton; updateTotal later
        // toggles the same controls.
        if (fromShoppingCart) {
            binding.priceLayout.setButtonEnable(false)
            binding.priceLayout.text = "确认查询"
        } else {
            if (user == null) {
                binding.priceLayout.setButtonEnable(false)
                binding.priceLayout.text = "查看费用明细"
            } else {
                binding.fitCarNextButton.setButtonEnable(false)
                binding.fitCarNextButton.text = "请选择"
            }
        }
        binding.feeDetailLayout.setOnClickListener {
            showCostDetail()
        }

        binding.fitCarRefresh.setOnRefreshListener {
            loadFirstPage()
        }

        binding.fitCarRefresh.setColorSchemeResources(R.color.colorAccent,
                R.color.colorPrimary, R.color.colorPrimaryDark)
        adapter.setOnLoadMoreListener(this, binding.fitCarItemList)

        // A repeated click on the selected row does nothing; otherwise the view model handles the
        // click and reports the new count and price to updateTotal.
        adapter.setOnItemClickListener { _, _, position ->
            if (position == currentPosition) {
                return@setOnItemClickListener
            }
            currentPosition = position
            viewModel.clickItem(position) { total, price ->
                updateTotal(total, price)
            }
            val baseViewModel: BaseViewModel<*>? = viewModel
            if (baseViewModel is FitCarViewModel) {
                // The badge shows the number of selected items, or is hidden when the list is
                // empty; the list is cast without a type check.
                if (baseViewModel.selectedData != null && baseViewModel.selectedData.get() != null) {
                    val selectedList = viewModel.selectedData.get() as ArrayList<FitCarItem.CurrentPageData>?
                    selectedList?.let {
                        val count = it.size
                        if (count > 0) {
                            binding.hotText.text = "$count"
                            binding.hotText.visibility = View.VISIBLE
                        }else{
                            binding.hotText.visibility = View.INVISIBLE
                        }
                    }
                }
            }
        }
        // Exactly one of the two bottom buttons is visible: fitCarNextButton only when a user is
        // known and the page is not in cart mode.
        if (fromShoppingCart) {
            binding.fitCarNextButton.visibility = View.GONE
            binding.priceLayout.visibility = View.VISIBLE
        } else {
            if (user == null) {
                binding.fitCarNextButton.visibility = View.GONE
                binding.priceLayout.visibility = View.VISIBLE
            } else {
                binding.fitCarNextButton.visibility = View.VISIBLE
                binding.priceLayout.visibility = View.GONE
            }
        }

        // Clicks go through PackageTypeConfig.setViewClick, whose subscription is kept in
        // clickDisposable; each tap builds a new QuoteClickListener, stores it on quoteModel and
        // runs it straight away.
        PackageTypeConfig.setViewClick(
            clickDisposable, binding.fitCarNextButton
        ) {
            clickListener = QuoteClickListener()
            if (ObjectUtil.checkNull(quoteModel)) {
                quoteModel = ProductItem()
            }
            quoteModel?.clickListener = clickListener
            clickListener?.onClick(it)
        }

        PackageTypeConfig.setViewClick(
            clickDisposable, binding.priceLayout
        ) {
            // In cart mode this button submits to the cart; otherwise it only opens the cost
            // details.
            if (fromShoppingCart) {
                clickListener = QuoteClickListener()
                if (ObjectUtil.checkNull(quoteModel)) {
                    quoteModel = ProductItem()
                }
                quoteModel?.clickListener = clickListener
                clickListener?.onClick(it)
            } else {
                showCostDetail()
            }
        }
    }

    //查看费用明细
    private fun showCostDetail() {
        // Nothing happens until the view model holds a selection list.
        if (viewModel != null && ObjectUtil.checkNotNull(viewModel.selectedData) && ObjectUtil.checkNotNull(viewModel.selectedData.get())) {
            clickListener = QuoteClickListener()
            quoteModel?.clickListener = clickListener
            // && binds tighter than ||, so the add button is hidden when fromAdaptionQuery is
            // true, or when quotationUserId is empty and user is null. Example: quotationUserId
            // "123", user null, fromAdaptionQuery false gives false.
            quoteModel?.isShouldHideAddBtn = ObjectUtil.checkNull(quotationUserId) && user == null || fromAdaptionQuery

            checkInstallServiceBeforeProfile(viewModel.getInstallServiceList())
        }
    }

    /**
     * Shared submit path for both bottom buttons and for quoteModel: with nothing selected it only
     * shows a toast, otherwise it starts the install-service check followed by the add.
     */
    inner class QuoteClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            if (ObjectUtil.checkNull(viewModel.selectedData.get())) {
                showToast("请选择商品")
                return
            }
            checkInstallServiceBeforeAdd(viewModel.getInstallServiceList())
        }
    }

    //点击加入报价单
    private fun checkInstallServiceBeforeAdd(installServiceList: ArrayList<InstallServiceModel>?) {
        // The install services are turned into offer sheet JSON, and only the first product's pid
        // is compared with the cached selectedPid.
        val offerSheetItemString = OfferSheetHelper.changeToOfferSheetItems(false, installServiceList, offerSheetItems, exceptionId, null)
        val offer = JSON.parseObject(offerSheetItemString)
        val offerSheetProducts = offer?.getJSONArray("offerSheetProducts")
        // A match means this product already passed the check, so the cached installItems are
        // reused without a Flutter call.
        if (selectedPid != "" && selectedPid == offerSheetProducts?.getJSONObject(0)?.getString("pid")) {
            //同一商品已校验过安装服务，直接提交
            fillSkuPartInfo(offerSheetProducts)
            addToQuotation(installServiceList, offer)
        } else {
            // The request carries source 4, the current sheet id, the car tid and the products as
            // a JSON string.
            val map = hashMapOf<String, Any>()
            map["source"] = 4
            map["quoteSheetId"] = offerSheetId
            map["tid"] = carModel.getTID()
            offerSheetProducts?.apply {
                map["offerSheetProducts"] = this.toJSONString()
            }
            // Cleared before the call, so a failed check or one that returns no items leaves it ""
            // and the next tap checks again.
            selectedPid = ""
            ThfCommonPlugin.getFlutterServicesResult("/businessQuotation/flutterCheckInstallService", map) {
                // A non-map response or a success of false stops the flow without a message, and
                // nothing is added.
                if (it != null && it is HashMap<*, *>) {
                    if (it["success"] == false) {
                        return@getFlutterServicesResult
                    }
                    val params = it["params"] as? HashMap<*, *>
                    val items = params?.get("items")
                    // Any value that is not an ArrayList is stored as null, which makes
                    // fillSkuPartInfo skip filling.
                    installItems = if (items is ArrayList<*>) items else null
                    fillSkuPartInfo(offerSheetProducts)
                    addToQuotation(installServiceList, offer)
                }
            }
        }
    }

    //查看费用明细前校验安装服务
    private fun checkInstallServiceBeforeProfile(installServiceList: ArrayList<InstallServiceModel>?) {
        // Same cache-or-check flow as checkInstallServiceBeforeAdd, but it ends by building the
        // profile model from the selected items and requesting the cost profile instead of adding.
        val offerSheetItemString = OfferSheetHelper.changeToOfferSheetItems(false, installServiceList, offerSheetItems, exceptionId,null)
        val offer = JSON.parseObject(offerSheetItemString)
        val offerSheetProducts = offer?.getJSONArray("offerSheetProducts")!!
        // The cached path still fills part info into the selected items before the model is built.
        if (selectedPid != "" && selectedPid == offerSheetProducts.getJSONObject(0).getString("pid")) {
            //同一商品已校验过安装服务，直接查询
            val selectedList = viewModel.selectedData.get() as ArrayList<FitCarItem.CurrentPageData>?
            selectedList?.let {
                fillSelectedPartInfo(it)
            }
            val param = viewModel.createProfieModel(
                carModel,
                user,
                null,
                selectedList,
                identityType,
                identityId
            )
            viewModel.getProfileList(
                quoteModel,
                param,
                this,
                fromShoppingCart
            )
        } else {
            // Same request body as in the add path.
            val map = hashMapOf<String, Any>()
            map["source"] = 4
            map["quoteSheetId"] = offerSheetId
            map["tid"] = carModel.getTID()
            map["offerSheetProducts"] = offerSheetProducts.toJSONString()
            // Cleared here as well, so only a successful fill sets the cache again.
            selectedPid = ""
            ThfCommonPlugin.getFlutterServicesResult("/businessQuotation/flutterCheckInstallService", map) {
                if (it != null && it is HashMap<*, *>) {
                    if (it["success"] == false) {
                        return@getFlutterServicesResult
                    }
                    val params = it["params"] as? HashMap<*, *>
                    val items = params?.get("items")
                    installItems = if (items is ArrayList<*>) items else null
                    val selectedList = viewModel.selectedData.get() as ArrayList<FitCarItem.CurrentPageData>?
                    selectedList?.let {
                        fillSelectedPartInfo(it)
                    }
                    val param = viewModel.createProfieModel(
                        carModel,
                        user,
                        null,
                        selectedList,
                        identityType,
                        identityId
                    )
                    viewModel.getProfileList(
                        quoteModel,
                        param,
                        this,
                        fromShoppingCart
                    )
                }
            }
        }
    }

    //填充offerSheetProducts中的skuPartType、partType和skuInstallType
    private fun fillSkuPartInfo(offerSheetProducts: JSONArray?) {
        // Copies part data from installItems into each product JSON object in place; the caller
        // then passes offer, from which this array was read, to addToQuotation.
        if (installItems == null) {
            return
        }
        for (j in 0 until (offerSheetProducts?.size ?: 0)) {
            val product = offerSheetProducts?.get(j) as JSONObject
            // Overwritten for each product, so after the loop it holds the last product's pid,
            // even when no install item matched.
            selectedPid = product.getString("pid")!!
            val items = installItems
            items?.let {
                for (index in items) {
                    val obj = index as? HashMap<String, Any>
                    // Matches on install item "skuId" equal to the product pid; when several items
                    // match, the last one's values remain.
                    val hasFound = (product.getString("pid") == obj?.get("skuId"))
                    if (hasFound) {
                        val skuPartType = obj!!["skuPartType"] as? HashMap<*, *>
                        product.put("skuPartType", skuPartType)
                        product.put("partType", skuPartType?.get("partType")?.toString())
                        product.put("skuInstallType", skuPartType?.get("skuInstallType")?.toString())
                    }
                }
            }
        }
    }

    //填充selectedData中的partType和skuInstallType
    private fun fillSelectedPartInfo(selectedProducts: ArrayList<FitCarItem.CurrentPageData>) {
        // Same matching as fillSkuPartInfo, but it writes partType and skuInstallType onto the
        // selected list items, which createProfieModel then receives.
        if (installItems == null) {
            return
        }
        for (product in selectedProducts) {
            // Each product's pid is assumed non-null, and the cache ends up holding the last one.
            selectedPid = product.pid!!
            val items = installItems
            items?.let {
                for (index in items) {
                    val obj = index as? HashMap<String, Any>
                    val hasFound = (selectedPid == obj?.get("skuId"))
                    if (hasFound) {
                        val skuPartType = obj!!["skuPartType"] as? HashMap<*, *>
                        product.partType = skuPartType?.get("partType")?.toString()
                        product.skuInstallType = skuPartType?.get("skuInstallType")?.toString()
                    }
                }
            }
        }
    }

    //加入购物车或报价单
    private fun addToQuotation(
        installServiceList: ArrayList<InstallServiceModel>?,
        offer: JSONObject
    ) {
        // Cart mode adds through OfferSheetHelper and closes; otherwise an existing sheet gets the
        // products added, and with no sheet a condition query is sent with the products.
        val service = THServiceManager.get(IQuotationDispatch::class.java)
        if (fromShoppingCart) {
            OfferSheetHelper.shoppingCartAddOrCreateProductWithHour(
                this,
                service,
                4,
                offerSheetId,
                recId,
                offer.toJSONString(),
                buildQuotationInfoJson(),
                carModel.getTID(),
                carModel.getCarId(),
                identityType,
                identityId,
                {
                    // The response replaces offerSheetItems, which the next
                    // changeToOfferSheetItems call reads.
                    offerSheetItems = JSON.parseObject(it, CreateQuotationBean.OfferSheetItems::class.java)
                    // The search instance reports success so the list page underneath closes in
                    // onActivityResult.
                    if ("searchPage" == searchPageTag) {
                        setResult(Activity.RESULT_OK)
                    }
                    finishTransparent()
                })
        } else {
            // 0 means no sheet was passed in.
            if (offerSheetId != 0) {
                addOfferSheetProducts(offerSheetId, installServiceList, service, offer)
            } else {
                val map = hashMapOf<String, Any>()
                // Missing user and car ids become "0" and "".
                map["userId"] = carModel.getUserId() ?: "0"
                map["carId"] = carModel.getCarId() ?: ""
                map["createSource"] = 4
                // recordId is sent only when recId is non-empty and not "-1".
                if (ObjectUtil.checkNotNull(recId) && !TextUtils.equals(recId, "-1")) {
                    map["recordId"] = recId!!
                }
                map["products"] = offer.getJSONArray("offerSheetProducts").toJSONString()
                ThfCommonPlugin.getFlutterServicesResult("/businessQuotation/queryOfferSheetListByCondition", map) { }
            }
        }
    }

    /**
     * Sends the offer's products to an existing sheet and then closes the page; a null offer or
     * one without products returns without a request.
     */
    private fun addOfferSheetProducts(
            offerSheetId: Int,
            installServiceList: ArrayList<InstallServiceModel>?,
            service: IQuotationDispatch,
            offer: JSONObject?
    ) { //编辑报价单
        if (offer == null || !offer.containsKey("offerSheetProducts")) {
            return
        }
        val params = hashMapOf<String, Any>()
        val products = offer.getJSONArray("offerSheetProducts")!!
        params["source"] = 4
        params["quoteSheetId"] = offerSheetId
        params["offerSheetProducts"] = products.toJSONString()
        // The callback closes the page without inspecting the response.
        ThfCommonPlugin.getFlutterServicesResult("/businessQuotation/quoteSheetAddProduct", params) {
            if ("searchPage" == searchPageTag) {
                setResult(Activity.RESULT_OK)
            }
            finishTransparent()
        }
    }

    /**
     * Serialises a QuotationInfoModel with the car id and tid when set, the recId, the fixed
     * channel "adaptCarProduct", and a user id taken from user.userID first and from
     * quotationUserId otherwise.
     */
    private fun buildQuotationInfoJson(): String {
        val quotationInfo = QuotationInfoModel()
        if (ObjectUtil.checkNotNull(carModel)) {
            if (ObjectUtil.checkNotNull(carModel.getCarId())) {
                quotationInfo.carId = carModel.getCarId()
            }
            if (ObjectUtil.checkNotNull(carModel.getTID())) {
                quotationInfo.tid = carModel.getTID()
            }
        }
        if (ObjectUtil.checkNotNull(recId)) {
            quotationInfo.recId = recId
        }
        quotationInfo.channelType = "adaptCarProduct"
        if (ObjectUtil.checkNotNull(user) && ObjectUtil.checkNotNull(user?.userID)) {
            quotationInfo.userId = user?.userID
        } else if (ObjectUtil.checkNotNull(quotationUserId)) {
            quotationInfo.userId = quotationUserId
        }
        return JSON.toJSONString(quotationInfo)
    }

    //跳转车品搜索页
    private fun openFitCarSearch() {
        // Opens a fresh instance of this activity in search mode with the current state forwarded
        // and isNew true; the result comes back under TAG_SEARCH_PRODUCT.
        val searchIntent = Intent(this, FitCarListActivity::class.java)
        searchIntent.putExtra("isNew", true)
        searchIntent.putExtra("recId", recId)
        searchIntent.putExtra("isChangeCar", isChangeCar)
        searchIntent.putExtra("orderChannel", orderChannel)
        searchIntent.putExtra("user", user)
        searchIntent.putExtra("car", carModel)
        searchIntent.putExtra("search_page_tag", "searchPage")
        searchIntent.putExtra("quotationUserId", quotationUserId)
        searchIntent.putExtra("entranceType", entranceType)
        // offerSheetId is sent under both extra keys, so the new instance finds it whichever
        // branch initIntentData takes.
        searchIntent.putExtra("offerSheetId", offerSheetId)
        searchIntent.putExtra("fromShoppingCart", fromShoppingCart)
        searchIntent.putExtra("carInfo", carStr)
        searchIntent.putExtra("shoppingCartId", offerSheetId)
        searchIntent.putExtra("mileage",mileage)
        searchIntent.putExtra("isFromAdaptionQuery", fromAdaptionQuery)
        startActivityForResult(searchIntent, TAG_SEARCH_PRODUCT)
    }

    //初始化搜索历史
    private var searchHistoryAdapter: FitCarSearchHistoryAdapter? = null
    /**
     * Read in initIntentData and checked by init, applySearchPageLayout and the add callbacks.
     */
    private var searchPageTag: String? = null
    /**
     * Sets up the history chips in a flow layout and the search input; it is called for every
     * instance, but only the search page shows it at start.
     */
    private fun initSearchHistory() {
        searchHistoryAdapter = FitCarSearchHistoryAdapter()
        binding.historyList.layoutManager = FlowLayoutManagerV2()
        binding.historyList.adapter = searchHistoryAdapter
        binding.fitCarVM?.adapterHistory = searchHistoryAdapter
        // Tapping a history entry only fills the input and puts the cursor at the end; the search
        // runs from the icon.
        searchHistoryAdapter?.setOnItemChildClickListener { adapter, _, position ->
            val obj = adapter?.getItem(position)
            if (obj is String) {
                binding.searchEdit.setText(obj)
                binding.searchEdit.setSelection(obj.length)
            }
        }
        binding.searchIcon.setOnClickListener {
            binding.searchEdit.text?.let {
                search(it.toString())
            }
        }
        // Gaining focus on the input brings the history view back over the results.
        binding.searchEdit.addFocusListener { hasFocus ->
            if (hasFocus) {
                showSearchHistoryLayout()
            }
        }
    }

    //初始化加载
    private fun init() {
        // Search mode shows history, opens the keyboard and requests the history, and no list
        // loads until search() runs; normal mode shows the list, title bar and page one.
        if(!searchPageTag.isNullOrEmpty() && "searchPage" == searchPageTag){
            showSearchHistoryLayout()
            setTitleBarColor(binding.titleDivider, Color.parseColor(textColorSelected))
            showSoftInput()
            binding.fitCarVM?.requestHistory()
        }else{
            showNormalLayout()
            initTitleBar()
            loadFirstPage()
        }
    }

    /**
     * Layout for the normal list: search bar and history hidden, car header, sort tabs and list
     * shown.
     */
    private fun showNormalLayout() {
        binding.searchBarLayout.visibility = View.GONE
        binding.searchHistoryRelativeLayout.visibility = View.GONE
        binding.historyList.visibility = View.GONE
        binding.profileLayout.visibility = View.VISIBLE
        binding.appBar.visibility = View.VISIBLE
        binding.carFrameLayout.visibility = View.VISIBLE
        binding.listTitleLayout.visibility = View.VISIBLE
        binding.fitCarRefresh.visibility = View.VISIBLE
        binding.searchHistoryLayout.visibility = View.VISIBLE
        binding.tipsView.visibility = View.VISIBLE
    }

    //搜索页
    private fun showSearchHistoryLayout() {
        // Search-page history view: the list, header and discount banner are hidden while the
        // search bar and history are shown.
        binding.searchBarLayout.visibility = View.VISIBLE
        binding.searchHistoryRelativeLayout.visibility = View.VISIBLE
        binding.historyList.visibility = View.VISIBLE
        binding.discountAlertView.visibility = View.GONE
        binding.profileLayout.visibility = View.GONE
        binding.appBar.visibility = View.GONE
        binding.carFrameLayout.visibility = View.GONE
        binding.listTitleLayout.visibility = View.GONE
        binding.fitCarRefresh.visibility = View.GONE
        binding.searchHistoryLayout.visibility = View.GONE
        binding.tipsView.visibility = View.GONE
    }

    //列表页
    private fun applySearchPageLayout() {
        // After a search in search mode, the results list replaces the history while the search
        // bar stays; in normal mode nothing changes.
        if (!searchPageTag.isNullOrEmpty() && "searchPage" == searchPageTag) {
            with(binding) {
                searchBarLayout.visibility = View.VISIBLE
                searchHistoryRelativeLayout.visibility = View.GONE
                historyList.visibility = View.GONE
                profileLayout.visibility = View.GONE
                appBar.visibility = View.GONE
                carFrameLayout.visibility = View.GONE
                listTitleLayout.visibility = View.VISIBLE
                fitCarRefresh.visibility = View.VISIBLE
                searchHistoryLayout.visibility = View.VISIBLE
                tipsView.visibility = View.VISIBLE
            }
        }
    }

    //获取推荐车品列表
    private fun loadFirstPage() {
        // Resets the cached pid so the next submit checks again, sets the page index to 0 and
        // zeroes the total.
        selectedPid = ""
        viewModel.pageIndex.set(0)//重置页码
        updateTotal(0, 0f)
        (viewModel.selectedData.get() as ArrayList<FitCarItem.CurrentPageData>?)?.clear()
        // Load-more stays off while refreshing, and isRefreshing also blocks sort taps and
        // onLoadMoreRequested until a callback clears it.
        adapter.setEnableLoadMore(false)
        binding.fitCarRefresh.isRefreshing = true
        viewModel.requestPageData(
            adapter,
            recId,
            identityType,
            identityId,
            user,
            carModel,
            searchKeyword,
            {
                binding.fitCarRefresh.isRefreshing = false
                showToast(it)
            },
            {
                currentPosition = -1
                // An empty page shows EmptyView; otherwise load-more stays on unless currentPage
                // equals totalPage. Example: currentPage 1 and totalPage 1 disable it.
                if (ObjectUtil.checkNull(it?.currentPageData)) {
                    adapter.setEmptyView(EmptyView(this))
                } else {
                    //全部显示完成 关闭loadMore
                    adapter.setEnableLoadMore(it?.currentPage != it?.totalPage)
                }
                binding.fitCarRefresh.isRefreshing = false
            })
    }

    //开始搜索
    fun search(text: String) {
        // Non-blank text moves to the front of the stored history, the list is capped at 30, and
        // the list then reloads with the keyword under the recommend sort.
        selectedPid = ""
        applySearchPageLayout()
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
            // A repeated term is removed before it is reinserted at index 0, so it appears only
            // once.
            val carHistory = MmkvStore.getInstance(this).getDataList<String>("sp_fit_car_history") as MutableList<String>
            val position = carHistory.indexOf(text)
            if (position > -1) {
                carHistory.removeAt(position)
            }
            carHistory.add(0, text)

            // Only one entry can be added per call, so dropping the last one keeps 30. Example: 30
            // stored entries plus a new term make 31, and the oldest goes.
            if (carHistory.size > 30) {
                carHistory.removeAt(carHistory.size - 1)
            }
            MmkvStore.getInstance(this).setDataList("sp_fit_car_history", carHistory)
            searchHistoryAdapter?.setNewData(carHistory)
        }
        // Only trailing whitespace is trimmed, so "  " becomes "" and is not saved to history by
        // the check above.
        searchKeyword = if (!TextUtils.isEmpty(text)) text.trimEnd().toString() else ""
        // The click goes through onClick, which selects the recommend sort and reloads page one,
        // and is ignored while a refresh is running.
        binding.recommend.performClick()
        hideSoftInput()
        // Focus moves to the search bar container, so the input loses focus and its focus listener
        // does not reopen the history.
        requestSearchFocus()
    }

    private fun requestSearchFocus() {
        binding.searchBarLayout.isFocusable = true
        binding.searchBarLayout.isFocusableInTouchMode = true
        binding.searchBarLayout.requestFocus()
        binding.searchBarLayout.requestFocusFromTouch()
    }

    //唤起软键盘
    fun showSoftInput() {
        // After a 300 ms delay, focuses the input and asks the input method to show the keyboard;
        // the manager is kept for hideSoftInput.
        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        binding.searchEdit.postDelayed({
            binding.searchEdit.requestFocus()
            inputMethodManager?.showSoftInput(binding.searchEdit, 0)
        }, 300)
    }

    //隐藏软键盘
    private fun hideSoftInput() {
        // Works only when the manager was obtained and is active, and uses the window token of the
        // view that currently has focus.
        inputMethodManager?.takeIf { it.isActive }?.let { manager ->
            this@FitCarListActivity.currentFocus?.apply {
                manager.hideSoftInputFromWindow(this.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // A back key press hides the keyboard and closes with finishTransparent before the event
        // is passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            hideSoftInput()
            finishTransparent()
        }
        return super.onKeyDown(keyCode, event)
    }

    //更新页面数据
    override fun updateData() {
        // Called by the profile dialog: recomputes the total for currentPosition and refreshes the
        // BC banner in the callback, then clears the badge and redraws the list.
        viewModel.clickItem(currentPosition) { count, price ->
            updateTotal(count, price)
            updateDiscountAlert()
        }
        binding.hotText.text = ""
        binding.hotText.visibility = View.INVISIBLE
        adapter.notifyDataSetChanged()
    }

    /**
     * Load-more is skipped during a refresh and while pageIndex is 0 or below, the value
     * loadFirstPage resets it to.
     */
    override fun onLoadMoreRequested() {
        if (binding.fitCarRefresh.isRefreshing) {
            return
        }
        if (viewModel.pageIndex.get()!! <= 0) {
            return
        }
        viewModel.requestPageData(
            adapter,
            recId,
            identityType,
            identityId,
            user,
            carModel,
            searchKeyword,
            {
                adapter.loadMoreFail()
            },
            {
                adapter.loadMoreComplete()
                if (ObjectUtil.checkNull(it?.currentPageData)) {
                    adapter.setEmptyView(EmptyView(this))
                } else {
                    //全部加载完成 最后一页
                    if (viewModel.pageIndex.get() == it?.totalPage) {
                        // Loading stops once the page index equals totalPage.
                        adapter.setEnableLoadMore(false)
                    }
                }
            })
    }

    //加入或减少商品时刷新合计视图
    internal fun updateTotal(count: Int, price: Float) {
        //是否选商品
        var totalCnt: Int = if (count > 0) 1 else 0
        // Any positive count is shown as 1 item. Example: count 3 gives "1项合计" and enables the
        // submit button.
        binding.totalText.text = "${totalCnt}项合计 "
        if (totalCnt == 0) {
            binding.hotText.text = "0"
            binding.hotText.visibility = View.INVISIBLE
        } else {
            // At 0 the badge is set to "0" and hidden; when it turns positive, "0" becomes "1",
            // and a count already written by the item click stays as it is.
            if ("0" == binding.hotText.text) {
                binding.hotText.text = totalCnt.toString()
                binding.hotText.visibility = View.VISIBLE
            } else {
                //数字在回调中更新了 且已经不为0了，只需要改变显示状态
                binding.hotText.visibility = View.VISIBLE
            }
        }
        // A null formatted result falls back to "0.00", so the span always gets a decimal point.
        var formatPrice = FormatUtils.formatPriceWithoutMark(price.toString())
        if (formatPrice == null) {
            formatPrice = "0.00"
        }
        binding.totalPriceText.text = formatPriceSpan(formatPrice)

        if (ObjectUtil.checkNull(quoteModel)) {
            quoteModel = ProductItem()
        }
        quoteModel?.setTotalPrice(price.toDouble())
        quoteModel?.setProuductNum(totalCnt)

        // The enabled button matches totalCnt == 1, with the same mode split as in initView.
        if (fromShoppingCart) {
            binding.priceLayout.text = "确认查询"
            binding.priceLayout.setButtonEnable(totalCnt == 1)
        } else {
            if (user == null) {
                binding.priceLayout.text = "查看费用明细"
                binding.priceLayout.setButtonEnable(totalCnt == 1)
            } else {
                when (totalCnt) {
                    1 -> {
                        binding.fitCarNextButton.text = "加入报价单"
                        binding.fitCarNextButton.setButtonEnable(true)
                    }
                    else -> {
                        binding.fitCarNextButton.text = "请选择"
                        binding.fitCarNextButton.setButtonEnable(false)
                    }
                }
            }
        }
        // The BC banner must run first, because the CC banner can only raise the tips margin and
        // never reset it.
        updateDiscountAlert()
        updateCcDiscountAlert()
    }

    private fun updateDiscountAlert() {
        val discountAlertView = findViewById<View>(R.id.bc_discount_alert_info)

        findViewById<View>(R.id.include_afcl_cc_discount_alert_info)

        // Index 0 is read as the discount Double and index 1 as the jump URL String; both are
        // stored on quoteModel, defaulting to 0.0 and "".
        val data = viewModel.getDeltaPriceForBC()
        val discountPrice = data[0] as? Double
        val jumpUrl = viewModel.getDeltaPriceForBC()[1] as? String
        if (ObjectUtil.checkNotNull(quoteModel)) {
            quoteModel?.bcDisCountPrice = discountPrice ?: 0.0
            quoteModel?.url = jumpUrl ?: ""
        }

        // The banner shows only for a discount above 0.0, and its text is the super_vip_tips
        // string followed by the formatted amount.
        discountAlertView.visibility = if (discountPrice!! > 0.0) View.VISIBLE else View.GONE
        val discountDes = findViewById<View>(R.id.discount_des) as TextView
        val sp = getString(R.string.super_vip_tips).plus(FormatUtils.formatPrice(discountPrice))
        discountDes.text = sp
        // The card button is kept INVISIBLE, yet it still gets a listener that opens jumpUrl.
        findViewById<JKRoundTextView>(R.id.get_card_discount).visibility = View.INVISIBLE
        findViewById<JKRoundTextView>(R.id.get_card_discount).setOnClickListener {
            MaintenanceUtil.openH5Page(this, jumpUrl, true)
        }
        // The tips view sits 72 dp above the bottom, or 118 dp when the BC banner is visible.
        val layoutParams = binding.tipsView.layoutParams as FrameLayout.LayoutParams
        var bottom = DensityUtils2.dp2px(72f)
        if (discountAlertView.visibility == View.VISIBLE) {
            bottom = DensityUtils2.dp2px(118f)
        }
        layoutParams.bottomMargin = bottom
        binding.tipsView.layoutParams = layoutParams
    }

    private fun updateCcDiscountAlert() {
        val ccDiscountAlertInfoView = findViewById<View>(R.id.include_afcl_cc_discount_alert_info)

        // Shows the CC discount banner only for an amount above 0.0 and stores the amount on
        // quoteModel.
        val discountPrice = viewModel.getDiscountAmountForCC()
        if (ObjectUtil.checkNotNull(quoteModel)) {
            quoteModel?.ccDisCountPrice = discountPrice
        }

        val totalPriceTextView = findViewById<THTextView>(R.id.tv_baccd_discount_money)
        ccDiscountAlertInfoView.visibility = if (discountPrice > 0.0) View.VISIBLE else View.GONE
        totalPriceTextView.text = FormatUtils.formatPrice(discountPrice)
        // Only raises the tips margin to 118 dp; when hidden, the margin set by
        // updateDiscountAlert stays.
        if (ccDiscountAlertInfoView.visibility == View.VISIBLE) {
            val layoutParams = binding.tipsView.layoutParams as FrameLayout.LayoutParams
            layoutParams.bottomMargin = DensityUtils2.dp2px(118f)
            binding.tipsView.layoutParams = layoutParams
        }
    }

    /**
     * Returns null for an empty price; otherwise the text from the decimal point to the end is
     * drawn at 14 dp. Example: "128.50" draws ".50" smaller, so price must contain '.'.
     */
    private fun formatPriceSpan(price: String?): SpannableString? {
        if (ObjectUtil.checkNotNull(price)) {
            val spannablePrice = SpannableString(price)
            spannablePrice.setSpan(
                    AbsoluteSizeSpan(DensityUtilsLegacy.dp2px(this, 14f)),
                    price!!.indexOf('.'),
                    price.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            return spannablePrice
        } else {
            return null
        }
    }

    /**
     * Handles a quantity change for one item: the view model is given the item's selectNum, and
     * loading is shown until either callback runs.
     */
    fun refreshCost(item: FitCarItem.CurrentPageData?, currentNum: Int) {
        if (ObjectUtil.checkNull(item)) {
            return
        }
        loading()
        viewModel.selectProvider(item!!, item.selectNum.toInt(), {
            dismissLoading()
            // On failure, selectNum is set back to currentNum before the redraw and the error
            // toast.
            item.selectNum = currentNum.toString()
            adapter.notifyDataSetChanged()
            showToast(it)
        }, {
            dismissLoading()
            adapter.notifyDataSetChanged()
            // On success, the total is recomputed from the changed quantity and pushed through
            // updateTotal.
            viewModel.clickNumber(item, { selectedCount, totalPrice -> updateTotal(selectedCount, totalPrice) })
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // compositeDisposable lives in the companion and is shared by every instance, so a
        // search-page instance leaves it alone when it closes; clear keeps it usable, unlike
        // dispose.
        if (!isNew) {
            compositeDisposable.clear()
        }
        // Ends the click subscriptions for this instance's two bottom buttons.
        clickDisposable.dispose()
    }

    companion object {
        /**
         * Shared by all instances of this activity; only a non-search instance clears it, in
         * onDestroy.
         */
        val compositeDisposable = CompositeDisposable()
        const val GUIDE_ROUTE: String = "/ChePin/Guide"
        /**
         * Request codes for startActivityForResult, checked in onActivityResult.
         */
        const val TAG_CREATE_ORDER = 8080//创建订单的请求码
        const val TAG_SEARCH_PRODUCT = 8081//点击搜索按钮的请求码
    }

    /**
     * Pid that last passed through a fill helper after an install-service check; "" means
     * unchecked, and a match with the first product's pid skips the next check.
     */
    private var selectedPid: String = ""
}
