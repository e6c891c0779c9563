/*
 * Describes one page of the discover/getCategoryList request; page number and page size are set
 * through chained setters.
 */
package dalnolor.ovulationtracker.periods.http.api;

import com.hjq.http.config.IRequestApi;

public class CategoryListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "discover/getCategoryList";
    }

    /**
     * Both fields stay 0 when their setter is not called.
     */
    private int pageNum;
    private int pageSize;

    public CategoryListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public CategoryListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

}
