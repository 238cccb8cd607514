/*
 * Hosts the room-outline list in a fragment that receives its beans as a JSON string in its
 * arguments and rebuilds the adapter from them when its view is created. A click on a row is
 * turned into a playback offset in whole seconds for the outer listener, and the row's highlight
 * is moved 400 ms later. Selection requests that arrive before the adapter exists are kept in
 * currentPosition and applied once the list is set up. The lifecycle overrides call super and then
 * report the event to the analytics helper.
 */
package com.baijiayun.videoplayer.ui.component.roomoutline

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.baijiayun.playback.bean.roomOutline.RoomOutlineBean
import com.baijiayun.playback.util.PBJsonUtils
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.databinding.BjyPbFragmentPptPointBinding
import com.baijiayun.videoplayer.ui.playback.viewsupport.LinearLayoutWrapManager
import com.google.gson.reflect.TypeToken
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class PPTPointsFragment : Fragment() {
    private lateinit var binding: BjyPbFragmentPptPointBinding

    private var adapter: PPTListAdapter? = null
    private var itemClickListener: Function2<View, Int, Unit>? = null
    /**
     * Holds a selection asked for before the adapter existed; -1 means none is waiting.
     */
    private var currentPosition = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bjy_pb_fragment_ppt_point, container, false)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = BjyPbFragmentPptPointBinding.bind(view)
        // This throws if the fragment was created without arguments, so it should be built through
        // newInstance.
        val arguments = arguments!!
        val str: String? = arguments.getString("room_outline_data")
        // If the argument is missing or empty, no adapter is made and the list stays empty.
        if (!TextUtils.isEmpty(str)) {
            val roomOutlineBeanList: List<RoomOutlineBean> = PBJsonUtils.parseString(str, object :
                TypeToken<ArrayList<RoomOutlineBean?>?>() {}.type)
            adapter = PPTListAdapter(view.context, roomOutlineBeanList)
            adapter?.run {
                setOnItemClickListener { view1: View, index: Int ->
                    val second: Int = Math.ceil((roomOutlineBeanList[index].getOffsetTimeStampMs() / 1000.0)).toInt()
                    // The outer listener gets the clicked view and the offset in seconds, not the
                    // row index.
                    this@PPTPointsFragment.itemClickListener?.invoke(view1, second)
                    val runnable = Runnable {
                        adapter?.updateSelectedItem(index)
                    }
                    // The runnable is posted on the fragment's root view, so the highlight moves
                    // 400 ms after the click is reported.
                    view.postDelayed(runnable, 400)
                }
                binding.recyclerView.layoutManager = LinearLayoutWrapManager(this@PPTPointsFragment.context)
                binding.recyclerView.adapter = adapter
                // Inside run the receiver is the adapter, so this calls the adapter's
                // updateSelectedItem directly to apply the waiting selection.
                if (currentPosition != -1) {
                    updateSelectedItem(currentPosition)
                }
            }

        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    fun setOnItemClickListener(itemClickListener: Function2<View, Int, Unit>?) {
        this.itemClickListener = itemClickListener
    }

    /**
     * Negative positions are ignored. Before the view is created, the position is only stored for
     * onViewCreated to apply.
     */
    fun updateSelectedItem(currentPosition: Int) {
        if (currentPosition < 0) {
            return
        }
        if (adapter == null) {
            this.currentPosition = currentPosition
            return
        }
        adapter?.updateSelectedItem(currentPosition)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    companion object {
        /**
         * The list is serialized under the key that onViewCreated reads back, so the beans can be
         * rebuilt from the arguments bundle.
         */
        fun newInstance(roomOutlineBeanList: List<RoomOutlineBean>): PPTPointsFragment {
            val bundle = Bundle()
            bundle.putString("room_outline_data", PBJsonUtils.toString(roomOutlineBeanList))
            val fragment = PPTPointsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
