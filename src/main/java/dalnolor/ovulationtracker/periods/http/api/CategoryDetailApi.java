/*
 * Describes one page of the discover/getArticleList request within a category; category id, page
 * number and page size are each set through a chained setter.
 */
package dalnolor.ovulationtracker.periods.http.api;

import com.hjq.http.config.IRequestApi;

public class CategoryDetailApi implements IRequestApi {

    @Override
    public String getApi() {
        return "discover/getArticleList";
    }

    /**
     * All three ints default to 0, so any setter left uncalled leaves its field at zero.
     */
    private int categoryId;
    private int pageNum;
    private int pageSize;

    public CategoryDetailApi setCategoryId(int categoryId) {
        this.categoryId = categoryId;
        return this;
    }

    public CategoryDetailApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public CategoryDetailApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

}
