/*
 * Loads one shop service certification record by id, shows it, and lets the user submit a
 * description while the view model reports a submit status. onCreate sets up the title bar and the
 * four list adapters, reads the "isLookOver" and "id" extras, then calls initData. initData asks
 * the view model for the detail, and on success bindDetail fills every section from the
 * ServiceDetailV2 and from view model state. A successful submit records RESULT_OK in resultCode
 * and reloads the record. The back button returns that code to the caller.
 */
package com.dortemex.android.business.shop.servicecertification

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.dortemex.android.business.base.dialog.EvaluateDialog
import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.base.view.activity.mvvm.BaseMVVMActivity
import com.dortemex.android.business.shop.BR
import com.dortemex.android.business.shop.R
import com.dortemex.android.business.shop.databinding.ServiceCertificationDetailBinding
import com.dortemex.android.business.shop.servicecertification.adapter.BasicInfoAdapter
import com.dortemex.android.business.shop.servicecertification.adapter.MedalAdapter
import com.dortemex.android.business.shop.servicecertification.adapter.RecommendAdapter
import com.dortemex.android.business.shop.servicecertification.adapter.ToolsAdapter
import com.dortemex.android.business.shop.servicecertification.model.PositionInfo
import com.dortemex.android.business.shop.servicecertification.model.RecommendInfoBean
import com.dortemex.android.business.shop.servicecertification.model.ServiceDetailV2
import com.dortemex.android.business.shop.servicecertification.viewmodel.ServiceCertificationDetailViewModel
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.platform.dialog.THDialogHelper
import logging.Logger2

@Route(path = "/shop/serviceCertificationDetail")
class ShopServiceCertificationDetailActivity : BaseMVVMActivity<ServiceCertificationDetailBinding, ServiceCertificationDetailViewModel>() {

    lateinit var adapter: BasicInfoAdapter
    private lateinit var medalAdapter: MedalAdapter
    private lateinit var toolsAdapter: ToolsAdapter
    private lateinit var recommendAdapter: RecommendAdapter
    lateinit var titleBarViewController: TitleBarViews
    /**
     * Starts as RESULT_CANCELED and becomes RESULT_OK only in the submit success callback. Both
     * the back button and the first clickSubmit callback pass it to setResult. Inside
     * onActivityResult the parameter of the same name shadows this field.
     */
    var resultCode = RESULT_CANCELED
    /**
     * Stays empty unless the "id" extra passes ObjectUtil.checkNotNull. It is then handed
     * unchanged to viewModel.getDetail on every load.
     */
    private var detailId: String = ""

    override fun initVariableId(): Int = BR.detailViewModel

    override fun initViewModel(): ServiceCertificationDetailViewModel = ViewModelProvider(this).get(ServiceCertificationDetailViewModel::class.java)

    override fun initContentView(savedInstanceState: Bundle?): Int = R.layout.activity_shop_service_certification_detail

    /**
     * Must run before initData, because bindDetail writes the title through the lateinit
     * titleBarViewController.
     */
    fun initTitleBar() {
        titleBarViewController = TitleBarViews(binding.titleLayout)
        titleBarViewController.titleView.visibility = View.VISIBLE
        titleBarViewController.backContainer.visibility = View.VISIBLE
        titleBarViewController.backContainer.setOnClickListener {
            setResult(resultCode)
            finishTransparent()
        }
        setTitleBarColor(titleBarViewController.statusBarView, R.color.th_color_white)
    }

