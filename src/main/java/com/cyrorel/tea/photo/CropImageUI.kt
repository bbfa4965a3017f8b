/*
 * Loads the picture whose path comes in the intent, cuts the largest centred square out of it at
 * the requested side length, shows it, and writes it out as a JPEG when confirmed. onCreate fills
 * the cropped field through loadSquare, and save reads that field. A failed load finishes the
 * screen before either button gets a listener, so save only ever runs on a loaded bitmap.
 */
package com.cyrorel.tea.photo

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.ToastUtils
import com.cyrorel.tea.BaseActivity
import com.cyrorel.tea.R
import com.cyrorel.tea.utils.Constants
import java.io.File
import java.io.FileOutputStream

/**
 * Crops the picture at "filepath" to a centred square of "height" pixels (the avatar) and shows
 * it. Confirming saves it as a new JPEG next to the camera's temp photo and returns result code 7
 * with its "path"; cancelling returns RESULT_CANCELED.
 */
class CropImageUI : BaseActivity() {

    /**
     * Set once in onCreate; null only when loading failed, in which case save returns without
     * doing anything.
     */
    private var cropped: Bitmap? = null

    override fun getLayout(): Int {
        return R.layout.activity_crop_image
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val filePath = intent.getStringExtra("filepath") ?: ""
        // A missing "height" extra gives 180; keeping it at least 1 stops the sampling loop in
        // loadSquare from running on a zero or negative size, where its test would never turn
        // false.
        val size = intent.getIntExtra("height", 180).coerceAtLeast(1)

        cropped = loadSquare(filePath, size)
        if (cropped == null) {
            ToastUtils.showShort("图片加载失败")
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
        findViewById<ImageView>(R.id.iv_crop).setImageBitmap(cropped)
        findViewById<View>(R.id.tv_crop_cancel).setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        findViewById<View>(R.id.tv_crop_ok).setOnClickListener { save() }
    }

    /**
     * Decodes only the bounds first, then picks the largest power-of-two sample that leaves both
     * sides at least size. Example: 4000×3000 at size 180 gives sample 16 (4000/32 = 125 < 180),
     * so a roughly 250×187 decode, a 187 side, scale 180/187 and a crop starting near x = 31, y =
     * 0.
     */
    private fun loadSquare(path: String, size: Int): Bitmap? {
        if (path.isEmpty() || !File(path).exists()) return null
        return try {
            val bounds = BitmapFactory.Options()
            bounds.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, bounds)
            var sample = 1
            while (bounds.outWidth / (sample * 2) >= size && bounds.outHeight / (sample * 2) >= size) {
                sample *= 2
            }
            val options = BitmapFactory.Options()
            options.inSampleSize = sample
            val source = BitmapFactory.decodeFile(path, options) ?: return null
            val side = Math.min(source.width, source.height)
            val matrix = Matrix()
            val scale = size.toFloat() / side
            matrix.postScale(scale, scale)
            // Crops the centred square and scales it with filtering in a single call, so no
            // full-size intermediate square is kept.
            Bitmap.createBitmap(source, (source.width - side) / 2, (source.height - side) / 2, side, side, matrix, true)
        } catch (e: Exception) {
            // Any exception while decoding or cropping counts as a failed load, the same as a
            // missing file.
            null
        }
    }

    private fun save() {
        val bitmap = cropped ?: return
        try {
            val dir = File(Constants.TEMPIMG_DIR_PATH)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val file = File(dir, "crop_" + System.currentTimeMillis() + ".jpg")
            // use closes the stream even when compress throws; the quality is 90.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            // The path goes into the intent that started this screen, and that same intent is
            // handed back, so the caller also gets its own extras back with it.
            intent.putExtra("path", file.absolutePath)
            setResult(7, intent)
            finish()
        } catch (e: Exception) {
            // On failure the screen stays open, so the user can press confirm again.
            ToastUtils.showShort("图片保存失败")
        }
    }
}
