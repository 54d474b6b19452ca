/*
 * Shows a screen-wide sheet at the bottom of the window with a text field, a close icon, a confirm
 * button and a relieve button, and reports the text through FriendSettingDismissListener.
 * newInstance hands out the instance cached in the companion; showIt registers the listener and a
 * dismiss handler, then shows the dialog. Once showIt has run, each dismissal passes the trimmed
 * text to onDismiss and clears the cache.
 */
package com.brinelia.lbsfamilymappp.dialog

import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.brinelia.cms.common.AppliContext
import com.brinelia.cms.utils.PhoneUtils
import com.brinelia.cms.utils.Utils
import com.brinelia.lbsfamilymappp.R

class FriendsSettingDialog : Dialog {
    companion object {
        // 单例模式
        var dialog: FriendsSettingDialog? = null
        /**
         * Returns the cached dialog while one exists for this context, until dismissal clears the
         * field. Another context, e.g. the screen rebuilt after rotation, gets a new dialog.
         */
        fun newInstance(context: Context): FriendsSettingDialog {
            // The dialog wraps the given context in a themed wrapper, so its baseContext is what
            // matches the argument.
            if (dialog == null || (dialog!!.context as ContextWrapper).baseContext !== context) {
                dialog = FriendsSettingDialog(context)
            }
            return dialog as FriendsSettingDialog
        }
    }

    var editText: EditText? = null
    var mOnDismissListener: FriendSettingDismissListener? = null

    constructor(context: Context) : super(context, R.style.AlertDialogStyle) {
        init(context)
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        init(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_friends_settings)

        val p = window.attributes
        // 设置内边距
        window.decorView.setPadding(0, 0, 0, 0)
        // 设置显示位置
        p.gravity = Gravity.BOTTOM
        // 设置宽高
        p.width = PhoneUtils.getScreenWidth(AppliContext.get())
        p.height = Utils.dip2px(290)
        window.attributes = p

        initListener()

        findViewById<ImageView>(R.id.id_dialog_friends_settings_close)?.setOnClickListener {
            dismiss()
        }
        editText = findViewById(R.id.id_dialog_friends_settings_item_edit)
        // Dismissing here also runs the showIt handler, so the listener gets onRelieve as well as
        // onDismiss with the current text.
        findViewById<TextView>(R.id.id_dialog_friends_settings_item_relieve_btn)?.setOnClickListener {
            dismiss()
            mOnDismissListener?.onRelieve()
        }
        findViewById<TextView>(R.id.id_dialog_friends_settings_btn)?.setOnClickListener {
            // The check uses the untrimmed text: "  " passes and closes the dialog, and the
            // handler then reports "".
            if (!TextUtils.isEmpty(editText?.text)) {
                dismiss()
            } else {
                Utils.showToast(AppliContext.get(), AppliContext.get().getString(R.string.activity_dialog_text_8))
            }
        }
    }

    /**
     * A touch outside cancels the dialog, which also dismisses it, so the text is reported just as
     * for the close icon.
     */
    private fun initListener() {
        this.setCanceledOnTouchOutside(true)
    }

    fun showIt(mOnDismissListener: FriendSettingDismissListener) {
        this.mOnDismissListener = mOnDismissListener
        this.setOnDismissListener {
            if (editText != null) {
                // For input " ab " the listener gets "ab"; clearing the cache afterwards lets the
                // next newInstance build a fresh dialog.
                val name = editText?.text?.toString()?.trim() ?: ""
                mOnDismissListener.onDismiss(name)
            } else {
                mOnDismissListener.onDismiss("")
            }
            // 对话框消失时清空 dialog
            dialog = null
        }
        this.show()
    }

    fun init(context: Context) {

    }

    interface FriendSettingDismissListener {
        fun onDismiss(name: String?)
        fun onRelieve()
    }

}
