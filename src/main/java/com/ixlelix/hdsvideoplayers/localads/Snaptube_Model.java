/*
 * Plain holder of named String settings with public fields plus matching getters and setters, so
 * callers can use either route. No field is initialized and no setter checks its input. Every
 * value is therefore null until set, and any text, including an empty string, is stored exactly as
 * given. Field declarations are interleaved with the accessors, and their order has no effect on
 * behavior. In the shown code, PhotoApp only declares a static list of this type, freewifi_data.
 */
package com.ixlelix.hdsvideoplayers.localads;

public class Snaptube_Model {

    /**
     * The check_ fields are Strings rather than booleans, so null, empty and any other text are
     * all distinct values.
     */
    public String check_ad_vidlist_adapter;
    public String check_ad_insta;
    public String check_ad_audiolist_adapter;
    public String check_qureka_btn;
    /**
     * URL fields are stored as raw text; nothing here parses them or checks their format.
     */
    public String qureka_url;
    public String check_gamezop_btn;
    public String gamezop_url;

    public String getCheck_ad_vidlist_adapter() {
        return check_ad_vidlist_adapter;
    }

    public void setCheck_ad_vidlist_adapter(String check_ad_vidlist_adapter) {
        this.check_ad_vidlist_adapter = check_ad_vidlist_adapter;
    }

    public String getCheck_ad_insta() {
        return check_ad_insta;
    }

    public void setCheck_ad_insta(String check_ad_insta) {
        this.check_ad_insta = check_ad_insta;
    }

    public String getCheck_ad_audiolist_adapter() {
        return check_ad_audiolist_adapter;
    }

    public void setCheck_ad_audiolist_adapter(String check_ad_audiolist_adapter) {
        this.check_ad_audiolist_adapter = check_ad_audiolist_adapter;
    }

    public String getCheck_qureka_btn() {
        return check_qureka_btn;
    }

    public void setCheck_qureka_btn(String check_qureka_btn) {
        this.check_qureka_btn = check_qureka_btn;
    }

    public String getQureka_url() {
        return qureka_url;
    }

    public void setQureka_url(String qureka_url) {
        this.qureka_url = qureka_url;
    }

    public String getCheck_gamezop_btn() {
        return check_gamezop_btn;
    }

    public void setCheck_gamezop_btn(String check_gamezop_btn) {
        this.check_gamezop_btn = check_gamezop_btn;
    }

    public String getGamezop_url() {
        return gamezop_url;
    }

    public void setGamezop_url(String gamezop_url) {
        this.gamezop_url = gamezop_url;
    }

    /**
     * These identifier fields have no defaults; each has its own getter and setter further down.
     */
    public String app_id;
    public String native_banner;
    public String fb_native;
    public String privacypolicy;
    public String moreapps;

    /**
     * This getter sits above its field, startapp_id, and returns it as stored.
     */
    public String getStartapp_id() {
        return startapp_id;
    }

    public void setStartapp_id(String startapp_id) {
        this.startapp_id = startapp_id;
    }

    public String startapp_id;
    public String splash_id;

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getSplash_id() {
        return splash_id;
    }

    public void setSplash_id(String splash_id) {
        this.splash_id = splash_id;
    }

    /**
     * Returns main_inter_id as stored, which stays null until setMain_inter_id is called.
     */
    public String getMain_inter_id() {
        return main_inter_id;
    }

    public void setMain_inter_id(String main_inter_id) {
        this.main_inter_id = main_inter_id;
    }

    public String main_inter_id;


    public String getNative_id() {
        return native_id;
    }

    public void setNative_id(String native_id) {
        this.native_id = native_id;
    }

    public String native_id;

    public String getAdmob_bannerid() {
        return admob_bannerid;
    }

    public void setAdmob_bannerid(String admob_bannerid) {
        this.admob_bannerid = admob_bannerid;
    }

    public String admob_bannerid;


    /**
     * check_ad_banner follows the same pattern as the other check_ fields: a public String with no
     * default and no validation.
     */
    public String getCheck_ad_banner() {
        return check_ad_banner;
    }

    public void setCheck_ad_banner(String check_ad_banner) {
        this.check_ad_banner = check_ad_banner;
    }

    public String check_ad_banner;

    public String getCheck_ad_native() {
        return check_ad_native;
    }

    public void setCheck_ad_native(String check_ad_native) {
        this.check_ad_native = check_ad_native;
    }

    public String check_ad_native;

    /**
     * The splash and main_act flags below are separate fields, so setting one leaves the other
     * unchanged.
     */
    public String getCheck_ad_splash() {
        return check_ad_splash;
    }

    public void setCheck_ad_splash(String check_ad_splash) {
        this.check_ad_splash = check_ad_splash;
    }

    public String getCheck_ad_main_act() {
        return check_ad_main_act;
    }

    public void setCheck_ad_main_act(String check_ad_main_act) {
        this.check_ad_main_act = check_ad_main_act;
    }

    public String check_ad_splash;
    public String check_ad_main_act;


    /**
     * fb_inter and the fb_bannerid field after it each pair a public field with a getter and
     * setter that neither copy nor check the value.
     */
    public String getFb_inter() {
        return fb_inter;
    }

    public void setFb_inter(String fb_inter) {
        this.fb_inter = fb_inter;
    }

    public String fb_inter;

    public String getFb_bannerid() {
        return fb_bannerid;
    }

    public void setFb_bannerid(String fb_bannerid) {
        this.fb_bannerid = fb_bannerid;
    }

    public String fb_bannerid;

    public String getNative_banner() {
        return native_banner;
    }

    public void setNative_banner(String native_banner) {
        this.native_banner = native_banner;
    }

    public String getFb_native() {
        return fb_native;
    }

    public void setFb_native(String fb_native) {
        this.fb_native = fb_native;
    }

    public String getPrivacypolicy() {
        return privacypolicy;
    }

    public void setPrivacypolicy(String privacypolicy) {
        this.privacypolicy = privacypolicy;
    }

    /**
     * Returns the stored moreapps text unchanged, and null until setMoreapps is called.
     */
    public String getMoreapps() {
        return moreapps;
    }

    public void setMoreapps(String moreapps) {
        this.moreapps = moreapps;
    }
}
