/*
 * A node of a question-and-answer tree: each node holds an id, title, field and field type, plus a
 * list of child nodes of the same class, so a question can hold its answers. The String and
 * Integer getters go through BaseBean's optString and optInteger. The children list is returned as
 * stored and is null when it was never set. The selected flag starts false and changes only
 * through setSelected.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import java.util.List;

/**
 * 问答题目（field "question"）或答案（field "answer"，fieldType 1 单选 2 多选），children 为下级
 */
public class QuestionsAnswersBean extends BaseBean {

    private String id;
    private String title;
    private String field;
    private Integer fieldType;
    private List<QuestionsAnswersBean> children;
    private boolean selected;

    public String getId() {
        return optString(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return optString(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getField() {
        return optString(field);
    }

    public void setField(String field) {
        this.field = field;
    }

    public Integer getFieldType() {
        return optInteger(fieldType);
    }

    public void setFieldType(Integer fieldType) {
        this.fieldType = fieldType;
    }

    public List<QuestionsAnswersBean> getChildren() {
        return children;
    }

    public void setChildren(List<QuestionsAnswersBean> children) {
        this.children = children;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
