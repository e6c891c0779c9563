/*
 * A page of articles together with the column's name, description, total and helpful count. The
 * text and total getters go through BaseBean's optString and optInteger. helpfulNum is a primitive
 * that reads 0 when it was never set, and the article list is returned exactly as stored.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import java.util.List;

/**
 * 文章列表（分页）
 */
public class ArticleListInfo extends BaseBean {

    private String name;
    private String description;
    private Integer total;
    private int helpfulNum; //专栏有用数
    private List<ArticleListItem> articles;

    public String getName() {
        return optString(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return optString(description);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * getTotal still returns an Integer here, unlike HelpCenterInfo, which returns the total as an
     * int.
     */
    public Integer getTotal() {
        return optInteger(total);
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public int getHelpfulNum() {
        return helpfulNum;
    }

    public void setHelpfulNum(int helpfulNum) {
        this.helpfulNum = helpfulNum;
    }

    public List<ArticleListItem> getArticles() {
        return articles;
    }

    public void setArticles(List<ArticleListItem> articles) {
        this.articles = articles;
    }
}
