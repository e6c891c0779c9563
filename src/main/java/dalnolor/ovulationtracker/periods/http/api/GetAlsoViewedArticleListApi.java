/*
 * Describes the discover/getAlsoViewedArticleList request, keyed by one article id that is set
 * through a chained setter and is 0 if never set; the Bean is empty.
 */
package dalnolor.ovulationtracker.periods.http.api;

import com.hjq.http.config.IRequestApi;

public class GetAlsoViewedArticleListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "discover/getAlsoViewedArticleList";
    }

    public static final class Bean {

    }

    private int articleId;

    public GetAlsoViewedArticleListApi setArticleId(int articleId) {
        this.articleId = articleId;
        return this;
    }

}
