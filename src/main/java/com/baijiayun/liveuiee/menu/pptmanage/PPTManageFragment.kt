/*
 * Drives the courseware manager panel of the live room. It takes the router view model from the
 * hosting LiveRoomBaseActivity and builds a presenter and a view listener whose callbacks turn
 * user actions into document, homework and cloud-file requests on that room. It also maps a chosen
 * document to the page index it publishes on the router. initChildData has to run before
 * onCreateView and playDoc, because both read the fields it sets. A per-docId cache of first-page
 * indices serves repeated plays, and it is rebuilt from the whole document list when a lookup
 * misses.
 */
package com.baijiayun.liveuiee.menu.pptmanage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.baijiayun.bjyutils.toast.ToastCompat
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.LPDocModel
import com.baijiayun.livecore.models.LPUploadDocModel
import com.baijiayun.livecore.models.LPUploadHomeworkUserModel
import com.baijiayun.livecore.models.courseware.LPMediaCoursewareModel
import com.baijiayun.livecore.models.file.cloudfile.LPCloudFileModel
import com.baijiayun.livecore.models.roomresponse.LPAllowUploadHomeworkModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.LiveRoomBaseActivity
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.courseware.BaseCourseWareContract
import com.baijiayun.liveuibase.widgets.courseware.BaseCourseWareFragment
import com.baijiayun.liveuibase.widgets.courseware.CourseManagePresenter
import com.baijiayun.liveuibase.widgets.courseware.ICourseWareViewListener
import com.baijiayun.liveuibase.widgets.courseware.models.UploadDocModel
import com.baijiayun.liveuibase.widgets.dialog.ThemeMaterialDialogBuilder

class PPTManageFragment : LiveEECourseWareFragment(){

    /**
     * Maps a docId to the page value of that document's first entry in the document list. It is
     * created empty in initChildData and wholly rebuilt by findDocListFirstPage.
     */
    private var pageIndexCaches:MutableMap<String,Int>? = null
    /**
     * Comes from the host activity's routerListener. It stays null if the context is not a
     * LiveRoomBaseActivity, and it is set back to null after onDestroy. The callbacks below
     * dereference it with !!, so they assume it is set.
     */
    private var routerViewModel: RouterViewModel? = null


    /**
     * Null until initChildData finds the host activity, and null again after onDestroy.
     */
    override fun getLiveRoom(): LiveRoom? = routerViewModel?.liveRoom

    override fun initChildData() {
        pageIndexCaches = mutableMapOf()
        (context as? LiveRoomBaseActivity)?.let { routerViewModel = it.routerListener }

    }

    /**
     * Document plays are redirected to this fragment's page lookup. Media courseware only raises a
     * not-supported toast, and previewDoc and playBds do nothing.
     */
    override fun initPresenter(): BaseCourseWareContract.BaseCourseWarePresenter {
        return object : CourseManagePresenter(this) {
            override fun playDoc(docModel: LPDocModel): Boolean = this@PPTManageFragment.playDoc(docModel.docId)

            override fun playMediaCourseware(model: LPMediaCoursewareModel?) {
                ToastCompat.showToast(
                    this@PPTManageFragment.context,
                    this@PPTManageFragment.context.getString(R.string.base_course_manage_file_type_not_support_play),
                    Toast.LENGTH_LONG
                )
            }

            override fun previewDoc(model: LPDocModel?) {

            }

            override fun playBds(bdsModel: LPDocModel) {

            }

        }

    }

