/*
 * Shows a screen-wide sheet at the bottom of the window with a text field, a close icon and a
 * confirm button, and hands the entered text to ModifyNicknameDismissListener. newInstance returns
 * the cached companion instance, showIt attaches the listener and a dismiss handler before
 * showing, and onCreate builds the views. After showIt, every way of closing, including a touch
 * outside, reports the trimmed text and clears the cache.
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

class ModifyNicknameDialog : Dialog {
    companion object {
        // 单例模式
        var dialog: ModifyNicknameDialog? = null
        /**
         * Uses the same caching as the other dialogs: one dialog for its context until dismissal
         * clears the field; another context gets a new one.
         */
        fun newInstance(context: Context): ModifyNicknameDialog {
            // The themed wrapper the dialog puts around its context is unwrapped so the comparison
            // is against the context the caller passed.
            if (dialog == null || (dialog!!.context as ContextWrapper).baseContext !== context) {
                dialog = ModifyNicknameDialog(context)
            }
            return dialog as ModifyNicknameDialog
        }
    }

    var editText: EditText? = null
    var mOnDismissListener: ModifyNicknameDismissListener? = null

    constructor(context: Context) : super(context, R.style.AlertDialogStyle) {
        init(context)
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        init(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_modify_nickname)

        val p = window.attributes
        // 设置内边距
        window.decorView.setPadding(0, 0, 0, 0)
        // 设置显示位置
        p.gravity = Gravity.BOTTOM
        // 设置宽高
        p.width = PhoneUtils.getScreenWidth(AppliContext.get())
        // Fixed height of 224 run through Utils.dip2px; the width follows the screen width from
        // PhoneUtils.
        p.height = Utils.dip2px(224)
        window.attributes = p

        initListener()

        editText = findViewById(R.id.id_dialog_friends_settings_item_edit)
        // Closing does not discard the text: the dismiss handler still reports whatever the field
        // holds.
        findViewById<ImageView>(R.id.id_dialog_friends_settings_close)?.setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.id_dialog_friends_settings_btn)?.setOnClickListener {
            // Only an empty field is refused, with a toast, and the dialog stays open; whitespace
            // alone passes and is reported as "".
            if (!TextUtils.isEmpty(editText?.text)) {
                dismiss()
            } else {
                Utils.showToast(AppliContext.get(), AppliContext.get().getString(R.string.activity_dialog_text_8))
            }
        }
    }

    private fun initListener() {
        this.setCanceledOnTouchOutside(true)
    }

    fun showIt(mOnDismissListener: ModifyNicknameDismissListener) {
        this.mOnDismissListener = mOnDismissListener
        this.setOnDismissListener {
            if (editText != null) {
                // editText is null only if the layout lacks that view; the listener then gets "".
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

    interface ModifyNicknameDismissListener {
        fun onDismiss(name: String?)
    }

}
