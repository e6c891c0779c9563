/*
 * Describes one page of the discover/getRecommendArticleList request for a given date; page
 * number, page size and date are stored by chained setters.
 */
package dalnolor.ovulationtracker.periods.http.api;

import com.hjq.http.config.IRequestApi;

public class RecommendArticleListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "discover/getRecommendArticleList";
    }

    /**
     * The page fields default to 0 and date to null when their setters are skipped.
     */
    private int pageNum;
    private int pageSize;
    private String date;

    public RecommendArticleListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public RecommendArticleListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public RecommendArticleListApi setDate(String date) {
        this.date = date;
        return this;
    }

}
