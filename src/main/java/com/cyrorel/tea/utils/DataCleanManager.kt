package com.cyrorel.tea.utils

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * Clears cached files: the app's internal and external cache folders and the given folders.
 * Preferences, databases and the login state are left alone.
 */
object DataCleanManager {

    @JvmStatic
    fun cleanApplicationData(context: Context?, vararg filePaths: String) {
        context?.let {
            deleteChildren(it.cacheDir)
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                deleteChildren(it.externalCacheDir)
            }
        }
        for (path in filePaths) {
            deleteChildren(File(path))
        }
    }

    /** OTHER version (SettingActivity): size of the internal and external cache folders, e.g. "1.2MB". */
    @JvmStatic
    fun getTotalCacheSize(context: Context): String {
        var size = sizeOf(context.cacheDir)
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            size += sizeOf(context.externalCacheDir)
        }
        return when {
            size < 1024 -> "0KB"
            size < 1024 * 1024 -> String.format("%.1fKB", size / 1024.0)
            size < 1024 * 1024 * 1024 -> String.format("%.1fMB", size / 1024.0 / 1024.0)
            else -> String.format("%.1fGB", size / 1024.0 / 1024.0 / 1024.0)
        }
    }

    /** OTHER version (SettingActivity): empties the internal and external cache folders. */
    @JvmStatic
    fun clearAllCache(context: Context) {
        cleanApplicationData(context)
    }

    private fun sizeOf(file: File?): Long {
        if (file == null || !file.exists()) return 0
        return if (file.isDirectory) file.listFiles()?.sumOf { sizeOf(it) } ?: 0 else file.length()
    }

    private fun deleteChildren(dir: File?) {
        if (dir == null || !dir.exists() || !dir.isDirectory) return
        dir.listFiles()?.forEach { it.deleteRecursively() }
    }
}
