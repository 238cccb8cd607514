/*
 * Shows one shop service certification record and, when the view model reports a submittable
 * status, lets the user type a description and submit it. onCreate builds the title bar and four
 * list adapters, reads the record id and the read-only flag from the intent, then calls loadData.
 * loadData asks the view model for shop info and the detail, and the detail callback fills every
 * section through fillDisplayData. A successful submit switches to read-only, reloads the page and
 * sets backResultCode to RESULT_OK, which the back button and the finishing callback both hand to
 * setResult.
 */
package cn.dortemex.merchant.servicecertification

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import cn.dortemex.merchant.R
import cn.dortemex.merchant.databinding.ActivityShopServiceCertificationDetailBinding
import cn.dortemex.merchant.servicecertification.adapter.BasicInfoAdapter
import cn.dortemex.merchant.servicecertification.adapter.MedalAdapter
import cn.dortemex.merchant.servicecertification.adapter.RecommendAdapter
import cn.dortemex.merchant.servicecertification.adapter.ToolsAdapter
import cn.dortemex.merchant.servicecertification.bean.PositionInfo
import cn.dortemex.merchant.servicecertification.bean.RecommendInfoBean
import cn.dortemex.merchant.servicecertification.bean.ServiceDetailV2
import cn.dortemex.merchant.servicecertification.viewmodel.ServiceCertificationDetailViewModel
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.business.base.view.activity.mvvm.BaseMVVMActivity
import com.dortemex.android.midlib.lanhu.businsee.TitleBarViewController

