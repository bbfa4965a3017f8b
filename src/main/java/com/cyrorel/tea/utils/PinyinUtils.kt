package com.cyrorel.tea.utils

import android.icu.text.Transliterator

/**
 * Chinese to pinyin, through the platform's ICU "Han-Latin" transliteration (tone marks removed),
 * with the place-name readings of a few characters ICU reads otherwise (长沙, 重庆, 厦门, 蚌埠).
 * Characters that are not Chinese are kept as they are.
 */
object PinyinUtils {

    private val transliterator: Transliterator by lazy { Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower") }

    private val cache = HashMap<Char, String>()

    private val placeReadings = mapOf('长' to "chang", '重' to "chong", '厦' to "xia", '蚌' to "beng")

    private fun isHan(c: Char): Boolean = Character.UnicodeScript.of(c.toInt()) == Character.UnicodeScript.HAN

    private fun pinyinOf(c: Char): String = synchronized(cache) {
        cache.getOrPut(c) { placeReadings[c] ?: transliterator.transliterate(c.toString()).trim() }
    }

    /**
     * Full pinyin of the text, syllables run together in lower case: "北京" gives "beijing".
     */
    @JvmStatic
    fun getPingYin(text: String?): String {
        if (text == null) return ""
        val sb = StringBuilder()
        for (c in text) {
            if (isHan(c)) sb.append(pinyinOf(c)) else sb.append(c)
        }
        return sb.toString()
    }

    /**
     * First letter of each character's pinyin, upper case: "北京" gives "BJ".
     */
    @JvmStatic
    fun getFirstSpell(text: String?): String {
        if (text == null) return ""
        val sb = StringBuilder()
        for (c in text) {
            if (isHan(c)) {
                val p = pinyinOf(c)
                if (p.isNotEmpty()) sb.append(p[0].toUpperCase())
            } else {
                sb.append(c)
            }
        }
        return sb.toString()
    }
}
