/*
 * A feedback option with a fixed title and a selected flag that starts false and changes only
 * through setSelected.
 */
package dalnolor.ovulationtracker.periods.db.entity;

/**
 * 反馈问题选项
 */
public class HowCanWeHelp extends BaseBean {

    private String title;
    private boolean selected;

    public HowCanWeHelp(String title) {
        this.title = title;
    }

    public String getTitle() {
        return optString(title);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
