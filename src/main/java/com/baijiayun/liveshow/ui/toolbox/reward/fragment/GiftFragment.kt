/*
 * Shows the configured gifts in a paged grid, keeps one gift selected, and sends it after
 * phone-binding, balance and repeat-click checks. init sizes a per-position drawable cache to the
 * router's gift list, restores any selection saved on the router view model, and wires the adapter
 * to a paged layout and a page indicator. The adapter draws one cell in a selected state with a
 * send button; that button calls clickToStartReward, which sends the gift at selectedPosition. A
 * gift-config change rebuilds the cache and reloads the list, so drawableList must always match
 * the adapter's items in length.
 */
package com.baijiayun.liveshow.ui.toolbox.reward.fragment

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.bjyutils.screen.DisplayUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.baijiayun.livecore.LiveSDK
import com.baijiayun.livecore.models.livereward.LPLiveRewardConfigModel
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.toolbox.reward.RewardViewModel
import com.baijiayun.liveshow.ui.view.HorizontalPageLayoutManager
import com.baijiayun.liveshow.ui.view.PageIndicator
import com.baijiayun.liveshow.ui.view.PageScrollHelper
import com.baijiayun.liveuibase.listeners.CallbackManager

class GiftFragment(rewardViewModel: RewardViewModel) : RewardBaseFragment(rewardViewModel) {


    /**
     * -1 means nothing is selected. Both the adapter and clickToStartReward read it, and
     * clickToStartReward uses it as an index into giftModels.
     */
    private var selectedPosition = -1
    private var giftAdapter: GiftAdapter? = null

    override fun init(view: View) {
        super.init(view)
        // One empty slot per gift, filled by the Glide callbacks in onBindViewHolder. It is sized
        // from the same list passed to setDatas below, so positions line up.
        drawableList = Array(rewardViewModel.routerViewModel.giftModels.size) { null }
        // A selection saved before a phone-bind or recharge prompt is restored here once. It is
        // then cleared, so a later open starts with no selection.
        selectedPosition = routerViewModel.lastGiftSelected
        routerViewModel.lastGiftSelected = -1
        val recyclerView: RecyclerView = view.findViewById(R.id.recyclerView)
        val indicator: PageIndicator = view.findViewById(R.id.recyclerViewIndicator)
        giftAdapter = GiftAdapter()
        if (DisplayUtils.isPad(requireContext())) {
            recyclerView.layoutManager = HorizontalPageLayoutManager(1, 8)
        } else {
            recyclerView.layoutManager = HorizontalPageLayoutManager(2, 4)
        }
        val scrollHelper = PageScrollHelper()
        recyclerView.adapter = giftAdapter
        scrollHelper.setUpRecycleView(recyclerView)
        indicator.attachToRecyclerView(recyclerView, scrollHelper)
        // The observer is registered before setDatas, so the indicator also receives the first
        // data-change notification.
        giftAdapter?.registerAdapterDataObserver(indicator.adapterDataObserver)
        giftAdapter?.setDatas(rewardViewModel.routerViewModel.giftModels)
    }

    override fun getLayoutId(): Int {
        return R.layout.bjy_show_fragment_gift
    }

