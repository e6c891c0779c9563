/*
 * Describes one record attribute within a cycle: its id, key and name, per-phase entry counts,
 * cycle length, a selection flag and a map of its entries keyed by string. compareTo orders
 * attributes by their total entry count, largest first, so sorting a list puts the most used
 * attributes at the top.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import java.util.Map;
import java.util.TreeMap;

/**
 * @Describe 记录项属性父类例如:周期属性1  周期属性2
 */
public class GenericChartRecordType extends BaseBean implements Comparable<GenericChartRecordType> {

    //周期流水号
    private long cycleCode;
    //记录项属性id
    private long typeId;
    //记录项属性key
    private String typeKey;
    //记录项属性name
    private String typeName;
    //最后更新时间  额外参数
    private String updatedAt;
    //经期记录数
    private int periodItemNum;
    //卵泡记录数
    private int follicularItemNum;
    //黄体记录数
    private int lutealItemNum;
    //周期长度
    private int cycleLength;
    //该记录属性下所有记录项数量
    private int genericChartRecordItemNum;
    //记录项map
    private Map<String, GenericChartRecordItem> genericChartRecordItemMap = new TreeMap<>();
    //当前属性是否选择
    private boolean isSelected;

    /**
     * Plain UI selection state; it plays no part in compareTo.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Returns the raw field, unlike the other count getters, which go through optInteger.
     */
    public int getPeriodItemNum() {
        return periodItemNum;
    }

    public void setPeriodItemNum(int periodItemNum) {
        this.periodItemNum = periodItemNum;
    }

    public int getFollicularItemNum() {
        return optInteger(follicularItemNum);
    }

    public void setFollicularItemNum(int follicularItemNum) {
        this.follicularItemNum = follicularItemNum;
    }

    public int getLutealItemNum() {
        return optInteger(lutealItemNum);
    }

    public void setLutealItemNum(int lutealItemNum) {
        this.lutealItemNum = lutealItemNum;
    }

    public int getGenericChartRecordItemNum() {
        return optInteger(genericChartRecordItemNum);
    }

    public void setGenericChartRecordItemNum(int genericChartRecordItemNum) {
        this.genericChartRecordItemNum = genericChartRecordItemNum;
    }

    public String getUpdatedAt() {
        return optString(updatedAt);
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public long getCycleCode() {
        return optLong(cycleCode);
    }

    public void setCycleCode(long cycleCode) {
        this.cycleCode = cycleCode;
    }

    public String getTypeKey() {
        return optString(typeKey);
    }

    public void setTypeKey(String typeKey) {
        this.typeKey = typeKey;
    }

    public long getTypeId() {
        return optLong(typeId);
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return optString(typeName);
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getCycleLength() {
        return optInteger(cycleLength);
    }

    public void setCycleLength(int cycleLength) {
        this.cycleLength = cycleLength;
    }

    /**
     * Returns the live map, so callers that put entries change this object directly. The default
     * TreeMap iterates keys in natural string order, but a map passed to the setter keeps whatever
     * ordering it has.
     */
    public Map<String, GenericChartRecordItem> getGenericChartRecordItemMap() {
        return genericChartRecordItemMap;
    }

    public void setGenericChartRecordItemMap(Map<String, GenericChartRecordItem> genericChartRecordItemMap) {
        this.genericChartRecordItemMap = genericChartRecordItemMap;
    }

    @Override
    public int compareTo(GenericChartRecordType o) {
        // Equal counts enter the first branch and always give 0. Unequal counts reach the else
        // branch, which inverts the usual sign so that higher counts sort first. Example: this has
        // 5 entries and o has 3, so 5 < 3 is false and the result is -1, placing this ahead of o.
        int result;
        if (o.getGenericChartRecordItemNum() == getGenericChartRecordItemNum()) {
            if (getGenericChartRecordItemNum() < o.getGenericChartRecordItemNum()) {
                result = -1;
            } else if (getGenericChartRecordItemNum() == o.getGenericChartRecordItemNum()) {
                result = 0;
            } else {
                result = 1;
            }
        } else {
            if (getGenericChartRecordItemNum() < o.getGenericChartRecordItemNum()) {
                result = 1;
            } else if (getGenericChartRecordItemNum() == o.getGenericChartRecordItemNum()) {
                result = 0;
            } else {
                result = -1;
            }
        }
        return result;
    }
}
