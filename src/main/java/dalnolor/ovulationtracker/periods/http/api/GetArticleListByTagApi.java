/*
 * Describes one page of the analysis/getArticleListByTag request, which combines a tag, an article
 * id, a page number and a page size, each stored by a setter that returns this.
 */
package dalnolor.ovulationtracker.periods.http.api;

import com.hjq.http.config.IRequestApi;

public class GetArticleListByTagApi implements IRequestApi {

    @Override
    public String getApi() {
        return "analysis/getArticleListByTag";
    }

    public static final class Bean {

    }

    /**
     * tag stays null and the three ints stay 0 unless their setters run.
     */
    private String tag;
    private int articleId;
    private int pageNum;
    private int pageSize;

    public GetArticleListByTagApi setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public GetArticleListByTagApi setArticleId(int articleId) {
        this.articleId = articleId;
        return this;
    }

    public GetArticleListByTagApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public GetArticleListByTagApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

}
