/*
 * Shows one brand's skill tiers for an employee. The screen reads the brand and the current skill
 * value from the launching intent, posts the brand id to the shop gateway, and turns the returned
 * tier list into a progress bar, a "points to next tier" line, the current tier's rights text and
 * a one-row grid of tiers. updateSkillProgress fills the fields currentLevel and selectedIndex,
 * which the inner adapter reads at bind time to colour each tier. Tapping a tier moves
 * selectedIndex and redraws the grid. The extras must be read before initView and loadSkillLevels,
 * because both use brand.
 */
package com.dortemex.android.business.employee.exchange_gifts;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.exchange_gifts.model.IntegralBrand;
import com.dortemex.android.business.employee.exchange_gifts.model.SkillInfo;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.List;

/**
 * 技能等级
 */
public class EmployeeSkillLevelActivity extends TuhuShopBaseActivity {
    private RecyclerView skillLevelList;//等级列表
    private IntegralBrand brand;
    private TextView skillPointText;//技能值（带“技能值：”）
    private TextView allPointText;//到达下一等级所在区间
    private TextView rightsText;//相应等级的权益
    /**
     * Kept as the raw extra string; updateSkillProgress parses it as a double and truncates it, so
     * "150.9" counts as 150.
     */
    private String skillPoint;//技能值
    private ProgressBar progressBar;//技能进度条
    /**
     * Index of the reached tier, or -1 when the skill value is exactly zero; the adapter colours
     * tier thresholds up to this index orange.
     */
    int currentLevel = 0;//当前等级
    /**
     * Index of the tier whose name is highlighted; -1 highlights none.
     */
    private int selectedIndex = -1;//选中的条目

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_skill_level);
        brand = (IntegralBrand) getIntent().getExtras().get("brand");
        // A missing "skillPoint" extra falls back to "0", which later takes the zero-points branch
        // in updateSkillProgress.
        skillPoint = getIntent().getExtras().getString("skillPoint","0");
        initTitleBar();
        initView();
        loadSkillLevels();
    }

    private void initTitleBar() {
        View titleBar = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(titleBar);

        titleBarViews.titleView.setText("品牌技能头衔");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        // Both the title-bar back button and the back key close the screen through
        // finishTransparent.
        titleBarViews.backContainer.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        skillLevelList = findViewById(R.id.rv_skill_level);
        TextView skillLevelTextView = findViewById(R.id.tv_skill_level);
        TextView skillTextView = findViewById(R.id.tv_skill_point);
        skillPointText = findViewById(R.id.tv_skill_point1);
        allPointText = findViewById(R.id.tv_skill_all_point);
        rightsText = findViewById(R.id.tv_rights);
        progressBar = findViewById(R.id.progressBar);
        skillLevelTextView.setText(brand.getBrandSimpleName() + "" + "技能值");
        skillTextView.setText(skillPoint);
    }

    private void loadSkillLevels() {
        JSONObject body = new JSONObject();
        body.put("brandId", brand.getBrandID());
        // The request body is {"brandId": ...}; updateSkillProgress treats the last returned entry
        // as the highest threshold, so the list is read in rising order.
        THHttpPlatFormRequest.builder(this,
            getApi(AppConfig.getShopGateWayHost(), R.string.get_point_skill_setting_by_brandId))
            .response(new THHttpPlatFormResponse<List<SkillInfo>>() {
                @Override public void success(List<SkillInfo> skillList) {
                    if (!skillList.isEmpty()) {
                        // A threshold or skill value that fails to parse is only logged here, so
                        // the grid below is still built even if the texts and bar were left unset.
                        try {
                            updateSkillProgress(skillList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The span count equals the tier count, so every tier sits in a single
                        // row.
                        GridLayoutManager manager =
                            new GridLayoutManager(EmployeeSkillLevelActivity.this, skillList.size());
                        SkillLevelAdapter skillLevelAdapter = new SkillLevelAdapter();
                        skillLevelAdapter.setNewData(skillList);
                        skillLevelList.setLayoutManager(manager);
                        skillLevelList.setAdapter(skillLevelAdapter);
                        // Change animations get zero duration so the recolouring after a tap
                        // appears at once.
                        skillLevelList.getItemAnimator().setChangeDuration(0);
                        // A tap shows that tier's rights and moves the name highlight;
                        // currentLevel is untouched, so threshold colours stay as computed.
                        skillLevelAdapter.setOnItemClickListener((adapter, view, position) -> {
                            rightsText.setText(skillList.get(position).getRemark());
                            selectedIndex = position;
                            skillLevelAdapter.notifyDataSetChanged();
                        });
                    } else {
                        // With no tiers, the bar, target and rights are reset to zeros and "无",
                        // and no grid is attached.
                        progressBar.setProgress(0);
                        allPointText.setText(" / " + 0 + " " + "离下一等级还差" + 0 + "分");
                        skillPointText.setText("技能值：" + skillPoint);
                        rightsText.setText("无");
                    }
                }

                // Failures only show the message; the progress views are left untouched.
                @Override public void failed(int errorCode, String errorMessage, String originResponse) {
                    showToast(errorMessage);
                }
            }).build().postBody(body);
    }

    private void updateSkillProgress(List<SkillInfo> skillList) {
        // The last tier's threshold is the ceiling; filLen is each tier's share of a 100-wide bar,
        // e.g. 100 / 3 = 33 for three tiers.
        int maxPoint = Integer.parseInt(skillList.get(skillList.size() - 1).getSkill());
        int skillPointNum = (int) Double.parseDouble(skillPoint);
        int progress = 0, filLen = 100 / skillList.size();
        // At or above the top threshold the bar is full, the last tier is current and selected, and
        // nothing is left to earn.
        if (skillPointNum >= maxPoint) {
            progress = 100;
            currentLevel = skillList.size() - 1;
            selectedIndex = currentLevel;
            allPointText.setText(" / " + maxPoint + " " + "离下一等级还差" + 0 + "分");
            skillPointText.setText("技能值：" + skillPointNum);
            rightsText.setText(skillList.get(skillList.size() - 1).getRemark());
            progressBar.setProgress(progress);
            return;
        } else if (skillPointNum == 0) {
            // Exactly zero points selects no tier: currentLevel -1 greys every threshold in the
            // adapter, and the target shown is the first threshold, e.g. " / 100 离下一等级还差100分" when
            // tier 0 needs 100.
            currentLevel = -1;
            selectedIndex = currentLevel;
            progress = 0;
            progressBar.setProgress(progress);
            int leCha = Integer.parseInt(skillList.get(0).getSkill()) - skillPointNum;
            allPointText.setText(" / " + leCha + " " + "离下一等级还差" + leCha + "分");
            skillPointText.setText("技能值：" + skillPointNum);
            rightsText.setText("无");
            return;
        }
        // Finds the first threshold the points fall below or equal; the loop always stops, because
        // points here are below the last threshold. Points below tier 0 still count as level 0 and
        // show tier 0's rights.
        for (int i = 0; i < skillList.size(); i++) {
            if (skillPointNum < Integer.parseInt(skillList.get(i).getSkill())) {
                if (i == 0) {
                    currentLevel = 0;
                    // filLen / 2 is integer division. With 4 tiers, 25 / 2 is 12, so below tier 0
                    // the bar is (int)(12 * 0.5) = 6, and below tier 2 it is (int)(12 * 4.5) = 54.
                    progress = (int) (filLen / 2 * (i + 0.5));
                } else {
                    currentLevel = i - 1;
                    progress = (int) (filLen / 2 * (2 * i + 0.5));
                }
                break;
            } else if (skillPointNum == Integer.parseInt(skillList.get(i).getSkill())) {
                progress = filLen * (i + 1);
                currentLevel = i;
                break;
            }
        }
        progressBar.setProgress(progress);
        int level = 0;
        // For level 0 the distance is first to tier 0's threshold; if that is already reached,
        // tier 1's is used. With thresholds 100, 200, 300, 400 and 150 points, the loop stops at i
        // = 1 with level 0, 100 - 150 = -50, so 200 - 150 = 50 is shown as " / 200 离下一等级还差50分".
        // Index currentLevel + 1 always exists here, since points at or above the last threshold
        // returned earlier.
        if (currentLevel == 0) {
            level = Integer.parseInt(skillList.get(currentLevel).getSkill()) - skillPointNum;
            if (level <= 0) {
                level = Integer.parseInt(skillList.get(currentLevel + 1).getSkill()) - skillPointNum;
            }
        } else {
            level = Integer.parseInt(skillList.get(currentLevel + 1).getSkill()) - skillPointNum;
        }
        allPointText.setText(" / " + (skillPointNum + level) + " " + "离下一等级还差" + level + "分");
        skillPointText.setText("技能值：" + skillPointNum);
        rightsText.setText(skillList.get(currentLevel).getRemark());
        selectedIndex = currentLevel;
    }

    /**
     * Draws each tier's threshold and name; the threshold colour follows currentLevel and the name
     * colour follows selectedIndex, both read from the activity when a row binds.
     */
    private class SkillLevelAdapter extends BaseQuickAdapter<SkillInfo, BaseViewHolder> {
        SkillLevelAdapter() {
            super(R.layout.item_employee_skill_level);
        }

        @Override protected void convert(BaseViewHolder helper, SkillInfo item) {
            if (currentLevel != -1) {
                int position = helper.getAdapterPosition();
                if (position <= currentLevel) {
                    helper.setTextColor(R.id.tv_right_point,
                        ContextCompat.getColor(EmployeeSkillLevelActivity.this, R.color.text_orange_color));
                } else {
                    helper.setTextColor(R.id.tv_right_point,
                        ContextCompat.getColor(EmployeeSkillLevelActivity.this, R.color.th_color_gray_33));
                }
            } else {
                helper.setTextColor(R.id.tv_right_point,
                    ContextCompat.getColor(EmployeeSkillLevelActivity.this, R.color.th_color_gray_33));
            }
            helper.setText(R.id.tv_right_point, item.getSkill());
            // Only the selected tier's name is orange, so a tap needs a full redraw to clear the
            // previous highlight.
            if (selectedIndex == helper.getAdapterPosition()) {
                helper.setTextColor(R.id.tv_skill_level_name,
                    ContextCompat.getColor(EmployeeSkillLevelActivity.this, R.color.text_orange_color));
            } else {
                helper.setTextColor(R.id.tv_skill_level_name,
                    ContextCompat.getColor(EmployeeSkillLevelActivity.this, R.color.th_color_gray_33));
            }
            helper.setText(R.id.tv_skill_level_name, item.getSkillName());
        }
    }

    /**
     * The back key also closes through finishTransparent, and the event is still passed to the
     * superclass.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }
}
