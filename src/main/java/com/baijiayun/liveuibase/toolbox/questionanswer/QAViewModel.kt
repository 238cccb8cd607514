/*
 * Keeps a paged, time-sorted list of live-room questions for the Q&A panel and exposes it through
 * questionList. loadMoreQuestions sends a page request through liveRoom.toolBoxVM, but results
 * only come back through the three streams subscribed in subscribe(): pull responses,
 * publish/update events and newly sent questions. Each handler merges into allQuestions, sorts it
 * by lastTime, recomputes total, maxPage and page, and posts the list. The filters read the shared
 * status, isSelf and tabStatus fields, which the latest loadMoreQuestions call sets. Pages are
 * requested from the highest index downward until page drops below zero.
 */
package com.baijiayun.liveuibase.toolbox.questionanswer

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import com.baijiayun.livebase.context.LPError
import com.baijiayun.livebase.models.LPUserModel
import com.baijiayun.livecore.models.LPQuestionCategoryModel
import com.baijiayun.livecore.models.LPQuestionPubTriggerModel
import com.baijiayun.livecore.models.LPQuestionPullListItem
import com.baijiayun.livecore.models.LPQuestionPullReqModel
import com.baijiayun.livecore.models.LPQuestionPullResItem
import com.baijiayun.liveuibase.base.BaseViewModel
import com.baijiayun.liveuibase.utils.isAdmin
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import io.reactivex.android.schedulers.AndroidSchedulers

class QAViewModel(public val routerViewModel: RouterViewModel) : BaseViewModel() {

    /**
     * Set by the handlers in subscribe(): true only after a newly sent question arrives for a
     * non-admin on the AllStatus tab, and reset to false by the other handlers.
     */
    var needScroll = false
    /**
     * Set to true when a publish event adds an item for a non-admin user. The pull and send
     * handlers clear it.
     */
    var showNewReminder = false
    var tabStatus = RouterViewModel.QATabStatus.AllStatus
    /**
     * Status bitmask that incoming items must overlap (status and it != 0) to be kept.
     * loadMoreQuestions replaces it, and refreshQuestions reuses it.
     */
    private var status = QuestionStatus.QuestionPublished.status
    private var isSelf = false
    /**
     * Index of the next page to request. It counts down toward zero, and a value below zero means
     * nothing is left to load.
     */
    private var page = 0
    private var total = 0
    /**
     * -1 means the page count is still unknown. The first pull response then computes it and may
     * request the last page instead of keeping that response.
     */
    private var maxPage = -1
    private val PAGE_COUNT = 10
    val questionList = MutableLiveData<List<LPQuestionPullResItem>>()
    val notifyLoadEmpty = MutableLiveData<Unit>()
    private val allQuestions = ArrayList<LPQuestionPullResItem>()
    private val liveRoom by lazy {
        routerViewModel.liveRoom
    }

    /**
     * Ceiling division by PAGE_COUNT (10): 20 gives 2, 25 gives 3 and 0 gives 0.
     */
    private fun getPageCeil(total: Int): Int {
        return if (total % PAGE_COUNT == 0) {
            total / PAGE_COUNT
        } else {
            total / PAGE_COUNT + 1
        }
    }

    /**
     * Finds the question with questionId and appends a local reply entry, authored by the current
     * user, to its itemList before any server echo arrives. It returns that item, or null when no
     * id matches, in which case the list is unchanged.
     */
    private fun getReplyItem(
            questionId: String,
            content: String,
            list: ArrayList<LPQuestionPullResItem>
    ): LPQuestionPullResItem? {
        for (item in list) {
            if (item.id == questionId) {
                item.itemList.add(LPQuestionPullListItem().apply {
                    from = liveRoom.currentUser as LPUserModel
                    this.content = content
                })
                return item
            }
        }
        return null
    }

    /**
     * Chooses which counter of the category model drives paging for the current tab. For example,
     * ToAnswer with total 12 and reply 5 gives 7. Any tab not listed falls back to model.total.
     */
    private fun getTotal(model: LPQuestionCategoryModel): Int {
        return when (tabStatus) {
            RouterViewModel.QATabStatus.ToAnswer -> model.total - model.reply
            RouterViewModel.QATabStatus.Published -> model.pub
            RouterViewModel.QATabStatus.ToPublish -> model.replynopub
            else -> model.total
        }
    }

    fun generateQuestion(content: String): LPError? {
        return liveRoom.toolBoxVM.requestQuestionSend(content)
    }

    /**
     * Stores status and isSelf first so that the response filters in subscribe() judge the reply
     * against this same request. Its result is only the request error; the data arrives later
     * through observableOfQuestionPullRes.
     */
    fun loadMoreQuestions(status: Int = 15, isSelf: Boolean = false): LPError? {
        // Stops once every known page has been requested. This check is skipped while maxPage is
        // still -1.
        if (page >= maxPage && maxPage != -1) {
            return LPError(-1024)
        }
        if (page < 0) {
            return LPError(-1024)
        }
        this.status = status
        this.isSelf = isSelf
        val model = LPQuestionPullReqModel()
        model.page = page
        model.countPerPage = PAGE_COUNT
        model.status = status
        model.isSelf = if (isSelf) 1 else 0
        return liveRoom.toolBoxVM.requestQuestionPullReq(model)
    }

