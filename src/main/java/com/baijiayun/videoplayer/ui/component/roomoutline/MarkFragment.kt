/*
 * Hosts the keyframe list in a RecyclerView. It receives the list serialized to JSON in its
 * arguments and rebuilds it when the view is created. A row click goes to the host's callback at
 * once, carrying the row's time offset converted by VideoPlayerUtils.formatDuration, and the row
 * is highlighted 400 ms later. The host can also drive the highlight through updateSelectedItem,
 * which only has an effect after onViewCreated has built the adapter from a non-empty argument.
 */
package com.baijiayun.videoplayer.ui.component.roomoutline

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.baijiayun.playback.bean.models.LPKeyFrameModel
import com.baijiayun.playback.util.PBJsonUtils
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.databinding.BjyPbFragmentPptPointBinding
import com.baijiayun.videoplayer.ui.playback.viewsupport.LinearLayoutWrapManager
import com.baijiayun.videoplayer.util.VideoPlayerUtils
import com.google.gson.reflect.TypeToken

class MarkFragment : Fragment() {
    private lateinit var binding: BjyPbFragmentPptPointBinding
    private var itemClickListener: ((View, Int) -> Unit)? = null
    private var adapter: MarkAdapter? = null

    companion object {
        /**
         * Stores the list as a JSON string under "mark_data", so the fragment needs only its
         * arguments Bundle to rebuild the list in onViewCreated.
         */
        fun newInstance(keyframeModeList: List<LPKeyFrameModel>): MarkFragment {
            val bundle = Bundle()
            bundle.putString("mark_data", PBJsonUtils.toString(keyframeModeList))
            val fragment = MarkFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bjy_pb_fragment_ppt_point, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = BjyPbFragmentPptPointBinding.bind(view)
        // Throws if the fragment was created without arguments, which makes newInstance the way to
        // create it. An empty or missing string leaves the adapter null and the RecyclerView
        // without an adapter.
        val json = arguments!!.getString("mark_data")
        if (!TextUtils.isEmpty(json)) {
            val roomOutlineBeanList = PBJsonUtils.parseString(
                json,
                object : TypeToken<List<LPKeyFrameModel>>() {}.type
            ) as List<LPKeyFrameModel>
            adapter = MarkAdapter(view.context, roomOutlineBeanList)
            // The host callback is read only when a click happens, so setOnItemClickListener may
            // be called before or after the view exists.
            adapter?.setOnItemClickListener { v, index ->
                val currentTime = VideoPlayerUtils.formatDuration(roomOutlineBeanList[index].timeOffset)
                itemClickListener?.invoke(v, currentTime)
                // Highlight the clicked item after a short delay
                view.postDelayed({
                    adapter?.updateSelectedItem(index)
                }, 400)
            }
            binding.recyclerView.layoutManager = LinearLayoutWrapManager(context)
            binding.recyclerView.adapter = adapter
        }
    }

    fun setOnItemClickListener(itemClickListener: ((View, Int) -> Unit)?) {
        this.itemClickListener = itemClickListener
    }

    fun updateSelectedItem(index: Int) {
        // Negative indexes are dropped here. An index at or past the list size is passed on and
        // still throws inside the adapter.
        if (index < 0) return
        adapter?.updateSelectedItem(index)
    }

}
