/*
 * Creates a title-less dialog with a transparent window background, whose layout holds a progress
 * bar, a mark image and a text. Callers switch it between a loading state and a result state. Both
 * switches first clear the main-thread handler, so at most one delayed dismissal is pending.
 */
package com.brinelia.lbsfamilymappp.utils

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.brinelia.lbsfamilymappp.R

/**
 * A spinner with a text. setResult swaps the spinner for a success or failure mark and, unless
 * durationMs is 0, dismisses the dialog after durationMs and then calls the OnDissListener.
 */
class LoadingDialog(context: Context) : Dialog(context) {

    /**
     * Main-looper handler; removeCallbacksAndMessages(null) on it drops every pending dismissal.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private val mProgress: ProgressBar
    private val mMark: ImageView
    private val mText: TextView

    init {
        // Has to run before setContentView, because requesting a window feature after content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_loading)
        // Makes the window background transparent so only the layout's own background shows.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mProgress = findViewById(R.id.id_dialog_loading_progress)
        mMark = findViewById(R.id.id_dialog_loading_mark)
        mText = findViewById(R.id.id_dialog_loading_text)
    }

    companion object {
        @JvmStatic
        fun getLoadingDialog(context: Context, text: String?, cancelable: Boolean, canceledOnTouchOutside: Boolean): LoadingDialog {
            val dialog = LoadingDialog(context)
            dialog.setCancelable(cancelable)
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
            dialog.setLoadText(text)
            return dialog
        }
    }

    /**
     * Back to the spinner with text. A dismissal still pending from setResult is dropped.
     */
    fun setLoadText(text: String?) {
        mHandler.removeCallbacksAndMessages(null)
        mProgress.visibility = View.VISIBLE
        mMark.visibility = View.GONE
        mText.text = text
    }

    fun setLoading(text: String?) = setLoadText(text)

    @JvmOverloads
    fun setResult(isSuccess: Boolean, text: String?, durationMs: Int, listener: OnDissListener? = null) {
        mHandler.removeCallbacksAndMessages(null)
        mProgress.visibility = View.GONE
        mMark.visibility = View.VISIBLE
        mMark.setImageResource(if (isSuccess) android.R.drawable.checkbox_on_background else android.R.drawable.ic_delete)
        mText.text = text
        // Zero or negative durationMs leaves the result on screen; e.g. 1500 dismisses after 1.5 s
        // and then notifies listener.
        if (durationMs > 0) {
            mHandler.postDelayed({
                dismiss()
                listener?.dissComplete()
            }, durationMs.toLong())
        }
    }

    interface OnDissListener {
        fun dissComplete()
    }
}
