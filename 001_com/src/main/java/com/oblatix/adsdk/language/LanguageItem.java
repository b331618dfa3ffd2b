package com.oblatix.adsdk.language;

/**
 * Holds a language code and display name. Both stay null until set, and the getters return them as
 * they are, with no empty-string fallback.
 */
public class LanguageItem {
    /**
     * language code string value
     */
    private String langCode;

    /**
     * language name string value
     */
    private String LangName;

    /**
     * language code
     * @return language code
     */
    public String getLangCode() {
        return langCode;
    }

    /**
     * language name
     * @return language name
     */
    public String getLangName() {
        return LangName;
    }

    /**
     * set language code
     * @param langCode language code
     */
    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    /**
     * set language name
     * @param langName language name
     */
    public void setLangName(String langName) {
        LangName = langName;
    }

}
