/*
 * One row of an article list. articleId and isFreeToRead are nullable Integers, so their getters
 * turn a missing value into 0. getIsFreeToRead still declares Integer but never returns null,
 * while helpfulNum is primitive and returned directly.
 */
package dalnolor.ovulationtracker.periods.db.entity;

public class ArticleListItem extends BaseBean {
    private Integer articleId;
    private int helpfulNum;
    private Integer isFreeToRead;
    private String title;

    public int getHelpfulNum() {
        return helpfulNum;
    }

    public void setHelpfulNum(int helpfulNum) {
        this.helpfulNum = helpfulNum;
    }

    public int getArticleId() {
        return optInteger(articleId);
    }

    public void setArticleId(Integer articleId) {
        this.articleId = articleId;
    }

    public String getTitle() {
        return optString(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getIsFreeToRead() {
        return optInteger(isFreeToRead);
    }

    public void setIsFreeToRead(Integer isFreeToRead) {
        this.isFreeToRead = isFreeToRead;
    }
}
