/*
 * Binds one certificate per row and colours the parts that match the search terms. In the name,
 * the first occurrence of the searched name is coloured; the number is coloured when it equals the
 * searched number exactly. Non-matching rows are explicitly reset to plain text and the normal
 * colour, because rows are recycled and would otherwise keep an earlier highlight.
 */
package com.cyrorel.tea.ui.home

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyrorel.tea.R
import com.cyrorel.tea.bean.CertificateBean

class ZSCXResultAdapter(val list: List<CertificateBean>, val mName: String, val mNumber: String) : BaseQuickAdapter<CertificateBean, BaseViewHolder>(R.layout.home_activity_zscx_result_item, list) {
    override fun convert(helper: BaseViewHolder, item: CertificateBean) {
        Log.d("lff", item.name.indexOf(mName).toString())
        if (item.name.contains(mName)) {
            val builder = SpannableStringBuilder(item.name)
            val color = mContext.resources.getColor(R.color.brown_9c7)
            // The span covers only the first match and is end-exclusive: for name "abcde" and
            // mName "bc", indexOf gives 1, so the span runs from 1 to 3 and colours characters 1
            // and 2.
            builder.setSpan(ForegroundColorSpan(color), item.name.indexOf(mName), item.name.indexOf(mName) + mName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            helper.setText(R.id.tv_name, builder)
        } else {
            helper.setText(R.id.tv_name, item.name)
        }
        helper.setText(R.id.tv_number, item.number)

        // Exact, case-sensitive comparison, so partial number matches stay uncoloured.
        if (mNumber.equals(item.number)) {
            helper.setTextColor(R.id.tv_number, mContext.resources.getColor(R.color.brown_9c7))
        } else {
            helper.setTextColor(R.id.tv_number, mContext.resources.getColor(R.color.black_11))
        }

        helper.setText(R.id.tv_education, item.education)
        helper.setText(R.id.tv_job, item.job)
        helper.setText(R.id.tv_grade, item.grade)
        helper.setText(R.id.tv_traintime, item.trainTime)
        helper.setText(R.id.tv_gettime, item.getTime)
    }
}
