package com.cyrorel.tea.utils

import com.cyrorel.tea.bean.JsonBean

/**
 * Orders cities by their index letter A–Z with "#" last, then by full pinyin.
 */
class PinyinComparator : Comparator<JsonBean> {
    override fun compare(o1: JsonBean, o2: JsonBean): Int {
        val l1 = o1.letters ?: "#"
        val l2 = o2.letters ?: "#"
        if (l1 != l2) {
            if (l1 == "#") return 1
            if (l2 == "#") return -1
            return l1.compareTo(l2)
        }
        return PinyinUtils.getPingYin(o1.name).compareTo(PinyinUtils.getPingYin(o2.name))
    }
}
