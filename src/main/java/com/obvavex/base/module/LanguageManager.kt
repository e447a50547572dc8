/*
 * Chooses the app's interface language at startup and keeps the list of languages a user can pick
 * from. The choice is stored in PublicInfo.whichLanguage as an integer code. When that code is 0,
 * initLanguage derives it from the device locale; otherwise it applies the locale for the stored
 * code. In both cases it then fills the language list. getLanguages and getCurrentLanguage compare
 * that list against the same code, so they give meaningful results only after initLanguage has
 * run.
 */
package com.obvavex.base.module

import com.blankj.utilcode.util.LanguageUtils
import com.obvavex.base.model.MultipleLanguageBean
import com.obvavex.base.util.MiscUtils
import java.util.Locale

object LanguageManager {
    /**
     * Filled only by initLanguage, in display order rather than code order (Japanese, code 7,
     * comes before Thai, code 6); each entry's languageType is the code matched against
     * PublicInfo.whichLanguage.
     */
    private var languages = ArrayList<MultipleLanguageBean>()

    /**
     * Returns the list entry whose code equals the stored one. If the list is still empty, or the
     * stored code has no entry (for example 0 or 13), it returns a fresh English bean with code 3
     * instead of null.
     */
    fun getCurrentLanguage(): MultipleLanguageBean {
        return languages.find {
            it.languageType == PublicInfo.whichLanguage
        } ?: MultipleLanguageBean(3, "English", false)
    }

    /**
     * Sets isSelected on every entry from the stored code, clearing it on the rest, and returns
     * the shared list itself rather than a copy, so changes made by callers reach this object.
     */
    fun getLanguages(): ArrayList<MultipleLanguageBean> {
        languages.forEach {
            it.isSelected= it.languageType==PublicInfo.whichLanguage
        }
        return languages
    }

