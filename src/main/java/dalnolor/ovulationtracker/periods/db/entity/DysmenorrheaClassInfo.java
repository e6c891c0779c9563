/*
 * Describes one class entry with a model id and key, a title, a float proportion and an integer
 * total. The int getters pass their primitives through BaseBean's optInteger and the String
 * getters through optString, while getProportion returns the float raw.
 */
package dalnolor.ovulationtracker.periods.db.entity;

public class DysmenorrheaClassInfo extends BaseBean {

    private int modelId;

    private String modelKey;

    private String title;

    private float proportion;

    private int total;

    public int getModelId() {
        return optInteger(modelId);
    }

    public String getModelKey() {
        return optString(modelKey);
    }

    public String getTitle() {
        return optString(title);
    }

    public float getProportion() {
        return proportion;
    }

    public int getTotal() {
        return optInteger(total);
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public void setModelKey(String modelKey) {
        this.modelKey = modelKey;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setProportion(float proportion) {
        this.proportion = proportion;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
