package dalnolor.ovulationtracker.periods.db.entity;

/**
 * Element of ArticleCategoryInfo.articleCategoryList; no field of it is read.
 */
public class ArticleClassListItem extends BaseBean {
}
