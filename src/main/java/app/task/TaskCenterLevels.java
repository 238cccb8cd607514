/*
 * Turns a finished-task count into a level model, names levels, sizes a progress bar and maps
 * weekday numbers to localized names. getLevelName places the count in one of ten bands and fills
 * in the level, name, icon and the fraction of the way through that band. setProgress then reads
 * the level and that fraction to set the bar's width.
 */
package app.task;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.task.model.TaskCenterLevelModel;
import com.dortemex.android.lib.util.DensityUtils2;

public class TaskCenterLevels {

    /**
     * Bands: 0–8 is level 0, 9–48 level 1, 49–98 level 2, 99–198 level 3, 199–398 level 4, 399–998
     * level 5, 999–2998 level 6, 2999–5998 level 7, 5999–9998 level 8, and 9999 or more level 9. A
     * negative count matches no band, so only finishedCount is set.
     */
    public static TaskCenterLevelModel getLevelName(int finishedCount) {
        TaskCenterLevelModel levelModel = new TaskCenterLevelModel();
        levelModel.setFinishedCount(finishedCount);
        // Level 0 reuses the level 1 name and icon; progress is count/9, so 3 gives 0.333.
        if (finishedCount >= 0 && finishedCount < 9) {
            levelModel.setLevel(0);
            levelModel.setLevelName(getLevelChinaName(1));
            levelModel.setLevelImg(R.drawable.icon_task_center_level_1);
            levelModel.setUpgradeProgress((double) finishedCount / 9);
        } else if (finishedCount >= 9 && finishedCount < 49) {
            levelModel.setLevel(1);
            levelModel.setLevelName(getLevelChinaName(1));
            levelModel.setLevelImg(R.drawable.icon_task_center_level_1);
            // The fraction within a band is (count − band start) / band width; for example, 29
            // gives (29 − 9) / 40 = 0.5.
            levelModel.setUpgradeProgress((double) (finishedCount - 9) / 40);
        } else if (finishedCount >= 49 && finishedCount < 99) {
            levelModel.setLevel(2);
            levelModel.setLevelName(getLevelChinaName(2));
            levelModel.setLevelImg(R.drawable.icon_task_center_level_2);
            levelModel.setUpgradeProgress((double) (finishedCount - 49) / 50);
        } else if (finishedCount >= 99 && finishedCount < 199) {
            levelModel.setLevel(3);
            levelModel.setLevelName(getLevelChinaName(3));
            levelModel.setLevelImg(R.drawable.icon_task_center_level_3);
            levelModel.setUpgradeProgress((double) (finishedCount - 99) / 100);
        } else if (finishedCount >= 199 && finishedCount < 399) {
            levelModel.setLevel(4);
            levelModel.setLevelName(getLevelChinaName(4));
            levelModel.setLevelImg(R.drawable.icon_task_center_level_4);
            levelModel.setUpgradeProgress((double) (finishedCount - 199) / 200);
        } else if (finishedCount >= 399 && finishedCount < 999) {
            levelModel.setLevel(5);
            levelModel.setLevelName(getLevelChinaName(5));
            levelModel.setLevelImg(R.drawable.icon_task_center_level_5);
            levelModel.setUpgradeProgress((double) (finishedCount - 399) / 600);
        } else if (finishedCount >= 999 && finishedCount < 2999) {
            levelModel.setLevel(6);
            levelModel.setLevelName(getLevelChinaName(6));
            levelModel.setLevelImg(R.drawable.icon_task_center_level_6);
            levelModel.setUpgradeProgress((double) (finishedCount - 999) / 2000);
        } else if (finishedCount >= 2999 && finishedCount < 5999) {
            levelModel.setLevel(7);
            levelModel.setLevelName(getLevelChinaName(7));
            levelModel.setLevelImg(R.drawable.icon_task_center_level_7);
            levelModel.setUpgradeProgress((double) (finishedCount - 2999) / 3000);
        } else if (finishedCount >= 5999 && finishedCount < 9999) {
            levelModel.setLevel(8);
            levelModel.setLevelName(getLevelChinaName(8));
            levelModel.setLevelImg(R.drawable.icon_task_center_level_8);
            levelModel.setUpgradeProgress((double) (finishedCount - 5999) / 4000);
        } else if (finishedCount >= 9999) {
            levelModel.setLevel(9);
            levelModel.setLevelName(getLevelChinaName(9));
            levelModel.setLevelImg(R.drawable.icon_task_center_level_9);
            levelModel.setUpgradeProgress(0.0);
        }
        return levelModel;
    }

    /**
     * Levels 1–9 map to fixed titles; any other value, including 0, returns an empty string.
     */
    public static String getLevelChinaName(int level) {
        String name = "";
        switch (level) {
            case 1:
                name = "初学乍道";
                break;
            case 2:
                name = "游学四方";
                break;
            case 3:
                name = "初为人师";
                break;
            case 4:
                name = "仁人名师";
                break;
            case 5:
                name = "仁者无敌";
                break;
            case 6:
                name = "大智若愚";
                break;
            case 7:
                name = "归隐居士";
                break;
            case 8:
                name = "圣心如水";
                break;
            case 9:
                name = "千古圣人";
                break;
        }
        return name;
    }

    /**
     * Width is one third of the free space (container width minus label width), times a base plus
     * the upgrade fraction, plus 2dp. The base is 0.1 for level 0 and 1.0 otherwise. The
     * subtraction and division by 3 are integer arithmetic, so any remainder is dropped first.
     * Example: (600 − 150) / 3 = 150, and level 2 with fraction 0.5 gives 150 × 1.5 = 225 px plus
     * 2dp. Before layout, getWidth returns 0 and only the 2dp remains.
     */
    public static void setProgress(QMUIRoundFrameLayout roundProgress, TextView noLevel, LinearLayout linearLayout, TaskCenterLevelModel levelModel) {
        double progress = (linearLayout.getWidth() - noLevel.getWidth()) / 3 * ((levelModel.getLevel() == 0 ? 0.1 : 1.0) + levelModel.getUpgradeProgress()) + DensityUtils2.dip2px(2.0f); //0等级时默认10%的进度
        // Replaces any existing layout params with new FrameLayout ones; the height is fixed at
        // 12dp.
        roundProgress.setLayoutParams(new FrameLayout.LayoutParams((int) progress, DensityUtils2.dip2px(12.0f)));
    }

    /**
     * 1 means Monday through 7 for Sunday, unlike java.util.Calendar, where Sunday is 1. Any other
     * value returns an empty string.
     */
    public static String getWeekDayChinaNameByNum(Context context, int weekDayNum) {
        String weekDayChinaName = "";
        switch (weekDayNum) {
            case 1:
                weekDayChinaName = context.getString(R.string.Monday);
                break;
            case 2:
                weekDayChinaName = context.getString(R.string.Tuesday);
                break;
            case 3:
                weekDayChinaName = context.getString(R.string.Wednesday);
                break;
            case 4:
                weekDayChinaName = context.getString(R.string.Thursday);
                break;
            case 5:
                weekDayChinaName = context.getString(R.string.Friday);
                break;
            case 6:
                weekDayChinaName = context.getString(R.string.Saturday);
                break;
            case 7:
                weekDayChinaName = context.getString(R.string.Sunday);
                break;
            default:
                break;
        }
        return weekDayChinaName;

    }
}
