/*
 * Shows a screen-wide share sheet at the bottom of the window with two share buttons and a cancel
 * button. Callers get the cached instance from newInstance, fill url, title, desc and icon through
 * the chainable setters and call showIt, which clears the cache on dismissal. Each share button
 * builds a ShareEntity from those fields, hands it with the stored activity to toShare, then
 * dismisses the dialog.
 */
package com.brinelia.lbsfamilymappp.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.brinelia.cms.common.AppliContext
import com.brinelia.cms.net.model.ShareEntity
import com.brinelia.cms.utils.EventUtils
import com.brinelia.cms.utils.PhoneUtils
import com.brinelia.cms.utils.UmengShareUtils
import com.brinelia.cms.utils.Utils
import com.brinelia.lbsfamilymappp.R

class ShareDialog : Dialog {
    companion object {
        // 单例模式
        var dialog: ShareDialog? = null
        /**
         * Takes an Activity because sharing runs against it. The cached dialog is reused only for
         * the activity it was built for, until it is dismissed.
         */
        fun newInstance(context: Activity): ShareDialog {
            // Identity comparison against the passed activity; an instance built for another
            // activity is replaced.
            if (dialog == null || dialog!!.context !== context) {
                dialog = ShareDialog(context)
            }
            return dialog as ShareDialog
        }
    }

    var editText: EditText? = null

    /**
     * Read only when a share button is clicked, so setters called after showIt still affect what
     * is shared.
     */
    private var url: String? = ""
    private var title: String? = ""
    private var desc: String? = ""
    private var icon: String? = ""

    /**
     * Set only by the Activity constructor; with the other constructor it stays null and the share
     * buttons just dismiss.
     */
    var context: Activity? = null

    interface ShareDialogDismissListener {
        fun onDismiss(name: String?)
    }

    constructor(context: Activity) : super(context, R.style.AlertDialogStyle) {
        this.context = context
        init(context)
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        init(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_share)

        val p = window.attributes
        window.decorView.setPadding(0, 0, 0, 0)
        p.gravity = Gravity.BOTTOM
        p.width = PhoneUtils.getScreenWidth(AppliContext.get())
        p.height = Utils.dip2px(241)
        window.attributes = p

        initListener()

        findViewById<LinearLayout>(R.id.id_dialog_share_wx_btn).setOnClickListener {
            if (context != null) {
                val entity = ShareEntity()
                // Both buttons use share_type 3 and differ only in share_media: 2 here, 3 for the
                // other button.
                entity.share_media = 2
                entity.share_type = 3
                entity.url = url ?: ""
                entity.icon = icon ?: ""
                entity.desc = desc ?: ""
                entity.title = title ?: ""
                toShare(context!!, entity)
            }
            // Runs whether or not a share was started, so the sheet always closes after a tap.
            dismiss()
        }
        findViewById<LinearLayout>(R.id.id_dialog_share_pyq_btn).setOnClickListener {
            if (context != null) {
                val entity = ShareEntity()
                entity.share_media = 3
                entity.share_type = 3
                entity.url = url ?: ""
                entity.icon = icon ?: ""
                entity.desc = desc ?: ""
                entity.title = title ?: ""
                toShare(context!!, entity)
            }
            dismiss()
        }
        findViewById<TextView>(R.id.id_dialog_share_cancel_btn)?.setOnClickListener {
            dismiss()
        }
    }

    private fun initListener() {
        this.setCanceledOnTouchOutside(true)
    }

    fun showIt() {
        // No result is reported; the handler only clears the cache so the next newInstance builds
        // a new dialog.
        this.setOnDismissListener {
            dialog = null
        }
        this.show()
    }

    private fun toShare(act: Activity, data: ShareEntity?) {
        if (data != null) {
            // share_media is passed to EventUtils.onShare before the share starts; a null entity
            // shows a toast instead.
            EventUtils.onShare(data.share_media)
            UmengShareUtils.toShare(act, data, null)
        } else {
            Utils.showToast(AppliContext.get(), AppliContext.get().getString(R.string.activity_dialog_text_17))
        }
    }

    /**
     * Returns this so calls chain, e.g. newInstance(act).setUrl(u).setTitle(t).showIt().
     */
    fun setUrl(url: String): ShareDialog {
        this.url = url
        return this
    }

    fun setTitle(title: String): ShareDialog {
        this.title = title
        return this
    }

    fun setDesc(desc: String): ShareDialog {
        this.desc = desc
        return this
    }

    fun setIcon(icon: String): ShareDialog {
        this.icon = icon
        return this
    }

    private fun init(context: Context) {

    }

}
