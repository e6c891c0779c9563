/*
 * Describes one category with an id, a name, a helpful count, a background color string and a
 * cover picture string. Each getter passes its field through BaseBean's optInteger or optString
 * instead of returning it raw, while the setters store values as given.
 */
package dalnolor.ovulationtracker.periods.db.entity;

public class CategoryData extends BaseBean {
    private Integer id;

    private String  name;

    private Integer helpfulNum;

    public Integer getId() {
        return optInteger(id);
    }

    public String getName() {
        return optString(name);
    }

    public Integer getHelpfulNum() {
        return optInteger(helpfulNum);
    }

    public String getBgColor() {
        return optString(bgColor);
    }

    public String getCoverPicture() {
        return optString(coverPicture);
    }

    /**
     * Declared below the getters that read it; the order of field declarations has no effect on
     * them.
     */
    private String  bgColor;

    private String  coverPicture;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHelpfulNum(Integer helpfulNum) {
        this.helpfulNum = helpfulNum;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setCoverPicture(String coverPicture) {
        this.coverPicture = coverPicture;
    }
}