class ShopServiceCertificationDetailActivity :
        BaseMVVMActivity<ActivityShopServiceCertificationDetailBinding, ServiceCertificationDetailViewModel>() {

    /**
     * Created in initAdapters. fillDisplayData only calls notifyDataSetChanged on this adapter and
     * on medalAdapter and never passes them new data, so their rows are not set in this class.
     */
    lateinit var adapter: BasicInfoAdapter
    private lateinit var toolsAdapter: ToolsAdapter
    private lateinit var medalAdapter: MedalAdapter
    private lateinit var recommendAdapter: RecommendAdapter
    /**
     * Holds the rows that fillPositions inflated, so a reload removes exactly those views from
     * llPositionContainer and leaves any other children in place.
     */
    private val positionRows = mutableListOf<View>()
    // Result code delivered when the page is closed; becomes RESULT_OK after a successful submit
    internal var backResultCode: Int = Activity.RESULT_CANCELED
    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_shop_service_certification_detail
    }

    override fun initVariableId(): Int {
        return 6
    }

    override fun initViewModel(): ServiceCertificationDetailViewModel {
        return ViewModelProviders.of(this).get(ServiceCertificationDetailViewModel::class.java)
    }

    lateinit var titleBarViewController: TitleBarViewController
    /**
     * Stays empty when the intent has no "id" extra, and is passed to getDetail unchanged.
     */
    private var id: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Title bar and adapters must exist before loadData, because fillDisplayData writes the
        // title and notifies or fills every adapter.
        initTitleBar()
        initAdapters()
        viewModel.lookOver = intent.getBooleanExtra("isLookOver", false)
        val stringExtra = intent.getStringExtra("id")
        if (ObjectUtil.checkNotNull(stringExtra)) id = stringExtra
        loadData()
        bindListener()
    }

    private fun bindListener() {
        // clickSubmit gets the typed description and three callbacks: one sets the result and
        // finishes, one shows a message, and one handles a successful submit.
        binding.btnSubmit.setOnClickListener { view ->
            viewModel.clickSubmit(binding.descriptionEt.text.toString(), {
                setResult(backResultCode)
                finish()
            }, { toast ->
                showToast(toast)
            }, {
                showToast("提交成功")
                // Reloading with lookOver set to true redraws the page read-only. RESULT_OK is
                // kept for the caller when the page is later closed.
                viewModel.lookOver = true
                loadData()
                backResultCode = Activity.RESULT_OK
            })
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        binding.scale.techSelector.setOnClickListener { view ->
            showTechPicker(::initTech)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    internal fun loadData() {
        // One loading indicator covers both requests, and only getDetail's callbacks dismiss it:
        // on failure with a toast, on success after the page is filled.
        loading()
        viewModel.getShopInfo()
        viewModel.getDetail(id, { toast ->
            dismissLoading()
            showToast(toast)
        }, { v ->
            dismissLoading()
            fillDisplayData(v)
            // Scrolls back to the top after filling, so a reload after submit starts at the first
            // section.
            binding.serviceDetailNs.fullScroll(View.FOCUS_UP)
        })
    }

    private fun fillDisplayData(v: ServiceDetailV2) {
        binding.serviceDetailNs.visibility = View.VISIBLE
        binding.certificationDetailLlSubmit.visibility = View.VISIBLE
        // initStatus runs first because title, rejectBackground, submitText and isSubmitStatus,
        // read later here, depend on the status.
        viewModel.initStatus(v.status)
        adapter.notifyDataSetChanged()
        medalAdapter.notifyDataSetChanged()
        toolsAdapter.setNewData(v.toolInfosResps)
        // Flattens each tool's shopTechnologyToolSetDos into one list and skips tools whose list
        // is null. For example, lists of 2 and null give 2 recommendations.
        val recommend = mutableListOf<RecommendInfoBean>()
        v.toolInfosResps?.forEach {
            if (it.shopTechnologyToolSetDos != null) {
                recommend.addAll(it.shopTechnologyToolSetDos!!)
            }
        }
        // The recommendation section is shown only when at least one entry was collected.
        if (recommend.size > 0) {
            binding.recommend.llRecommend.visibility = View.VISIBLE
            recommendAdapter.setNewData(recommend)
        }

        binding.scale.scTvConditionScaleTitle.text = "“" + v.medalName + "”认证比例"
        // The medal ratio sentence is blank when ObjectUtil.checkNotNull rejects medalName.
        binding.scale.scTvConditionMedalScale.text = if (ObjectUtil.checkNotNull(v.medalName)) {
            "(1）“" + v.medalName + "”认证比例，技术中心设定为“" + v.technologyShopMedalPercentageText + "”"
        } else {
            ""
        }
        binding.scale.scTvConditionLongText.text = v.longMedalText
        binding.scale.scTvConditionShortText.text = v.shortMedalText
        binding.scale.scTvConditionTechText.text = "(2) " + v.shopTechnologyNumText
        binding.scale.scTvConditionNumberValue.text = v.medalNum.toString() + "个"
        // The ratio value and label start on the first technician type. This matches the first
        // picker option, so the picker opens on index 0.
        binding.scale.scTvConditionScaleValue.text = viewModel.serviceDetail?.jxCountPercentageText

        binding.scale.scTvTimes.text = "机修技师"
        val serviceDetail = viewModel.serviceDetail
        val status = v.status
        // The rejection banner appears only when the status equals 3 and an auditor reason is
        // present. Any other combination hides it.
        if (ObjectUtil.checkNotNull(serviceDetail?.auditorReason) && status != null && status == 3) {
            binding.certificationLlReject.visibility = View.VISIBLE
            binding.certificationTxReject.text = viewModel.serviceDetail?.auditorReason
        } else {
            binding.certificationLlReject.visibility = View.GONE
        }

        // rejectBackground yields a drawable resource id for the stamp image. The image is hidden
        // when there is none.
        if (ObjectUtil.checkNotNull(viewModel.rejectBackground())) {
            binding.baseInfo.scImReject.visibility = View.VISIBLE
            val integer = viewModel.rejectBackground()!!
            binding.baseInfo.scImReject.setBackgroundResource(integer)
        } else {
            binding.baseInfo.scImReject.visibility = View.GONE
        }

        titleBarViewController.title.text = viewModel.title
        // A null haveMedal counts as false and hides the ratio block.
        binding.scale.scTvConditionRl.visibility = if (v.haveMedal == true) View.VISIBLE else View.GONE
        binding.btnSubmit.text = viewModel.submitText()
        // In submit status the editable field is prefilled with the previous auditorRemark.
        // Otherwise the remark is shown as plain text, or the whole description block is hidden
        // when there is no remark.
        if (viewModel.isSubmitStatus()) {
            binding.descriptionEt.hint = "请输入~"
            binding.descriptionEt.setText(v.auditorRemark)
            binding.descriptionLl.visibility = View.VISIBLE
            binding.descriptionTx.visibility = View.GONE
        } else {
            if (ObjectUtil.checkNull(v.auditorRemark)) {
                binding.descriptionLl.visibility = View.GONE
            } else {
                binding.descriptionEt.visibility = View.GONE
                binding.descriptionTx.visibility = View.VISIBLE
                binding.descriptionTx.text = v.auditorRemark
            }
        }
        // Only an explicit true shows the premium technician row; null or false hides it.
        if (ObjectUtil.checkNotNull(v.haveSpetech) && v.haveSpetech == true) {
            binding.scTvPremiumRl.visibility = View.VISIBLE
            binding.scTvPremiumTechName.text = v.shopSpeTechNameText
            binding.scTvPremiumTechNum.text = v.shopSpeTechNumText
        } else {
            binding.scTvPremiumRl.visibility = View.GONE
        }
        val positionInfoText = v.positionInfoText
        // A null position list counts as size 0 and hides the container.
        if ((positionInfoText?.size ?: 0) > 0) {
            binding.llPositionContainer.visibility = View.VISIBLE
            fillPositions(v.positionInfoText)
        } else {
            binding.llPositionContainer.visibility = View.GONE
        }

    }

    /**
     * Removes the rows from the previous load before adding new ones, so repeated loads do not
     * stack duplicates. Null entries are skipped. Each row shows the entry's name in the title
     * view and its detail in the tech view.
     */
    private fun fillPositions(list: List<PositionInfo?>?) {
        positionRows.forEach { binding.llPositionContainer.removeView(it) }
        positionRows.clear()
        list?.forEach {
            if (it != null) {
                val view = LayoutInflater.from(this).inflate(R.layout.item_show_postion_info, null)
                val findViewById = view.findViewById<TextView>(R.id.sc_tv_leader_tech)
                val findViewById1 = view.findViewById<TextView>(R.id.sc_tv_leader_title)
                findViewById1.text = it.name
                findViewById.text = it.detail
                binding.llPositionContainer.addView(view)
                positionRows.add(view)
            }
        }
    }

    private fun initAdapters() {
        adapter = BasicInfoAdapter()
        binding.baseInfo.scRvBasicInfo.adapter = adapter
        binding.baseInfo.scRvBasicInfo.layoutManager = LinearLayoutManager(this)

        medalAdapter = MedalAdapter()
        binding.medal.scRvMedal.adapter = medalAdapter
        binding.medal.scRvMedal.layoutManager = LinearLayoutManager(this)

        toolsAdapter = ToolsAdapter(this)
        binding.condition.scRvCondition.adapter = toolsAdapter
        binding.condition.scRvCondition.layoutManager = LinearLayoutManager(this)

        recommendAdapter = RecommendAdapter(this)
        binding.recommend.rvRecommendProduct.adapter = recommendAdapter
        binding.recommend.rvRecommendProduct.layoutManager = LinearLayoutManager(this)
    }

    fun initTitleBar() {
        titleBarViewController = TitleBarViewController(binding.titleBar)
        titleBarViewController.title.visibility = View.VISIBLE
        titleBarViewController.ll_back.visibility = View.VISIBLE
        // Returns backResultCode, which is RESULT_CANCELED unless a submit succeeded during this
        // visit.
        titleBarViewController.ll_back.setOnClickListener { view ->
            setResult(backResultCode)
            finishTransparent()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        setTitleBarColor(titleBarViewController.titleBarLayout, R.color.th_color_white)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only request code 1 with RESULT_OK and non-null data. toolId falls back to -1
        // when absent. updateTool changes the view model's tool data, and notifyDataSetChanged
        // redraws the tools list from it.
        if (resultCode == Activity.RESULT_OK && requestCode == 1 && data != null) {
            val pictures = data.getStringArrayListExtra("pictures")
            val toolId = data.getIntExtra("toolId", -1)
            val title = data.getStringExtra("title")!!
            viewModel.updateTool(toolId, title, pictures)
            toolsAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Read-only here means the view model is not in submit status; it does not read the lookOver
     * flag from the intent.
     */
    fun isLookOver(): Boolean {
        return !viewModel.isSubmitStatus()
    }

    // Shows the certification ratio for the chosen technician type
    private fun initTech(s: String) {
        // Labels other than these three leave the value and the label unchanged.
        when (s) {
            "机修技师" -> {
                binding.scale.scTvConditionScaleValue.text = viewModel.serviceDetail?.jxCountPercentageText
                binding.scale.scTvTimes.text = "机修技师"
            }
            "美容技师" -> {
                binding.scale.scTvConditionScaleValue.text = viewModel.serviceDetail?.mrCountPercentageText
                binding.scale.scTvTimes.text = "美容技师"
            }
            "钣喷技师" -> {
                binding.scale.scTvConditionScaleValue.text = viewModel.serviceDetail?.bjCountPercentageText
                binding.scale.scTvTimes.text = "钣喷技师"
            }
        }
    }

    private fun showTechPicker(callback: (String) -> Unit) {
        val options1Items = listOf("机修技师", "美容技师", "钣喷技师")
        // options1 is the index of the chosen row. The same list is handed to setPicker, so the
        // index maps straight back to its label.
        val pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            val s = options1Items[options1]
            callback(s)
        })
                .setSelectOptions(options1Items.indexOf(binding.scale.scTvTimes.text))
                .setTitleText("")
                .setCancelColor(Color.parseColor("#999999"))
                .setSubmitColor(Color.parseColor("#1B88EE"))
                .setTextColorCenter(Color.parseColor("#666666"))
                .setContentTextSize(20)
                .build<MutableList<String>>()
        pvOptions.setPicker(options1Items)
        pvOptions.show()
    }

    /**
     * Delegates to the view model, which decides from the status set in initStatus.
     */
    fun isSubmitStatus(): Boolean {
        return viewModel.isSubmitStatus()
    }
}
