/*
 * Shows a vertically paged list of videos in which one shared player view moves into whichever
 * page has snapped into place. The starting list and position arrive as intent extras, with the
 * list as JSON. Later replacement lists arrive through CallbackManager's video list callback,
 * which also receives the pull-to-refresh and load-more requests. Loaded VideoItem objects are
 * cached by video id, both from the player's load observable and from preloading a neighbouring
 * page, so play can set up a cached item instead of loading by id and token. The first-frame
 * listener then hides the cover of the snapped page.
 */
package com.baijiayun.videoplayer.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.BJYPlayerSDK
import com.baijiayun.bjyutils.kt.immersiveStatusBar
import com.baijiayun.bjyutils.kt.removeViewFromParent
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.playback.dataloader.PlayerDataLoader
import com.baijiayun.playback.util.PBJsonUtils
import com.baijiayun.videoplayer.bean.VideoItem
import com.baijiayun.videoplayer.event.BundlePool
import com.baijiayun.videoplayer.render.AspectRatio
import com.baijiayun.videoplayer.ui.bean.VideoInfoModel
import com.baijiayun.videoplayer.ui.databinding.BjyPbActivityVideoListBinding
import com.baijiayun.videoplayer.ui.listener.CallbackManager
import com.baijiayun.videoplayer.ui.videoplayer.adapter.VideoAdapter
import com.baijiayun.videoplayer.ui.videoplayer.adapter.VideoViewHolder
import com.baijiayun.videoplayer.ui.widget.BJYVideoView

import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * 播放器页
 */
class VideoListActivity : BaseActivity() {

    private var _binding: BjyPbActivityVideoListBinding? = null
    /**
     * Valid only between onCreate and onDestroy, because onDestroy sets _binding back to null.
     */
    private val binding get() = _binding!!
    private var disposableOfLoadVideoInfo: Disposable? = null
    private var loadVideoInfoDisposable: Disposable? = null
    /**
     * A value of -1 means no page has been set up yet. play compares the snapped position against
     * this value and skips the setup when they match, unless it is forced.
     */
    private var currentPosition = -1
    private var videoInfoModelList= arrayListOf<VideoInfoModel>()
    /**
     * Keyed by videoId as a string, and read by play and preloadNextItem to avoid reloading a
     * video's info.
     */
    private var videoItemMap= hashMapOf<String, VideoItem>()
    /**
     * Set from the sign of the last scroll dy. When dy is negative (moving toward earlier items),
     * play preloads the previous item instead of the next.
     */
    private var isDownScroll = false

