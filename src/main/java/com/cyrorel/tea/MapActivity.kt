/*
 * Shows a shop's address and coordinates as text, read once from the starting intent in onCreate.
 */
package com.cyrorel.tea

import android.os.Bundle
import android.view.View
import android.widget.TextView
import java.util.Locale

/**
 * Where a shop is: its address ("addr", may be absent) and coordinates ("target_lat", "target_lon").
 */
class MapActivity : BaseActivity() {

    private var targetLat = 0.0
    private var targetLon = 0.0
    private var addr = ""

    override fun getLayout(): Int {
        return R.layout.activity_map
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing coordinate extra reads as 0.0. A missing or empty address shows the
        // placeholder text instead.
        targetLat = intent.getDoubleExtra("target_lat", 0.0)
        targetLon = intent.getDoubleExtra("target_lon", 0.0)
        addr = intent.getStringExtra("addr") ?: ""

        findViewById<TextView>(R.id.text_title).text = "店铺位置"
        findViewById<View>(R.id.btn_back).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_map_addr).text = if (addr.isEmpty()) "店铺地址" else addr
        // Locale.US keeps the decimal point a dot on every device, and six decimals round
        // 30.1234567 to 30.123457.
        findViewById<TextView>(R.id.tv_map_location).text =
                String.format(Locale.US, "纬度 %.6f，经度 %.6f", targetLat, targetLon)
    }
}
