/*
 * Groups a list of article category items with a total count and a helpful count. total is a
 * nullable Integer, so getTotal gives 0 when it was never set, and its Integer return is never
 * null. The list getter returns null in that case, which BaseBean.isListEmpty treats the same as
 * an empty list.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import java.util.List;

public class ArticleCategoryInfo extends BaseBean {
    private Integer total;
    private int helpfulNum; //专栏有用但数
    private List<ArticleClassListItem> articleCategoryList;

    public int getHelpfulNum() {
        return helpfulNum;
    }

    public void setHelpfulNum(int helpfulNum) {
        this.helpfulNum = helpfulNum;
    }

    public List<ArticleClassListItem> getArticleCategoryList() {
        return articleCategoryList;
    }

    public void setArticleCategoryList(List<ArticleClassListItem> articleCategoryList) {
        this.articleCategoryList = articleCategoryList;
    }
    public Integer getTotal() {
        return optInteger(total);
    }
    public void setTotal(Integer total) {
        this.total = total;
    }
}
