/*
 * Collects a name and a certificate number and passes both to ZSCXResultActivity. Two text
 * watchers keep the confirm button enabled while at least one field has text. The click handler
 * forwards the current texts as the name and number extras.
 */
package com.cyrorel.tea.ui.home

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.cyrorel.tea.BaseActivity
import com.cyrorel.tea.R
import kotlinx.android.synthetic.main.home_activity_zscx.*

/**证书查询
 */
class ZSCXActivity : BaseActivity() {

    override fun getLayout()= R.layout.home_activity_zscx

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        text_title.text ="证书查询"
        btn_back.visibility = View.VISIBLE
        initListener()
    }

    private fun initListener() {
        edt_name.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable) {
                // Checks the other field as well, so clearing this one leaves the button enabled
                // while the other still has text.
                btn_ok.isEnabled = s.isNotEmpty() || edt_number.text.isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        edt_number.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable) {
                // Mirrors the name watcher; both are needed because each one fires only for its
                // own field.
                btn_ok.isEnabled = s.isNotEmpty() || edt_name.text.isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        btn_ok.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(this@ZSCXActivity,ZSCXResultActivity::class.java)
                // Either extra may be an empty string, since only one field needs text for the
                // button to be enabled.
                intent.putExtra("name",edt_name.text.toString())
                intent.putExtra("number",edt_number.text.toString())
                startActivity(intent)
            }

        })
    }
}
