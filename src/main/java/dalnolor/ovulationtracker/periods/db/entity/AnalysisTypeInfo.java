/*
 * Pairs two int ids with a selected flag; the only constructor takes all three values, and the
 * getters return the fields directly without BaseBean's opt helpers.
 */
package dalnolor.ovulationtracker.periods.db.entity;

public class AnalysisTypeInfo extends BaseBean {
    private int icId;
    private int titleId;
    private boolean isSelect;

    public int getIcId() {
        return icId;
    }
    public void setIcId(int icId) {
        this.icId = icId;
    }

    public int getTitleId() {
        return titleId;
    }
    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Only the flag has a setter that callers typically toggle; the ids can also be replaced
     * through their setters.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public AnalysisTypeInfo(int icId, int titleId, boolean isSelect) {
        this.icId = icId;
        this.titleId = titleId;
        this.isSelect = isSelect;
    }
}
