/*
 * Article action event with an action string, article id and source code, posted on LiveEventBus
 * directly rather than through BaseBean. It therefore has no opt helpers, and getAction returns
 * null if the event was built with null.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import com.jeremyliao.liveeventbus.core.LiveEvent;

public class ArticleDataReportEvent implements LiveEvent {

    private String action;
    private int articleId;
    /**
     * The 0 to 2 range in the comment is not checked; any int is stored.
     */
    private int fromCode; //来源  0为女性月经周期主页，1为分类，2为固定为专栏

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public int getFromCode() {
        return fromCode;
    }

    public void setFromCode(int fromCode) {
        this.fromCode = fromCode;
    }

    public ArticleDataReportEvent(String action, int articleId, int fromCode) {
        this.action = action;
        this.articleId = articleId;
        this.fromCode = fromCode;
    }
}