    /**
     * The order matters: bindDetail uses the title bar and all four lateinit adapters, so both
     * init calls precede initData. isLookOver is also set before the first load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTitleBar()
        initAdapters()
        viewModel.isLookOver = intent.getBooleanExtra("isLookOver", false)
        intent.getStringExtra("id").let {
            if (ObjectUtil.checkNotNull(it))
                detailId = it!!
        }
        Logger2.i("business_shop", "onCreate")
        initData()
        // Sends the current description text with three callbacks: the first returns resultCode
        // and finishes, the second shows a message, and the third runs after success.
        binding.btnSubmit.setOnClickListener {
            viewModel.clickSubmit(binding.descriptionEdit.text.toString(), {
                setResult(resultCode)
                finish()
            }, {
                showToast(it)
            }, {
                // Marks the screen as look-over and reloads so bindDetail rebuilds the sections.
                // It records RESULT_OK for the caller, then creates the evaluate dialog with the
                // key "FWRZ".
                showToast("提交成功")
                viewModel.isLookOver = true
                initData()
                resultCode = RESULT_OK
                EvaluateDialog.newInstance(this, "FWRZ", null)
            }
            )
        }
        // The picker hands the chosen label to initTech, which swaps the percentage shown.
        binding.scale.techTypeSelect.setOnClickListener {
            showTechPicker {
                initTech(it)
            }
        }
    }

    /**
     * Each RecyclerView gets its adapter and a LinearLayoutManager. bindDetail later refreshes or
     * fills these same instances.
     */
    private fun initAdapters() {
        adapter = BasicInfoAdapter().also {
            binding.basicInfo.basic.adapter = it
            binding.basicInfo.basic.layoutManager = LinearLayoutManager(this)
        }
        medalAdapter = MedalAdapter().also {
            binding.medal.medalList.adapter = it
            binding.medal.medalList.layoutManager = LinearLayoutManager(this)
        }
        toolsAdapter = ToolsAdapter(this).also {
            binding.tools.toolList.adapter = it
            binding.tools.toolList.layoutManager = LinearLayoutManager(this)
        }

        recommendAdapter = RecommendAdapter(this).also {
            binding.recommend.recommendList.adapter = it
            binding.recommend.recommendList.layoutManager = LinearLayoutManager(this)
        }
    }

    /**
     * Shows loading and requests shop info and the detail. Both detail callbacks dismiss the
     * loading, so it closes on failure as well as success. On success the scroll view returns to
     * the top after binding.
     */
    fun initData() {
        loading()
        viewModel.getShopInfo()
        viewModel.getDetail(detailId, {
            dismissLoading()
            showToast(it)
        }, {
            dismissLoading()
            bindDetail(it)
            binding.serviceDetailScroll.fullScroll(View.FOCUS_UP)
        })
    }

