/*
 * Backs a RecyclerView of answer rankings where users are picked for praise. setRankList loads the
 * rows and rebuilds curCanPraiseList from users not yet in hasPraisedList. Row clicks and
 * selectAll move user numbers in and out of waitPraiseList, while praisedUser and updateAward move
 * them into hasPraisedList. After a change the adapter reports a status through SelectedListener:
 * 0 when nothing waits, 2 when every praisable user waits, 1 for a partial pick, and -1 when no
 * one is left to praise. updateDetail, updateAward and updateGroups supply the correctness icons,
 * praise counts and group names that onBindViewHolder draws.
 */
package com.baijiayun.liveuibase.toolbox.answerer.ranking

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.livebase.models.GroupItem
import com.baijiayun.livecore.models.LPAnswerRankModel.AnswerRankContent
import com.baijiayun.livecore.models.LPGroupItem
import com.baijiayun.livecore.models.LPInteractionAwardModel.AwardValue
import com.baijiayun.livecore.models.LPUserAnswerDetail
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.databinding.BjyBaseAnswerWindowRankingItemBinding
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class RankingAdapter(
    private val context: Context,
    private var lpGroupItems: List<LPGroupItem>,
    private var currentGroup: GroupItem,
    private var awardValue: AwardValue? = null,
    private val selectedListener: SelectedListener,
) : RecyclerView.Adapter<RankingAdapter.RankingViewHolder>() {
    /**
     * Stays null until updateDetail runs; rows with no entry show the false icon.
     */
    private var userNumber2DetailMap: Map<Any, LPUserAnswerDetail?>? = null
    private val rankContentList = ArrayList<AnswerRankContent>()
    /**
     * User numbers picked for praise but not yet praised.
     */
    private val waitPraiseList = ArrayList<String>()
    /**
     * Praised users keep a hidden checkbox and a non-clickable row; only reset clears this list.
     */
    private val hasPraisedList = ArrayList<String>()
    /**
     * Users in the current rows who are not yet praised; an empty list means praising is full.
     */
    private val curCanPraiseList = ArrayList<String>()

    /**
     * Linear search by id. An unknown id gets a new group with id 0 and a fixed name, so every row
     * still has a name to show.
     */
    private fun getGroupItemWithId(groupId: Int): LPGroupItem {
        for (lpGroupItem in this.lpGroupItems) {
            if (lpGroupItem.id == groupId) {
                return lpGroupItem
            }
        }

        return LPGroupItem(0).apply {
            groupItemModel = GroupItem(0).apply {
                name = "全部分组"
            }
        }
    }

    /**
     * True when the user has a record with a non-null typeCount and a praise count that is missing
     * or nonzero. For example, {"praise":3} shows a score of 3, while {"praise":0} hides the
     * score.
     */
    private fun hasPraiseValue(userNumber: String): Boolean {
        if (awardValue != null) {
            val recordAward = awardValue!!.getRecordAward()
            if (!recordAward.isEmpty() && recordAward.get(userNumber) != null) {
                val typeCount = recordAward[userNumber]!!.typeCount

                return typeCount != null && (typeCount["praise"] == null || typeCount["praise"] != 0)
            }
        }

        return false
    }

    fun callBackSelected(status: Int) {
        this.selectedListener.selected(status)
    }

    override fun getItemCount(): Int {
        return this.rankContentList.size
    }

    /**
     * Returns a copy, so callers cannot change the adapter's selection.
     */
    fun getWaitPraiseList(): List<String> {
        return ArrayList<String>(this.waitPraiseList)
    }

    /**
     * Also true when there are no rows.
     */
    val isPraisedFull: Boolean
        get() = curCanPraiseList.size == 0

    /**
     * Moves the user into hasPraisedList only if they were waiting, but always drops them from
     * curCanPraiseList. It then reports -1 if no one is left, otherwise 0.
     */
    fun praisedUser(userNumber: String) {
        if (this.waitPraiseList.contains(userNumber)) {
            this.waitPraiseList.remove(userNumber)
            this.hasPraisedList.add(userNumber)
        }
        this.curCanPraiseList.remove(userNumber)

        if (this.isPraisedFull) {
            this.selectedListener.selected(-1)
        } else {
            this.selectedListener.selected(0)
        }
    }

    /**
     * Leaves rows and curCanPraiseList as they are; they are rebuilt on the next setRankList.
     */
    fun reset() {
        this.waitPraiseList.clear()
        this.hasPraisedList.clear()
    }

    /**
     * Status 2 adds every row that is neither praised nor already waiting, so there are no
     * duplicates; any other status clears the picks. The listener is not called here.
     */
    fun selectAll(status: Int) {
        if (status == 2) { // 全选
            for (content in this.rankContentList) {
                if (!this.hasPraisedList.contains(content.userNumber) && !this.waitPraiseList.contains(content.userNumber)) {
                    this.waitPraiseList.add(content.userNumber)
                }
            }
        } else {
            this.waitPraiseList.clear()
        }

        notifyDataSetChanged()
    }

    /**
     * Clears picks but keeps hasPraisedList. For rows a, b, c with b already praised,
     * curCanPraiseList becomes [a, c].
     */
    fun setRankList(list: List<AnswerRankContent>) {
        this.rankContentList.clear()
        this.rankContentList.addAll(list)
        this.waitPraiseList.clear()
        this.curCanPraiseList.clear()
        for (content in this.rankContentList) {
            if (!this.hasPraisedList.contains(content.userNumber)) {
                this.curCanPraiseList.add(content.userNumber)
            }
        }

        notifyDataSetChanged()
    }

    /**
     * Only a target of "-1" moves toStudents into the praised state. Example: with curCanPraise
     * [a,b,c], wait [a,b] and toStudents [a], this leaves curCanPraise [b,c] and wait [b]; since 1
     * is not 2, the status is 1.
     */
    fun updateAward(awardValue: AwardValue?) {
        this.awardValue = awardValue
        if ("-1" == awardValue?.to) {
            val toStudents = this.awardValue?.toStudents
            if (toStudents != null && !toStudents.isEmpty()) {
                for (toStudent in toStudents) {
                    this.hasPraisedList.add(toStudent)
                    this.curCanPraiseList.remove(toStudent)
                    this.waitPraiseList.remove(toStudent)
                }

                if (this.isPraisedFull) {
                    this.selectedListener.selected(-1)
                } else {
                    if (this.waitPraiseList.size == 0) {
                        this.selectedListener.selected(0)
                    } else if (this.waitPraiseList.size == this.curCanPraiseList.size) {
                        this.selectedListener.selected(2)
                    } else {
                        this.selectedListener.selected(1)
                    }
                }
            }
        }

        notifyDataSetChanged()
    }

    fun updateDetail(userNumber2DetailMap: Map<Any, LPUserAnswerDetail?>?) {
        this.userNumber2DetailMap = userNumber2DetailMap

        notifyDataSetChanged()
    }

    /**
     * Does not refresh the list; new groups show on the next bind.
     */
    fun updateGroups(groups: List<LPGroupItem>, selectedGroupItem: GroupItem) {
        this.lpGroupItems = groups
        this.currentGroup = selectedGroupItem
    }

    override fun onBindViewHolder(holder: RankingViewHolder, position: Int) {
        val binding = holder.binding
        val content: AnswerRankContent = this.rankContentList[position]
        // Set before the clickable state, since setting a listener makes the view clickable again.
        binding.getRoot().setOnClickListener { v ->
            val selected = binding.viewSelect.isSelected
            // Toggles from the checkbox's current state, then recomputes the status from the list
            // sizes.
            if (selected) {
                this.waitPraiseList.remove(content.userNumber)
            } else {
                this.waitPraiseList.add(content.userNumber)
            }

            binding.viewSelect.setSelected(!selected)
            if (this.waitPraiseList.size == 0) {
                callBackSelected(0)
            } else if (this.waitPraiseList.size == this.curCanPraiseList.size) {
                callBackSelected(2)
            } else {
                callBackSelected(1)
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        // Holders are recycled, so visibility, clickability and the checked state are all set
        // again for every row.
        if (this.hasPraisedList.contains(content.userNumber)) {
            binding.viewSelect.setVisibility(View.INVISIBLE)
            binding.getRoot().setClickable(false)
        } else {
            binding.viewSelect.setVisibility(View.VISIBLE)
            binding.getRoot().setClickable(true)
            binding.viewSelect.setSelected(this.waitPraiseList.contains(content.userNumber))
        }

        // Clears any medal left by a recycled holder.
        binding.tvRankingNumber.setBackgroundResource(0)
        // With group id 0, ranks 1 to 3 show medal backgrounds with blank text. Other ranks, and
        // every rank in other groups, show the number.
        if (currentGroup.id == 0) {
            binding.tvRankingNumber.setText(" ")
            val rank = content.rank
            when (rank) {
                1 -> binding.tvRankingNumber.setBackgroundResource(R.drawable.base_answer_rank_first_icon)

                2 -> binding.tvRankingNumber.setBackgroundResource(R.drawable.base_answer_rank_second_icon)

                3 -> binding.tvRankingNumber.setBackgroundResource(R.drawable.base_answer_rank_third_icon)

                else -> binding.tvRankingNumber.setText(rank.toString())
            }
        } else {
            binding.tvRankingNumber.setText(content.rank.toString())
        }

        binding.tvRankingName.setText(content.userName)

        // With no groups known, the group-name column is hidden.
        if (this.lpGroupItems.isEmpty()) {
            binding.tvGroupName.setVisibility(View.GONE)
        } else {
            binding.tvGroupName.setVisibility(View.VISIBLE)
            binding.tvGroupName.setText(this.getGroupItemWithId(content.groupId).groupItemModel.name)
        }

        val ivAnswerTrueOrFalse = binding.ivAnswerTrueOrFalse
        val detail = this.userNumber2DetailMap?.get(content.userNumber)
        ivAnswerTrueOrFalse.setImageResource(if (detail != null && detail.isCorrect) R.drawable.base_answer_true_icon else R.drawable.base_answer_false_icon)

        val tvPraiseScore = binding.tvPraiseScore
        val userNumber: String = content.userNumber
        // Stays 0 when there is no praise value; the text is still set, but the view is invisible.
        var integer: Int? = 0
        if (this.hasPraiseValue(userNumber)) {
            binding.tvPraiseScore.setVisibility(View.VISIBLE)

            integer = this.awardValue!!.getRecordAward().get(content.userNumber)!!
                .typeCount.get("praise")
        } else {
            binding.tvPraiseScore.setVisibility(View.INVISIBLE)
        }

        tvPraiseScore.setText(
            this.context.getString(R.string.base_ranking_score, integer)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankingViewHolder {
        // Inflates without attaching, because RecyclerView adds the row itself.
        val binding = BjyBaseAnswerWindowRankingItemBinding.bind(
            LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bjy_base_answer_window_ranking_item, parent, false)
        )

        return RankingViewHolder(binding)
    }

    class RankingViewHolder(val binding: BjyBaseAnswerWindowRankingItemBinding) :
        RecyclerView.ViewHolder(binding.getRoot())

    /**
     * Receives the selection status codes -1, 0, 1 and 2 described above.
     */
    fun interface SelectedListener {
        fun selected(status: Int)
    }
}
