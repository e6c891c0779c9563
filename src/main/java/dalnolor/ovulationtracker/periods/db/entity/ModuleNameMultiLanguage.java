/*
 * Holds one translated name for each language code, with one string field per code, including
 * zh_hk and zh_tw. Every getter passes its field through the inherited optString helper. Every
 * setter stores the value as given, with no check and no change. Its getter names, from getEn to
 * getZh_tw, match those that getDialogMsgLan calls on its translation object, though that method
 * is typed against ContentMultiLanguage, not this class. No getter falls back to another language,
 * so a missing translation stays missing.
 */
package dalnolor.ovulationtracker.periods.db.entity;

public class ModuleNameMultiLanguage extends BaseBean {
    private String de;//德语
    private String en;//英文
    private String es;//西班牙语
    private String fr;//法语
    private String hi;//印地语
    /**
     * Despite its name, this field holds a translation string, not a record key. getId and setId
     * are the accessors for this text.
     */
    private String id;//印度尼西亚语
    private String it;//意大利语
    private String pl;//波兰语
    private String pt;//葡萄牙语
    private String ru;//俄罗斯语
    private String tr;//土耳其语
    private String uk;//乌克兰语
    private String vi;//越南语
    private String ar;//阿拉伯语
    private String da;//丹麦语
    private String fi;//芬兰语
    private String fil;//菲律宾语
    private String ga;//爱尔兰语
    private String ja;//日语
    private String ko;//韩语
    private String ms;//马来语
    private String no;//挪威语
    private String uz;//乌兹别克斯坦语
    private String sv;//瑞典语
    private String th;//泰语
    /**
     * This field is kept separate from fil, even though both carry the same comment. Setting one
     * leaves the other unchanged, and each has its own getter.
     */
    private String tl;//菲律宾语
    private String ur;//乌尔都语
    private String su;//巽他语
    private String jv;//爪哇语
    /**
     * The underscore in these names carries through to getZh_hk, getZh_tw and their setters.
     */
    private String zh_hk;//中文香港
    private String zh_tw;//中文台湾


    /**
     * The accessors are not in field order. uz, jv and su come first, then blocks of setters and
     * getters. Each pair still wraps only its own field.
     */
    public String getUz() {
        return optString(uz);
    }

    public void setUz(String uz) {
        this.uz = uz;
    }

    public String getJv() {
        return optString(jv);
    }

    public String getSu() {
        return optString(su);
    }

    public void setJv(String jv) {
        this.jv = jv;
    }

    public void setSu(String su) {
        this.su = su;
    }

    public void setDe(String de) {
        this.de = de;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public void setEs(String es) {
        this.es = es;
    }

    public void setFr(String fr) {
        this.fr = fr;
    }

    public void setHi(String hi) {
        this.hi = hi;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIt(String it) {
        this.it = it;
    }

    public void setPl(String pl) {
        this.pl = pl;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public void setRu(String ru) {
        this.ru = ru;
    }

    public void setTr(String tr) {
        this.tr = tr;
    }

    public void setUk(String uk) {
        this.uk = uk;
    }

    public void setVi(String vi) {
        this.vi = vi;
    }

    /**
     * Like every getter here, this passes only its own field through optString, with no fallback
     * to en when it is unset.
     */
    public String getDe() {
        return optString(de);
    }

    public String getEn() {
        return optString(en);
    }

    public String getEs() {
        return optString(es);
    }

    public String getFr() {
        return optString(fr);
    }

    public String getHi() {
        return optString(hi);
    }

    /**
     * Returns the translation in the field named id, not an identifier.
     */
    public String getId() {
        return optString(id);
    }

    public String getIt() {
        return optString(it);
    }

    public String getPl() {
        return optString(pl);
    }

    public String getPt() {
        return optString(pt);
    }

    public String getRu() {
        return optString(ru);
    }

    public String getTr() {
        return optString(tr);
    }

    public String getUk() {
        return optString(uk);
    }

    public String getVi() {
        return optString(vi);
    }

    public String getAr() {
        return optString(ar);
    }

    public String getDa() {
        return optString(da);
    }

    public String getFi() {
        return optString(fi);
    }

    public String getFil() {
        return optString(fil);
    }

    public String getGa() {
        return optString(ga);
    }

    public String getJa() {
        return optString(ja);
    }

    public String getKo() {
        return optString(ko);
    }

    public String getMs() {
        return optString(ms);
    }

    public String getNo() {
        return optString(no);
    }

    public String getSv() {
        return optString(sv);
    }

    public String getTh() {
        return optString(th);
    }

    public String getTl() {
        return optString(tl);
    }

    public String getUr() {
        return optString(ur);
    }

    /**
     * This getter and getZh_tw cover the only zh codes stored in this class. There is no field for
     * zh, zh_cn or zh_CN.
     */
    public String getZh_hk() {
        return optString(zh_hk);
    }

    public String getZh_tw() {
        return optString(zh_tw);
    }

    public void setAr(String ar) {
        this.ar = ar;
    }

    public void setDa(String da) {
        this.da = da;
    }

    public void setFi(String fi) {
        this.fi = fi;
    }

    public void setFil(String fil) {
        this.fil = fil;
    }

    public void setGa(String ga) {
        this.ga = ga;
    }

    public void setJa(String ja) {
        this.ja = ja;
    }

    public void setKo(String ko) {
        this.ko = ko;
    }

    public void setMs(String ms) {
        this.ms = ms;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setSv(String sv) {
        this.sv = sv;
    }

    public void setTh(String th) {
        this.th = th;
    }

    public void setTl(String tl) {
        this.tl = tl;
    }

    public void setUr(String ur) {
        this.ur = ur;
    }

    /**
     * Stores the value as given. Like the other setters, it neither trims the value nor checks it
     * for null.
     */
    public void setZh_hk(String zh_hk) {
        this.zh_hk = zh_hk;
    }

    public void setZh_tw(String zh_tw) {
        this.zh_tw = zh_tw;
    }

}
