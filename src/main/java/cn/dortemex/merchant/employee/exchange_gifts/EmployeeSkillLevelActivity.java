/*
 * Shows an employee's skill value for one brand as a progress bar, a one-row grid of skill levels
 * and the perks text of the current or tapped level. onCreate reads the brand and the raw skill
 * value from the intent extras, sets up the title bar, binds the views and then posts a request
 * for the brand's level list. The success callback runs updateSkillProgress, which sets the shared
 * fields levelIndex and selectedIndex and fills the texts; it then builds SkillLevelAdapter, which
 * reads both fields to color each level. The views must be bound before the request, because the
 * callback writes to them.
 */
package cn.dortemex.merchant.employee.exchange_gifts;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.model.EmployeeSkillLevelModel;
import cn.dortemex.merchant.shop.brandintegral.IntegralBrand;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;

import java.util.List;

/**
 * EmployeeSkillLevelActivity
 * <p>
 * 员工技能值详情
 */
public class EmployeeSkillLevelActivity extends BaseV2Activity {

    /**
     * Supplies the simple name for the heading and the id sent in the level request; every later
     * step dereferences it, so the extra is required.
     */
    private IntegralBrand brand;
    private RecyclerView skillRecyclerView;

    /**
     * Raw value from the extras, "0" when absent; updateSkillProgress parses it as a double and
     * truncates it, so "12.7" counts as 12.
     */
    private String skillPoint;
    private TextView skillPointText, allPointText, rightsText;
    private ProgressBar progressBar;
    /**
     * Index of the highest level reached, or -1 when the value is 0; the adapter colors each level
     * threshold at or below it orange.
     */
    int levelIndex = 0;
    /**
     * Position whose level name is highlighted; updateSkillProgress sets it to the reached level,
     * and a tap in the grid replaces it.
     */
    private int selectedIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_skill_level);

        // getExtras() must be non-null and must hold a "brand" entry of type IntegralBrand,
        // otherwise this line or the first use of brand throws.
        brand = (IntegralBrand) getIntent().getExtras().get("brand");
        skillPoint = getIntent().getExtras().getString("skillPoint","0");

        // Title bar first, then view binding, then the request: the callback of loadSkillSettings
        // writes to views bound in checkGuideIfNeeded.
        requestHasGuide();
        checkGuideIfNeeded();
        loadSkillSettings();
    }

    private void checkGuideIfNeeded() {
        skillRecyclerView = findViewById(R.id.rv_skill_level);
        TextView skillLevelText = findViewById(R.id.tv_skill_level);
        TextView skillPointText1 = findViewById(R.id.tv_skill_point);
        skillPointText = findViewById(R.id.tv_skill_point1);
        allPointText = findViewById(R.id.tv_skill_all_point);
        rightsText = findViewById(R.id.tv_rights);

        progressBar = findViewById(R.id.progressBar);

        skillLevelText.setText(brand.getBrandSimpleName() + "技能值");
        // The header shows the extra exactly as passed, while the other texts show the truncated
        // integer.
        skillPointText1.setText(skillPoint);
    }

    private void requestHasGuide() {

        MessageInboxViewHolder title = new MessageInboxViewHolder(findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref));
        title.titleView.setText("品牌技能头衔");
        title.backView.setVisibility(View.VISIBLE);
        title.backView.setOnClickListener(this::onBackClicked);
        setTitleBarColor(title.titleBar, R.color.th_color_white);
    }

    /**
     * Closes through finishTransparent, then reports the click to the Sensors Data auto-track
     * helper.
     */
    private void onBackClicked(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void loadSkillSettings() {
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("brandId", brand.getBrandID());
        // Posts {"brandId": id} as JSON to the shop gateway; a failure only shows the returned
        // message as a toast.
        doPostJsonRequestV2(getApi(AppConfig.getShopGateWayHost(), R.string.get_point_skill_setting_by_brandId), jsonObject, true, false, new ResponseCallback() {
            @Override
            public void success(ApiResponse response) {

                // updateSkillProgress treats this list as sorted ascending by skill threshold: it
                // takes the last entry as the maximum and scans for the first threshold at or
                // above the value.
                final List<EmployeeSkillLevelModel> skillLevelModelList = JSON.parseArray(response.getStringValue(), EmployeeSkillLevelModel.class);
                if (!skillLevelModelList.isEmpty()) {

                    // A non-numeric threshold or skill value throws here; it is caught so the grid
                    // is still built, with whatever texts were set before the exception.
                    try {
                        updateSkillProgress(skillLevelModelList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // The span count equals the level count, so all levels sit on one row.
                    final GridLayoutManager gridLayoutManager = new GridLayoutManager(EmployeeSkillLevelActivity.this, skillLevelModelList.size());
                    final SkillLevelAdapter skillLevelAdapter = new SkillLevelAdapter();
                    skillLevelAdapter.setNewData(skillLevelModelList);

                    skillRecyclerView.setLayoutManager(gridLayoutManager);
                    skillRecyclerView.setAdapter(skillLevelAdapter);
                    // Zero change duration keeps the notifyDataSetChanged after a tap from
                    // cross-fading the cells.
                    skillRecyclerView.getItemAnimator().setChangeDuration(0);

                    // A tap moves only the name highlight and the perks text; levelIndex stays, so
                    // the threshold colors still mark the reached levels.
                    skillLevelAdapter.setOnItemClickListener((adapter, view, position) -> {
                        rightsText.setText(skillLevelModelList.get(position).getRemark());
                        selectedIndex = position;
                        skillLevelAdapter.notifyDataSetChanged();
                    });

                } else {
                    progressBar.setProgress(0);
                    allPointText.setText(" / 0 离下一等级还差0分");
                    skillPointText.setText("技能值：" + skillPoint);
                    rightsText.setText("无");
                }
            }

            @Override
            public void failed(int code, String msg) {
                EmployeeSkillLevelActivity.this.showToast(msg);
            }
        });
    }

    /**
     * Three cases: at or above the last threshold gives full progress and the last level; a value
     * of 0 gives no level; otherwise a scan finds where the value falls and places the bar between
     * or on scale marks.
     */
    private void updateSkillProgress(List<EmployeeSkillLevelModel> skillLevelModelList) {
        int maxPoint = Integer.parseInt(skillLevelModelList.get(skillLevelModelList.size() - 1).getSkill());
        int currentPoint = (int) Double.parseDouble(skillPoint);
        // Each level gets an equal share of the 0 to 100 bar by integer division, e.g. 4 levels
        // give 25 and 7 levels give 14.
        int splitValue = 100 / skillLevelModelList.size();
        //刻度值
        int value = 0;

        if (currentPoint >= maxPoint) {
            progressBar.setProgress(100);
            levelIndex = skillLevelModelList.size() - 1;
            selectedIndex = skillLevelModelList.size() - 1;
            allPointText.setText(" / " + maxPoint + " 离下一等级还差0分");
            skillPointText.setText("技能值：" + currentPoint);
            rightsText.setText(skillLevelModelList.get(skillLevelModelList.size() - 1).getRemark());
            return;
        } else if (currentPoint == 0) {
            levelIndex = -1;
            selectedIndex = -1;
            progressBar.setProgress(0);
            // The gap to the first threshold is shown both as the total and as the shortfall, e.g.
            // a first threshold of 100 gives " / 100" and 100 points short.
            int differ = Integer.parseInt(skillLevelModelList.get(0).getSkill()) - currentPoint;
            allPointText.setText(" / " + differ +" 离下一等级还差" + differ + "分");
            skillPointText.setText("技能值：" + currentPoint);
            rightsText.setText("无");
            return;
        }

        // Worked example with thresholds 100, 200, 300, 400 (splitValue 25): a value of 250 stops
        // at i = 2, so levelIndex is 1 and value is (25/2)*(4.5) = 12*4.5 = 54.
        for (int i = 0; i < skillLevelModelList.size(); i++) {
            if (currentPoint < Integer.parseInt(skillLevelModelList.get(i).getSkill())) {
                levelIndex = i - 1;
                // A value below the first threshold still gets levelIndex 0 and a short bar, e.g.
                // 50 with splitValue 25 gives 12*0.5 = 6.
                if (i == 0) {
                    levelIndex = 0;
                    value = (int) ((splitValue / 2) * (i + 0.5));
                } else {
                    value = (int) ((splitValue / 2) * (2 * i + 0.5));
                }
                break;
            } else if (currentPoint == Integer.parseInt(skillLevelModelList.get(i).getSkill())) {
                // An exact match fills the bar to that level's mark, e.g. 200 at i = 1 gives 25*2
                // = 50.
                levelIndex = i;
                value = splitValue * (i + 1);
                break;
            }
        }

        progressBar.setProgress(value);
        int differ = 0;
        // levelIndex 0 covers two cases: below the first threshold (positive gap to it) and
        // exactly on it (gap 0, so the second threshold is used, e.g. 100 gives 200 - 100 = 100).
        if (levelIndex == 0) {
            differ = Integer.parseInt(skillLevelModelList.get(levelIndex).getSkill()) - currentPoint;
            if (differ <= 0) {
                differ = Integer.parseInt(skillLevelModelList.get(levelIndex + 1).getSkill()) - currentPoint;
            }
        } else {
            // levelIndex + 1 stays in range here because a value below the last threshold always
            // stops the scan before the last entry.
            differ = Integer.parseInt(skillLevelModelList.get(levelIndex + 1).getSkill()) - currentPoint;
        }
        // maxPoint now holds the next target, e.g. 250 with a gap of 50 shows " / 300" and 50
        // points short.
        maxPoint = currentPoint + differ;
        allPointText.setText(" / " + maxPoint +" 离下一等级还差" + differ + "分");
        skillPointText.setText("技能值：" + currentPoint);
        rightsText.setText(skillLevelModelList.get(levelIndex).getRemark());
        selectedIndex = levelIndex;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the same way as the title back button, and the event still goes on
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Binds one cell per level from the shared levelIndex and selectedIndex, so both must be set
     * before notifyDataSetChanged.
     */
    private class SkillLevelAdapter extends BaseQuickAdapter<EmployeeSkillLevelModel, BaseViewHolder> {

        SkillLevelAdapter() {
            super(R.layout.item_employee_skill_level);
        }

        @Override
        protected void convert(BaseViewHolder helper, EmployeeSkillLevelModel item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder holder, EmployeeSkillLevelModel item) {
            int currentPosition = holder.getAdapterPosition();
            // With no level reached (levelIndex -1), every threshold is gray.
            if (levelIndex == -1) {
                holder.setTextColor(R.id.tv_right_point, ContextCompat.getColor(EmployeeSkillLevelActivity.this, R.color.th_color_gray_33));
            } else {
                if (currentPosition <= levelIndex) {
                    holder.setTextColor(R.id.tv_right_point, ContextCompat.getColor(EmployeeSkillLevelActivity.this, R.color.text_orange_color));
                } else {
                    holder.setTextColor(R.id.tv_right_point, ContextCompat.getColor(EmployeeSkillLevelActivity.this, R.color.th_color_gray_33));
                }
            }
            holder.setText(R.id.tv_right_point, item.getSkill());

            // Only the single position equal to selectedIndex gets an orange name; -1 leaves all
            // names gray.
            if (selectedIndex == holder.getAdapterPosition()) {
                holder.setTextColor(R.id.tv_skill_level_name, ContextCompat.getColor(EmployeeSkillLevelActivity.this, R.color.text_orange_color));
            } else {
                holder.setTextColor(R.id.tv_skill_level_name, ContextCompat.getColor(EmployeeSkillLevelActivity.this, R.color.th_color_gray_33));
            }
            holder.setText(R.id.tv_skill_level_name, item.getSkillName());
        }
    }
}
