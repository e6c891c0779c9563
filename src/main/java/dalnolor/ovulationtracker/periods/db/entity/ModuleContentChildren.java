/*
 * Holds a child entry of a module item. It carries its own key, input value, selection flag and
 * translations, and resolves its display text for the current app language in the same way as
 * ModuleContent. getDialogMsgLan falls back to contentEn and reads the language code from AppTool.
 * When a translation object is present, it picks the matching translation, and zh, zh_cn and zh_CN
 * take the text field. Unlike the parent, a failure while reading the language is logged through
 * Timber with ExceptionTool's detail string instead of being printed. Most getters pass their
 * field through the inherited opt helpers.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import dalnolor.ovulationtracker.periods.utitls.AppTool;
import dalnolor.ovulationtracker.periods.utitls.ExceptionTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class ModuleContentChildren extends BaseBean {
    private String moduleKey;//模块key
    private String key;//字段key
    private String contentEn;//内容
    private String filledContent;//输入的内容
    private ContentMultiLanguage contentMultiLanguage;//多语言
    private boolean selected;//是否选中
    private long moduleId;//所属模块id
    /**
     * This field has no comment of its own. It is the source of the display text for the zh, zh_cn
     * and zh_CN codes in getDialogMsgLan.
     */
    private String text;
    /**
     * Example: language "ja" with a translation object gives contentMultiLanguage.getJa(), and
     * "zh_CN" gives getText(). "nl", an upper-case code such as "JA", or a missing translation
     * object gives getContentEn().
     */
    public String getDialogMsgLan() {
        String contentString = getContentEn();
        String language = "en";
        // Any Throwable from the language lookup is caught and logged, and language stays "en". If
        // a translation object exists, the en branch then runs and returns getEn() rather than
        // contentEn.
        try {
            language = AppTool.getLanguage();
        } catch (Throwable e) {
            Timber.e("Pai_Throwable_Error: " + ExceptionTool.getExceptionDetail(e));
        }
        // Without a non-empty translation object the branches are bypassed and the English content
        // is returned as it stands.
        if (ValueUtils.isNotEmpty(contentMultiLanguage)){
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
                // The branch order has no effect on the result, because each code is matched
                // exactly and at most one branch can apply.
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
        // Whichever branch matched replaces the fallback. If no branch matched, the English
        // content set at the top of the method is returned.
        return contentString;
    }
    public String getContentEn() {
        return optString(contentEn);
    }

    public void setContentEn(String contentEn) {
        this.contentEn = contentEn;
    }


    public ContentMultiLanguage getContentMultiLanguage() {
        return contentMultiLanguage;
    }

    public void setContentMultiLanguage(ContentMultiLanguage contentMultiLanguage) {
        this.contentMultiLanguage = contentMultiLanguage;
    }

    public String getModuleKey() {
        return optString(moduleKey);
    }

    public void setModuleKey(String moduleKey) {
        this.moduleKey = moduleKey;
    }

    /**
     * ModuleContent returns moduleId directly, but this getter passes the primitive through
     * optLong from the base class.
     */
    public long getModuleId() {
        return optLong(moduleId);
    }

    public void setModuleId(long moduleId) {
        this.moduleId = moduleId;
    }

    /**
     * Reads the same field as getSelected further down, so the two names can be used
     * interchangeably.
     */
    public boolean isSelected() {
        return selected;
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

    /**
     * getDialogMsgLan uses this for the three zh codes, so an unset text reaches those users
     * through optString.
     */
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
