/*
 * A column entry with a name and its category list. getName passes the name through BaseBean's
 * optString, while the list is returned exactly as stored.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import java.util.List;

/**
 * 发现页专栏，包含专栏下的分类
 */
public class ArticleColumn extends BaseBean {

    private String name;
    private List<CategoryData> categoryData;

    public String getName() {
        return optString(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CategoryData> getCategoryData() {
        return categoryData;
    }

    public void setCategoryData(List<CategoryData> categoryData) {
        this.categoryData = categoryData;
    }
}