    override fun initCourseWareViewListener(): ICourseWareViewListener {
        return object : ICourseWareViewListener {
            override fun onRemindHomeworkSupport() {
                // The positive button only dismisses the dialog and leaves the remind status as it
                // was; only the negative button sets it to DO_NOT_REMIND.
                ThemeMaterialDialogBuilder(context)
                    .backgroundColorRes(R.color.base_10p_black)
                    .content(R.string.base_course_manage_homework_support_remind_text)
                    .positiveText(R.string.base_live_i_know)
                    .negativeText(R.string.base_do_not_remind)
                    .onNegative { _, _ ->
                        homeworkRemindStatus = BaseCourseWareFragment.HomeworkRemindStatus.DO_NOT_REMIND
                    }
                    .autoDismiss(true)
                    .build()
                    .apply {
                        // Replaces the dialog background with the theme's pop-window drawable
                        // before showing it; every dialog in this listener does the same.
                        view.background = ThemeDataUtil.getPopWindowBg(this@PPTManageFragment.context)
                        show()
                    }
            }

            override fun onDeleteDoc(fid: String, skipConfirm: Boolean) {
                // With skipConfirm the document is deleted at once; otherwise deletion waits for
                // the positive button of the confirm dialog.
                if (skipConfirm) {
                    routerViewModel!!.liveRoom.docListVM.deleteDocument(fid)
                    return
                }
                ThemeMaterialDialogBuilder(this@PPTManageFragment.context)
                    .backgroundColorRes(R.color.base_10p_black)
                    .content(R.string.base_course_manage_delete_doc_reminder)
                    .positiveText(R.string.base_course_manage_delete_confirm)
                    .positiveColor(ContextCompat.getColor(context, R.color.base_warning_color))
                    .onPositive { _, _ -> routerViewModel!!.liveRoom.docListVM.deleteDocument(fid) }
                    .negativeText(R.string.base_cancel)
                    .autoDismiss(true)
                    .build()
                    .apply {
                        view.background = ThemeDataUtil.getPopWindowBg(this@PPTManageFragment.context)
                        show()
                    }
            }

            override fun onClose() {
                // Setting this router flag to false is how the panel asks to be hidden; observers
                // of actionShowPPTManager act on it.
                routerViewModel!!.actionShowPPTManager.value = false
            }

            override fun onPlayImg(uploadDocModel: LPUploadDocModel) {
                // The upload's fileId, turned into a string, is used as the docId for the page
                // lookup.
                playDoc(uploadDocModel.fileId.toString())
            }

            override fun onDeleteMediaCourseware(s: String?) {
            }

            override fun onCancelTransfer(uploadDocModel: UploadDocModel) {
                // Cancelling an in-progress transfer also needs confirmation; after that, the
                // presenter removes the upload.
                ThemeMaterialDialogBuilder(this@PPTManageFragment.context)
                    .backgroundColorRes(R.color.base_10p_black)
                    .content(R.string.base_course_manage_cancel_transfer_reminder)
                    .positiveText(R.string.base_course_manage_delete_confirm)
                    .positiveColor(ContextCompat.getColor(context, R.color.base_warning_color))
                    .onPositive { _, _ ->
                        presenter.deleteTranslating(uploadDocModel)
                    }
                    .negativeText(R.string.base_cancel)
                    .autoDismiss(true)
                    .build()
                    .apply {
                        view.background = ThemeDataUtil.getPopWindowBg(this@PPTManageFragment.context)
                        show()
                    }
            }

            override fun onDeleteHomework(homeworkId: String) {
                // The current user is read through LPUploadHomeworkUserModel.copyData when the
                // button is pressed, not when the dialog opens.
                ThemeMaterialDialogBuilder(this@PPTManageFragment.context)
                    .backgroundColorRes(R.color.base_10p_black)
                    .content(R.string.base_course_manage_delete_homework_reminder)
                    .positiveText(R.string.base_course_manage_delete_confirm)
                    .positiveColor(ContextCompat.getColor(context, R.color.base_warning_color))
                    .onPositive { _, _ -> presenter.deleteHomework(homeworkId, LPUploadHomeworkUserModel.copyData(routerViewModel!!.liveRoom.currentUser)) }
                    .negativeText(R.string.base_cancel)
                    .autoDismiss(true)
                    .build()
                    .apply {
                        view.background = ThemeDataUtil.getPopWindowBg(this@PPTManageFragment.context)
                        show()
                    }
            }

            override fun onUpdateAllowUploadHomework(allow: Boolean) {
                routerViewModel!!.liveRoom.docListVM.requestUpdateAllowUploadHomework(LPAllowUploadHomeworkModel(allow))
            }

            override fun onDeleteCloudFile(cloudFileModel: LPCloudFileModel) {
                // Reuses the document-deletion text, but deletes through the cloud file view model
                // using the file's fileId.
                ThemeMaterialDialogBuilder(this@PPTManageFragment.context)
                    .backgroundColorRes(R.color.base_10p_black)
                    .content(R.string.base_course_manage_delete_doc_reminder)
                    .positiveText(R.string.base_course_manage_delete_confirm)
                    .positiveColor(ContextCompat.getColor(context, R.color.base_warning_color))
                    .onPositive { _, _ -> routerViewModel!!.liveRoom.cloudFileVM.deleteCloudFile(cloudFileModel.fileId) }
                    .negativeText(R.string.base_cancel)
                    .autoDismiss(true)
                    .build()
                    .apply {
                        view.background = ThemeDataUtil.getPopWindowBg(this@PPTManageFragment.context)
                        show()
                    }
            }

            override fun onReminderMsg(msg: String) {
                ToastCompat.showToast(context, msg, Toast.LENGTH_SHORT)

            }

            override fun requestLoadNextPage(keyword: String) {
                // Requests the next page of homework results for the given search keyword.
                routerViewModel!!.liveRoom.docListVM.requestNextPageHomework(keyword)
            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base view is built first, and only then is the presenter subscribed to the live
        // room; the !! throws if routerViewModel was never set.
        val onCreateView = super.onCreateView(inflater, container, savedInstanceState)
        presenter.subscribe(routerViewModel!!.liveRoom)
        return onCreateView
    }

    private fun playDoc(docId: String): Boolean {
        // Returns true whether or not a page was published, including when there is no router.
        if (routerViewModel != null) {
            // A cache hit that still points at the document's first entry skips the list scan. An
            // unknown docId resolves to page 0.
            val page = pageIndexCaches!![docId]?.takeIf { isFirstPageOf(docId, it) } ?: findDocListFirstPage(docId)
            // Observers of notifyPPTPageCurrent receive the page index to move to.
            routerViewModel!!.notifyPPTPageCurrent.value = page
        }
        return true
    }

    /**
     * True only when position is inside the list, the entry there has docId, and it starts a run
     * of that docId. With entries [A, A, A, B, B], position 3 passes for B. Position 4 fails
     * because entry 3 is also B, and position 5 is out of range.
     */
    private fun isFirstPageOf(docId: String, position: Int): Boolean {
        val docList = routerViewModel!!.liveRoom.docListVM.docList
        return docList.getOrNull(position)?.docId == docId &&
            (position == 0 || docList[position - 1].docId != docId)
    }

    private fun findDocListFirstPage(docId: String): Int {
        val docList = routerViewModel!!.liveRoom.docListVM.docList
        // Clearing first drops entries for documents that are no longer in the list.
        pageIndexCaches!!.clear()
        var index = 0
        var totalPage = 0
        // Step over each document's pages, caching the page index of its first entry
        while (index < docList.size) {
            val docModel = docList[index]
            totalPage = docModel.totalPage
            pageIndexCaches!![docModel.docId] = docModel.page
            // Jumps past the document's pages by its totalPage, using at least 1 so that a zero or
            // negative count still advances. For A (totalPage 3, page 0) and B (totalPage 2, page
            // 3) in a five-entry list, the loop visits indices 0 and 3 and caches A=0 and B=3. An
            // entry the jump passes over is never cached.
            index += Math.max(1, totalPage)
        }
        return pageIndexCaches!![docId] ?: 0
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the router after super.onDestroy makes getLiveRoom return null and turns later
        // playDoc calls into no-ops.
        routerViewModel = null
    }
}
