/*
 * Shows an employee pre-job certification screen. After router injection and title setup, it
 * settles on an approval code, hands it to the view model, and runs one query whose callbacks fill
 * two lists. The first list (jcRv) receives the certification entries. The second (jcRvPdf)
 * receives prompt entries, and tapping a row opens its PDF. checkGuide and requestGuide return the
 * same lazily created adapter on every call, so the callbacks and the click listener all work on
 * one adapter per list.
 */
package cn.dortemex.merchant.shopguide

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.dortemex.merchant.R
import cn.dortemex.merchant.databinding.JobCertificationBinding
import cn.dortemex.merchant.shopguide.adapter.JobCertificationAdapter
import cn.dortemex.merchant.shopguide.adapter.JobCertificationPDFAdapter
import cn.dortemex.merchant.shopguide.viewmodel.JobCertificationViewModel
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.dortemex.android.business.base.router.Router
import com.dortemex.android.lib.widget.group.recyelerview.decoration.DividerDecoration
import com.dortemex.android.business.base.view.activity.mvvm.BaseMVVMActivity
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder
import com.dortemex.android.platform.file.reader.FileReaderActivity
import com.dortemex.android.platform.widget.EmptyView

/**
 * <p>员工岗前认证</p>
 *
 */
class JobCertificationActivity : BaseMVVMActivity<JobCertificationBinding, JobCertificationViewModel>() {
    @Autowired(name = "code")
    lateinit var approvalCode: String

    private val itemAdapter: JobCertificationAdapter by lazy {  JobCertificationAdapter() }
    private val pdfAdapter: JobCertificationPDFAdapter by lazy {  JobCertificationPDFAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Router.inject must run before the approval code checks below, because it is what may
        // fill the @Autowired field.
        Router.inject(this)
        initTitleBar()
        // The "approvalCode" extra, when present, overrides the injected code; whichever code is
        // set is passed to the view model before the query.
        if (intent.hasExtra("approvalCode")) {
            approvalCode = intent.getStringExtra("approvalCode")!!
        }
        // Reading an unset lateinit property throws. If neither injection nor the extra supplied a
        // code, the view model keeps its own value.
        if (::approvalCode.isInitialized) {
            viewModel.approvalCode = approvalCode
        }
        // The first list gets its adapter before the query, so the failure callback has an adapter
        // to attach the empty view to.
        binding.jcRv.adapter = checkGuide()
        binding.jcRv.layoutManager = LinearLayoutManager(this)
        binding.jcRv.addItemDecoration(DividerDecoration())

        loading()
        // The first lambda is the failure path and receives a message to toast. The second
        // receives the result object.
        viewModel.queryShopEmployeeCertification(
            {
                dismissLoading()
                showToast(it)
                checkGuide().emptyView = EmptyView(this)
            },{
                dismissLoading()
                checkGuide().setNewData(it.preJobCertificationList)
                // The PDF list is wired to its RecyclerView only on success, so after a failure it
                // has no adapter.
                binding.jcRvPdf.adapter = requestGuide()
                binding.jcRvPdf.layoutManager = LinearLayoutManager(this)
                binding.jcRvPdf.addItemDecoration(DividerDecoration())
                requestGuide().setNewData(it.promptInfoList)
                // The show flag becomes true only when complete is exactly "0". For example, "1"
                // or null gives false.
                viewModel.show.set(TextUtils.equals("0",it.complete))
            }
        )
        // position indexes the adapter's current data to fetch that row's pdfAddress, which is
        // opened with file type "pdf".
        requestGuide().setOnItemClickListener { adapter, view, position -> //打开PDF
            FileReaderActivity.viewFile(this,requestGuide().data[position].pdfAddress,"员工招聘及岗前认证","pdf",false)
        }
    }

    fun initTitleBar() {
        val titleBarViewController = MessageInboxViewHolder(binding.titleBar)
            titleBarViewController.title.text = "员工岗前认证"
            titleBarViewController.title.visibility = View.VISIBLE
            titleBarViewController.ll_back.visibility = View.VISIBLE
            titleBarViewController.ll_back.setOnClickListener {
                // The back button closes the screen through finishTransparent rather than plain
                // finish.
                finishTransparent()
            }
        setTitleBarColor(titleBarViewController.titleBarRoot, R.color.th_color_white)
    }

    private fun checkGuide(): JobCertificationAdapter {
        return itemAdapter
    }

    private fun requestGuide(): JobCertificationPDFAdapter {
        return pdfAdapter
    }
    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_job_certification
    }

    // data binding variable id of the view model
    override fun initVariableId(): Int {
        return 26
    }
}
