/*
 * Pairs a day's diary data with two counters of consecutive high and non-high temperature days and
 * a free fill text. Getters return fields directly without BaseBean's opt helpers, so
 * getPeriodCalendarData and getFillContent give null until set, and the counters read 0.
 */
package dalnolor.ovulationtracker.periods.db.entity;

//体温记录
public class BodyTemperatureLog  extends BaseBean {

    /**
     * The two counters are set independently; no method here derives one from the other.
     */
    private int continuousHighTemperatureDays; //连续高温多少天
    private int continuousNotHighTemperatureDays; //连续不高温多少天
    private PeriodCalendarData periodCalendarData; //日记本中的数据
    private String fillContent;

    public int getContinuousNotHighTemperatureDays() {
        return continuousNotHighTemperatureDays;
    }

    public void setContinuousNotHighTemperatureDays(int continuousNotHighTemperatureDays) {
        this.continuousNotHighTemperatureDays = continuousNotHighTemperatureDays;
    }

    public int getContinuousHighTemperatureDays() {
        return continuousHighTemperatureDays;
    }

    public void setContinuousHighTemperatureDays(int continuousHighTemperatureDays) {
        this.continuousHighTemperatureDays = continuousHighTemperatureDays;
    }

    public PeriodCalendarData getPeriodCalendarData() {
        return periodCalendarData;
    }

    public void setPeriodCalendarData(PeriodCalendarData periodCalendarData) {
        this.periodCalendarData = periodCalendarData;
    }

    public String getFillContent() {
        return fillContent;
    }

    public void setFillContent(String fillContent) {
        this.fillContent = fillContent;
    }
}
