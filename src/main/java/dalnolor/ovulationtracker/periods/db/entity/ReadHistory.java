/*
 * Keeps the list of articles that have been read.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import java.util.ArrayList;
import java.util.List;

import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

public class ReadHistory extends BaseBean {
    private List<ArticleListItem> articles;

    public List<ArticleListItem> getArticles() {
        // When ValueUtils reports the list empty, a new ArrayList is stored in the field first, so
        // items a caller adds to the returned list stay in this object.
        if (ValueUtils.isListEmpty(articles)){
            articles=new ArrayList<>();
        }
        return articles;
    }

    public void setArticles(List<ArticleListItem> articles) {
        this.articles = articles;
    }
}
