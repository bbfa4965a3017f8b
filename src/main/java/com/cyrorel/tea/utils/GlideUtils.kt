/*
 * Every URL loader funnels into load and differs only in its RequestOptions. The same placeholder
 * is used while loading, on error and for a null url. canLoad gates every load.
 */
package com.cyrorel.tea.utils

import android.app.Activity
import android.content.Context
import android.support.annotation.DrawableRes
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/**
 * Image loading through Glide. A null url shows the placeholder; a null context or view, or an
 * activity already closing, loads nothing.
 */
object GlideUtils {

    @JvmStatic
    fun normalLoad(context: Context?, url: String?, @DrawableRes placeholder: Int, iv: ImageView?) {
        load(context, url, placeholder, iv, RequestOptions())
    }

    @JvmStatic
    fun roundLoad(context: Context?, url: String?, @DrawableRes placeholder: Int, iv: ImageView?) {
        // The image is cropped first so the 12-pixel rounded corners fall on its visible edges.
        load(context, url, placeholder, iv, RequestOptions().transforms(CenterCrop(), RoundedCorners(12)))
    }

    @JvmStatic
    fun circleLoad(context: Context?, url: String?, @DrawableRes placeholder: Int, iv: ImageView?) {
        load(context, url, placeholder, iv, RequestOptions.circleCropTransform())
    }

    @JvmStatic
    fun drawableLoad(context: Context?, @DrawableRes res: Int, iv: ImageView?) {
        if (!canLoad(context) || iv == null) return
        // canLoad has already ruled out a null context here.
        Glide.with(context!!).load(res).into(iv)
    }

    /** OTHER version (SettingActivity): a circle-cropped image, placeholder while loading or on error. */
    @JvmStatic
    fun loadCircleImageView(context: Context?, url: String?, iv: ImageView?, @DrawableRes placeholder: Int) {
        // Takes its arguments in a different order and forwards to circleLoad.
        circleLoad(context, url, placeholder, iv)
    }

    private fun load(context: Context?, url: String?, placeholder: Int, iv: ImageView?, options: RequestOptions) {
        if (!canLoad(context) || iv == null) return
        Glide.with(context!!)
                .load(url)
                .apply(options.placeholder(placeholder).error(placeholder).fallback(placeholder))
                .into(iv)
    }

    private fun canLoad(context: Context?): Boolean {
        if (context == null) return false
        // Glide throws when asked to load for a destroyed activity, so such loads are dropped
        // here.
        if (context is Activity && (context.isFinishing || context.isDestroyed)) return false
        return true
    }
}
