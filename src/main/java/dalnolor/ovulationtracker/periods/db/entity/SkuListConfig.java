/*
 * Configuration holding a free-trial switch, a first-open flag and a list of ProductConfig
 * entries.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import java.util.List;

public class SkuListConfig extends BaseBean {

    /**
     * 是否展示免费试用产品
     */
    private boolean showFreeTrialSwitch;
    /**
     * 0不是第一次,1是第一次
     */
    private int firstOpenApp = 1;
    private List<ProductConfig> productConfig;


    public boolean isShowFreeTrialSwitch() {
        return showFreeTrialSwitch;
    }

    public void setFirstOpenApp(int firstOpenApp) {
        this.firstOpenApp = firstOpenApp;
    }

    /**
     * Returns 1 unless setFirstOpenApp has changed it, because the field is initialised to 1.
     * showFreeTrialSwitch, by contrast, starts false.
     */
    public int getFirstOpenApp() {
        return firstOpenApp;
    }


    public void setShowFreeTrialSwitch(boolean showFreeTrialSwitch) {
        this.showFreeTrialSwitch = showFreeTrialSwitch;
    }

    public void setProductConfig(List<ProductConfig> productConfig) {
        this.productConfig = productConfig;
    }

    public List<ProductConfig> getProductConfig() {
        // Returned as stored, so it is null until setProductConfig runs.
        return productConfig;
    }
}
