package com.baijiayun.videoplayer.ui.videoplayer

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.baijiayun.livebase.base.BaseFragment
import com.baijiayun.livebase.widgets.BaseMessageSendFragment
import com.baijiayun.playback.bean.models.LPCommentDataModel
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.databinding.BjyPbItemCommentBinding
import com.baijiayun.videoplayer.ui.widget.VideoMessageSendFragment
import com.scwang.smartrefresh.layout.api.RefreshLayout

class CommentFragment : BaseFragment(), CommentContract.View {
    private var presenter: CommentContract.Presenter? = null
    private var messageSendFragment: VideoMessageSendFragment? = null

    companion object {
        fun newInstance() = CommentFragment()
    }

    private fun closeExistSameDialog(dialog: DialogFragment) {
        val tag = dialog.javaClass.simpleName
        val commentDialog = childFragmentManager.findFragmentByTag(tag)
        if (commentDialog is DialogFragment) {
            commentDialog.dismissAllowingStateLoss()
        }
    }

    private fun showDialogFragment(dialogFragment: DialogFragment): Boolean {
        closeExistSameDialog(dialogFragment)
        try {
            dialogFragment.show(childFragmentManager, dialogFragment.javaClass.simpleName)
            childFragmentManager.executePendingTransactions()
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.bjy_pb_fragment_comment
    }

    override fun getViewContext() = context

    override fun init(bundle: Bundle?) {
        super.init(bundle)
        presenter?.let {
            commentAdapter = CommentAdapter(context, it)
            val commentRecycler = `$`.id(R.id.comment_recycler).view() as RecyclerView
            commentRecycler.layoutManager = LinearLayoutManager(commentRecycler.context)
            commentRecycler.adapter = commentAdapter
        }
        updateView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        messageSendFragment?.dismissAllowingStateLoss()
        messageSendFragment = null
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        `$`.id(R.id.open_comment_tv).clicked {
            presenter?.let {
                if (messageSendFragment == null) {
                    messageSendFragment = VideoMessageSendFragment.newInstance()
                }
                messageSendFragment?.apply {
                    setCallback(object : com.baijiayun.livebase.widgets.BaseMessageSendFragment.Callback {
                        override fun sendMessage(msg: String) {
                            this@CommentFragment.presenter?.sendComment(msg)
                        }
                    })
                    setEmojiList(this@CommentFragment.presenter?.expressions)
                    showDialogFragment(this)
                }
            }
        }
        `$`.id(R.id.open_comment_expression_iv).clicked {
            presenter?.let {
                if (messageSendFragment == null) {
                    messageSendFragment = VideoMessageSendFragment.newInstance(true)
                }
                messageSendFragment?.apply {
                    setCallback(object : BaseMessageSendFragment.Callback {
                        override fun sendMessage(msg: String) {
                            this@CommentFragment.presenter?.sendComment(msg)
                        }
                    })
                    setEmojiList(this@CommentFragment.presenter?.expressions)
                    showDialogFragment(this)
                }
            }
        }
        val refreshLayout = `$`.id(R.id.refreshLayout).view() as RefreshLayout
        refreshLayout.setOnRefreshListener {
            refreshLayout.setNoMoreData(false)
            presenter?.refreshComments()
            refreshLayout.finishRefresh()
        }
        refreshLayout.setOnLoadMoreListener {
            presenter?.loadMoreComments()
            refreshLayout.finishLoadMore()
            if (presenter?.hasMore()?.not() == true) {
                refreshLayout.setNoMoreData(true)
            }
        }
    }

    override fun showMessage(s: String?) {
        showToast(s)
    }

    override fun updateDelete(position: Int) {
        commentAdapter?.notifyDataSetChanged()
    }

    override fun updateLike(position: Int) {
        commentAdapter?.notifyItemChanged(position)
    }

    override fun updateList() {
        presenter?.let {
            if (it.comments.size == 0) {
                `$`.id(R.id.comment_recycler).visibility(View.GONE)
                `$`.id(R.id.comment_empty_iv).visibility(View.VISIBLE)
                `$`.id(R.id.comment_empty_tv).visibility(View.VISIBLE)
            } else {
                `$`.id(R.id.comment_recycler).visibility(View.VISIBLE)
                `$`.id(R.id.comment_empty_iv).visibility(View.GONE)
                `$`.id(R.id.comment_empty_tv).visibility(View.GONE)
            }
            commentAdapter?.notifyDataSetChanged()
            updateView()
        }
    }

    override fun updateView() {
        val refreshLayout = `$`.id(R.id.refreshLayout).view() as RefreshLayout
        refreshLayout.setNoMoreData(presenter?.hasMore()?.not() == true)
    }

    override fun setPresenter(presenter: CommentContract.Presenter) {
        setBasePresenter(presenter)
        this.presenter = presenter
    }

    private var commentAdapter: CommentAdapter? = null

    private class CommentAdapter(val context: Context?, val presenter: CommentContract.Presenter) : RecyclerView.Adapter<CommentAdapter.ViewHolder>() {
        override fun getItemCount(): Int {
            return presenter.comments.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = presenter.comments[position] as LPCommentDataModel.LPCommentItemModel
            val binding = holder.binding
            if (TextUtils.isEmpty(item.avatar)) {
                binding.itemCommentAvatarIv.setImageResource(R.drawable.bjy_icon_item_comment_default_avatar)
            } else {
                Glide.with(binding.itemCommentAvatarIv.context).load(item.avatar).into(binding.itemCommentAvatarIv)
            }
            val spannableStringBuilder = SpannableStringBuilder()
            if (position == 0 && item.isTop) {
                val drawable = ContextCompat.getDrawable(binding.itemCommentContentTv.context, R.drawable.bjy_icon_item_comment_top)
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                    spannableStringBuilder.append("top ")
                    spannableStringBuilder.setSpan(ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, spannableStringBuilder.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            var start = spannableStringBuilder.length
            spannableStringBuilder.append(item.name).append("：")
            spannableStringBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#FF1E5EFF")), start, spannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.append(item.comment)
            binding.itemCommentContentTv.text = spannableStringBuilder
            binding.itemCommentTimeTv.text = item.updateTime
            if (item.isLike) {
                binding.itemCommentLikeIv.setImageResource(R.drawable.bjy_icon_item_comment_like_blue)
            } else {
                binding.itemCommentLikeIv.setImageResource(R.drawable.bjy_icon_item_comment_like)
            }
            binding.itemCommentLikeIv.setOnClickListener {
                presenter.likeComment(item.id, !item.isLike, position)
            }
            binding.itemCommentDeleteIv.setOnClickListener {
                showDeleteTipDialog(item.id, position)
            }
            binding.itemCommentDeleteIv.visibility = if (item.currentUserComment) View.VISIBLE else View.GONE
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                BjyPbItemCommentBinding.bind(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.bjy_pb_item_comment, parent, false)
                )
            )
        }

        private fun showDeleteTipDialog(commentId: String, position: Int) {
            context?.let {
                val builder = AlertDialog.Builder(it)
                builder.setTitle("确定删除吗？")
                builder.setCancelable(true)
                builder.setPositiveButton("确定") { dialog, which ->
                    presenter.deleteComment(commentId, position)
                    dialog.dismiss()
                }
                builder.setNegativeButton("取消") { dialog, which ->
                    dialog.dismiss()
                }
                val dialog = builder.create()
                dialog.show()
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(it, R.color.pb_live_red))
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(it, R.color.pb_live_red))
            }
        }

        data class ViewHolder(val binding: BjyPbItemCommentBinding) : RecyclerView.ViewHolder(binding.root)
    }
}
