/*
 * Describes one page of the user/getSiteMessageList request; page number and page size are set
 * through chained setters and default to 0, and the Bean is empty.
 */
package dalnolor.ovulationtracker.periods.http.api;

import com.hjq.http.config.IRequestApi;

public class GetMessageListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/getSiteMessageList";
    }

    public static final class Bean {

    }

    private int pageNum;
    private int pageSize;

    public GetMessageListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public GetMessageListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

}