    /**
     * Meant to run once before the other methods: each call appends all twelve entries again, so a
     * second call leaves duplicates in the list. Every branch applies the locale through both
     * LanguageUtils calls, always passing false as the second argument of applyLanguage.
     */
    fun initLanguage() {
        //未设置语言时按系统语言选择
        if (PublicInfo.whichLanguage == 0) {
            MiscUtils.logMarker(Locale.getDefault().language)
            // Matching is by prefix of the device language code, tested in this order. Any Chinese
            // locale, simplified included, maps to Traditional Chinese and code 2. Example: a
            // device reporting "ko" fails the first five tests and gets Korean with code 8.
            if (Locale.getDefault().language.startsWith("zh")) {
                LanguageUtils.updateAppContextLanguage(Locale.TRADITIONAL_CHINESE, null)
                LanguageUtils.applyLanguage(Locale.TRADITIONAL_CHINESE, false)
                PublicInfo.whichLanguage = 2
            } else if (Locale.getDefault().language.startsWith("en")) {
                LanguageUtils.updateAppContextLanguage(Locale.ENGLISH, null)
                LanguageUtils.applyLanguage(Locale.ENGLISH, false)
                PublicInfo.whichLanguage = 3
            }  else if (Locale.getDefault().language.startsWith("es")) {
            LanguageUtils.updateAppContextLanguage(Locale("es", "ES"), null)
            LanguageUtils.applyLanguage(Locale("es", "ES"), false)
            PublicInfo.whichLanguage = 5
        } else if (Locale.getDefault().language.startsWith("in")) {
            LanguageUtils.updateAppContextLanguage(Locale("in", "IN"), null)
            LanguageUtils.applyLanguage(Locale("in", "IN"), false)
            PublicInfo.whichLanguage = 4
        }  else if (Locale.getDefault().language.startsWith("th")) {
            LanguageUtils.updateAppContextLanguage(Locale("th", "TH"), null)
            LanguageUtils.applyLanguage(Locale("th", "TH"), false)
            PublicInfo.whichLanguage = 6
        }  else if (Locale.getDefault().language.startsWith("ko")) {
                LanguageUtils.updateAppContextLanguage(Locale.KOREAN, null)
                LanguageUtils.applyLanguage(Locale.KOREAN, false)
                PublicInfo.whichLanguage = 8
            }  else if (Locale.getDefault().language.startsWith("ja")) {
                LanguageUtils.updateAppContextLanguage(Locale.JAPANESE, null)
                LanguageUtils.applyLanguage(Locale.JAPANESE, false)
                PublicInfo.whichLanguage = 7
            } else if (Locale.getDefault().language.startsWith("de")) {
                LanguageUtils.updateAppContextLanguage(Locale.GERMAN, null)
                LanguageUtils.applyLanguage(Locale.GERMAN, false)
                PublicInfo.whichLanguage = 9
            }  else if (Locale.getDefault().language.startsWith("fr")) {
                LanguageUtils.updateAppContextLanguage(Locale.FRENCH, null)
                LanguageUtils.applyLanguage(Locale.FRENCH, false)
                PublicInfo.whichLanguage = 10
            }  else if (Locale.getDefault().language.startsWith("pt")) {
                LanguageUtils.updateAppContextLanguage(Locale("pt", "PT"), null)
                LanguageUtils.applyLanguage(Locale("pt", "PT"), false)
                PublicInfo.whichLanguage = 11
            } else if (Locale.getDefault().language.startsWith("ar")) {
                LanguageUtils.updateAppContextLanguage(Locale("ar"), null)
                LanguageUtils.applyLanguage(Locale("ar"), false)
                PublicInfo.whichLanguage = 12
            } else {
                if (Locale.getDefault().language.startsWith("vi")) {
                    LanguageUtils.updateAppContextLanguage(Locale("vi"), null)
                    LanguageUtils.applyLanguage(Locale("vi"), false)
                    PublicInfo.whichLanguage = 16
                } else {
                    // A device language not tested above and not Vietnamese falls back to English
                    // and stores code 3.
                    LanguageUtils.updateAppContextLanguage(Locale.ENGLISH, null)
                    LanguageUtils.applyLanguage(Locale.ENGLISH, false)
                    PublicInfo.whichLanguage = 3
                }
            }
        } else {
            // On this path the stored code is only applied, never rewritten.
            if (PublicInfo.whichLanguage == 2) {
            LanguageUtils.updateAppContextLanguage(Locale.TRADITIONAL_CHINESE, null)
            LanguageUtils.applyLanguage(Locale.TRADITIONAL_CHINESE, false)
        }  else if (PublicInfo.whichLanguage == 3) {
                LanguageUtils.updateAppContextLanguage(Locale.ENGLISH, null)
                LanguageUtils.applyLanguage(Locale.ENGLISH, false)
            } else if (PublicInfo.whichLanguage == 4) {
                LanguageUtils.updateAppContextLanguage(Locale("in", "IN"), null)
                LanguageUtils.applyLanguage(Locale("in", "IN"), false)
            } else if (PublicInfo.whichLanguage == 5) {
            LanguageUtils.updateAppContextLanguage(Locale("es", "ES"), null)
            LanguageUtils.applyLanguage(Locale("es", "ES"), false)
        }  else if (PublicInfo.whichLanguage == 6) {
            LanguageUtils.updateAppContextLanguage(Locale("th", "TH"), null)
            LanguageUtils.applyLanguage(Locale("th", "TH"), false)
        } else if (PublicInfo.whichLanguage == 8) {
            LanguageUtils.updateAppContextLanguage(Locale.KOREAN, null)
            LanguageUtils.applyLanguage(Locale.KOREAN, false)
        }  else if (PublicInfo.whichLanguage == 7) {
            LanguageUtils.updateAppContextLanguage(Locale.JAPANESE, null)
            LanguageUtils.applyLanguage(Locale.JAPANESE, false)
        } else if (PublicInfo.whichLanguage == 9) {
            LanguageUtils.updateAppContextLanguage(Locale.GERMAN, null)
            LanguageUtils.applyLanguage(Locale.GERMAN, false)
        }
            else if (PublicInfo.whichLanguage == 10) {
            LanguageUtils.updateAppContextLanguage(Locale.FRENCH, null)
            LanguageUtils.applyLanguage(Locale.FRENCH, false)
        }
            else if (PublicInfo.whichLanguage == 11) {
                LanguageUtils.updateAppContextLanguage(Locale("pt", "PT"), null)
                LanguageUtils.applyLanguage(Locale("pt", "PT"), false)
            } else if (PublicInfo.whichLanguage == 12) {
                LanguageUtils.updateAppContextLanguage(Locale("ar"), null)
                LanguageUtils.applyLanguage(Locale("ar"), false)
            } else if (PublicInfo.whichLanguage == 16) {
                LanguageUtils.updateAppContextLanguage(Locale("vi"), null)
                LanguageUtils.applyLanguage(Locale("vi"), false)
            } else {
                // An unknown stored code such as 13 gets English applied but keeps its value, so
                // getCurrentLanguage returns its English fallback bean and getLanguages marks
                // nothing selected.
                LanguageUtils.updateAppContextLanguage(Locale.ENGLISH, null)
                LanguageUtils.applyLanguage(Locale.ENGLISH, false)
            }
        }

        // These codes must stay in step with the ones set and tested above; a code with no entry
        // here leaves nothing selected in the list.
        languages.add(MultipleLanguageBean(2, "繁體中文", false))
        languages.add(MultipleLanguageBean(3, "English", false))
        languages.add(MultipleLanguageBean(4, "Bahasa Indonesia", false))
        languages.add(MultipleLanguageBean(5, "Español", false))
        languages.add(MultipleLanguageBean(7, "日本語", false))
        languages.add(MultipleLanguageBean(8, "한국어", false))
        languages.add(MultipleLanguageBean(6, "ภาษาไทย", false))
        languages.add(MultipleLanguageBean(9, "Deutsch", false))
        languages.add(MultipleLanguageBean(10, "Français", false))
        languages.add(MultipleLanguageBean(11, "Português", false))
        languages.add(MultipleLanguageBean(12, "بالعربية", false))
        languages.add(MultipleLanguageBean(16, "Tiếng Việt", false))
    }
}
