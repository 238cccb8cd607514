/*
 * Mutable pair of parent and child positions, created either empty or with both indices.
 */
package app.secondcar.model;

public class ExpandPosition {
    private int parentPosition;
    private int childPosition;

    /**
     * Leaves both positions at 0, which cannot be told apart from parent 0, child 0.
     */
    public ExpandPosition() {
    }

    public int getChildPosition() {
        return childPosition;
    }

    public int getParentPosition() {
        return parentPosition;
    }

    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    public ExpandPosition(int parentPosition, int childPosition) {
        this.parentPosition = parentPosition;
        this.childPosition = childPosition;
    }
}
