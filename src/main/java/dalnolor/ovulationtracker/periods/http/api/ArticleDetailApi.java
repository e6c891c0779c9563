/*
 * Describes the discover/getArticleDetail request; the article id is set with a chained setter and
 * stays 0 if it is never set.
 */
package dalnolor.ovulationtracker.periods.http.api;

import com.hjq.http.config.IRequestApi;

public class ArticleDetailApi implements IRequestApi {

    private int articleId;

    public ArticleDetailApi setArticleId(int articleId) {
        this.articleId = articleId;
        return this;
    }

    @Override
    public String getApi() {
        return "discover/getArticleDetail";
    }

}
