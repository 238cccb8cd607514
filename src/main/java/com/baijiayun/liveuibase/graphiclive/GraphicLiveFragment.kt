/*
 * Shows a live feed of text-and-image posts in one recycler. The feed can be a list of posts or a
 * three-column grid of all their images, sorted newest-first or oldest-first by createTime. Posts
 * arrive from paged requests in requestData and from the new-post and delete-post streams in
 * observeActions. Each path ends in updateDataModel, which strips HTML once per post and redraws
 * through updateOrderView or updateReverseOrderView. onDestroyView disposes every subscription and
 * resets the layout, order and page fields.
 */
package com.baijiayun.liveuibase.graphiclive

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.bjyutils.reactivex.RxUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.baijiayun.livebase.widgets.dialog.preview.PictureWatcherFragment
import com.baijiayun.livecore.models.graphiclive.LPGraphicLiveContentModel
import com.baijiayun.livecore.models.graphiclive.LPGraphicLiveDataModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.databinding.BjyBaseFragmentGraphicLiveBinding
import com.baijiayun.liveuibase.databinding.BjyBaseItemGridGraphicContentBinding
import com.baijiayun.liveuibase.databinding.BjyBaseItemLinearGraphicContentBinding
import com.google.android.flexbox.FlexboxLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.text.SimpleDateFormat
import java.util.Collections
import java.util.IdentityHashMap
import java.util.Locale

class GraphicLiveFragment : BasePadFragment() {
    var binding: BjyBaseFragmentGraphicLiveBinding? = null
    /**
     * Kept so that requestData can dispose the request still in flight before it starts another
     * one, so only the latest response is applied.
     */
    private var disposeOfRequestContentList: Disposable? = null
    var disposableOfConfigChange: Disposable? = null
    var disposableOfNewMessage: Disposable? = null
    var disposableOfDeleteMessage: Disposable? = null
    /**
     * Shared model that every redraw reads. Its page holds the page number of the most recent
     * response, and load-more asks for page - 1 next.
     */
    private var lpDataModel: LPGraphicLiveDataModel? = null
    // Items whose content already holds plain text.
    private val decodedContents: MutableSet<LPGraphicLiveContentModel> =
            Collections.newSetFromMap(IdentityHashMap<LPGraphicLiveContentModel, Boolean>())
    /**
     * Set from the first page's response and reset to 0 in onDestroyView. Nothing in this file
     * reads it.
     */
    private var maxPage = 0
    /**
     * True means newest first. The sequence button flips it only after redrawing, so inside that
     * handler it still holds the old order.
     */
    private var isReverseOrder = true
    /**
     * True means the list of posts and false means the image grid. The place button flips it after
     * building the other layout.
     */
    private var isLinear = true
    /**
     * Holds the bundled avatar from init until Glide delivers the host avatar bitmap. Every linear
     * row shows this drawable.
     */
    lateinit var defaultDrawable: Drawable
    /**
     * Every sort parses createTime with this pattern. A createTime that does not match makes parse
     * throw, which aborts the sort.
     */
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    override fun getLayoutId() = R.layout.bjy_base_fragment_graphic_live

    /**
     * Flattens each post's imageUrls in list order. For example, posts with 2 and 3 images give 5
     * URLs with the first post's two first, and a grid position is an index into this flattened
     * list.
     */
    private fun getImageUrls(sortedList: List<LPGraphicLiveContentModel>): List<String> {
        val mutableListOf = mutableListOf<String>()
        sortedList.forEach {
            mutableListOf.addAll(it.imageUrls)
        }
        return mutableListOf
    }

