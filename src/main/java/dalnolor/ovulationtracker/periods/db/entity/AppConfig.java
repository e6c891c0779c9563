/*
 * Carries app update settings (a force flag, an update-available flag, an update link, an apk link
 * and a version-matching regex) plus one DialogMsgInfo per language code for localized dialog
 * text. The three string getters pass through optString, so a missing value or the text "null"
 * reads as "". The two int flags and all fifteen language getters return their fields raw. No
 * method here picks a language by locale, so a caller doing that must handle a null DialogMsgInfo
 * for any language that was never set.
 */
package dalnolor.ovulationtracker.periods.db.entity;

public class AppConfig extends BaseBean {
    private int isForceUpdate; //是否需要强制更新,1:需要
    private String updateUrl; //更新app时使用的链接
    private String apkUrl; //apk下载地址
    /**
     * Stored as plain text; nothing here compiles or validates the pattern, so a malformed
     * expression only shows up where it is used.
     */
    private String checkAppUpdateRegexp; //更新弹窗的版本号加强识别正则
    private int hasUpdate; //是否后台强更app版本：1:是 0：否
    private DialogMsgInfo en;//英语
    private DialogMsgInfo ar;//阿拉伯语dialogMsgInfo
    private DialogMsgInfo de;//德语
    private DialogMsgInfo es;//西班牙语
    private DialogMsgInfo fa;//波斯语
    private DialogMsgInfo fr;//法语
    private DialogMsgInfo id;//印度尼西亚语
    private DialogMsgInfo it;//意大利语
    private DialogMsgInfo ja;//日语
    private DialogMsgInfo ko;//韩语
    private DialogMsgInfo pt;//葡萄牙语
    private DialogMsgInfo ru;//俄语
    private DialogMsgInfo th;//泰国语
    private DialogMsgInfo vi;//越语
    private DialogMsgInfo zh;//中文

    public void setIsForceUpdate(int isForceUpdate){
        this.isForceUpdate = isForceUpdate;
    }
    /**
     * Returns the raw int, so an unset field also reads 0; only 1 means forced per the field
     * comment.
     */
    public int getIsForceUpdate(){
        return this.isForceUpdate;
    }

    public void setUpdateUrl(String updateUrl){
        this.updateUrl = updateUrl;
    }
    public String getUpdateUrl(){
        return optString(this.updateUrl);
    }

    public void setApkUrl(String apkUrl){
        this.apkUrl = apkUrl;
    }
    public String getApkUrl(){
        return optString(this.apkUrl);
    }

    public void setCheckAppUpdateRegexp(String checkAppUpdateRegexp){
        this.checkAppUpdateRegexp = checkAppUpdateRegexp;
    }
    public String getCheckAppUpdateRegexp(){
        // An absent pattern reads as "", which a caller compiling it would treat as a pattern that
        // matches every input.
        return optString(this.checkAppUpdateRegexp);
    }

    public void setHasUpdate(int hasUpdate){
        this.hasUpdate = hasUpdate;
    }
    public int getHasUpdate(){
        return this.hasUpdate;
    }

    /**
     * Returns null when no English text was set; no fallback to another language happens in this
     * class.
     */
    public DialogMsgInfo getEn() {
        return en;
    }

    public void setEn(DialogMsgInfo en) {
        this.en = en;
    }

    public DialogMsgInfo getAr() {
        return ar;
    }

    public void setAr(DialogMsgInfo ar) {
        this.ar = ar;
    }

    public DialogMsgInfo getDe() {
        return de;
    }

    public void setDe(DialogMsgInfo de) {
        this.de = de;
    }

    public DialogMsgInfo getEs() {
        return es;
    }

    public void setEs(DialogMsgInfo es) {
        this.es = es;
    }

    public DialogMsgInfo getFa() {
        return fa;
    }

    public void setFa(DialogMsgInfo fa) {
        this.fa = fa;
    }

    public DialogMsgInfo getFr() {
        return fr;
    }

    public void setFr(DialogMsgInfo fr) {
        this.fr = fr;
    }

    /**
     * Returns the DialogMsgInfo stored under the id language code, not a numeric identifier; the
     * accessor name follows that code.
     */
    public DialogMsgInfo getId() {
        return id;
    }

    public void setId(DialogMsgInfo id) {
        this.id = id;
    }

    public DialogMsgInfo getIt() {
        return it;
    }

    public void setIt(DialogMsgInfo it) {
        this.it = it;
    }

    public DialogMsgInfo getJa() {
        return ja;
    }

    public void setJa(DialogMsgInfo ja) {
        this.ja = ja;
    }

    public DialogMsgInfo getKo() {
        return ko;
    }

    public void setKo(DialogMsgInfo ko) {
        this.ko = ko;
    }

    public DialogMsgInfo getPt() {
        return pt;
    }

    public void setPt(DialogMsgInfo pt) {
        this.pt = pt;
    }

    public DialogMsgInfo getRu() {
        return ru;
    }

    public void setRu(DialogMsgInfo ru) {
        this.ru = ru;
    }

    public DialogMsgInfo getTh() {
        return th;
    }

    public void setTh(DialogMsgInfo th) {
        this.th = th;
    }

    public DialogMsgInfo getVi() {
        return vi;
    }

    public void setVi(DialogMsgInfo vi) {
        this.vi = vi;
    }

    public DialogMsgInfo getZh() {
        return zh;
    }

    public void setZh(DialogMsgInfo zh) {
        this.zh = zh;
    }
}
