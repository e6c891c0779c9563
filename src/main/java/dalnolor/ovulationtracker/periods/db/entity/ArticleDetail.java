/*
 * Holds one article's ids, free-to-read flag, helpful count and flag, title, body, references,
 * creation and update times as text, and a long marker timestamp. Most getters use BaseBean
 * helpers: strings read "" for null or "null", and ints and the long go through optInteger and
 * optLong unchanged because the fields are primitives, so unset values read 0. The helpful getters
 * return their fields directly, which gives the same result. The time strings are kept as text;
 * nothing here parses them.
 */
package dalnolor.ovulationtracker.periods.db.entity;

public class ArticleDetail extends BaseBean {
    private int id;
    private int categoryId;
    private int isFreeToRead;
    private int helpfulNum; //文章有用数
    private int hasHelpfulRecord; //文章已标记有用
    private String title;
    private String content;
    private String references;
    private String createdAt;
    private String updatedAt;
    private long updatedTimestamp; //用来标记冷启动数据，是否需要更改

    /**
     * Plain field read; unlike the other int getters it skips optInteger, but for a primitive the
     * value is identical.
     */
    public int getHelpfulNum() {
        return helpfulNum;
    }

    public void setHelpfulNum(int helpfulNum) {
        this.helpfulNum = helpfulNum;
    }

    public int getHasHelpfulRecord() { return hasHelpfulRecord; }

    public void setHasHelpfulRecord(int hasHelpfulRecord) { this.hasHelpfulRecord = hasHelpfulRecord; }

    /**
     * optLong boxes the primitive, so the result always equals the field, 0 until set.
     */
    public long getUpdatedTimestamp() {
        return optLong(updatedTimestamp);
    }

    public void setUpdatedTimestamp(long updatedTimestamp) {
        this.updatedTimestamp = updatedTimestamp;
    }

    public int getId() {
        return optInteger(id);
    }

    public int getCategoryId() {
        return optInteger(categoryId);
    }

    public int getIsFreeToRead() {
        return optInteger(isFreeToRead);
    }

    public String getTitle() {
        return optString(title);
    }

    public String getContent() {
        return optString(content);
    }

    /**
     * The text "null" also maps to "", so stored references reading "null" cannot be told apart
     * from missing ones.
     */
    public String getReferences() {
        return optString(references);
    }

    public String getCreatedAt() {
        return optString(createdAt);
    }

    public String getUpdatedAt() {
        return optString(updatedAt);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setIsFreeToRead(int isFreeToRead) {
        this.isFreeToRead = isFreeToRead;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setReferences(String references) {
        this.references = references;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
