/*
 * Carries one prediction for the home screen. It holds the date it concerns (year, month, month
 * text and weekday text), display texts with a style type and a remark jump target, and the cycle
 * positions and dates behind it: period end, ovulation window, cycle start and end, next cycle
 * start, delay days and the no-extension cycle end. Sequence fields hold day positions within the
 * current cycle, and each secondary date is kept as a separate day and month pair. Fields start
 * zeroed or null, except ovulationDayType, which starts at 1.
 */
package dalnolor.ovulationtracker.periods.db.entity;

/**
 * 首页预测事件实体类
 */
public class HomePredictEvent extends BaseBean {

    /**
     * The date this event concerns; the month is also kept as preformatted text in monthStr, and
     * the weekday as text in week.
     */
    private int year;//年份
    private int month;//月份
    private String monthStr;//月字符串
    private int day;//日期
    private String week;//日期对应周
    private String title;//首页展示的标题
    private String content;//首页展示的文案
    private String remark;//备注
    private int styleType;//事件样式类型
    /**
     * remarkGotoType and remarkGotoValue go together: a type string and an int value describing
     * where the remark leads.
     */
    private String remarkGotoType; //跳转类型
    private int remarkGotoValue; //跳转值
    private String contentToast;//文案弹窗文案

    /**
     * Package-private like the other sequence fields, so code in this package can read or write
     * them directly and bypass the getters.
     */
    int endDayOfPeriodCycleSequence = 0;
    //排卵日在整个周期中的顺序
    int ovulationDayCycleSequence = 0;
    //预测开始 - 排卵日  在整个周期中的顺序
    int ovulationStartDayCycleSequence = 0;
    //预测结束 - 排卵日  在整个周期中的顺序
    int ovulationEndDayCycleSequence = 0;
    //当前周期内的顺序
    int cycleEndDayCycleSequence = 0;
    //周期内结束日期
    private int cycleEndDay;
    //周期内结束月份
    private int cycleEndMonth;

    /**
     * Stored as a separate day and month with no year field of its own, as are the cycle start,
     * cycle end, ovulation day and no-extension end pairs.
     */
    private int nextCycleStartDay;

    private int nextCycleStartMonth;

    //排卵日
    private int ovulationDayDay;
    //排卵日
    private int ovulationDayMonth;
    //周期天数
    int periodObjectSize = 0;
    //当前周期顺序
    private int toDayCycleSequence;
    //延迟天数
    private int daysDelayedNum;

    /**
     * Start of the current cycle as a day and month, the counterpart of cycleEndDay and
     * cycleEndMonth.
     */
    private int cycleStartDay;
    private int cycleStartMonth;

    /**
     * The no-extension sequence, end day and end month form one group, kept apart from the
     * cycleEnd fields.
     */
    private int noExtensionCycleSequence;//无预测延期  当前周期顺序


    private int noExtensionCycleEndDay;
    private int noExtensionCycleEndMonth;
    /**
     * Public and also exposed through isShowToRecord and setShowToRecord, so it can be changed
     * either way.
     */
    public boolean isShowToRecord = false;

    //排卵日类型
    private int ovulationDayType = 1;

    /**
     * The date-pair, today-sequence, delay and jump-value getters return raw fields; the period,
     * ovulation, display and date getters go through BaseBean's opt helpers.
     */
    public int getNoExtensionCycleEndMonth() {
        return noExtensionCycleEndMonth;
    }

    public void setNoExtensionCycleEndMonth(int noExtensionCycleEndMonth) {
        this.noExtensionCycleEndMonth = noExtensionCycleEndMonth;
    }

    public int getNoExtensionCycleEndDay() {
        return noExtensionCycleEndDay;
    }

    public void setNoExtensionCycleEndDay(int noExtensionCycleEndDay) {
        this.noExtensionCycleEndDay = noExtensionCycleEndDay;
    }

    public int getNoExtensionCycleSequence() {
        return noExtensionCycleSequence;
    }

    public void setNoExtensionCycleSequence(int noExtensionCycleSequence) {
        this.noExtensionCycleSequence = noExtensionCycleSequence;
    }

    /**
     * Explicit no-argument constructor; fields keep their declared initial values until setters
     * run.
     */
    public HomePredictEvent() {
    }

    public int getNextCycleStartMonth() {
        return nextCycleStartMonth;
    }

    public void setNextCycleStartMonth(int nextCycleStartMonth) {
        this.nextCycleStartMonth = nextCycleStartMonth;
    }

    public int getNextCycleStartDay() {
        return nextCycleStartDay;
    }

    public void setNextCycleStartDay(int nextCycleStartDay) {
        this.nextCycleStartDay = nextCycleStartDay;
    }


    public int getCycleEndDayCycleSequence() {
        return cycleEndDayCycleSequence;
    }

    public void setCycleEndDayCycleSequence(int cycleEndDayCycleSequence) {
        this.cycleEndDayCycleSequence = cycleEndDayCycleSequence;
    }


    public int getOvulationDayMonth() {
        return ovulationDayMonth;
    }

    public void setOvulationDayMonth(int ovulationDayMonth) {
        this.ovulationDayMonth = ovulationDayMonth;
    }

    public int getOvulationDayDay() {
        return this.ovulationDayDay;
    }

    public void setOvulationDayDay(int ovulationDayDay) {
        this.ovulationDayDay = ovulationDayDay;
    }

