/*
 * Presents two tabs over a ViewPager, each page a PPTOutlineFragment. Page 0 is the text-only
 * outline and page 1 is the thumbnail preview, with titles taken from string resources. The tab
 * layout is coloured and then linked to the pager, so its tabs and titles come from the adapter.
 */
package com.baijiayun.videoplayer.ui.playback.ppt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.databinding.BjyPbFragmentPptTripleBinding

class PPTTripleFragment : Fragment() {

    companion object {
        fun newInstance(): PPTTripleFragment {
            val bundle = Bundle()
            return PPTTripleFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Valid only between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: BjyPbFragmentPptTripleBinding? = null
    private val binding: BjyPbFragmentPptTripleBinding
        get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.bjy_pb_fragment_ppt_triple, container, false)
        _binding = BjyPbFragmentPptTripleBinding.bind(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // childFragmentManager nests the page fragments in this fragment's lifecycle.
        // FragmentPagerAdapter calls getItem only when a page's fragment is not already held by
        // that manager.
        binding.viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                // Position 0 passes true, giving the text-only outline. Any other position gets
                // the preview with thumbnails.
                return if (position == 0) {
                    PPTOutlineFragment.newInstance(true)
                } else {
                    PPTOutlineFragment.newInstance(false)
                }
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return if (position == 0) {
                    return getString(R.string.bjy_player_video_ppt_outline)
                } else {
                    getString(R.string.bjy_player_video_ppt_preview)
                }
            }

            // Fixed at 2, matching the two branches in getItem and getPageTitle.
            override fun getCount(): Int {
                return 2
            }

        }
        // The first colour is used for unselected tab text and the second for the selected tab.
        // The indicator below reuses the selected colour.
        binding.tab.setTabTextColors(ContextCompat.getColor(view.context,R.color.pb_main_color), ContextCompat.getColor(view.context,R.color.pb_product_color))
        binding.tab.setSelectedTabIndicatorColor(ContextCompat.getColor(view.context,R.color.pb_product_color))
        // Runs after the pager adapter is set, so the tabs are built from getCount and
        // getPageTitle and stay in sync with page swipes.
        binding.tab.setupWithViewPager(binding.viewPager)
    }
}
