/*
 * Bare RecyclerView view holder that only wraps the passed item view.
 */
package com.cyrorel.tea.module.course.adapter.holder

import android.support.v7.widget.RecyclerView
import android.view.View

class UserAvatarHolder : RecyclerView.ViewHolder {

    constructor(itemView: View) : super(itemView)
}
