package com.cyrorel.tea.utils

import android.os.Environment
import java.io.File

/**
 * File locations on external storage: the app folder that "clear cache" empties, and the temporary
 * picture the camera writes for the avatar.
 */
object Constants {
    @JvmField
    val CLEAR_PATH: String = Environment.getExternalStorageDirectory().path + File.separator + "tea" + File.separator

    @JvmField
    val TEMPIMG_DIR_PATH: String = CLEAR_PATH + "temp" + File.separator

    @JvmField
    val TEMPIMG_PATH: String = TEMPIMG_DIR_PATH + "temp_photo.jpg"
}
