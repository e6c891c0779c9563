/*
 * Ad display settings grouped as a sku list, report entries, chart entries and a category. Every
 * getter returns its field exactly as stored, with no fallback, so any part that was never set
 * stays null and callers must check before using it.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import java.util.List;

/**
 * 广告展示配置（SP_MY_ADS_CONFIG）
 */
public class PaiAdsConfig extends BaseBean {

    private SkuList skuList;
    private List<Report> report;
    private List<ChartsAdsConfig> charts;
    private Category category;

    public SkuList getSkuList() {
        return skuList;
    }

    public void setSkuList(SkuList skuList) {
        this.skuList = skuList;
    }

    public List<Report> getReport() {
        return report;
    }

    public void setReport(List<Report> report) {
        this.report = report;
    }

    public List<ChartsAdsConfig> getCharts() {
        return charts;
    }

    public void setCharts(List<ChartsAdsConfig> charts) {
        this.charts = charts;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }
}
