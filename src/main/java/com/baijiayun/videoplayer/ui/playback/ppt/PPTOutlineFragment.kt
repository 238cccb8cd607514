/*
 * Hosts one outline list backed by PPTOutlineAdapter and driven by a VideoPlayViewModel scoped to
 * the activity, so every instance and the player share the same data. The is_outline argument
 * picks text-only rows (true) or thumbnail rows (false), because the adapter receives its negation
 * as hasImg. Screen data from the view model feeds setData, the playing time feeds setChecked, and
 * a row tap seeks playback to that row's time.
 */
package com.baijiayun.videoplayer.ui.playback.ppt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.databinding.BjyPbFragmentPptOutlineBinding
import com.baijiayun.videoplayer.ui.playback.viewsupport.LinearLayoutWrapManager
import com.baijiayun.videoplayer.ui.viewmodel.VideoPlayViewModel

class PPTOutlineFragment : Fragment() {

    companion object {
        const val IS_OUTLINE = "is_outline"
        fun newInstance(isOutline : Boolean): PPTOutlineFragment {
            val bundle = Bundle()
            bundle.putBoolean(IS_OUTLINE, isOutline)
            return PPTOutlineFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Scoping the provider to the activity returns one shared instance per activity. activity!!
     * requires the fragment to be attached when the lazy value is first read, which happens in
     * onViewCreated.
     */
    private val viewModel by lazy {
        ViewModelProvider(activity!!, BaseViewModelFactory { VideoPlayViewModel() }).get(VideoPlayViewModel::class.java)
    }

    private var adapter : PPTOutlineAdapter? = null

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding: BjyPbFragmentPptOutlineBinding? = null
    private val binding: BjyPbFragmentPptOutlineBinding
        get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = layoutInflater.inflate(R.layout.bjy_pb_fragment_ppt_outline, container, false)
        _binding = BjyPbFragmentPptOutlineBinding.bind(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val isOutline = arguments?.getBoolean(IS_OUTLINE, false) ?: false
        // isOutline true yields hasImg false, so the outline page shows text only and the other
        // page shows thumbnails.
        adapter = PPTOutlineAdapter(!isOutline).also {
            it.setListener { time ->
                viewModel.seek(time)
            }
        }
        binding.recyclerView.layoutManager = LinearLayoutWrapManager(view.context)
        binding.recyclerView.addItemDecoration(ListSpacingDecoration(12.dp))
        binding.recyclerView.adapter = adapter
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so the
        // adapter is not fed after the binding is cleared. Null values are ignored.
        viewModel.tripartiteScreenLiveData.observe(viewLifecycleOwner){
            if (it != null) {
                adapter?.setData(it)
            }
        }
        // Every playing-time update may move the checked row. setChecked does nothing until screen
        // data has arrived.
        viewModel.playingTimeLiveData.observe(viewLifecycleOwner){
            if (it != null) {
                adapter?.setChecked(it)
            }
        }
    }
}
