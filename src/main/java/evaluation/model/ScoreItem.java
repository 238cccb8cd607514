/*
 * Mutable bean for one score option that holds a tip, its labels, a selected flag and a
 * description. Items are ordered by their score string read as an integer.
 */
package evaluation.model;

import java.util.List;

public class ScoreItem implements Comparable<Object> {
    private String labelTip;
    private List<LabelInfo> labelInfoList;
    /**
     * Kept as text, and compareTo parses it on every comparison.
     */
    private String score;
    private boolean selected;
    private String scoreDesc;

    /**
     * Returns this score minus the other, so "3" against "5" gives -2. A null or non-numeric score
     * on either side, or an argument that is not a ScoreItem, makes the two compare as equal.
     */
    @Override
    public int compareTo(Object another) {

        try {
            ScoreItem compareResultBean = (ScoreItem) another;
            int anotherScore = Integer.parseInt(compareResultBean.score);
            int score = Integer.parseInt(this.score);
            return score - anotherScore;
        } catch (Exception ex) {
            return 0;
        }

    }

    public List<LabelInfo> getLabelInfoList() {
        return labelInfoList;
    }

    public String getLabelTip() {
        return labelTip;
    }

    public String getScore() {
        return score;
    }

    public String getScoreDesc() {
        return scoreDesc;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setLabelInfoList(List<LabelInfo> labelInfoList) {
        this.labelInfoList = labelInfoList;
    }

    public void setLabelTip(String labelTip) {
        this.labelTip = labelTip;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setScoreDesc(String scoreDesc) {
        this.scoreDesc = scoreDesc;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


}
