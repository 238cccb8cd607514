/*
 * Drives a paged comment list for one video. It fetches comments through PlayerDataLoader, keeps
 * them in a list the view reads through getComments, and tells the view which rows changed.
 * subscribe starts with a refresh from page 1. Like and delete edit the cached item at the given
 * position only after the server answers true. A new fetch, send or delete cancels the previous
 * request of its kind, and unSubscribe cancels all of them.
 */
package com.baijiayun.videoplayer.ui.videoplayer

import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.livebase.models.LPExpressionModel
import com.baijiayun.playback.bean.models.LPCommentDataModel
import com.baijiayun.playback.dataloader.PlayerDataLoader
import com.baijiayun.videoplayer.ui.activity.PBRoomRouterListener
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class CommentPresenter(
        val view: CommentContract.View,
        val videoId: String,
        private val loginToken: String,
        private var avatar: String? = null
) : CommentContract.Presenter {

    /**
     * page is 1-based and always holds the last page requested.
     */
    private var page = 1
    private val PAGE_SIZE = 10
    private val comments = ArrayList<LPCommentDataModel.LPCommentItemModel>()
    /**
     * Only refreshComments sets this to true, and only the page responses set it back to false.
     */
    private var hasMore: Boolean = false
    private var disposeOfGetComments: Disposable? = null
    private var disposeOfSendComment: Disposable? = null
    private var disposeOfLikeComment: Disposable? = null
    /**
     * Earlier like requests are parked here so that a new like does not cancel one still in
     * flight; unSubscribe disposes them together.
     */
    private val pendingLikeComments = CompositeDisposable()
    private var disposeOfDeleteComment: Disposable? = null
    private var expressions: List<LPExpressionModel>? = null
    /**
     * The loader is created on first use, so view.viewContext is read only when the first request
     * runs.
     */
    private val playerDataLoader by lazy {
        PlayerDataLoader.getInstance(view.viewContext)
    }

    override fun setRouter(routerListener: PBRoomRouterListener?) {

    }

    override fun destroy() {
    }

    override fun getComments(): ArrayList<LPCommentDataModel.LPCommentItemModel> {
        return comments
    }

    override fun hasMore(): Boolean {
        return hasMore
    }

    override fun loadMoreComments() {
        // The page advances before the request so it asks for the next page; the error branch
        // steps back so a retry asks for the same page again.
        page++
        RxUtils.dispose(disposeOfGetComments)
        disposeOfGetComments = playerDataLoader.getVideoCommentList("Bearer $loginToken", videoId, page, PAGE_SIZE).subscribe({
            // For example, with total 25 on page 3, 25 <= 30, so there is no further page.
            if (it.total <= page * PAGE_SIZE) {
                hasMore = false
            }
            // An empty page adds nothing and skips the list update.
            if (it.comments.isNotEmpty()) {
                comments.addAll(it.comments)
                view.updateList()
            }
        }, {
            page--
            view.showMessage(it.message)
        })
    }

    override fun refreshComments() {
        page = 1
        hasMore = true
        view.updateView()
        RxUtils.dispose(disposeOfGetComments)
        // For example, a total of 10 on page 1 gives 10 <= 10, which turns hasMore off right after
        // the reset.
        disposeOfGetComments = playerDataLoader.getVideoCommentList("Bearer $loginToken", videoId, page, PAGE_SIZE).subscribe({
            if (it.total <= page * PAGE_SIZE) {
                hasMore = false
            }
            comments.clear()
            comments.addAll(it.comments)
            view.updateList()
        }, {
            view.showMessage(it.message)
        })
    }

    override fun sendComment(comment: String) {
        RxUtils.dispose(disposeOfSendComment)
        disposeOfSendComment = playerDataLoader.postComment("Bearer $loginToken", videoId, comment, avatar).subscribe({
            // A successful send reloads from page 1 instead of inserting the comment locally.
            if (it) {
                refreshComments()
            }
        }, {
            view.showMessage(it.message)
        })
    }

    override fun likeComment(commentId: String?, isLike: Boolean, position: Int) {
        disposeOfLikeComment?.let { pendingLikeComments.add(it) }
        disposeOfLikeComment = playerDataLoader.likeComment("Bearer $loginToken", videoId, commentId, isLike).subscribe({
            // The size check skips the update when the position no longer exists, for example
            // after a refresh shrank the list.
            if (it && comments.size > position) {
                comments[position].isLike = isLike
                view.updateLike(position)
            }
        }, {
            view.showMessage(it.message)
        })
    }

    override fun deleteComment(commentId: String?, position: Int) {
        RxUtils.dispose(disposeOfDeleteComment)
        disposeOfDeleteComment = playerDataLoader.deleteComment("Bearer $loginToken", videoId, commentId).subscribe({
            if (it && comments.size > position) {
                comments.removeAt(position)
                // A list emptied by the delete gets a full update instead of a single-row removal.
                if (comments.size == 0) {
                    view.updateList()
                } else {
                    view.updateDelete(position)
                }
            }
        }, {
            view.showMessage(it.message)
        })
    }

    override fun getExpressions(): List<LPExpressionModel>? {
        return expressions
    }

    override fun subscribe() {
        refreshComments()
    }

    override fun unSubscribe() {
        RxUtils.dispose(disposeOfGetComments)
        RxUtils.dispose(disposeOfSendComment)
        RxUtils.dispose(disposeOfLikeComment)
        pendingLikeComments.clear()
        RxUtils.dispose(disposeOfDeleteComment)
    }
}