    /**
     * Marks the question as published and replied, with content as the answer.
     */
    fun publishAnswer(questionId: String, content: String) {
        val model = LPQuestionPubTriggerModel(
                questionId,
                QuestionStatus.QuestionPublished.status or
                        QuestionStatus.QuestionReplied.status,
                content,
                liveRoom.currentUser
        )
        liveRoom.toolBoxVM.requestQuestionPub(model)
    }

    /**
     * Like publishAnswer, but it also sets the UnReplied bit.
     */
    fun publishQuestion(questionId: String, content: String) {
        val model = LPQuestionPubTriggerModel(
                questionId,
                QuestionStatus.QuestionPublished.status or
                        QuestionStatus.QuestionReplied.status or
                        QuestionStatus.QuestionUnReplied.status,
                content,
                liveRoom.currentUser
        )
        liveRoom.toolBoxVM.requestQuestionPub(model)
    }

    /**
     * Resets paging so that the next pull response is treated as a first response. It reuses the
     * status and isSelf of the previous load.
     */
    fun refreshQuestions() {
        page = 0
        maxPage = -1
        allQuestions.clear()
        loadMoreQuestions(status, isSelf)
    }

    /**
     * The local reply is appended first, and the existing item's state then decides the bits. An
     * item that already has the Published bit stays published. Otherwise, including when the id is
     * not loaded, the item is saved as unpublished and replied.
     */
    fun saveQuestion(questionId: String, content: String) {
        val item = getReplyItem(questionId, content, allQuestions)
        var status = (QuestionStatus.QuestionReplied.status
                or QuestionStatus.QuestionUnPublished.status)
        if (item != null) {
            status = if ((item.status and QuestionStatus.QuestionPublished.status) != 0) {
                QuestionStatus.QuestionPublished.status or QuestionStatus.QuestionReplied.status
            } else {
                QuestionStatus.QuestionUnPublished.status or QuestionStatus.QuestionReplied.status
            }
        }
        val model = LPQuestionPubTriggerModel(
                questionId,
                status,
                content,
                liveRoom.currentUser
        )
        liveRoom.toolBoxVM.requestQuestionPub(model)
    }

