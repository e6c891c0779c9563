/*
 * Collects onboarding answers: the purpose of use, the birth year as text, a cycle regularity
 * value and a list of chosen answer ids. Every field is a boxed or reference type whose getter
 * returns it exactly as set, with none of BaseBean's opt helpers, so an unset value stays null
 * instead of becoming 0 or an empty list.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import java.util.List;

/**
 * 启动引导数据上报；未设置的字段为 null，不会上报
 */
public class StartData extends BaseBean {

    private Integer purposeOfUse; //使用目的 1：记录周期 2：备孕
    private String bornYear;
    private Integer isAverageCycleLengthRegular;
    private List<String> answerIds;

    public Integer getPurposeOfUse() {
        return purposeOfUse;
    }

    public void setPurposeOfUse(Integer purposeOfUse) {
        this.purposeOfUse = purposeOfUse;
    }

    public String getBornYear() {
        return bornYear;
    }

    public void setBornYear(String bornYear) {
        this.bornYear = bornYear;
    }

    public Integer getIsAverageCycleLengthRegular() {
        return isAverageCycleLengthRegular;
    }

    public void setIsAverageCycleLengthRegular(Integer isAverageCycleLengthRegular) {
        this.isAverageCycleLengthRegular = isAverageCycleLengthRegular;
    }

    public List<String> getAnswerIds() {
        return answerIds;
    }

    public void setAnswerIds(List<String> answerIds) {
        this.answerIds = answerIds;
    }
}
