/*
 * Shows a full-screen dialog that pages through a list of picture URLs, starting at a chosen
 * index. newInstance packs the URLs, the start index, the page-indicator flag, an optional
 * whiteboard background URL and the dialog style into the arguments. onCreate applies the style,
 * and onViewCreated calls init(view). That method reads the arguments back, picks a background and
 * attaches PicturePagerAdapter to the ViewPager. Tapping any picture dismisses the dialog, and so
 * does the close icon when it is shown.
 */
package com.baijiayun.livebase.widgets.dialog.preview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.baijiayun.livebase.R
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.livebase.utils.AliCloudImageUtil
import com.baijiayun.livebase.widgets.view.FullWidthImageView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.lang.ref.WeakReference

class PictureWatcherFragment : BaseDialogFragment() {
    /**
     * Filled from the arguments in init and handed to the adapter as the same list, so the page
     * count and the "n/total" text both read its size.
     */
    private var pictureUrls = ArrayList<String>()

    var viewPager: PreviewViewpager? = null
    private var position = 0
    private var isShowPage = false
    private var whiteboardUrl: String? = ""
    /**
     * If a caller sets this before the view is created, it is used as-is and the whiteboard load
     * is skipped; otherwise a successful whiteboard load stores its bitmap here.
     */
    var defaultBackground: Drawable? = null

    companion object {
        private const val URLS = "urls"
        private const val POSITION = "position"
        private const val IS_SHOW_PAGE = "is_show_page"
        private const val WHITEBOARD_URL = "whiteboard_url"
        private const val STYLE_RES = "style_res"

        fun newInstance(pictureUrls: List<String?>,
                        position: Int,
                        isShowPage: Boolean,
                        whiteboardUrl: String? = null,
                        @StyleRes styleRes: Int = R.style.DialogTheme): PictureWatcherFragment {
            val args = Bundle()
            val fragment = PictureWatcherFragment()
            // A Bundle stores an ArrayList, so the given list is wrapped in one; null entries stay
            // in it.
            args.putStringArrayList(URLS, ArrayList(pictureUrls))
            args.putInt(POSITION, position)
            args.putBoolean(IS_SHOW_PAGE, isShowPage)
            args.putString(WHITEBOARD_URL, whiteboardUrl)
            args.putInt(STYLE_RES, styleRes)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_picture_watcher
    }

    override fun init(bundle: Bundle?, savedInstanceState: Bundle?) {
        hideTitleBar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to DialogTheme when no arguments exist. Because the dialog is not cancelable,
        // back and outside taps do nothing; only the close icon or a picture tap closes it.
        setStyle(STYLE_NO_TITLE, arguments?.getInt(STYLE_RES, R.style.DialogTheme) ?: R.style.DialogTheme)
        isCancelable = false
    }

    override fun onDestroy() {
        // viewPager is only assigned in init(view), so it is still null if the fragment is
        // destroyed before its view was created.
        if (viewPager != null) {
            viewPager!!.clearOnPageChangeListeners()
        }
        super.onDestroy()
    }

    override fun onViewCreated(view: View,
                               savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This overload does the real setup; the init(bundle, savedInstanceState) override only
        // hides the title bar.
        init(view)
    }

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT
        windowParams.dimAmount = 0.85f
        windowParams.windowAnimations = R.style.BJYViewBigPicAnim
    }

    fun init(view: View) {
        val arguments = arguments
        arguments?.let {
            it.getStringArrayList(URLS)?.let { urls -> pictureUrls.addAll(urls) }
            position = it.getInt(POSITION)
            isShowPage = it.getBoolean(IS_SHOW_PAGE)
            // A missing key or a stored null both yield the empty string, which the check below
            // treats as "no whiteboard".
            whiteboardUrl = it.getString(WHITEBOARD_URL, "")
        }
        val defaultBackground = defaultBackground
        if (defaultBackground == null) {
            val whiteboardUrl = whiteboardUrl
            if (whiteboardUrl == null || whiteboardUrl.isEmpty()) {
                contentBackgroundColor(ContextCompat.getColor(requireContext(), R.color.base_transparent))
            } else {
                // The view is passed through a WeakReference so the pending Glide request does not
                // keep the view alive after it is gone.
                updateWhiteboardBg(WeakReference(view))
            }
        } else {
            view.background = defaultBackground
        }
        val tvPage = view.findViewById<TextView>(R.id.tv_page)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        viewPager = view.findViewById(R.id.picture_view_page)
        viewPager?.adapter = PicturePagerAdapter(pictureUrls)
        if (isShowPage) {
            ivClose.visibility = View.VISIBLE
            ivClose.setOnClickListener { v ->
                dismissAllowingStateLoss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            tvPage.visibility = View.VISIBLE
            // Shown 1-based, e.g. start position 0 with 5 URLs gives "1/5".
            tvPage.text = "" + (position + 1) + "/" + pictureUrls.size
            viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    // This position parameter shadows the field, so the field keeps the start
                    // index while the label follows the selected page.
                    tvPage.text = "" + (position + 1) + "/" + pictureUrls.size
                }
            })
        } else {
            tvPage.visibility = View.GONE
            ivClose.visibility = View.GONE
        }
        // Set after the adapter is attached so the index refers to loaded pages, e.g. position 2
        // opens on the third picture.
        viewPager?.currentItem = position
    }

    private fun updateWhiteboardBg(weakReference: WeakReference<View>) {
        Glide.with(this)
                .asBitmap()
                .load(whiteboardUrl)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // Kept in the field as well as applied, so the bitmap is not lost if the
                        // view has already been released.
                        defaultBackground = BitmapDrawable(requireContext().resources, resource)
                        val view = weakReference.get()
                        view?.background = defaultBackground
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        // The URL is toasted only when Glide supplies no error drawable.
                        if (errorDrawable == null) {
                            showToast(whiteboardUrl)
                        }
                    }
                })
    }

    /**
     * Returned from instantiateItem as the page's key object; isViewFromObject matches a page by
     * this rootView.
     */
    class ViewHolder(val rootView: View) {
        val photoView: FullWidthImageView = rootView.findViewById(R.id.item_photo_view)

    }

    inner class PicturePagerAdapter(private val urls: List<String>) : PagerAdapter() {
        override fun getCount(): Int {
            return urls.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == (`object` as ViewHolder).rootView
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val context = requireContext()
            val pagerView = LayoutInflater.from(context).inflate(R.layout.item_picture_watcher, container, false)
            val viewHolder = ViewHolder(pagerView)
            // Requests a copy scaled to the screen's width and height in "m_mfit" mode instead of
            // the full-size original.
            Glide.with(context).load(AliCloudImageUtil.getScaledUrl(urls[position],
                    "m_mfit",
                    DisplayUtils.getScreenWidthPixels(context),
                    DisplayUtils.getScreenHeightPixels(context))).into(viewHolder.photoView)
            viewHolder.photoView.setOnClickListener { v ->
                if (fragmentManager != null) {
                    dismissAllowingStateLoss()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            container.addView(viewHolder.rootView)
            return viewHolder
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            val viewHolder = `object` as ViewHolder
            // Clears the Glide request before removing the page, so a late load cannot land in a
            // destroyed view.
            Glide.with(requireContext()).clear(viewHolder.photoView)
            container.removeView(viewHolder.rootView)
        }
    }
}
