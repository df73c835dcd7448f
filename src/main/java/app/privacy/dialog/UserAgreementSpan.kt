/*
 * Makes a span of dialog text clickable. A tap starts WebViewActivity from the dialog's context,
 * passing url, title and type 1 as extras, and drawing recolors the span and underlines it. url
 * and title have default values, so PrivacyDialog passes only itself.
 */
package app.privacy.dialog

import android.content.Intent
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.isufjrkg.akdnsrg.wadsjdng.WebViewActivity

open class UserAgreementSpan(
    @JvmField val dialog: PrivacyDialog,
    private val url: String = "user_agreement",
    private val title: String = "用户协议"
) : ClickableSpan() {
    override fun onClick(widget: View) {
        dialog.context.run {
            val intent = Intent().apply {
                putExtra("url", url)
                putExtra("title", title)
                putExtra("type", 1)
                setClass(this@run, WebViewActivity::class.java)
            }
            startActivity(intent)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = Color.parseColor("#48C9E6")
        ds.isUnderlineText = true
    }
}