    @SuppressLint("CheckResult")
    override fun subscribe() {
        compositeDisposable.add(liveRoom.toolBoxVM.observableOfQuestionPullRes
                .observeOn(AndroidSchedulers.mainThread())
                .filter {
                    // Admins see only responses overlapping the current status mask. On the
                    // ToPublish tab the response status must also be exactly 6 or 4. Non-admins
                    // keep a response only when its isSelf matches the one last requested.
                    if (isAdmin(liveRoom)) {
                        if (it.status == 6 || it.status == 4 || tabStatus != RouterViewModel.QATabStatus.ToPublish) {
                            (it.status and status) != 0
                        } else {
                            false
                        }
                    } else {
                        if (it.isSelf xor isSelf) {
                            return@filter false
                        } else {
                            return@filter true
                        }
                    }
                }
                .filter { model ->
                    val isEmpty = model.list.isNullOrEmpty()
                    // An empty page steps page down so that the next load moves past it. It
                    // signals notifyLoadEmpty and drops the response, so maxPage is left as it
                    // was.
                    if (isEmpty) {
                        if (page >= 0) {
                            page--
                        }
                        notifyLoadEmpty.value = Unit
                    }
                    return@filter !isEmpty
                }
                .map {
                    // On the ToPublish tab only items whose status is exactly 6 or 4 are kept,
                    // which is the same rule the admin filter applies.
                    if (tabStatus == RouterViewModel.QATabStatus.ToPublish) {
                        val list = arrayListOf<LPQuestionPullResItem>()
                        for (item in it.list) {
                            if (item.status == 6 || item.status == 4)
                                list.add(item)
                        }
                        it.list = list
                    }
                    return@map it
                }
                .subscribe {
                    // First response: with total 25, maxPage becomes 3, this page-0 result is
                    // discarded, and page 2 is requested. Later responses go through the else
                    // branch.
                    if (maxPage == -1) {
                        total = getTotal(it.lpQuestionCategoryModel)
                        maxPage = getPageCeil(total)
                        if (maxPage > 1) {
                            page = maxPage - 1
                            loadMoreQuestions(status, isSelf)
                        } else {
                            allQuestions.addAll(it.list)
                            allQuestions.sortWith { o1, o2 ->
                                (o1.lastTime - o2.lastTime).toInt()
                            }
                            // When there is only one page, page ends negative here, for example 1
                            // - 1 - 1 = -1 for 7 items, so later loads are refused.
                            page = maxPage - 1 - getPageCeil(allQuestions.size)
                            needScroll = false
                            showNewReminder = false
                            questionList.value = allQuestions
                        }
                    } else {
                        allQuestions.addAll(it.list)
                        allQuestions.sortWith { o1, o2 ->
                            (o1.lastTime - o2.lastTime).toInt()
                        }
                        total = getTotal(it.lpQuestionCategoryModel)
                        maxPage = getPageCeil(total)
                        // The next page is derived from how many pages are already held. With
                        // total 25, 5 items gives 3-1-1 = 1, then 15 items gives 0, and 25 items
                        // gives -1.
                        page = maxPage - 1 - getPageCeil(allQuestions.size)
                        needScroll = false
                        showNewReminder = false
                        questionList.value = allQuestions
                    }

                })
        compositeDisposable.add(liveRoom.toolBoxVM.observableOfQuestionPub
                .filter {
                    !compositeDisposable.isDisposed
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { model ->
                    var item: LPQuestionPullResItem? = null
                    // Removes any copy with the same id first, so an update replaces the old entry
                    // instead of duplicating it. If the update fails the filters below, the item
                    // simply disappears from the list.
                    for (i in allQuestions) {
                        if (model.id == i.id) {
                            item = i
                            allQuestions.remove(i)
                            break
                        }
                    }
                    val temp = LPQuestionPullResItem()
                    temp.lastTime = model.lastTime
                    temp.id = model.id
                    temp.status = model.status
                    // An update without content keeps the reply entries of the removed copy, or an
                    // empty list if there was none.
                    if (model.content.isNullOrEmpty()) {
                        temp.itemList = item?.itemList ?: arrayListOf()
                    } else {
                        temp.itemList = model.content
                    }
                    // These are the same visibility rules as for pull responses. A non-admin
                    // viewing only their own questions also requires the owner number to equal the
                    // current user's number.
                    if (isAdmin(liveRoom)) {
                        if ((model.status and status) != 0) {
                            if ((model.status == 6 || model.status == 4) || tabStatus != RouterViewModel.QATabStatus.ToPublish) {
                                allQuestions.add(temp)
                            }
                        }
                    } else {
                        if (isSelf) {
                            if (model.owner == routerViewModel.liveRoom.currentUser.number && (model.status and status) != 0) {
                                allQuestions.add(temp)
                                showNewReminder = true
                            }
                        } else {
                            if ((model.status and status) != 0) {
                                allQuestions.add(temp)
                                showNewReminder = true
                            }
                        }
                    }
                    allQuestions.sortWith { o1, o2 ->
                        (o1.lastTime - o2.lastTime).toInt()
                    }
                    // In self mode, total is not taken from the update's category counts and keeps
                    // its earlier value.
                    if(!isSelf){
                        total = getTotal(model.categoryModel)
                    }
                    maxPage = getPageCeil(total)
                    page = maxPage - 1 - getPageCeil(allQuestions.size)
                    needScroll = false
                    questionList.value = allQuestions
                })
        compositeDisposable.add(liveRoom.toolBoxVM.observableOfQuestionSendRes
                .filter {
                    !compositeDisposable.isDisposed
                }
                .filter {
                    // New questions pass the same admin and self filters as updates. Here the self
                    // check compares the sender's number with the current user's number.
                    if (isAdmin(liveRoom)) {
                        if (it.status == 6 || it.status == 4 || tabStatus != RouterViewModel.QATabStatus.ToPublish) {
                            (it.status and status) != 0
                        } else {
                            false
                        }
                    } else {
                        if (isSelf) {
                            if (it.from.number == routerViewModel.liveRoom.currentUser.number && (it.status and status) != 0) {
                                true
                            } else {
                                false
                            }
                        } else {
                            if ((it.status and status) != 0) {
                                true
                            } else {
                                false
                            }
                        }
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Wraps the sent question in a list item whose single entry is the question
                    // text, its sender and its time.
                    val temp = LPQuestionPullResItem()
                    temp.id = it.id
                    temp.lastTime = it.lastTime
                    temp.status = it.status
                    temp.itemList = mutableListOf(LPQuestionPullListItem().also { item ->
                        item.content = it.content
                        item.from = it.from
                        item.time = it.time
                    })
                    allQuestions.add(temp)
                    allQuestions.sortWith { o1, o2 ->
                        (o1.lastTime.toInt() - o2.lastTime.toInt())
                    }
                    total = getTotal(it.lpQuestionCategoryModel)
                    maxPage = getPageCeil(total)
                    page = maxPage - 1 - getPageCeil(allQuestions.size)
                    // Only non-admin users on the AllStatus tab get needScroll set to true for a
                    // newly sent question.
                    needScroll = !isAdmin(liveRoom) && tabStatus == RouterViewModel.QATabStatus.AllStatus
                    showNewReminder = false
                    questionList.value = allQuestions
                })
    }

    /**
     * Clears the Published bit by sending the Replied, UnReplied and UnPublished bits together.
     * Content is attached only when it is not blank.
     */
    fun unPublishQuestion(questionId: String, content: String = "") {
        val status = (QuestionStatus.QuestionReplied.status
                or QuestionStatus.QuestionUnReplied.status
                or QuestionStatus.QuestionUnPublished.status)
        val model = LPQuestionPubTriggerModel(questionId, status, liveRoom.currentUser)
        if (content.isNotBlank())
            model.content = content
        liveRoom.toolBoxVM.requestQuestionPub(model)
    }
}
