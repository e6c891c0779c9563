/*
 * Update notice carrying an update URL and two flags, filled in one step by the constructor; it
 * reaches LiveEventBus through BaseBean's LiveEvent type, and getUpdateUrl maps null or "null" to
 * "".
 */
package dalnolor.ovulationtracker.periods.db.entity;

/**
 * @desc app更新事件类
 */

public class AppUpdateEvent extends BaseBean {
    /**
     * 是否是设置页面的更新
     * 首页和设置页面都会用是否有新版本事件类，给标记区分一下
     */
    private boolean isSetting;
    private String updateUrl;
    boolean mIsAutoUpdateApp;

    public boolean isSetting() {
        return isSetting;
    }

    public void setSetting(boolean setting) {
        isSetting = setting;
    }

    public String getUpdateUrl() {
        return optString(updateUrl);
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public boolean ismIsAutoUpdateApp() {
        return mIsAutoUpdateApp;
    }

    public void setmIsAutoUpdateApp(boolean mIsAutoUpdateApp) {
        this.mIsAutoUpdateApp = mIsAutoUpdateApp;
    }

    /**
     * Parameter order is isSetting, auto-update flag, then URL; swapping the two booleans still
     * compiles, so check call sites when editing.
     */
    public AppUpdateEvent(boolean isSetting, boolean mIsAutoUpdateApp, String updateUrl) {
        this.isSetting = isSetting;
        this.mIsAutoUpdateApp = mIsAutoUpdateApp;
        this.updateUrl = updateUrl;
    }
}
