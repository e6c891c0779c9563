/*
 * Describes one calendar record module and picks the module name to show for the app's language.
 * It holds a numeric id, a name, a key, a list of ModuleContent entries, a selected-content
 * string, translated names and an update time. Most String getters pass their field through
 * BaseBean's optString instead of returning it raw. getDialogMsgLan reads the language code from
 * AppTool, logs it with Timber and looks it up in moduleNameMultiLanguage, falling back to
 * moduleNameEn.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import java.util.List;

import dalnolor.ovulationtracker.periods.utitls.AppTool;
import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

import timber.log.Timber;

public class CalendarRecord extends BaseBean {

    /**
     * Primitive long, so an id that was never set reads as 0 rather than null.
     */
    private long               moduleId;
    private String             moduleName;

    private String             moduleKey;
    /**
     * Stored and returned as the same list reference, so a caller that changes the list changes
     * this record.
     */
    private List<ModuleContent> moduleContent;

    /**
     * Held as one string apart from the moduleContent list; nothing in this class ties the two
     * together.
     */
    private String moduleSelectedContent;

    private ModuleNameMultiLanguage moduleNameMultiLanguage;

    private String updatedAt;

    private String moduleNameEn;

    public String getUpdatedAt() {
        return optString(updatedAt);
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getModuleNameEn() {
        return optString(moduleNameEn);
    }

    public void setModuleNameEn(String moduleNameEn) {
        this.moduleNameEn = moduleNameEn;
    }

    public ModuleNameMultiLanguage getModuleNameMultiLanguage() {
        return moduleNameMultiLanguage;
    }

    public void setModuleNameMultiLanguage(ModuleNameMultiLanguage moduleNameMultiLanguage) {
        this.moduleNameMultiLanguage = moduleNameMultiLanguage;
    }

    /**
     * Starts from getModuleNameEn() and replaces it only when moduleNameMultiLanguage passes
     * ValueUtils.isNotEmpty and the language code matches a listed branch; an unlisted code keeps
     * the English name.
     */
    public String getDialogMsgLan() {
        String dialogMsgLan = getModuleNameEn();
        String msg;
        try {
            // If AppTool.getLanguage throws, the stack trace is printed and "en" is used, so the
            // lookup still goes ahead with English.
            msg = AppTool.getLanguage();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            msg = "en";
        }

        // Logs the code actually used, including the "en" fallback after a failure.
        Timber.d("getDialogMsgLan " + msg);

        if (ValueUtils.isNotEmpty(moduleNameMultiLanguage)) {
            if ("en".equals(msg)) {
                // With translations present, English comes from moduleNameMultiLanguage, not from
                // moduleNameEn.
                dialogMsgLan = moduleNameMultiLanguage.getEn();
            } else if ("de".equals(msg)) {
                dialogMsgLan = moduleNameMultiLanguage.getDe();
            } else if ("es".equals(msg)) {
                dialogMsgLan = moduleNameMultiLanguage.getEs();
            } else if ("fr".equals(msg)) {
                dialogMsgLan = moduleNameMultiLanguage.getFr();
            } else if ("hi".equals(msg)) {
                dialogMsgLan = moduleNameMultiLanguage.getHi();
            } else if ("id".equals(msg)) {
                dialogMsgLan = moduleNameMultiLanguage.getId();
            } else if ("it".equals(msg)) {
                dialogMsgLan = moduleNameMultiLanguage.getIt();
            } else if ("pl".equals(msg)) {
                dialogMsgLan = moduleNameMultiLanguage.getPl();
            } else if ("pt".equals(msg)) {
                dialogMsgLan = moduleNameMultiLanguage.getPt();
            } else if ("ru".equals(msg)) {
                dialogMsgLan = moduleNameMultiLanguage.getRu();
            } else if ("tr".equals(msg)) {
                dialogMsgLan = moduleNameMultiLanguage.getTr();
            } else if ("vi".equals(msg)) {
                dialogMsgLan = moduleNameMultiLanguage.getVi();
            } else if ("jv".equals(msg)) {
                dialogMsgLan = moduleNameMultiLanguage.getJv();
            } else if ("su".equals(msg)) {
                dialogMsgLan = moduleNameMultiLanguage.getSu();
            } else if ("ar".equals(msg)) {
                dialogMsgLan = moduleNameMultiLanguage.getAr();
            } else if ("da".equals(msg)) {
                dialogMsgLan = moduleNameMultiLanguage.getDa();
            } else if ("fi".equals(msg)) {
                dialogMsgLan = moduleNameMultiLanguage.getFi();
            } else if ("fil".equals(msg)) {
                dialogMsgLan = moduleNameMultiLanguage.getFil();
            } else if ("ga".equals(msg)) {
                dialogMsgLan = moduleNameMultiLanguage.getGa();
            } else if ("ja".equals(msg)) {
                dialogMsgLan = moduleNameMultiLanguage.getJa();
            } else if ("ko".equals(msg)) {
                dialogMsgLan = moduleNameMultiLanguage.getKo();
            } else if ("ms".equals(msg)) {
                dialogMsgLan = moduleNameMultiLanguage.getMs();
            } else if ("no".equals(msg)) {
                dialogMsgLan = moduleNameMultiLanguage.getNo();
            } else if ("uz".equals(msg)) {
                dialogMsgLan = moduleNameMultiLanguage.getUz();
            } else if ("sv".equals(msg)) {
                dialogMsgLan = moduleNameMultiLanguage.getSv();
            } else if ("th".equals(msg)) {
                dialogMsgLan = moduleNameMultiLanguage.getTh();
            } else if ("tl".equals(msg)) {
                dialogMsgLan = moduleNameMultiLanguage.getTl();
            } else if ("uk".equals(msg)) {
                dialogMsgLan = moduleNameMultiLanguage.getUk();
            } else if ("ur".equals(msg)) {
                dialogMsgLan = moduleNameMultiLanguage.getUr();
            } else if ("zh".equals(msg)) {
                // Plain Chinese codes return moduleName; zh_cn and zh_CN both appear because
                // equals compares case-sensitively.
                dialogMsgLan = getModuleName();
            } else if ("zh_cn".equals(msg)) {
                dialogMsgLan = getModuleName();
            } else if ("zh_CN".equals(msg)) {
                dialogMsgLan = getModuleName();
            } else if ("zh_hk".equals(msg)) {
                // Regional Chinese codes read from the translation object instead of moduleName.
                dialogMsgLan = moduleNameMultiLanguage.getZh_hk();
            } else if ("zh_tw".equals(msg)) {
                dialogMsgLan = moduleNameMultiLanguage.getZh_tw();
            }
        }

        // Example: code "ja" with translations present returns moduleNameMultiLanguage.getJa();
        // code "nl" returns getModuleNameEn().
        return dialogMsgLan;
    }


    public String getModuleSelectedContent() {
        return optString(moduleSelectedContent);
    }

    public void setModuleSelectedContent(String moduleSelectedContent) {
        this.moduleSelectedContent = moduleSelectedContent;
    }


    public void setModuleId(long moduleId) {
        this.moduleId = moduleId;
    }

    public long getModuleId() {
        return moduleId;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleName() {
        return optString(moduleName);
    }

    public void setModuleKey(String moduleKey) {
        this.moduleKey = moduleKey;
    }

    public String getModuleKey() {
        return optString(moduleKey);
    }

    public void setModuleContent(List<ModuleContent> moduleContent) {
        this.moduleContent = moduleContent;
    }

    /**
     * Returns the raw field, without the optString wrapping the String getters use, so it is null
     * until setModuleContent is called.
     */
    public List<ModuleContent> getModuleContent() {
        return moduleContent;
    }
}
