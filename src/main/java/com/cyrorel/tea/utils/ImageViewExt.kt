package com.cyrorel.tea.utils

import android.widget.ImageView

/** Loads the image at url into this view; a null or empty url clears it. */
fun ImageView.loadUrl(url: String?) {
    loadUrl(this, url)
}