    /**
     * Page 0 replaces the whole model. Any other page is appended to the existing list and takes
     * over its page number.
     */
    private fun requestData(page: Int = 0) {
        disposeOfRequestContentList?.dispose()
        disposeOfRequestContentList = routerViewModel.liveRoom.liveEEVM
                .requestGraphicLiveData(page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ dataModel ->
                    binding?.smartRefreshLayout?.finishLoadMore(true)
                    // On the first load the response itself becomes the model.
                    if (page == 0) {
                        maxPage = dataModel.page
                        updateDataModel(dataModel)
                    } else {
                        // A later page that arrives while no model exists is dropped.
                        lpDataModel?.let { oldDataModel ->
                            oldDataModel.page = dataModel.page
                            if (oldDataModel.list == null) {
                                // The list may be null, so it is created before the new page is
                                // appended.
                                oldDataModel.list = mutableListOf<LPGraphicLiveContentModel>()
                            }
                            // Older posts go at the end. Display order comes from the createTime
                            // sort in the redraw, not from list position.
                            oldDataModel.list.addAll(dataModel.list)
                            updateDataModel(oldDataModel)
                        }
                    }
                }, {
                    it.printStackTrace()
                    showToastMessage("加载失败")
                    binding?.smartRefreshLayout?.finishLoadMore(false)
                    // After a failure, load-more stays on only if some posts are already shown.
                    binding?.smartRefreshLayout?.setEnableLoadMore(!lpDataModel?.list.isNullOrEmpty())
                })
    }

    override fun init(view: View) {
        binding = BjyBaseFragmentGraphicLiveBinding.bind(view)
        // Assigned before updateAvatarDrawable or any adapter reads it, because reading a lateinit
        // field before assignment throws.
        defaultDrawable = ContextCompat.getDrawable(contextReference, R.drawable.bjy_base_ic_live_default_avatar)!!
        updateAvatarDrawable()
        binding?.let {
            // Redraws in the order opposite to the current one and then flips the flag. The layout
            // stays the same.
            it.sequenceIv.setOnClickListener { v ->
                if (isReverseOrder)
                    updateOrderView(lpDataModel?.list)
                else
                    updateReverseOrderView(lpDataModel?.list)
                isReverseOrder = !isReverseOrder
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            // Sorts in the current order and builds the other layout directly, because the order
            // helpers would keep the current layout.
            it.placeIv.setOnClickListener { v ->
                val list = if (isReverseOrder)
                    lpDataModel?.list?.sortedByDescending {
                        simpleDateFormat.parse(it.createTime).time
                    } else lpDataModel?.list?.sortedBy {
                        simpleDateFormat.parse(it.createTime).time
                    }
                if (isLinear)
                    updateGridImageView(list)
                else updateLinearGraphicView(list)
                isLinear = !isLinear
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            // Draws at once from any model kept from an earlier view, since onDestroyView does not
            // clear lpDataModel. With no posts it shows the empty state.
            if (isReverseOrder)
                updateReverseOrderView(lpDataModel?.list)
            else updateOrderView(lpDataModel?.list)
            // Posted so the first page request runs after the recycler has been attached.
            it.graphicContentRecycler.post {
                requestData()
            }
            it.smartRefreshLayout.setEnableRefresh(false)
            // Load-more asks for the page below the current one. For example, a model at page 3
            // requests page 2.
            it.smartRefreshLayout.setOnLoadMoreListener { refreshLayout ->
                lpDataModel?.let { oldDataModel ->
                    // pages are loaded downwards; page 1 is the oldest one
                    val nextPage = oldDataModel.page - 1
                    // At page 1 no request is made and the footer finishes as failed.
                    if (oldDataModel.page == 1) {
                        showToastMessage("无法加载更多")
                        it.smartRefreshLayout.finishLoadMore(false)
                    } else requestData(nextPage)
                    // Turned off after every pull. updateViewHasDataOrNot turns it back on when a
                    // response redraws a non-empty list, and the error handler decides after a
                    // failure.
                    it.smartRefreshLayout.setEnableLoadMore(false)
                }

            }
        }

    }

    /**
     * Loads the configured host avatar as a bitmap. Success, or a failure with no error drawable,
     * leads to a redraw or a fresh request.
     */
    private fun updateAvatarDrawable() {
        Glide.with(contextReference)
                .asBitmap()
                .load(routerViewModel.liveRoom.liveEEVM.graphicConfig.hostAvatarUrl)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        defaultDrawable = BitmapDrawable(contextReference.resources, resource)
                        updateDataWhetherLoadSuccessful()
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        // A failure that carries an error drawable does nothing. Otherwise the
                        // feed updates with the current defaultDrawable.
                        if (errorDrawable == null)
                            updateDataWhetherLoadSuccessful()
                    }

                    // Acts only when the config status equals 1 and a model exists. An empty model
                    // triggers a first-page request, and otherwise the posts are redrawn so linear
                    // rows pick up the new avatar.
                    private fun updateDataWhetherLoadSuccessful() {
                        if (routerViewModel.liveRoom.liveEEVM.graphicConfig.status == 1 && lpDataModel != null) {
                            if (lpDataModel?.list.isNullOrEmpty()) {
                                requestData()
                            } else
                                updateDataModel(lpDataModel!!)
                        }
                    }
                })
    }

    /**
     * Redraws reuse the same post objects, so the identity set decodes each post only once.
     * Without it, content "&amp;lt;" would become "&lt;" on the first pass and "<" on the next.
     */
    private fun updateDataModel(lpDataModel: LPGraphicLiveDataModel) {
        this.lpDataModel = lpDataModel
        this.lpDataModel?.list?.forEach { dataModel ->
            if (decodedContents.add(dataModel))
                dataModel.content = Html.fromHtml(dataModel.content).toString()
        }
        // Redraws in the current order. Only isLinear and the current adapter decide which layout
        // is used.
        if (isReverseOrder)
            updateReverseOrderView(this.lpDataModel?.list)
        else updateOrderView(this.lpDataModel?.list)
    }

    /**
     * Always installs a new three-column grid adapter and sets the layout button to the grid
     * state.
     */
    private fun updateGridImageView(list: List<LPGraphicLiveContentModel>?) {
        binding?.let {
            it.placeIv.setImageDrawable(ContextCompat.getDrawable(contextReference, R.drawable.bjy_base_ic_nine_grid))
            it.placeTv.text = getString(R.string.bjy_base_graphic_live_grid_layout)
            updateViewHasDataOrNot(list.isNullOrEmpty()) {
                // The list is non-null here because updateViewHasDataOrNot runs this block only
                // when the list is non-empty.
                val graphicLiveGridAdapter = GraphicLiveGridAdapter(contextReference, getImageUrls(list!!))
                it.graphicContentRecycler.adapter = graphicLiveGridAdapter
                it.graphicContentRecycler.layoutManager = GridLayoutManager(contextReference, 3)
            }
        }

    }

    /**
     * Always installs a new linear adapter. An empty host nickname falls back to the default
     * publisher label.
     */
    private fun updateLinearGraphicView(list: List<LPGraphicLiveContentModel>?) {
        binding?.let {
            it.placeIv.setImageDrawable(ContextCompat.getDrawable(contextReference, R.drawable.bjy_base_ic_linear_layout))
            it.placeTv.text = getString(R.string.bjy_base_graphic_live_linear_layout)
            updateViewHasDataOrNot(list.isNullOrEmpty()) {
                binding?.graphicContentRecycler?.adapter = GraphicLiveLinearAdapter(contextReference,
                    if (TextUtils.isEmpty(routerViewModel.liveRoom.liveEEVM.graphicConfig.hostNickname)) getString(R.string.bjy_base_graphic_live_item_publisher) else
                        routerViewModel.liveRoom.liveEEVM.graphicConfig.hostNickname,
                        defaultDrawable,
                        list!!)
                binding?.graphicContentRecycler?.layoutManager = LinearLayoutManager(contextReference)

            }

        }

    }

    /**
     * Oldest first. If the current adapter already matches the layout it only gets new data.
     * Otherwise the layout builder installs a new adapter and updates the layout button.
     */
    private fun updateOrderView(list: List<LPGraphicLiveContentModel>?) {
        binding?.let {
            it.sequenceIv.setImageDrawable(ContextCompat.getDrawable(contextReference, R.drawable.bjy_base_ic_order))
            it.sequenceTv.text = getString(R.string.bjy_base_graphic_live_order)
            updateViewHasDataOrNot(list.isNullOrEmpty()) {
                val sortedList = list?.sortedBy { data -> simpleDateFormat.parse(data.createTime).time }
                if (isLinear) {
                    // No adapter (first draw) or a grid adapter means the list layout needs a new
                    // adapter.
                    if (binding?.graphicContentRecycler?.adapter == null || binding?.graphicContentRecycler?.adapter is GraphicLiveGridAdapter) {
                        updateLinearGraphicView(sortedList)
                    } else {
                        // An empty nickname is replaced by the default label, as in
                        // updateLinearGraphicView.
                        val graphicLiveLinearAdapter = binding?.graphicContentRecycler?.adapter as GraphicLiveLinearAdapter
                        graphicLiveLinearAdapter
                                .setContentModels(sortedList!!, routerViewModel.liveRoom.liveEEVM.graphicConfig.hostNickname.takeUnless { n -> n.isNullOrEmpty() }
                                        ?: getString(R.string.bjy_base_graphic_live_item_publisher), defaultDrawable)
                    }
                } else {
                    // Same check for the grid: with no adapter or a linear adapter, a new grid
                    // adapter is built.
                    if (binding?.graphicContentRecycler?.adapter == null || binding?.graphicContentRecycler?.adapter is GraphicLiveLinearAdapter) {
                        updateGridImageView(sortedList)
                    } else {
                        val graphicLiveGridAdapter = binding?.graphicContentRecycler?.adapter as GraphicLiveGridAdapter
                        // Keeps the existing grid adapter and swaps in the flattened URLs of the
                        // sorted posts.
                        graphicLiveGridAdapter.setUrls(getImageUrls(sortedList!!))
                    }
                }
            }

        }
    }

    /**
     * Same as updateOrderView, but sorted by descending createTime so the newest post comes first.
     */
    private fun updateReverseOrderView(list: List<LPGraphicLiveContentModel>?) {
        binding?.let {
            it.sequenceIv.setImageDrawable(ContextCompat.getDrawable(contextReference, R.drawable.bjy_base_ic_reverse_order))
            it.sequenceTv.text = getString(R.string.bjy_base_graphic_live_reverse_order)
            updateViewHasDataOrNot(list.isNullOrEmpty()) {
                val sortedList = list?.sortedByDescending { data -> simpleDateFormat.parse(data.createTime).time }
                if (isLinear) {
                    if (binding?.graphicContentRecycler?.adapter == null || binding?.graphicContentRecycler?.adapter is GraphicLiveGridAdapter) {
                        updateLinearGraphicView(sortedList)
                    } else {
                        val graphicLiveLinearAdapter = binding?.graphicContentRecycler?.adapter as GraphicLiveLinearAdapter
                        graphicLiveLinearAdapter
                                .setContentModels(sortedList!!, routerViewModel.liveRoom.liveEEVM.graphicConfig.hostNickname.takeUnless { n -> n.isNullOrEmpty() }
                                        ?: getString(R.string.bjy_base_graphic_live_item_publisher), defaultDrawable)
                    }
                } else {
                    if (binding?.graphicContentRecycler?.adapter == null || binding?.graphicContentRecycler?.adapter is GraphicLiveLinearAdapter) {
                        updateGridImageView(sortedList)
                    } else {
                        val graphicLiveGridAdapter = binding?.graphicContentRecycler?.adapter as GraphicLiveGridAdapter
                        graphicLiveGridAdapter.setUrls(getImageUrls(sortedList!!))
                    }
                }
            }

        }
    }

    /**
     * Empty input hides the recycler, shows the placeholder views and turns off load-more.
     * Non-empty input shows the recycler, runs the callback, then turns load-more on.
     */
    private fun updateViewHasDataOrNot(isEmpty: Boolean, callback: () -> Unit = {}) {
        binding?.let { binding ->
            if (isEmpty) {
                binding.graphicContentRecycler.visibility = View.GONE
                binding.graphicNoContentIv.visibility = View.VISIBLE
                binding.graphicNoContentTv.visibility = View.VISIBLE
                binding.smartRefreshLayout.setEnableLoadMore(false)

            } else {
                binding.graphicContentRecycler.visibility = View.VISIBLE
                binding.graphicNoContentIv.visibility = View.GONE
                binding.graphicNoContentTv.visibility = View.GONE
                callback()
                binding.smartRefreshLayout.setEnableLoadMore(true)
            }
        }
    }

    /**
     * Each subscription observes on the main thread and is disposed in onDestroyView.
     */
    override fun observeActions() {
        super.observeActions()
        disposableOfConfigChange = routerViewModel.liveRoom.liveEEVM.observableOfGraphicLiveConfigChange
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Stores the new config on the room info, then reloads the avatar, which ends
                    // in a redraw or a first-page request.
                    routerViewModel.liveRoom.roomInfo.graphicLiveConfig = it
                    updateAvatarDrawable()
                }, {
                    it.printStackTrace()
                })
        disposableOfNewMessage = routerViewModel.liveRoom.liveEEVM.observableOfGraphicLiveNewMessage
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ contentModel ->
                    if (lpDataModel == null) {
                        // A push before any page has loaded creates a model at page 1, so
                        // load-more then reports there is nothing more to load.
                        lpDataModel = LPGraphicLiveDataModel().also {
                            it.page = 1
                        }
                    }

                    if (lpDataModel!!.list == null) {
                        lpDataModel!!.list = mutableListOf()
                    }

                    // The new post goes at the head of the list, and the redraw re-sorts it by
                    // createTime.
                    lpDataModel!!.list.add(0, contentModel)
                    updateDataModel(lpDataModel!!)
                }, {
                    it.printStackTrace()
                })
        disposableOfDeleteMessage = routerViewModel.liveRoom.liveEEVM.observableOfGraphicLiveDeleteMessage
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ deleteModel ->
                    lpDataModel?.let { model ->
                        if (model.list?.isEmpty() == true)
                            return@subscribe
                        // Removes only the first post whose graphicId matches. An unknown id still
                        // causes a redraw.
                        val deleteData = model.list?.firstOrNull {
                            it.graphicId == deleteModel.graphicId
                        }
                        deleteData?.let {
                            model.list.remove(it)
                        }
                        updateDataModel(model)
                    }
                }, {
                    it.printStackTrace()
                })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        RxUtils.dispose(disposeOfRequestContentList)
        RxUtils.dispose(disposableOfConfigChange)
        RxUtils.dispose(disposableOfNewMessage)
        RxUtils.dispose(disposableOfDeleteMessage)
        // A recreated view starts in the list layout, newest first. lpDataModel and
        // decodedContents are kept, so the next init redraws the kept posts without decoding them
        // again.
        isLinear = true
        isReverseOrder = true
        maxPage = 0
        binding = null
    }

    /**
     * Shows one cell per image URL. setUrls replaces the whole list and refreshes every cell.
     */
    inner class GraphicLiveGridAdapter(private val context: Context, private var list: List<String>) : RecyclerView.Adapter<GraphicLiveGridAdapter.GridViewHolder>() {
        override fun getItemCount() = list.size

        fun setUrls(urls: List<String>) {
            list = urls
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
            val inflate = LayoutInflater.from(context).inflate(R.layout.bjy_base_item_grid_graphic_content, parent, false)
            return GridViewHolder(BjyBaseItemGridGraphicContentBinding.bind(inflate))
        }

        override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
            holder.itemView.setOnClickListener { v ->
                showDialogFragment(PictureWatcherFragment.newInstance(list, position, false))
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            Glide.with(context)
                    .load(list[position])
                    .into(holder.binding.itemGraphicIv)
        }

        inner class GridViewHolder(val binding: BjyBaseItemGridGraphicContentBinding) : RecyclerView.ViewHolder(binding.root)
    }

    /**
     * Shows one row per post. All rows share the same host name and avatar, which setContentModels
     * replaces together with the posts.
     */
    inner class GraphicLiveLinearAdapter(private val context: Context,
                                         private var hostNickname: String,
                                         private var hostAvatar: Drawable,
                                         private var list: List<LPGraphicLiveContentModel>) : RecyclerView.Adapter<GraphicLiveLinearAdapter.GraphicViewHolder>() {
        override fun getItemCount() = list.size

        /**
         * Used both as the placeholder and as the error image for the post pictures.
         */
        private val placeHolderDrawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.common_crop_image_placeholder)

        fun setContentModels(models: List<LPGraphicLiveContentModel>, name: String, avatar: Drawable) {
            list = models
            hostNickname = name
            hostAvatar = avatar
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GraphicViewHolder {
            val inflate = LayoutInflater.from(context).inflate(R.layout.bjy_base_item_linear_graphic_content, parent, false)
            return GraphicViewHolder(BjyBaseItemLinearGraphicContentBinding.bind(inflate))
        }

        override fun onBindViewHolder(holder: GraphicViewHolder, position: Int) {
            val model = list[position]
            holder.binding.itemPublisherAvatar.setImageDrawable(hostAvatar)
            holder.binding.itemPublisherName.text = hostNickname
            holder.binding.itemPublishTime.text = model.createTime
            holder.binding.itemPublishContent.text = model.content
            // Rows are recycled, so the previous post's picture views are removed before this
            // post's are added.
            holder.binding.flexboxLayout.removeAllViews()
            if (!model.imageUrls.isNullOrEmpty()) {
                for (i in model.imageUrls.indices) {
                    // Inflated without a parent, so the layout's root must be an ImageFilterView
                    // or the cast throws.
                    val filterView = LayoutInflater.from(context).inflate(R.layout.bjy_base_item_grid_graphic_content, null) as ImageFilterView
                    val options = RequestOptions().placeholder(placeHolderDrawable).error(placeHolderDrawable)
                    Glide.with(context).load(model.imageUrls[i])
                            .apply(options).into(filterView)
                    filterView.setOnClickListener { v ->
                        showDialogFragment(PictureWatcherFragment.newInstance(model.imageUrls, i, false))
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    }
                    // Each picture is a square whose side comes from this dimension resource.
                    val sideSize = context.resources.getDimension(R.dimen.bjy_base_graphic_pic_side).toInt()
                    val layoutParams = FlexboxLayout.LayoutParams(sideSize, sideSize)
                    // three pictures per row
                    layoutParams.order = i / 3 + 1
                    holder.binding.flexboxLayout.addView(filterView, layoutParams)
                }
            }

        }

        inner class GraphicViewHolder(val binding: BjyBaseItemLinearGraphicContentBinding) : RecyclerView.ViewHolder(binding.root)
    }
}
