/*
 * Describes the analysis/getArticleByTag request, which carries one tag set through a chained
 * setter, with Bean as the reply shape holding a list of ArticleListItem.
 */
package dalnolor.ovulationtracker.periods.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

import dalnolor.ovulationtracker.periods.db.entity.ArticleListItem;
import dalnolor.ovulationtracker.periods.db.entity.BaseBean;

public class ArticleByTagApi implements IRequestApi {

    @Override
    public String getApi() {
        return "analysis/getArticleByTag";
    }

    /**
     * Null until setTag is called; setTag returns this so it can be chained onto the constructor.
     */
    private String tag;

    public ArticleByTagApi setTag(String tag){
        this.tag = tag;
        return this;
    }

    public static final class Bean extends BaseBean {
        private List<ArticleListItem> articles;

        public List<ArticleListItem> getArticles() {
            return articles;
        }

        public void setArticles(List<ArticleListItem> articles) {
            this.articles = articles;
        }
    }

}
