/*
 * Records what was logged on one past period day: a flow amount and keys for color, cramps and
 * clots, tied to a PeriodCalendarData date. The flow and key getters go through BaseBean's opt
 * helpers, while the date getter returns the raw reference.
 */
package dalnolor.ovulationtracker.periods.db.entity;

/**
 * @Describe 历史周期数据
 */
public class HistoricalPeriodInfo extends BaseBean {

    //流量
    private int flowNum;
    //颜色key
    private String colorKey;
    //痛经key
    private String crampsKey;
    //凝块key
    private String clotsKey;
    //日期
    private PeriodCalendarData periodCalendarData;

    /**
     * Can be null when the record was built without a date.
     */
    public PeriodCalendarData getPeriodCalendarData() {
        return periodCalendarData;
    }

    public void setPeriodCalendarData(PeriodCalendarData periodCalendarData) {
        this.periodCalendarData = periodCalendarData;
    }

    public int getFlowNum() {
        return optInteger(flowNum);
    }

    public void setFlowNum(int flowNum) {
        this.flowNum = flowNum;
    }

    public String getColorKey() {
        return optString(colorKey);
    }

    public void setColorKey(String colorKey) {
        this.colorKey = colorKey;
    }

    public String getCrampsKey() {
        return optString(crampsKey);
    }

    public void setCrampsKey(String crampsKey) {
        this.crampsKey = crampsKey;
    }

    public String getClotsKey() {
        return optString(clotsKey);
    }

    public void setClotsKey(String clotsKey) {
        this.clotsKey = clotsKey;
    }
}
