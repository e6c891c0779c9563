/*
 * Holds one module entry that the user can select or fill in, plus its optional child entries, and
 * works out which text to show for it in the current app language. Most string getters pass their
 * field through the inherited optString helper, and autoInRecord goes through optInteger.
 * getDialogMsgLan is the only method with logic. It starts from contentEn and asks AppTool for the
 * language code. Only when a multi-language object is present does it swap in the translation for
 * that code, with zh, zh_cn and zh_CN taking the text field instead. One boolean holds the
 * selection state, and both isSelected and getSelected read it.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import java.util.List;

import dalnolor.ovulationtracker.periods.utitls.AppTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

public class ModuleContent extends BaseBean {
    private long id;//主键
    private String moduleKey;//模块key
    private String key;//字段key
    private String contentEn;//内容
    private ContentMultiLanguage contentMultiLanguage;//多语言
    private String text;//显示的文本
    /**
     * The field starts at 0 rather than null, so a newly built entry already has a value here
     * before setAutoInRecord is ever called.
     */
    private Integer autoInRecord = 0;//是否加入到分析的记录
    private String filledContent;//输入的内容
    private boolean selected;//是否选中
    private long moduleId;//所属模块id
    /**
     * This is an int, while id and moduleId are longs, so callers that pass ids between these
     * fields must convert.
     */
    private int parentId;//父子id
    /**
     * Child entries nested under this one. The field stays null until setChildren runs, and
     * getChildren returns this same list reference, not a copy.
     */
    public List<ModuleContentChildren> children;
    private String updatedAt;

    public String getContentEn() {
        return optString(contentEn);
    }

    public void setContentEn(String contentEn) {
        this.contentEn = contentEn;
    }

    public String getUpdatedAt() {
        return optString(updatedAt);
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Resolves the display text in three stages: the English content as the fallback, the language
     * code from AppTool, then a lookup in contentMultiLanguage. Example: with language "fr" and a
     * translation object present, the result is contentMultiLanguage.getFr(). With "zh" it is
     * getText(). With a code that is not in the chain, such as "nl", or with no translation
     * object, it stays getContentEn().
     */
    public String getDialogMsgLan() {
        String contentString = getContentEn();
        String language = "en";
        // If reading the language throws anything, the trace is printed and the default "en"
        // stays. The method then still returns a value instead of passing the error on. With a
        // translation object present, the result is getEn() rather than contentEn.
        try {
            language = AppTool.getLanguage();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // When ValueUtils reports the translation object as empty, the whole chain is skipped and
        // contentString keeps the English content.
        if (ValueUtils.isNotEmpty(contentMultiLanguage)){
            // The codes are compared as exact strings, so case matters. "zh_CN" and "zh_cn" are
            // both listed, but a code such as "FR" matches nothing and keeps the English fallback.
            if ("en".equals(language)) {
                contentString = contentMultiLanguage.getEn();
            } else if ("de".equals(language)) {
                contentString = contentMultiLanguage.getDe();
            } else if ("es".equals(language)) {
                contentString = contentMultiLanguage.getEs();
            } else if ("fr".equals(language)) {
                contentString = contentMultiLanguage.getFr();
            } else if ("hi".equals(language)) {
                contentString = contentMultiLanguage.getHi();
            } else if ("id".equals(language)) {
                contentString = contentMultiLanguage.getId();
            } else if ("it".equals(language)) {
                contentString = contentMultiLanguage.getIt();
            } else if ("pl".equals(language)) {
                contentString = contentMultiLanguage.getPl();
            } else if ("pt".equals(language)) {
                contentString = contentMultiLanguage.getPt();
            } else if ("ru".equals(language)) {
                contentString = contentMultiLanguage.getRu();
            } else if ("tr".equals(language)) {
                contentString = contentMultiLanguage.getTr();
            } else if ("vi".equals(language)) {
                contentString = contentMultiLanguage.getVi();
            } else if ("jv".equals(language)) {
                contentString = contentMultiLanguage.getJv();
            } else if ("su".equals(language)) {
                contentString = contentMultiLanguage.getSu();
            } else if ("ar".equals(language)) {
                contentString = contentMultiLanguage.getAr();
            } else if ("da".equals(language)) {
                contentString = contentMultiLanguage.getDa();
            } else if ("fi".equals(language)) {
                contentString = contentMultiLanguage.getFi();
            } else if ("fil".equals(language)) {
                contentString = contentMultiLanguage.getFil();
            } else if ("ga".equals(language)) {
                contentString = contentMultiLanguage.getGa();
            } else if ("ja".equals(language)) {
                contentString = contentMultiLanguage.getJa();
            } else if ("ko".equals(language)) {
                contentString = contentMultiLanguage.getKo();
            } else if ("ms".equals(language)) {
                contentString = contentMultiLanguage.getMs();
            } else if ("no".equals(language)) {
                contentString = contentMultiLanguage.getNo();
            } else if ("uz".equals(language)) {
                contentString = contentMultiLanguage.getUz();
            } else if ("sv".equals(language)) {
                contentString = contentMultiLanguage.getSv();
            } else if ("th".equals(language)) {
                contentString = contentMultiLanguage.getTh();
            } else if ("tl".equals(language)) {
                contentString = contentMultiLanguage.getTl();
            } else if ("uk".equals(language)) {
                contentString = contentMultiLanguage.getUk();
            } else if ("ur".equals(language)) {
                contentString = contentMultiLanguage.getUr();
            } else if ("zh".equals(language)) {
                contentString = getText();
            } else if ("zh_cn".equals(language)) {
                contentString = getText();
            } else if ("zh_CN".equals(language)) {
                contentString = getText();
            } else if ("zh_hk".equals(language)) {
                contentString = contentMultiLanguage.getZh_hk();
            } else if ("zh_tw".equals(language)) {
                contentString = contentMultiLanguage.getZh_tw();
            }
        }
        // Returns the English content, a translation or the text field, depending on which branch
        // ran.
        return contentString;
    }

    public ContentMultiLanguage getContentMultiLanguage() {
        return contentMultiLanguage;
    }

    public void setContentMultiLanguage(ContentMultiLanguage contentMultiLanguage) {
        this.contentMultiLanguage = contentMultiLanguage;
    }

    /**
     * Returns the stored value after passing it through optInteger from the base class.
     */
    public Integer getAutoInRecord() {
        return optInteger(autoInRecord);
    }

    public void setAutoInRecord(Integer autoInRecord) {
        this.autoInRecord = autoInRecord;
    }

    public String getModuleKey() {
        return optString(moduleKey);
    }

    public void setModuleKey(String moduleKey) {
        this.moduleKey = moduleKey;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public long getModuleId() {
        return moduleId;
    }

    public void setModuleId(long moduleId) {
        this.moduleId = moduleId;
    }

    /**
     * isSelected and getSelected further down both read the same field, so either name gives the
     * same answer.
     */
    public boolean isSelected() {
        return selected;
    }

    public List<ModuleContentChildren> getChildren() {
        return children;
    }

    public void setChildren(List<ModuleContentChildren> children) {
        this.children = children;
    }

    public String getFilledContent() {
        return optString(filledContent);
    }

    public void setFilledContent(String filledContent) {
        this.filledContent = filledContent;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return optString(text);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return optString(key);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean getSelected() {
        return this.selected;
    }

}
