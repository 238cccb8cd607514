package com.dortemex.android.business.shop.task.model;

/**
 * A task-centre level reached with a number of finished tasks: the level, its name and icon, and the progress
 * towards the next level (0 to 1).
 */
public class TaskCenterLevelModel {

    private int finishedCount;
    private int level;
    private String levelName;
    private int levelImg;
    private double upgradeProgress;

    public int getFinishedCount() {
        return finishedCount;
    }

    public void setFinishedCount(int finishedCount) {
        this.finishedCount = finishedCount;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public int getLevelImg() {
        return levelImg;
    }

    public void setLevelImg(int levelImg) {
        this.levelImg = levelImg;
    }

    public double getUpgradeProgress() {
        return upgradeProgress;
    }

    public void setUpgradeProgress(double upgradeProgress) {
        this.upgradeProgress = upgradeProgress;
    }
}
