/*
 * Mutable bean for one selectable label, with an id, a description and a selected flag, all
 * exposed through plain getters and setters.
 */
package evaluation.model;

public class LabelInfo {

    private String id;
    private String desc;

    /**
     * Stays false until setSelected is called.
     */
    private boolean selected;

    public String getDesc() {
        return desc;
    }

    public String getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
