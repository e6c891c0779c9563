/*
 * Describes the home/getRecommendArticleData request for one date string, with a Bean that holds a
 * single Integer count.
 */
package dalnolor.ovulationtracker.periods.http.api;

import com.hjq.http.config.IRequestApi;

import dalnolor.ovulationtracker.periods.db.entity.BaseBean;

public class RecommendArticleDataApi implements IRequestApi {

    @Override
    public String getApi() {
        return "home/getRecommendArticleData";
    }

    public static final class Bean extends BaseBean {
        private Integer num;

        /**
         * Routes the field through BaseBean's optInteger helper instead of returning the stored
         * Integer directly.
         */
        public Integer getNum() {
            return optInteger(num);
        }

        public void setNum(Integer num) {
            this.num = num;
        }
    }

    /**
     * Null until setDate runs.
     */
    private String date;

    public RecommendArticleDataApi setDate(String date) {
        this.date = date;
        return this;
    }
}
