/*
 * Shows a donation screen: it inflates the layout, checks that the required views exist and builds
 * the binding by hand. It then fills the title, a QR image loaded from assets and a message, all
 * chosen by the "donate_type" intent extra. The binding must be assigned before any listener or
 * text is set, since every later step goes through it.
 */
package com.belrozo.demonroulette.ui.donate

import com.belrozo.demonroulette.R
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import base.BaseActivity
import app.ui.listeners.ActionClickListener
import app.ui.listeners.BackClickListener
import databinding.ActivityDonateBinding
import androidx.viewbinding.ViewBindings
import java.io.InputStream

class DonateActivity : BaseActivity() {
    lateinit var binding: ActivityDonateBinding
    /**
     * Set in onCreate to the asset file name of the chosen QR image, and empty until then.
     */
    var imageFileName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_donate, null, false)

        // Every view of the layout must be present, otherwise binding fails with the missing id.
        fun missing(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each check throws with the resource name of the first absent view. The hint and thanks
        // texts are only checked for presence and are not kept in the binding.
        val backButton = ViewBindings.findChildViewById<Button>(view, R.id.back_button) ?: missing(R.id.back_button)
        val imageView = ViewBindings.findChildViewById<ImageView>(view, R.id.donate_qr_image) ?: missing(R.id.donate_qr_image)
        val messageView = ViewBindings.findChildViewById<TextView>(view, R.id.donate_message_text) ?: missing(R.id.donate_message_text)
        if (ViewBindings.findChildViewById<TextView>(view, R.id.donate_hint_text) == null) missing(R.id.donate_hint_text)
        if (ViewBindings.findChildViewById<TextView>(view, R.id.donate_thanks_text) == null) missing(R.id.donate_thanks_text)
        val titleView = ViewBindings.findChildViewById<TextView>(view, R.id.title_text) ?: missing(R.id.title_text)

        // The cast assumes the layout's root is a LinearLayout; any other root throws
        // ClassCastException.
        val layout = view as LinearLayout
        binding = ActivityDonateBinding(layout, backButton, imageView, messageView, titleView)
        setContentView(layout)

        binding.backButton.setOnClickListener(BackClickListener(this, 0))

        // Any value other than "alipay", including a missing extra, falls back to the "weixin.jpg"
        // image and its matching name.
        val type = intent.getStringExtra("donate_type") ?: "wechat"
        val isAlipay = type == "alipay"

        imageFileName = if (isAlipay) "zhifubao.jpg" else "weixin.jpg"
        val name = if (isAlipay) "支付宝" else "微信"
        binding.titleView.text = "${name}打赏"

        try {
            val stream: InputStream = assets.open("images/$imageFileName")
            val drawable = Drawable.createFromStream(stream, null)
            binding.imageView.setImageDrawable(drawable)
            stream.close()
        } catch (e: Exception) {
            // Any failure while opening or decoding the asset shows the built-in gallery icon
            // instead.
            binding.imageView.setImageResource(android.R.drawable.ic_menu_gallery)
        }

        binding.imageView.setOnClickListener(ActionClickListener(0, this))

        // trimIndent strips the common leading indent and the first and last blank lines, but
        // keeps the blank lines between paragraphs.
        val message = """
            感谢您的支持！

            截图或点击图片保存到相册，
            打开${name}扫一扫，
            从相册选择图片即可给我们打赏。

            您的打赏将会用于服务器及AI的费用。

            请务必在打赏备注里留下你的昵称，
            我们将会展示在打赏名单中。
        """.trimIndent()

        binding.messageView.text = message
    }
}