    /**
     * Reveals the scroll and submit areas, then fills each section. When isCertificateName is 1,
     * the certificate row shows a placeholder if the name list is null or empty. Otherwise it
     * shows only the first name and a tip that opens a dialog. Any other value, or null, hides the
     * row.
     */
    @SuppressLint("SetTextI18n")
    private fun bindDetail(detail: ServiceDetailV2) {
        detail.isCertificateName?.let {
            Logger2.i("business_shop", it.toString())
        }
        binding.serviceDetailScroll.visibility = View.VISIBLE
        binding.submitLayout.visibility = View.VISIBLE

        viewModel.initStatus(detail.status)
        detail.isCertificateName?.let {
            if (it == 1) {
                if (detail.certificateNameText.isNullOrEmpty()) {
                    binding.basic.certificateText.text = "资质证书：-"
                    binding.basic.certificateLayout.visibility = View.VISIBLE
                    binding.basic.certificateTip.visibility = View.GONE
                } else {
                    binding.basic.certificateText.text = "资质证书：${detail.certificateNameText!![0]}"
                    binding.basic.certificateLayout.visibility = View.VISIBLE
                    binding.basic.certificateTip.visibility = View.VISIBLE
                    binding.basic.certificateTip.setOnClickListener {
                        THDialogHelper.showOneButtonDialog("提示", "门店有技师具备低压电工作业证", "知道了", true, null)
                    }
                }
            } else {
                binding.basic.certificateLayout.visibility = View.GONE
            }
        } ?: run {
            binding.basic.certificateLayout.visibility = View.GONE
        }

        // The basic info and medal adapters are only told to redraw here; this method gives them
        // no new data.
        adapter.notifyDataSetChanged()
        medalAdapter.notifyDataSetChanged()

        toolsAdapter.setNewData(detail.toolInfosResps)

        // Flattens every tool's shopTechnologyToolSetDos into one list; for example, tools with 2
        // and 3 entries give 5 recommend rows. This method only ever makes the recommend layout
        // visible, never hides it.
        var recommendInfoList: ArrayList<RecommendInfoBean> = arrayListOf()
        detail.toolInfosResps?.forEach {
            it.shopTechnologyToolSetDos?.let { it1 ->
                recommendInfoList.addAll(it1)
            }
        }
        if (recommendInfoList.size > 0) {
            binding.recommend.recommendLayout.visibility = View.VISIBLE
            recommendAdapter.setNewData(recommendInfoList)
        }

        "“${detail.medalName}”认证比例".also { binding.scale.medalScaleTitle.text = it }

        // If medalName fails checkNotNull the description is blanked, although the title line
        // above still embeds it.
        binding.scale.medalScaleDesc.text = if (ObjectUtil.checkNotNull(detail.medalName))
            "(" + "1" + "）" + "“${detail.medalName}”认证比例，" + "技术中心设定为“${detail.technologyShopMedalPercentageText}”"
        else
            ""

        binding.scale.longMedalText.text = detail.longMedalText
        binding.scale.shortMedalText.text = detail.shortMedalText
        "(2) ${detail.shopTechnologyNumText}".also { binding.scale.techNumText.text = it }
        binding.scale.medalNum.text = "${detail.medalNum}个"
        // Each bind resets the percentage and label to the mechanic type, the first picker option,
        // whatever was picked before.
        binding.scale.techPercent.text = viewModel.serviceDetail?.jxCountPercentageText
        binding.scale.techType.text = "机修技师"

        // The reject panel shows only for status 3 with a non-null auditorReason. The reason is
        // read from viewModel.serviceDetail, not from the detail parameter.
        detail.status.let { t ->
            if ((ObjectUtil.checkNotNull(viewModel.serviceDetail?.auditorReason)) && (t != null) && (t == 3)) {
                binding.rejectLayout.visibility = View.VISIBLE
                binding.rejectText.text = viewModel.serviceDetail?.auditorReason
            } else {
                binding.rejectLayout.visibility = View.GONE
            }
        }

        // rejectBackground is called twice: once to test it and again for the drawable resource
        // id.
        if (ObjectUtil.checkNotNull(viewModel.rejectBackground())) {
            binding.basicInfo.rejectBackgroundView.visibility = View.VISIBLE
            binding.basicInfo.rejectBackgroundView.setBackgroundResource(viewModel.rejectBackground()!!)
        } else {
            binding.basicInfo.rejectBackgroundView.visibility = View.GONE
        }

        titleBarViewController.titleView.text = viewModel.getTitle()
        binding.scale.medalLayout.visibility = if (detail.haveMedal == true) View.VISIBLE else View.GONE
        binding.btnSubmit.text = viewModel.submitText()
        // The description has three cases: editable and prefilled with auditorRemark in submit
        // status, hidden when there is no remark, and otherwise shown as read-only text.
        if (viewModel.isSubmitStatus()) {
            binding.descriptionEdit.hint = "请输入~"
            binding.descriptionEdit.setText(detail.auditorRemark)
            binding.descriptionLayout.visibility = View.VISIBLE
            binding.descriptionText.visibility = View.GONE
        } else if (ObjectUtil.checkNull(detail.auditorRemark)) {
            binding.descriptionLayout.visibility = View.GONE
        } else {
            binding.descriptionEdit.visibility = View.GONE
            binding.descriptionText.visibility = View.VISIBLE
            binding.descriptionText.text = detail.auditorRemark
        }

        // Premium technician info appears only when haveSpetech is true; null or false hides it.
        if (ObjectUtil.checkNotNull(detail.haveSpetech) && detail.haveSpetech == true) {
            binding.premiumLayout.visibility = View.VISIBLE
            binding.premiumTechName.text = detail.shopSpeTechNameText
            binding.premiumTechNum.text = detail.shopSpeTechNumText
        } else {
            binding.premiumLayout.visibility = View.GONE
        }

        // A null or empty position list hides the container, so addPositionViews only runs with at
        // least one entry.
        if ((detail.positionInfoText?.size ?: 0) > 0) {
            binding.positionContainer.visibility = View.VISIBLE
            addPositionViews(detail.positionInfoText)
        } else {
            binding.positionContainer.visibility = View.GONE
        }
    }