    /**
     * Starts at 1 rather than 0, so an event whose type was never set still reports type 1.
     */
    public int getOvulationDayType() {
        return ovulationDayType;
    }

    public void setOvulationDayType(int ovulationDayType) {
        this.ovulationDayType = ovulationDayType;
    }

    public int getCycleStartMonth() {
        return cycleStartMonth;
    }

    public void setCycleStartMonth(int cycleStartMonth) {
        this.cycleStartMonth = cycleStartMonth;
    }

    public int getCycleStartDay() {
        return cycleStartDay;
    }

    public void setCycleStartDay(int cycleStartDay) {
        this.cycleStartDay = cycleStartDay;
    }

    public int getCycleEndMonth() {
        return cycleEndMonth;
    }

    public void setCycleEndMonth(int cycleEndMonth) {
        this.cycleEndMonth = cycleEndMonth;
    }

    public int getCycleEndDay() {
        return cycleEndDay;
    }

    public void setCycleEndDay(int cycleEndDay) {
        this.cycleEndDay = cycleEndDay;
    }


    public int getDaysDelayedNum() {
        return daysDelayedNum;
    }

    public void setDaysDelayedNum(int daysDelayedNum) {
        this.daysDelayedNum = daysDelayedNum;
    }

    public int getToDayCycleSequence() {
        return toDayCycleSequence;
    }


    public void setToDayCycleSequence(int toDayCycleSequence) {
        this.toDayCycleSequence = toDayCycleSequence;
    }

    public String getRemarkGotoType() {
        return optString(remarkGotoType);
    }

    public void setRemarkGotoType(String remarkGotoType) {
        this.remarkGotoType = remarkGotoType;
    }

    /**
     * Returns the raw int, unlike the string getter for the jump type, which goes through
     * optString.
     */
    public int getRemarkGotoValue() {
        return remarkGotoValue;
    }

    public void setRemarkGotoValue(int remarkGotoValue) {
        this.remarkGotoValue = remarkGotoValue;
    }

    public String getContentToast() {
        return optString(contentToast);
    }

    public void setContentToast(String contentToast) {
        this.contentToast = contentToast;
    }

    public boolean isShowToRecord() {
        return isShowToRecord;
    }

    public void setShowToRecord(boolean showToRecord) {
        isShowToRecord = showToRecord;
    }

    /**
     * End of the period phase as a position in the cycle, read through optInteger like the
     * ovulation sequences.
     */
    public int getEndDayOfPeriodCycleSequence() {
        return optInteger(endDayOfPeriodCycleSequence);
    }

    public String getMonthStr() {
        return optString(monthStr);
    }

    public void setMonthStr(String monthStr) {
        this.monthStr = monthStr;
    }

    public void setEndDayOfPeriodCycleSequence(int endDayOfPeriodCycleSequence) {
        this.endDayOfPeriodCycleSequence = endDayOfPeriodCycleSequence;
    }

    public int getOvulationDayCycleSequence() {
        return optInteger(ovulationDayCycleSequence);
    }

    public void setOvulationDayCycleSequence(int ovulationDayCycleSequence) {
        this.ovulationDayCycleSequence = ovulationDayCycleSequence;
    }

    /**
     * Together with getOvulationEndDayCycleSequence, this gives the predicted ovulation window as
     * two positions in the cycle.
     */
    public int getOvulationStartDayCycleSequence() {
        return optInteger(ovulationStartDayCycleSequence);
    }

    public void setOvulationStartDayCycleSequence(int ovulationStartDayCycleSequence) {
        this.ovulationStartDayCycleSequence = ovulationStartDayCycleSequence;
    }

    public int getOvulationEndDayCycleSequence() {
        return optInteger(ovulationEndDayCycleSequence);
    }

    public void setOvulationEndDayCycleSequence(int ovulationEndDayCycleSequence) {
        this.ovulationEndDayCycleSequence = ovulationEndDayCycleSequence;
    }

    public int getPeriodObjectSize() {
        return optInteger(periodObjectSize);
    }

    public void setPeriodObjectSize(int periodObjectSize) {
        this.periodObjectSize = periodObjectSize;
    }

    public int getStyleType() {
        return optInteger(styleType);
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public int getYear() {
        return this.optInteger(this.year);
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return this.optInteger(this.month);
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return this.optInteger(this.day);
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getWeek() {
        return this.optString(this.week);
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getTitle() {
        return this.optString(this.title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return this.optString(this.content);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRemark() {
        return this.optString(this.remark);
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


    @Override
    public String toString() {
        // Lists only the date and display texts, style type, period and ovulation sequences, cycle
        // size and the record flag. Cycle dates, delay, jump and no-extension fields are left out.
        // Fields are read directly rather than through the opt getters, so an unset string prints
        // as null.
        return "HomePredictEvent{" +
                "year=" + year +
                ", month=" + month +
                ", monthStr='" + monthStr + '\'' +
                ", day=" + day +
                ", week='" + week + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", remark='" + remark + '\'' +
                ", styleType=" + styleType +
                ", endDayOfPeriodCycleSequence=" + endDayOfPeriodCycleSequence +
                ", ovulationDayCycleSequence=" + ovulationDayCycleSequence +
                ", ovulationStartDayCycleSequence=" + ovulationStartDayCycleSequence +
                ", ovulationEndDayCycleSequence=" + ovulationEndDayCycleSequence +
                ", periodObjectSize=" + periodObjectSize +
                ", isShowToRecord=" + isShowToRecord +
                '}';
    }
}
