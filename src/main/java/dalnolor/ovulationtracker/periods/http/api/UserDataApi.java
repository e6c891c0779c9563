/*
 * Requests user/getUserData for a list of tokens and maps the subscription details in the reply
 * onto Bean. The getters pass each raw field through BaseBean helpers instead of returning it
 * directly. setToken stores the caller's list and returns this so the call can be chained.
 */
package dalnolor.ovulationtracker.periods.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

import dalnolor.ovulationtracker.periods.db.entity.BaseBean;

/**
 * {
 * "token": ["xxx","xxx"
 * ]
 * }
 */
public class UserDataApi implements IRequestApi {
    private List<String> token;

    public UserDataApi setToken(List<String> token) {
        // The list is kept by reference, not copied.
        this.token = token;
        return this;
    }

    @Override
    public String getApi() {
        return "user/getUserData";
    }

    public final static class Bean extends BaseBean {
        /**
         * subscriptionStartTime : 1722595343
         * subscriptionState : CANCELLED
         * subscriptionExpiryTime : 1723913743
         * isFeeUser : 1
         */

        private long subscriptionStartTime;
        private String subscriptionState;
        /**
         * The sample times are ten-digit values, so they are seconds rather than milliseconds. The
         * gap between them, 1723913743 − 1722595343 = 1,318,400 s, is about 15.3 days.
         */
        private long subscriptionExpiryTime;
        /**
         * Starts at 1, so a reply without isFeeUser leaves the value 1. The getter also passes the
         * same 1 as the second argument to optInteger.
         */
        private int isFeeUser = 1;

        public long getSubscriptionStartTime() {
            return optLong(subscriptionStartTime);
        }

        public void setSubscriptionStartTime(long subscriptionStartTime) {
            this.subscriptionStartTime = subscriptionStartTime;
        }

        public String getSubscriptionState() {
            return optString(subscriptionState);
        }

        public void setSubscriptionState(String subscriptionState) {
            this.subscriptionState = subscriptionState;
        }

        public long getSubscriptionExpiryTime() {
            return optLong(subscriptionExpiryTime);
        }

        public void setSubscriptionExpiryTime(long subscriptionExpiryTime) {
            this.subscriptionExpiryTime = subscriptionExpiryTime;
        }

        public int getIsFeeUser() {
            return optInteger(isFeeUser, 1);
        }

        public void setIsFeeUser(int isFeeUser) {
            this.isFeeUser = isFeeUser;
        }
    }
}