    private val adapter by lazy { VideoAdapter() }
    /**
     * A single player view is reused for every page. play detaches it and re-adds it to the
     * container of the snapped holder.
     */
    private val videoView by lazy {
        BJYVideoView(this).apply {
            setAspectRatio(AspectRatio.AspectRatio_FIT_PARENT)
            setRenderType(0)
        }

    }
    /**
     * Makes each fling settle on exactly one item. findSnapView on it is how the current page is
     * found.
     */
    private val snapHelper by lazy { PagerSnapHelper() }
    private val layoutManager by lazy { LinearLayoutManager(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BJYPlayerSDK.isVideoList = true
        _binding = BjyPbActivityVideoListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        immersiveStatusBar(
                window
        )

        // initData must run first, because initView reads currentPosition and gives
        // videoInfoModelList to the adapter.
        initData()
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing both subscriptions stops late results from writing into videoItemMap after the
        // activity is gone.
        RxUtils.dispose(disposableOfLoadVideoInfo)
        RxUtils.dispose(loadVideoInfoDisposable)
        videoView.onDestroy()
        _binding = null
    }

    private fun initData() {
        //接收传过来的已加载的数据
        currentPosition =  intent.getIntExtra("pb_room_video_position", 0)
        val data = intent.getStringExtra("pb_room_video_model_list")
        // The TypeToken keeps the generic element type, so the elements are deserialized as
        // VideoInfoModel objects.
        videoInfoModelList = PBJsonUtils.gson.fromJson(data, object : TypeToken<ArrayList<VideoInfoModel>>() {}.type)
    }

    private fun initView() {
        videoView.initPlayer(bjyVideoPlayer)
        // Sends the player config to the view as a Serializable in a pooled bundle.
        val bundle = BundlePool.obtain()
        bundle.putSerializable("videoConfig", videoPlayerConfig)
        videoView.sendCustomEvent(-80049, bundle)

        snapHelper.attachToRecyclerView(binding.recyclerView)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        // Each VideoItem the player loads is cached on the main thread, so returning to that video
        // reuses it.
        disposableOfLoadVideoInfo = bjyVideoPlayer.loadVideoInfoObservable.observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                videoItemMap[it.videoId.toString()] = it
            }
        bjyVideoPlayer.addOnFirstFrameListener {
            binding.recyclerView.post {
                // The first frame can arrive while no page is snapped, so the lookup returns
                // quietly in that case.
                val view = snapHelper.findSnapView(layoutManager) ?: return@post
                val viewHolder = binding.recyclerView.getChildViewHolder(view) as VideoViewHolder
                viewHolder.setCoverVisibility(View.GONE)
            }
        }
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Playback changes only once scrolling stops. play still returns early if the
                // snapped page is unchanged.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    play()
                }

            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                isDownScroll = dy < 0
            }
        })
        videoView.setComponentEventListener { event, data ->
            if (event == -80007) {
                finish()
            }

        }
        // play(true) is posted so the snap view exists after layout. It is forced because
        // currentPosition already equals the target position, for example 3, and the equality
        // check would otherwise skip the setup.
        if (currentPosition != -1) {
            binding.recyclerView.scrollToPosition(currentPosition)
            binding.recyclerView.post {
                play(true)
            }
        }
        adapter.setNewData(videoInfoModelList)


        // Refresh and load-more only notify the registered listener and close their indicators at
        // once. New data comes back through onDataChange.
        binding.refreshLayout.setOnRefreshListener {
            binding.refreshLayout.setNoMoreData(false)
            CallbackManager.getInstance().onVideoListRefreshListener?.onRefresh()
            binding.refreshLayout.finishRefresh()
        }
        binding.refreshLayout.setOnLoadMoreListener {
            CallbackManager.getInstance().onVideoListRefreshListener?.onLoadMore()
            binding.refreshLayout.finishLoadMore()
        }
        CallbackManager.getInstance().setOnVideoListCallback(object : CallbackManager.OnVideoListCallback {
            override fun onDataChange(videoList: List<VideoInfoModel>) {
                // The callback can fire after the page is closing, when views must not be touched.
                if (isDestroyed || isFinishing) {
                    return
                }
                videoInfoModelList.clear()
                videoInfoModelList.addAll(videoList)
                adapter.setNewData(videoInfoModelList)

                // Clearing the position makes the snapped page count as new for the replaced list.
                currentPosition = -1

                binding.recyclerView.post {
                    play(true)
                }
            }

            override fun onLoadNoMoreData() {
                if (isDestroyed || isFinishing) {
                    return
                }
                binding.refreshLayout.setNoMoreData(true)
            }
        })
    }

    /**
     * Finds the snapped page and stops any current playback. It then sets the shared view up from
     * the cache or by id and token, moves the view into that page, and preloads one neighbour.
     */
    private fun play(force: Boolean = false) {
        val view = snapHelper.findSnapView(layoutManager) ?: return
        val position = binding.recyclerView.getChildAdapterPosition(view)
        if (!force && currentPosition == position) {
            return
        }
        currentPosition = position
        if (bjyVideoPlayer.isPlaying) {
            bjyVideoPlayer.stop()
        }
        videoView.reset()

        val videoModel = videoInfoModelList[position]
        val videoItem = videoItemMap[videoModel.videoId.toString()]
        if (videoItem == null) {
            videoView.setupOnlineVideoWithId(videoModel.videoId, videoModel.token)
        } else {
            videoView.setupOnlineVideoWithVideoItem(videoItem)
        }
        videoView.removeViewFromParent()

        val viewHolder = binding.recyclerView.getChildViewHolder(view) as VideoViewHolder
        // Passing -1 for both width and height makes the player fill the page's container.
        viewHolder.videoContainer.addView(videoView, FrameLayout.LayoutParams(-1, -1))

        // A list of zero or one item has no neighbour to preload.
        if (videoInfoModelList.size <= 1) {
            return
        }
        // For example, with 5 items at position 2, index 3 is preloaded, or index 1 when
        // isDownScroll is set; at the first position index 1 is preloaded, at the last the one before it.
        val needPreloadIndex = if (currentPosition == 0) {
            1
        } else if (currentPosition == videoInfoModelList.size - 1) {
            currentPosition - 1
        } else {
            if (!isDownScroll) {
                currentPosition + 1
            } else {
                currentPosition - 1
            }
        }
        val preloadItem = videoInfoModelList[needPreloadIndex]
        preloadNextItem(preloadItem)
    }

    /**
     * Returns at once if the video is already cached. Otherwise it loads the info and caches the
     * result. Errors are ignored, so the id stays uncached and play later loads it by id and
     * token.
     */
    private fun preloadNextItem(videoModel: VideoInfoModel) {
        val videoItem = videoItemMap[videoModel.videoId.toString()]
        if (videoItem != null) {
            return
        }
        loadVideoInfoDisposable =
            PlayerDataLoader.getInstance(this)
                .getLoadVideoInfoObservable(videoModel.videoId, videoModel.token, "", true)
                .subscribe({ videoItemMap[it.videoId.toString()] = it }, { })
    }

}
