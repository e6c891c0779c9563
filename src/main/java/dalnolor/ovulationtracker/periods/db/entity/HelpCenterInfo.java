/*
 * A help-centre page with a name, description, total count and article list. The text fields go
 * through optString, and the article list is returned exactly as stored.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import java.util.List;

/**
 * 帮助中心文章列表（分页）
 */
public class HelpCenterInfo extends BaseBean {

    private String name;
    private String description;
    private Integer total;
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
     * The field is an Integer, but this getter returns an int, so optInteger's result is unboxed
     * here.
     */
    public int getTotal() {
        return optInteger(total);
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<ArticleListItem> getArticles() {
        return articles;
    }

    public void setArticles(List<ArticleListItem> articles) {
        this.articles = articles;
    }
}
