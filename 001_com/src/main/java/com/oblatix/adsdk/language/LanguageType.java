package com.oblatix.adsdk.language;

import java.util.Locale;

/**
 * Supported languages. FOLLOW_OS stands for the device language and has neither a Locale nor an rn
 * code.
 */
public enum LanguageType {
    //跟随系统
    FOLLOW_OS("follow_os", "跟随系统", null, null),

    en("en", "English", Locale.ENGLISH, "en"), //英语
    /**
     * langCode keeps the underscore form (zh_Hans), while the rn code uses the hyphen form
     * (zh-Hans).
     */
    zh_hans("zh_Hans", "简体中文", Locale.SIMPLIFIED_CHINESE, "zh-Hans"), //简体中文
    zh_hant("zh_Hant", "繁體中文", Locale.TRADITIONAL_CHINESE, "zh-Hant"), //繁体中文
    /**
     * Locale is null where java.util.Locale has no predefined constant, so getLocalLang may return
     * null.
     */
    ru("ru", "Русский", null, "ru"), //俄语
    de("de", "Deutsch", Locale.GERMAN, "de"), //德语
    es("es", "Español", null, "es"), //西班牙语
    fr("fr", "Français", Locale.FRENCH, "fr"), //法语
    it("it", "Italiano", Locale.ITALIAN, "it"), //意大利语
    nl("nl", "Nederlands", null, "nl"), //荷兰语
    pl("pl", "Polski", null, "pl"), //波兰语
    el("el", "Ελληνικά", null, "el"), //希腊语
    cs("cs", "Český", null, "cs"), //捷克语
    sk("sk", "Slovensko", null, "sk"), //斯洛伐克语
    nb("nb", "Norsk", null, "nb"),
    sv("sv", "Svenska", null, "sv"), //瑞典语
    da("da", "Dansk", null, "da"), //丹麦语
    fi("fi", "Suomi", null, "fi"), //芬兰语
    tr("tr", "Türkçe", null, "tr"), //土耳其语

    /**
     * KOREA and JAPAN carry a country (ko_KR, ja_JP), unlike the language-only ENGLISH or GERMAN.
     */
    ko("ko", "한국어", Locale.KOREA, "ko"), //韩语
    ja("ja", "日本語", Locale.JAPAN, "ja"), //日本語
    th("th", "ภาษาไทย", null, "th"), //泰语
    vi("vi", "Tiếng Việt", null, "vi"), //越南语
    id("id", "Indonesia", null, "id"), //印尼语
    ar("ar", "العربية", null, "ar"), //阿拉伯语
    pt_BR("pt-BR", "Português", null, "pt-BR"),//葡萄牙语
    hu("hu", "Magyar", null, "hu"), //匈牙利语
    et("et", "Eestlane", null, "et"), //爱沙尼亚语
    lt("lt", "Lietuvis", null, "lt"), //立陶宛语
    lv("lv", "Latvietis", null, "lv"); //拉脱维亚语

    private String langCode;
    private String langName;
    private Locale localLang;
    private String rnLangCode;

    private LanguageType(String langCode, String langName, Locale localLang, String rnLangCode) {
        this.langCode = langCode;
        this.langName = langName;
        this.localLang = localLang;
        this.rnLangCode = rnLangCode;
    }

    /**
     * local language Locale
     * @return local language Locale, may be null
     */
    public Locale getLocalLang() {
        return localLang;
    }

    /**
     * rn language code
     * @return rn language code, may be null
     */
    public String getRnLang() {
        return this.rnLangCode;
    }

    /**
     * Returns an empty string instead of null.
     */
    public String getlangCode() {
        return this.langCode == null ? "" : this.langCode;
    }

    public String getlangName() {
        return this.langName == null ? "" : this.langName;
    }
}
