/*
 * Holds one tip for display: its text (name, content, remark, action, toast), a style code, and
 * cycle numbers and month/day pairs that place today against the period end, the ovulation day and
 * the ovulation window. It is a plain bean. Values go in through setters and come out through
 * getters, and no field is derived from another. Every String getter and the cycle-sequence, size
 * and style getters go through the inherited optString, optInteger and optBoolean helpers. The
 * month/day, delay, goto and no-extension getters return the raw field.
 */
package dalnolor.ovulationtracker.periods.db.entity;

public class SpecialTips  extends BaseBean{

    private String name;
    private String content;
    private String remark;
    private String action;
    private int styleType;

    /**
     * Package-private, unlike most fields here, so code in the same package can write it without
     * the setter; it defaults to 0 and is read back through optInteger.
     */
    int endDayOfPeriodCycleSequence = 0;//结束天 距离当天周期序号

    /**
     * These three ovulation sequences share the 0 default and the optInteger read path, so a value
     * of 0 looks the same as one that was never set.
     */
    int ovulationDayCycleSequence = 0;//排卵日 距离当天周期序号
    int ovulationStartDayCycleSequence = 0;//排卵-开始日窗口期 距离当天周期序号
    int ovulationEndDayCycleSequence = 0;//排卵-结束日窗口期 距离当天周期序号
    /**
     * Also package-private with a 0 default, and read back through optInteger like the sequences
     * above.
     */
    int periodObjectSize = 0;

    private String contentToast;//toast

    /**
     * Unlike the sequences above, this one is returned raw by its getter, not through optInteger.
     */
    private int toDayCycleSequence;
    private int cycleStartMonth;//周期开始 月
    private int cycleStartDay;//周期开始 日
    private int cycleEndMonth;//周期结束 月
    private int cycleEndDay;//周期结束 日
    private int daysDelayedNum;//延期天数

    /**
     * Defaults to 1, not 0, so a tip whose setter is never called reports mode 1.
     */
    private int ovulationDayType = 1;//排卵日模式
    private int ovulationDayMonth;//排卵日-月
    private int ovulationDayDay;//排卵日- 日


    /**
     * The type is read through optString; the int value beside it is returned raw.
     */
    private String remarkGotoType;//跳转类型
    private int remarkGotoValue;//跳转值
    /**
     * Starts false; the bean pair for this boolean is isShowToRecord() and setShowToRecord().
     */
    private boolean isShowToRecord = false;
    /**
     * These three are stored apart from cycleEndMonth, cycleEndDay and toDayCycleSequence, so
     * setting one group leaves the other unchanged.
     */
    private int noExtensionCycleEndDay;
    private int noExtensionCycleEndMonth;
    private int noExtensionCycleSequence;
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

    public int getOvulationDayMonth() {
        return ovulationDayMonth;
    }

    public void setOvulationDayMonth(int ovulationDayMonth) {
        this.ovulationDayMonth = ovulationDayMonth;
    }

    public int getOvulationDayDay() {
        return ovulationDayDay;
    }

    public void setOvulationDayDay(int ovulationDayDay) {
        this.ovulationDayDay = ovulationDayDay;
    }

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

    /**
     * Passes the stored toast text through the inherited optString, as every String getter in this
     * class does.
     */
    public String getContentToast() {
        return optString(contentToast);
    }

    public void setContentToast(String contentToast) {
        this.contentToast = contentToast;
    }




    public String getRemarkGotoType() {
        return optString(remarkGotoType);
    }

    public void setRemarkGotoType(String remarkGotoType) {
        this.remarkGotoType = remarkGotoType;
    }

    public int getRemarkGotoValue() {
        return remarkGotoValue;
    }

    public void setRemarkGotoValue(int remarkGotoValue) {
        this.remarkGotoValue = remarkGotoValue;
    }

    /**
     * Goes through optBoolean like the other opt-wrapped getters, although the primitive field
     * itself can never be null.
     */
    public boolean isShowToRecord() {
        return optBoolean(isShowToRecord);
    }

    public void setShowToRecord(boolean showToRecord) {
        isShowToRecord = showToRecord;
    }









    public int getEndDayOfPeriodCycleSequence() {
        return optInteger(endDayOfPeriodCycleSequence);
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
     * The window start and end are independent fields; nothing in this class checks that start
     * comes before end.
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







    public String getName() {
        return optString(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return optString(content);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRemark() {
        return optString(remark);
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAction() {
        return optString(action);
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * The style code is the one int among the text fields that is read through optInteger.
     */
    public int getStyleType() {
        return optInteger(styleType);
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }


}
