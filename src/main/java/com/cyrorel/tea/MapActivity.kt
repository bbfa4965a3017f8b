package com.cyrorel.tea

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import java.util.Locale

/**
 * Where a shop is: its address ("addr", may be absent) and coordinates ("target_lat",
 * "target_lon"), with a button that hands the place to a map app on the device for navigation.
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
        targetLat = intent.getDoubleExtra("target_lat", 0.0)
        targetLon = intent.getDoubleExtra("target_lon", 0.0)
        addr = intent.getStringExtra("addr") ?: ""

        findViewById<TextView>(R.id.text_title).text = "店铺位置"
        findViewById<View>(R.id.btn_back).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_map_addr).text = if (addr.isEmpty()) "店铺地址" else addr
        findViewById<TextView>(R.id.tv_map_location).text =
                String.format(Locale.US, "纬度 %.6f，经度 %.6f", targetLat, targetLon)
        findViewById<View>(R.id.btn_navigate).setOnClickListener { navigate() }
    }

    private fun navigate() {
        val label = if (addr.isEmpty()) "" else "(" + Uri.encode(addr) + ")"
        val uri = Uri.parse("geo:$targetLat,$targetLon?q=$targetLat,$targetLon$label")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        } else {
            ToastUtils.showShort("未找到可用的地图应用")
        }
    }
}
