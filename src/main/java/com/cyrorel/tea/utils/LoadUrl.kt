package com.cyrorel.tea.utils

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads the image at url into view; a null or empty url clears it. */
fun loadUrl(view: ImageView, url: String?) {
    Glide.with(view).load(url).into(view)
}
