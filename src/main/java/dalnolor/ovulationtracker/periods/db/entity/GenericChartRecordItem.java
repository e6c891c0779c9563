/*
 * Plain data holder for one record entry. It is tied to a cycle code, a calendar date split into
 * year, month and day, and a sequence number within the cycle. Most getters route through
 * BaseBean's opt helpers; getRecordTime returns the raw field.
 */
package dalnolor.ovulationtracker.periods.db.entity;

/**
 * @Describe 记录项
 */
public class GenericChartRecordItem extends BaseBean {
   //记录时间 10/10
   private String recordTime;
   //记录内容
   private String fillContent;
   //周期流水号
   private long cycleCode;
   //日期
   private String dateAt;
   //年
   private int year;
   //月
   private int month;
   //日
   private int day;

   /**
    * Returns the stored value unchanged, unlike the other getters, so it is null if the setter was
    * never called.
    */
   public String getRecordTime() {
      return recordTime;
   }

   public void setRecordTime(String recordTime) {
      this.recordTime = recordTime;
   }

   public String getFillContent() {
      return optString(fillContent);
   }

   public void setFillContent(String fillContent) {
      this.fillContent = fillContent;
   }

   public long getCycleCode() {
      return optLong(cycleCode);
   }

   public void setCycleCode(long cycleCode) {
      this.cycleCode = cycleCode;
   }

   public String getDateAt() {
      return optString(dateAt);
   }

   public void setDateAt(String dateAt) {
      this.dateAt = dateAt;
   }

   public int getYear() {
      return optInteger(year);
   }

   public void setYear(int year) {
      this.year = year;
   }

   public int getMonth() {
      return optInteger(month);
   }

   public void setMonth(int month) {
      this.month = month;
   }

   public int getDay() {
      return optInteger(day);
   }

   public void setDay(int day) {
      this.day = day;
   }

   /**
    * The backing field is declared below these accessors, which Java allows regardless of field
    * order.
    */
   public int getPeriodicSequenceNo() {
      return optInteger(periodicSequenceNo);
   }

   public void setPeriodicSequenceNo(int periodicSequenceNo) {
      this.periodicSequenceNo = periodicSequenceNo;
   }

   //周期序号
   private int periodicSequenceNo;
}
