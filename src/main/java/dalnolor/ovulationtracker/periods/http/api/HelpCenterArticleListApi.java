/*
 * Describes one page of the discover/getHelpCenterArticleList request; page number and page size
 * are stored by chained setters.
 */
package dalnolor.ovulationtracker.periods.http.api;

import com.hjq.http.config.IRequestApi;

public class HelpCenterArticleListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "discover/getHelpCenterArticleList";
    }

    /**
     * Both fields stay 0 unless they are set.
     */
    private int pageNum;
    private int pageSize;

    public HelpCenterArticleListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public HelpCenterArticleListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

}
