/*
 * Describes the discover/articleDataReport request, which carries an article id and an action
 * string, each set through a chained setter; its Bean is empty, so no reply fields are mapped.
 */
package dalnolor.ovulationtracker.periods.http.api;

import com.hjq.http.config.IRequestApi;

public class ArticleDataReportApi implements IRequestApi {

    @Override
    public String getApi() {
        return "discover/articleDataReport";
    }

    public static final class Bean {

    }

    /**
     * Stays 0 when setArticleId is never called.
     */
    private int articleId;
    private String action;

    public ArticleDataReportApi setAction(String action) {
        this.action = action;
        return this;
    }

    public ArticleDataReportApi setArticleId(int articleId) {
        this.articleId = articleId;
        return this;
    }
}
