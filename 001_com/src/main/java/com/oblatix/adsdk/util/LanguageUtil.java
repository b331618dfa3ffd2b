/*
 * Resolves a language code into a Locale and applies it to a Context's configuration.
 * getLocaleByLanguage maps the code through LanguageType and falls back to English, passing the
 * follow-system case to getSystemLang, which reads the default LocaleList. setLocalConfig moves
 * the resolved locale to the front of the locale list, installs it as the process default list and
 * default Locale, and returns the configuration. attachBaseContext builds a new Context from that
 * configuration, while changeAppLanguage pushes it into the application resources; the getters
 * report the active locale back as strings.
 */
package com.oblatix.adsdk.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.oblatix.adsdk.data.model.LocalInfo;
import com.oblatix.adsdk.language.LanguageType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Desc： 多语言工具类
 */

public class LanguageUtil {

    private static final String TAG = "LanguageUtil";

    /**
     * 获取上次设置的语言类型
     */
    public static String getCurrentLanguage() {
        // Uses the language type stored in LocalInfo, so the result reflects the last stored
        // setting; with the English fallback the country is empty and the result is "en_".
        Locale locale = getLocaleByLanguage(LocalInfo.getInstance().getContext(), LocalInfo.getInstance().getLanguageType());
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    public static Context attachBaseContext(Context context, String language) {
        LogUtil.d(TAG, "attachBaseContext: " + Build.VERSION.SDK_INT);
        // Returns a new configuration Context instead of changing the given one, so callers must
        // use the returned Context.
        context = updateResources(context, language);
        return context;
    }

    public static void changeAppLanguage(Context context, String language) {
        // A null or empty code leaves every configuration and default untouched.
        if (TextUtils.isEmpty(language)) {
            return;
        }
        Context appCon = context.getApplicationContext();
        // Besides building the configuration, setLocalConfig also replaces the process default
        // LocaleList and Locale.
        Configuration configuration = setLocalConfig(context, language);
        appCon.getResources().updateConfiguration(configuration, appCon.getResources().getDisplayMetrics());

    }

    public static String getLanguage() {
        // Reads the application context's locale and joins with a hyphen, e.g. "pt-BR", or just
        // "en" when the country is empty, unlike the underscore form of getCurrentLanguage().
        Locale locale = LocalInfo.getInstance().getContext().getResources().getConfiguration().locale;
        StringBuffer sb = new StringBuffer();
        sb.append(locale.getLanguage());
        if (!TextUtils.isEmpty(locale.getCountry())) {
            sb.append("-");
            sb.append(locale.getCountry());
        }
        return sb.toString();
    }

    public static Locale getLocaleByLanguage(Context context, String language) {
        // English is kept when the code is null, empty or matches no LanguageType code.
        Locale sysLocale = Locale.ENGLISH;
        if (!TextUtils.isEmpty(language)) {
            if (LanguageType.FOLLOW_OS.getlangCode().equals(language)) {
                sysLocale = getSystemLang(context, language);
            } else {
                for (LanguageType lang : LanguageType.values()) {
                    if (lang.getlangCode().equals(language)) {
                        if (lang.getLocalLang() != null) {
                            sysLocale = lang.getLocalLang();
                        } else {
                            // A LanguageType entry without a fixed locale has its code parsed as a
                            // BCP 47 tag instead.
                            sysLocale = Locale.forLanguageTag(language);
                        }
                        break;
                    }
                }
            }
        }
        LogUtil.d(TAG, "getLocaleByLanguage: " + sysLocale.getDisplayName());
        return sysLocale;

    }

    /**
     * 获取手机默认语言
     */
    public static Locale getSystemLang(Context context, String language) {
        Locale sysLocale;
        Configuration config = context.getResources().getConfiguration();
        //判断系统当前语言和设置语言是否相同
        if (!LocalInfo.getInstance().getLanguageType().equals(LanguageType.FOLLOW_OS.getlangCode())
                && language.equals(LanguageType.FOLLOW_OS.getlangCode())) {
            // 跟随系统语言
            if (LocaleList.getDefault().size() > 1
                    && !LocaleList.getDefault().get(0).equals(Resources.getSystem().getConfiguration().getLocales().get(0))) {
                // Switching to follow-system from a fixed language: setLocalConfig put the app's
                // locale first, so when that first entry differs from the system's first locale,
                // the second entry is taken, e.g. default [fr, en] with system [en] gives en.
                sysLocale = LocaleList.getDefault().get(1);

            } else {
                sysLocale = LocaleList.getDefault().get(0);
            }
        } else {
            // 设置为其他语言
            sysLocale = LocaleList.getDefault().get(0);
        }
        LogUtil.d(TAG, "sysLocale: " + sysLocale.getDisplayName());
        return sysLocale;
    }

    /**
     * Reorders the configuration's locales so the resolved one comes first; when it is already at
     * index 0 the list is left as it is.
     */
    private static Configuration setLocalConfig(Context context, String language){
        Locale locale = getLocaleByLanguage(context, language);
        Configuration config = context.getResources().getConfiguration();
        try {

            LocaleList localeList = config.getLocales();
            int index = localeList.indexOf(locale);
            // Already present but not first: moved to the front, the others keep their order, e.g.
            // [en, fr, de] with fr becomes [fr, en, de].
            if (index > 0) {
                List<Locale> list = new ArrayList<>();
                int count = localeList.size();
                list.add(locale);
                for (int i = 0; i < count; i++) {
                    if (i != index) {
                        list.add(localeList.get(i));
                    }
                }
                int size = list.size();
                Locale[] locales = new Locale[size];
                for (int i = 0; i < size; i++) {
                    locales[i] = list.get(i);
                }
                LocaleList newLocaleList = new LocaleList(locales);
                LocaleList.setDefault(newLocaleList);
                config.setLocales(newLocaleList);
            } else if (index < 0) {
                // Not present: the list grows by one with the new locale prepended, e.g. [en, de]
                // with ja becomes [ja, en, de].
                int count = config.getLocales().size();
                count += 1;
                Locale[] locales = new Locale[count];
                for (int i = 0; i < count; i++) {
                    if (i == 0) {
                        locales[0] = locale;
                    } else {
                        locales[i] = config.getLocales().get(i - 1);
                    }
                }
                LocaleList newLocaleList = new LocaleList(locales);
                LocaleList.setDefault(newLocaleList);
                config.setLocales(newLocaleList);
            }

        } catch (Exception e) {
            // A failure while rebuilding the list is only logged; the default Locale is still set
            // and the configuration is still returned.
            e.printStackTrace();
            LogUtil.d(TAG, e.getMessage());
        }
        Locale.setDefault(locale);
        return config;
    }
    private static Context updateResources(Context context, String language) {
        Configuration configuration = setLocalConfig(context, language);
        return context.createConfigurationContext(configuration);
    }

    /**
     * Maps the primary locale back to a LanguageType code by matching both language and country;
     * entries with no fixed locale are passed over, and with no match the bare language code is
     * returned.
     */
    @Deprecated
    public static String getCurrentLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        String lang = locale.getLanguage();
        for (LanguageType Lang : LanguageType.values()) {
            if(Lang.getLocalLang() == null){
                lang = locale.getLanguage();
            }else if (Lang.getLocalLang().getLanguage().equals(locale.getLanguage())
                    && Lang.getLocalLang().getCountry().equals(locale.getCountry())) {
                lang = Lang.getlangCode();
                break;
            }

        }
        if ("iw".equals(lang)) {        //兼容hebrew
            lang = "he";
        }
        return lang;
    }
}
