package com.cyrorel.tea.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date, distance and small device helpers. Dates from the server are read leniently: year-month-day
 * with an optional hour:minute[:second], whatever the separators ("2019-05-20 14:00:00",
 * "2019/05/20", "2019-05-2014:00"). What cannot be read is shown as it came.
 */
object Utility {

    private val DATE_REGEX = Regex("(\\d{4})\\D?(\\d{1,2})\\D?(\\d{1,2})(?:\\D*(\\d{1,2})\\D?(\\d{1,2})(?:\\D?(\\d{1,2}))?)?")

    /** Parses a server date, or returns null. */
    private fun parseDate(date: String?): Date? {
        val s = date?.trim() ?: return null
        if (s.isEmpty()) return null
        val m = DATE_REGEX.find(s) ?: return null
        val g = m.groupValues
        val cal = Calendar.getInstance()
        cal.clear()
        cal.set(g[1].toInt(), g[2].toInt() - 1, g[3].toInt(),
                g[4].toIntOrNull() ?: 0, g[5].toIntOrNull() ?: 0, g[6].toIntOrNull() ?: 0)
        return cal.time
    }

    private fun format(date: String?, pattern: String): String {
        val d = parseDate(date) ?: return date ?: ""
        return SimpleDateFormat(pattern, Locale.CHINA).format(d)
    }

    /** 2019-05-20 */
    @JvmStatic
    fun formatDate(date: String?): String = format(date, "yyyy-MM-dd")

    /** 2019-05-20 14:00 */
    @JvmStatic
    fun formatDate1(date: String?): String = format(date, "yyyy-MM-dd HH:mm")

    /** 05月20日 */
    @JvmStatic
    fun formatDate2(date: String?): String = format(date, "MM月dd日")

    /** 05-20 14:00 */
    @JvmStatic
    fun formatDate4(date: String?): String = format(date, "MM-dd HH:mm")

    /** 2019.05.20 14:00 */
    @JvmStatic
    fun formatDate5(date: String?): String = format(date, "yyyy.MM.dd HH:mm")

    /** 周一 … 周日 for the given date, "" when it cannot be read. */
    @JvmStatic
    fun getWeek(date: String?): String {
        val d = parseDate(date) ?: return ""
        val cal = Calendar.getInstance()
        cal.time = d
        val names = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
        return names[cal.get(Calendar.DAY_OF_WEEK) - 1]
    }

    /** true while the date is still ahead of now. */
    @JvmStatic
    fun compareCurDate(date: String?): Boolean {
        val d = parseDate(date) ?: return false
        return d.time > System.currentTimeMillis()
    }

    /** true from 30 minutes before the date on. */
    @JvmStatic
    fun compareCurDateSub30(date: String?): Boolean {
        val d = parseDate(date) ?: return false
        return System.currentTimeMillis() >= d.time - 30 * 60 * 1000L
    }

    /** Whole minutes from start to end. */
    @JvmStatic
    fun getDiff(start: String?, end: String?): String {
        val s = parseDate(start) ?: return "0"
        val e = parseDate(end) ?: return "0"
        return ((e.time - s.time) / 60000L).coerceAtLeast(0).toString()
    }

    /** A duration in milliseconds as mm:ss, or HH:mm:ss from one hour on. */
    @JvmStatic
    fun generateTime(time: Long): String {
        val totalSeconds = (time / 1000).toInt()
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        return if (hours > 0) String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
        else String.format(Locale.US, "%02d:%02d", minutes, seconds)
    }

    /** A distance in metres as "850m" or "1.2km". */
    @JvmStatic
    fun formatDistance(distance: String?): String {
        val m = distance?.trim()?.toDoubleOrNull() ?: return distance ?: ""
        return if (m < 1000) "${m.toInt()}m" else String.format(Locale.US, "%.1fkm", m / 1000)
    }

    /** Opens the dialer with the number filled in. */
    @JvmStatic
    fun call(activity: Activity, phone: String?) {
        if (phone.isNullOrEmpty()) return
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        }
    }

    @JvmStatic
    fun getVerName(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    @JvmStatic
    fun hideKeyboard(activity: Activity, editText: EditText) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(editText.windowToken, 0)
    }
}
