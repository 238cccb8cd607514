/*
 * Shows an employee pre-job certification screen reached through the "/shopApproval/technicians"
 * route, with a list of certification items and a list of PDF guides. onCreate injects the route's
 * "code", sets up the title bar and certification list, passes the approval code to the view model
 * and starts the query behind a loading indicator. The query's data callback fills both adapters
 * and sets the view model's show flag. Tapping a guide opens its PDF in the file reader.
 */
package com.dortemex.android.business.shop.shopguide

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.base.view.activity.mvvm.BaseMVVMActivity
import com.dortemex.android.business.shop.BR
import com.dortemex.android.business.shop.R
import com.dortemex.android.business.shop.databinding.ActivityJobCertificationBinding
import com.dortemex.android.business.shop.shopguide.adapter.JobCertificationAdapter
import com.dortemex.android.business.shop.shopguide.adapter.JobCertificationPDFAdapter
import com.dortemex.android.business.shop.shopguide.model.JobCertificationBean
import com.dortemex.android.business.shop.shopguide.viewmodel.JobCertificationViewModel
import com.dortemex.android.platform.file.reader.FileReaderActivity
import com.dortemex.android.platform.widget.EmptyView
import decoration.SpaceItemDecoration

@Route(path = "/shopApproval/technicians")
class JobCertificationActivity : BaseMVVMActivity<ActivityJobCertificationBinding, JobCertificationViewModel>() {
    private val itemAdapter: JobCertificationAdapter by lazy {
        JobCertificationAdapter()
    }
    private val pdfAdapter: JobCertificationPDFAdapter by lazy {
        JobCertificationPDFAdapter()
    }

    /**
     * Filled by route injection in onCreate; stays uninitialized when neither the route nor the
     * intent supplies a code.
     */
    @Autowired(name = "code")
    lateinit var approvalCode: String

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_job_certification
    }

    override fun initVariableId(): Int {
        return BR.jobViewModel
    }

    /**
     * 初始化标题栏
     */
    fun initTitleBar() {
        val titleBarViews = TitleBarViews(binding.headerBar)
        titleBarViews.titleView.text = "员工岗前认证"
        titleBarViews.titleView.visibility = View.VISIBLE
        titleBarViews.backContainer.visibility = View.VISIBLE
        titleBarViews.backContainer.setOnClickListener {
            finishTransparent()
        }
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RouterHelper.inject(this)
        initTitleBar()
        // An "approvalCode" extra overrides the injected value. Whichever code is set is passed to
        // the view model here.
        if (intent.hasExtra("approvalCode")) {
            approvalCode = intent.getStringExtra("approvalCode") ?: ""
        }
        // Reading an unset lateinit would throw, so this check leaves the view model's
        // approvalCode unassigned when no code arrived.
        if (::approvalCode.isInitialized) {
            viewModel.approvalCode = approvalCode
        }

        binding.certList.adapter = itemAdapter
        binding.certList.layoutManager = LinearLayoutManager(this)
        binding.certList.addItemDecoration(SpaceItemDecoration())

        loading()
        // The first callback takes a message, shows it and gives the certification list an empty
        // view; the second takes the loaded bean. Both dismiss the loading started just above.
        viewModel.queryShopEmployeeCertification({
            dismissLoading()
            showToast(it)
            itemAdapter.emptyView = EmptyView(this)
        }, {
            dismissLoading()
            itemAdapter.setNewData(it.preJobCertificationList)
            // The guide list gets its adapter, layout manager and spacing only once data arrives,
            // so it stays unconfigured after a failed query.
            binding.guideList.adapter = pdfAdapter
            binding.guideList.layoutManager = LinearLayoutManager(this)
            binding.guideList.addItemDecoration(SpaceItemDecoration())
            pdfAdapter.setNewData(it.promptInfoList)
            // show becomes true only when complete equals "0"; "1" or null both set it false.
            viewModel.show.set(TextUtils.equals("0", it.complete))
        })

        // The tapped position indexes pdfAdapter.data, which holds the promptInfoList entries set
        // in the data callback; that entry's pdfAddress is opened as a PDF.
        pdfAdapter.setOnItemClickListener { _, _, position ->
            val promptInfo = pdfAdapter.data[position] as JobCertificationBean.PromptInfoList
            FileReaderActivity.viewFile(this, promptInfo.pdfAddress, "员工招聘及岗前认证", "pdf", false)
        }
    }
}