    private fun addPositionViews(positionInfoText: List<PositionInfo>?) {
        if (positionInfoText == null) return
        // The rows of an earlier bind are removed first. Null entries are skipped. Each entry
        // inflates one row appended to positionContainer.
        binding.positionContainer.removeAllViews()
        for (item in positionInfoText) {
            item?.let {
                val view = LayoutInflater.from(this).inflate(R.layout.item_show_postion_info, null)
                val name = view.findViewById<TextView>(R.id.sc_tv_leader_tech)
                val title = view.findViewById<TextView>(R.id.sc_tv_leader_title)
                title.text = item.name
                name.text = item.detail
                binding.positionContainer.addView(view)
            }
        }
    }

    /**
     * Labels other than the three known ones leave both the percentage and the type unchanged.
     */
    private fun initTech(text: String) {
        when (text) {
            "钣喷技师" -> {
                binding.scale.techPercent.text = viewModel.serviceDetail?.bjCountPercentageText
                binding.scale.techType.text = "钣喷技师"
            }
            "美容技师" -> {
                binding.scale.techPercent.text = viewModel.serviceDetail?.mrCountPercentageText
                binding.scale.techType.text = "美容技师"
            }
            "机修技师" -> {
                binding.scale.techPercent.text = viewModel.serviceDetail?.jxCountPercentageText
                binding.scale.techType.text = "机修技师"
            }
        }
    }

    /**
     * The three labels match the cases in initTech, and the callback maps the selected index
     * options1 back to its label. The initial selection is the list index of the current techType
     * text.
     */
    private fun showTechPicker(selectTech: (text: String) -> Unit) {
        val list = listOf("机修技师", "美容技师", "钣喷技师")
        val pvOptions = OptionsPickerBuilder(this) { options1, _, _, _ ->
            selectTech(list[options1])
        }.setSelectOptions(
            list.indexOf(binding.scale.techType.text)
        ).setTitleText("")
            .setCancelColor(Color.parseColor("#999999"))
            .setSubmitColor(Color.parseColor("#1B88EE"))
            .setTextColorCenter(Color.parseColor("#666666"))
            .setContentTextSize(20)
            .build<String>()
        pvOptions.setPicker(list)
        pvOptions.show()
    }

    /**
     * Only request code 1 with RESULT_OK is handled. A missing toolId becomes -1 and a missing
     * title becomes empty, and both are passed to updateTool with the picture list before the
     * tools list redraws.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == 1) {
            data?.let {
                val images = it.getStringArrayListExtra("pictures")
                val id = it.getIntExtra("toolId", -1)
                val title = it.getStringExtra("title") ?: ""
                viewModel.updateTool(id, title, images)
                toolsAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Derived from viewModel.isSubmitStatus, not from the viewModel.isLookOver flag set in
     * onCreate; it is always the negation of isSubmitStatus.
     */
    fun isLookOver(): Boolean {
        return !viewModel.isSubmitStatus()
    }

    fun isSubmitStatus(): Boolean {
        return viewModel.isSubmitStatus()
    }
}
