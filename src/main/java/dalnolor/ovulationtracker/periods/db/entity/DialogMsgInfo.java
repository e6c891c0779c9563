/*
 * Text for a two-button dialog: a title, a body, and left and right button labels. Every getter
 * routes its field through BaseBean's optString, so callers get the same fallback whenever a field
 * was left out. Each setter stores its value unchanged.
 */
package dalnolor.ovulationtracker.periods.db.entity;

/**
 * 更新弹窗文案（单一语言）
 */
public class DialogMsgInfo extends BaseBean {

    private String title;
    private String content;
    private String leftBtn;
    private String rightBtn;

    public String getTitle() {
        return optString(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return optString(content);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLeftBtn() {
        return optString(leftBtn);
    }

    public void setLeftBtn(String leftBtn) {
        this.leftBtn = leftBtn;
    }

    public String getRightBtn() {
        return optString(rightBtn);
    }

    public void setRightBtn(String rightBtn) {
        this.rightBtn = rightBtn;
    }
}
