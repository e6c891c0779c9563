/*
 * Holds one text per language code, 31 String fields in all, each with a getter that passes the
 * value through BaseBean's optString and a setter that stores it as given.
 * CalendarPageRecordModuleContent.getDialogMsgLan picks one getter by matching the app's language
 * code against these names. There is no field for plain zh, so that method uses its own content
 * field for those codes. Fields and accessors are declared in scattered order, which has no effect
 * on behavior.
 */
package dalnolor.ovulationtracker.periods.db.entity;

public class ContentMultiLanguage extends BaseBean {

    private String en;
    private String vi;

    public String getUz() {
        return optString(uz);
    }

    public void setUz(String uz) {
        this.uz = uz;
    }

    private String jv;//Javanese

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

    private String su;//Sundanese


    private String de;
    private String es;
    private String fr;
    private String hi;
    /**
     * Holds the text for the language code "id"; getId and setId refer to this string, not to a
     * record identifier.
     */
    private String id;
    private String it;
    private String pl;
    private String pt;
    private String ru;
    private String tr;


    private String uk;
    /**
     * Declared here but read and written through getUz and setUz near the top of the class.
     */
    private String uz;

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

    /**
     * Stores the "id" language text, so code looking for a numeric key must not use this setter.
     */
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
     * Only the two regional Chinese variants have fields; the plain zh codes have no getter here.
     */
    public String getZh_hk() {
        return optString(zh_hk);
    }

    public String getZh_tw() {
        return optString(zh_tw);
    }


    private String ar;//Arabic
    private String da;//Danish
    private String fi;//Finnish
    private String fil;//Filipino
    private String ga;//Irish
    private String ja;//Japanese
    private String ko;//Korean
    private String ms;
    /**
     * Field for the code "no"; its getter getNo reads like a negation but simply returns this
     * text.
     */
    private String no;
    private String sv;
    private String th;
    private String tl;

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
     * The underscores in zh_hk and zh_tw match the codes compared in
     * CalendarPageRecordModuleContent.getDialogMsgLan.
     */
    public void setZh_hk(String zh_hk) {
        this.zh_hk = zh_hk;
    }

    public void setZh_tw(String zh_tw) {
        this.zh_tw = zh_tw;
    }

    private String ur;
    private String zh_hk;
    private String zh_tw;
}
