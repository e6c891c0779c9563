/*
 * Wraps a list of ArticleColumn items; the getter returns the stored list as is, null if never
 * set, so callers can test it with isListEmpty.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import java.util.List;

public class ArticleColumnInfo extends BaseBean {

    private List<ArticleColumn> columnList;

    public List<ArticleColumn> getColumnList() {
        return columnList;
    }

    public void setColumnList(List<ArticleColumn> columnList) {
        this.columnList = columnList;
    }
}
