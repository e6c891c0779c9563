/*
 * One message with an id, text, creation time and read flag.
 */
package dalnolor.ovulationtracker.periods.db.entity;

/**
 * 站内信 createdAt 为秒
 */
public class MessageInfo extends BaseBean {

    private Integer id;
    private String content;
    private Long createdAt;
    private Boolean haveRead;

    public Integer getId() {
        return optInteger(id);
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getContent() {
        return optString(content);
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returned as stored, with no BaseBean fallback, unlike id and content.
     */
    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * A missing flag is resolved by optBoolean into a primitive boolean.
     */
    public boolean getHaveRead() {
        return optBoolean(haveRead);
    }

    public void setHaveRead(Boolean haveRead) {
        this.haveRead = haveRead;
    }
}
