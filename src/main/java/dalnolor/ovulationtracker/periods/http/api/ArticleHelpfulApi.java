/*
 * Describes the discover/articleHelpful request, which holds an article id and an action string
 * set through chained setters; the empty Bean maps no reply fields.
 */
package dalnolor.ovulationtracker.periods.http.api;

import com.hjq.http.config.IRequestApi;

public class ArticleHelpfulApi implements IRequestApi {

    @Override
    public String getApi() {
        return "discover/articleHelpful";
    }

    public static final class Bean {

    }

    /**
     * 0 until setArticleId runs; action stays null until setAction runs.
     */
    private int articleId;
    private String action;

    public ArticleHelpfulApi setAction(String action) {
        this.action = action;
        return this;
    }

    public ArticleHelpfulApi setArticleId(int articleId) {
        this.articleId = articleId;
        return this;
    }

}