    inner class GiftAdapter : RecyclerView.Adapter<GiftViewHolder>() {

        private var items: List<LPLiveRewardConfigModel> = ArrayList()

        /**
         * Holders are recycled, so this may by now be bound to a different position than
         * selectedPosition.
         */
        private var lastSelectedViewHolder: GiftViewHolder? = null

        fun setDatas(items: List<LPLiveRewardConfigModel>) {
            this.items = items
            notifyDataSetChanged()
        }

        @SuppressLint("RecyclerView")
        override fun onBindViewHolder(holder: GiftViewHolder, position: Int) {
            val item = items[position]
            // Binding the selected position takes the selected state away from the previous
            // holder. A selected gift that scrolls back into view on a new holder therefore stays
            // the only selected cell.
            if (selectedPosition == position) {
                lastSelectedViewHolder?.itemView?.isSelected = false
                holder.itemView.isSelected = true
                lastSelectedViewHolder = holder
                updateViewSelected(holder, item)
            } else {
                holder.itemView.isSelected = false
                updateViewNormal(holder, item)
            }
            holder.itemView.setOnClickListener {
                it.isSelected = true
                updateViewSelected(holder, item)
                // The earlier cell is reverted only when it is a different holder and
                // selectedPosition is a valid index. It is redrawn with the item at the old
                // position.
                if (lastSelectedViewHolder !== holder && selectedPosition != -1 && selectedPosition < items.size) {
                    lastSelectedViewHolder?.itemView?.isSelected = false
                    updateViewNormal(lastSelectedViewHolder, items[selectedPosition])
                }
                selectedPosition = position
                lastSelectedViewHolder = holder
                CallbackManager.getInstance().getGiftClickListener()?.onClick(item)
            }

            val context = context
            if (context != null) {
                // A cached drawable is reused. Otherwise the image is loaded and shows the
                // placeholder until it arrives.
                if (drawableList[position] != null) {
                    holder.ivGift.setImageDrawable(drawableList[position])
                } else {
                    // Captures the current array. A load that finishes after
                    // notifyGiftConfigChange replaces drawableList then writes into the old array,
                    // not into a new slot that may belong to another gift.
                    val cache = drawableList
                    Glide.with(context)
                        .load(item.imgUrl)
                        .apply(RequestOptions().placeholder(R.drawable.bjy_show_ic_gift_placeholder))
                        .into(object : SimpleTarget<Drawable>() {
                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                // By the time the load ends, the holder may be rebound to another
                                // position. It is only updated if it still shows this one.
                                if (holder.adapterPosition == position) {
                                    holder.ivGift.setImageResource(R.drawable.bjy_show_ic_gift_placeholder)
                                }
                            }

                            override fun onResourceReady(
                                resource: Drawable,
                                transition: Transition<in Drawable>?
                            ) {
                                // The cache is filled even if the holder has moved on, so the next
                                // bind of this position skips the load.
                                cache[position] = resource
                                if (holder.adapterPosition == position) {
                                    holder.ivGift.setImageDrawable(resource)
                                }
                            }
                        })
                }
            }
            // The badge shows whenever specialEffects is non-zero.
            holder.ivSticky.visibility =
                if (item.specialEffects == 0) View.GONE else View.VISIBLE
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftViewHolder {
            return GiftViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.bjy_show_item_gift, parent, false)
            )
        }

        /**
         * In the selected state the price text moves into the name label, and the free string is
         * used when the price is 0f. The send button carries this item's price.
         */
        private fun updateViewSelected(holder: GiftViewHolder, item: LPLiveRewardConfigModel) {
            holder.tvPrice.visibility = View.GONE
            holder.tvGiftName.text = if (item.price != 0f) getString(
                R.string.bjy_show_reward_gift_price,
                item.price
            ) else getString(R.string.bjy_show_reward_free)
            holder.tvGiftSend.visibility = View.VISIBLE
            holder.tvGiftSend.setOnClickListener {
                clickToStartReward(item.price)
            }
        }

        /**
         * A null holder is accepted because lastSelectedViewHolder starts as null. The send
         * listener is cleared so a recycled cell cannot send its previous item.
         */
        private fun updateViewNormal(
            holder: GiftViewHolder?,
            item: LPLiveRewardConfigModel
        ) {
            if (holder == null) return
            holder.tvPrice.text = if (item.price != 0f) getString(
                R.string.bjy_show_reward_gift_price,
                item.price
            ) else getString(R.string.bjy_show_reward_free)
            holder.tvPrice.visibility = View.VISIBLE
            holder.tvGiftName.text = item.name
            holder.tvGiftSend.visibility = View.GONE
            holder.tvGiftSend.setOnClickListener(null)
        }
    }

    class GiftViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivGift: ImageView = itemView.findViewById(R.id.iv_gift)
        val ivSticky: ImageView = itemView.findViewById(R.id.iv_sticky)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_gift_price)

        val tvGiftName: TextView = itemView.findViewById(R.id.tv_gift_name)
        val tvGiftSend: TextView = itemView.findViewById(R.id.tv_gift_send)

        /**
         * The background is set once per holder, not on every bind.
         */
        init {
            itemView.background =
                ContextCompat.getDrawable(itemView.context, R.drawable.bjy_show_bg_reward_item)
        }
    }

    /**
     * Assigned in init before the adapter binds, and reassigned on config change. Its length must
     * equal the adapter's item count.
     */
    lateinit var drawableList: Array<Drawable?>

    override fun observeActions() {
        super.observeActions()
        // Resets the cache and reloads the list. selectedPosition is kept, so it can point at a
        // different gift afterwards.
        rewardViewModel.routerViewModel.notifyGiftConfigChange.observe(this) {
            drawableList = Array(rewardViewModel.routerViewModel.giftModels.size) { null }
            giftAdapter?.setDatas(rewardViewModel.routerViewModel.giftModels)
        }
    }

    override fun isNotEnoughBalance(price: Float): Boolean {
        // Compares the second value of the coinBalance pair with the price. It throws if
        // coinBalance has no value.
        return rewardViewModel.coinBalance.value!!.second < price
    }

    /**
     * Free gifts (null or 0) skip the phone and balance checks. Paid gifts check phone binding
     * first, then balance, then the repeat-click window. In that window, with last click at 1000
     * and now at 1000 + timeout − 1, a toast is shown and lastClickTimeMillis is left unchanged.
     */
    override fun clickToStartReward(price: Float?) {
        if (price == null || price == 0f) {
            val now = System.currentTimeMillis()
            if (now - routerViewModel.lastClickTimeMillis < LiveSDK.LIVE_SHOW_GIFT_SEND_TIME_OUT) {
                showToastMessage("请勿频繁打赏")
                return
            }

            routerViewModel.lastClickTimeMillis = now
            // selectedPosition was set by the tap that showed this send button.
            startReward(rewardViewModel.routerViewModel.giftModels[selectedPosition])
        } else {
            //如果未绑定手机号，需要绑定
            if (isNotBindPhone()) {
                rewardViewModel.notifyPhoneBind.value = Unit
                // Saved so that init restores this selection when the fragment is built again
                // after the prompt.
                routerViewModel.lastGiftSelected = selectedPosition
            } else if (isNotEnoughBalance(price)) { //判断是否金额足够，不足的话需要充值
                rewardViewModel.notifyRecharge.value = Unit
                // Saved for the same reason as the phone-bind case, after the recharge prompt is
                // raised.
                routerViewModel.lastGiftSelected = selectedPosition
            } else {
                val now = System.currentTimeMillis()
                if (now - routerViewModel.lastClickTimeMillis < LiveSDK.LIVE_SHOW_GIFT_SEND_TIME_OUT) {
                    showToastMessage("请勿频繁打赏")
                    return
                }

                routerViewModel.lastClickTimeMillis = now
                startReward(rewardViewModel.routerViewModel.giftModels[selectedPosition])
            }
        }
    }
}
