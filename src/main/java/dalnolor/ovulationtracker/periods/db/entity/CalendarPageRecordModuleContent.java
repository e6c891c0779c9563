/*
 * Persists one piece of module content as a Sugar ORM record and picks the text to show for the
 * app's current language. Each row carries integer module and parent ids, a content text, an
 * English text, a raw multi-language string, a key, a tag id and two timestamp strings.
 * getDialogMsgLan reads the language code from AppTool, looks it up in the ContentMultiLanguage
 * object held in allLanguage, and returns one of its strings, the content field or the English
 * field.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import com.orm.SugarRecord;

import java.io.Serializable;

import dalnolor.ovulationtracker.periods.utitls.AppTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

/**
 * Extending SugarRecord makes each instance a table row saved and loaded by Sugar ORM;
 * Serializable lets instances travel through Java serialization.
 */
public class CalendarPageRecordModuleContent extends SugarRecord implements Serializable {

    private Integer moduleId;

    private Integer parentId;

    private String  content;

    private String  contentEn;

    /**
     * Kept as a plain string; nothing in this class parses it into allLanguage, so setting it does
     * not change what getDialogMsgLan returns.
     */
    private String  contentMultiLanguage;

    public ContentMultiLanguage getAllLanguage() {
        return allLanguage;
    }

    public void setAllLanguage(ContentMultiLanguage allLanguage) {
        this.allLanguage = allLanguage;
    }

    /**
     * The only source of the per-language strings read by getDialogMsgLan; whenever
     * ValueUtils.isNotEmpty rejects it, that method returns contentEn.
     */
    private ContentMultiLanguage allLanguage;

    private String  contentKey;

    private Integer tagId;

    private String createdAt;

    private String updatedAt;

    /**
     * Starts from contentEn and overwrites it only when allLanguage is present and the language
     * code matches one of the listed branches.
     */
    public String getDialogMsgLan() {
        String dialogMsgLan = getContentEn();
        String msg;
        // A failure while reading the app language is printed and treated as "en", so the method
        // still returns a string instead of throwing.
        try {
            msg = AppTool.getLanguage();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            msg = "en";
        }

        if (ValueUtils.isNotEmpty(allLanguage)) {
            // Once allLanguage is present, English comes from allLanguage.getEn(), not from
            // contentEn.
            if ("en".equals(msg)) {
                dialogMsgLan = allLanguage.getEn();
            } else if ("de".equals(msg)) {
                dialogMsgLan = allLanguage.getDe();
            } else if ("es".equals(msg)) {
                dialogMsgLan = allLanguage.getEs();
            } else if ("fr".equals(msg)) {
                dialogMsgLan = allLanguage.getFr();
            } else if ("hi".equals(msg)) {
                dialogMsgLan = allLanguage.getHi();
            } else if ("id".equals(msg)) {
                dialogMsgLan = allLanguage.getId();
            } else if ("it".equals(msg)) {
                dialogMsgLan = allLanguage.getIt();
            } else if ("pl".equals(msg)) {
                dialogMsgLan = allLanguage.getPl();
            } else if ("pt".equals(msg)) {
                dialogMsgLan = allLanguage.getPt();
            } else if ("ru".equals(msg)) {
                dialogMsgLan = allLanguage.getRu();
            } else if ("tr".equals(msg)) {
                dialogMsgLan = allLanguage.getTr();
            } else if ("vi".equals(msg)) {
                dialogMsgLan = allLanguage.getVi();
            } else if ("jv".equals(msg)) {
                dialogMsgLan = allLanguage.getJv();
            } else if ("su".equals(msg)) {
                dialogMsgLan = allLanguage.getSu();
            } else if ("ar".equals(msg)) {
                dialogMsgLan = allLanguage.getAr();
            } else if ("da".equals(msg)) {
                dialogMsgLan = allLanguage.getDa();
            } else if ("fi".equals(msg)) {
                dialogMsgLan = allLanguage.getFi();
            } else if ("fil".equals(msg)) {
                dialogMsgLan = allLanguage.getFil();
            } else if ("ga".equals(msg)) {
                dialogMsgLan = allLanguage.getGa();
            } else if ("ja".equals(msg)) {
                dialogMsgLan = allLanguage.getJa();
            } else if ("ko".equals(msg)) {
                dialogMsgLan = allLanguage.getKo();
            } else if ("ms".equals(msg)) {
                dialogMsgLan = allLanguage.getMs();
            } else if ("no".equals(msg)) {
                dialogMsgLan = allLanguage.getNo();
            } else if ("uz".equals(msg)) {
                dialogMsgLan = allLanguage.getUz();
            } else if ("sv".equals(msg)) {
                dialogMsgLan = allLanguage.getSv();
            } else if ("th".equals(msg)) {
                dialogMsgLan = allLanguage.getTh();
            } else if ("tl".equals(msg)) {
                dialogMsgLan = allLanguage.getTl();
            } else if ("uk".equals(msg)) {
                dialogMsgLan = allLanguage.getUk();
            } else if ("ur".equals(msg)) {
                dialogMsgLan = allLanguage.getUr();
            } else if ("zh".equals(msg)) {
                // The plain Chinese codes return the content field rather than a translation;
                // zh_cn and zh_CN are both listed because String.equals compares case-sensitively.
                dialogMsgLan = getContent();
            } else if ("zh_cn".equals(msg)) {
                dialogMsgLan = getContent();
            } else if ("zh_CN".equals(msg)) {
                dialogMsgLan = getContent();
            } else if ("zh_hk".equals(msg)) {
                // The regional Chinese codes, unlike the plain ones, are read from allLanguage.
                dialogMsgLan = allLanguage.getZh_hk();
            } else if ("zh_tw".equals(msg)) {
                dialogMsgLan = allLanguage.getZh_tw();
            }
        }
        // Example: code "fr" with allLanguage present gives allLanguage.getFr(); code "nl", which
        // no branch lists, keeps contentEn.
        return dialogMsgLan;
    }

    public Integer getModuleId() {
        return moduleId;
    }

    public void setModuleId(Integer moduleId) {
        this.moduleId = moduleId;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentEn() {
        return contentEn;
    }

    public void setContentEn(String contentEn) {
        this.contentEn = contentEn;
    }

    public String getContentMultiLanguage() {
        return contentMultiLanguage;
    }

    public void setContentMultiLanguage(String contentMultiLanguage) {
        this.contentMultiLanguage = contentMultiLanguage;
    }

    public String getContentKey() {
        return contentKey;
    }

    public void setContentKey(String contentKey) {
        this.contentKey = contentKey;
    }

    public Integer getTagId() {
        return tagId;
    }

    public void setTagId(Integer tagId) {
        this.tagId = tagId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

}
