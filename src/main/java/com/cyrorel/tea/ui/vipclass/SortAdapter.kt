/*
 * RecyclerView adapter over a city list that must already be sorted so cities with the same letter
 * sit together. A row shows its letter header only when it is the first row for that letter, as
 * found by getPositionForSection. Row clicks go to the optional listener.
 */
package com.cyrorel.tea.ui.vipclass

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cyrorel.tea.R
import com.cyrorel.tea.bean.JsonBean

/**
 * City rows sorted by letter; the first city of each letter shows the letter above it.
 */
class SortAdapter(val context: Context, val list: List<JsonBean>) : RecyclerView.Adapter<SortAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    private var mOnItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvLetter: TextView = view.findViewById(R.id.tv_letter)
        val tvName: TextView = view.findViewById(R.id.tv_city_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.mine_activity_selectcity_item, parent, false))
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        // The first character is used as-is, while getPositionForSection upper-cases the stored
        // letters. If letters "B" sit at rows 3 to 5, only row 3 matches and shows "B". A
        // lowercase "b" never matches, so it gets no header. Null or empty letters look up '#'.
        if (position == getPositionForSection(item.letters?.firstOrNull() ?: '#')) {
            holder.tvLetter.visibility = View.VISIBLE
            holder.tvLetter.text = item.letters
        } else {
            holder.tvLetter.visibility = View.GONE
        }
        holder.tvName.text = item.name
        // adapterPosition is read when the click happens, so it reflects the row's position at
        // that time.
        holder.itemView.setOnClickListener { mOnItemClickListener?.onItemClick(holder.itemView, holder.adapterPosition) }
    }

    /**
     * Position of the first city under the letter, or -1 when there is none.
     */
    fun getPositionForSection(section: Char): Int {
        // This is a linear scan from the top that returns the first match. Each bind therefore
        // costs up to the list length.
        for (i in list.indices) {
            val letters = list[i].letters
            if (!letters.isNullOrEmpty() && letters[0].toUpperCase() == section) {
                return i
            }
        }
        return -1
    }
}
