/*
 * Collects feedback text and an optional contact phone, shows a live character counter, and
 * submits through FeedBackPresenter when the trimmed text is non-empty. On success the submit
 * button is restyled and disabled, and a custom dialog shows the message from the returned entity.
 * Result code 2 is set while that dialog opens, and its confirm button closes the screen. Failure
 * callbacks do nothing.
 */
package com.brinelia.lbsfamilymappp.page.user.activity

import android.app.AlertDialog
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import com.brinelia.cms.common.AppliContext
import com.brinelia.cms.common.BaseActivity
import com.brinelia.cms.net.model.data.FeedBackEntity
import com.brinelia.cms.utils.Utils
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.page.user.contract.FeedbackContract
import com.brinelia.lbsfamilymappp.page.user.presenter.FeedBackPresenter
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_feed_back.*

class FeedBackActivity : BaseActivity(), FeedbackContract.View {

    var presenter: FeedbackContract.Presenter? = null
    override fun layoutID(): Int {
        return R.layout.activity_feed_back
    }

    override fun init() {
        presenter = FeedBackPresenter(this)
        item_setting_back_img?.setOnClickListener { finish() }
        id_activity_feed_back_edit?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The counter shows the current length against 200, e.g. "37/200". This code does
                // not enforce the limit.
                id_activity_feed_back_text_count_tips?.text = "${id_activity_feed_back_edit?.text?.length?.toString()}/200"
            }

        })
        submit_feedback?.setOnClickListener {
            // Trimming makes whitespace-only input count as empty, so it shows the toast instead
            // of submitting.
            val info = id_activity_feed_back_edit.text.toString().trim()
            val phone = id_activity_feed_back_phone.text.toString().trim()
            if (!TextUtils.isEmpty(info)) {
                // The phone value fills the parameter named images and is passed to the presenter
                // as is.
                feedback(info, phone)
            } else {
                Utils.showToast(AppliContext.get(), getString(R.string.activity_feedback_text_1))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(applicationContext)
    }

    fun feedback(content: String, images: String) {
        presenter?.requestFeedBack(content, images)
    }

    override fun requestFeedBackFaild(text: String?) {
    }

    override fun requestFeedBackSuc(entity: FeedBackEntity) {
        submit_feedback.setBackgroundResource(R.drawable.shape_feedback_select_bg)
        // Disabling the button blocks a second submission of the same feedback.
        submit_feedback?.isEnabled = false
        showDialog(entity.msg)
    }

    fun showDialog(text: String?) {
        val builder = AlertDialog.Builder(this, R.style.UpdateVersionCompatDialogTheme)
        var dialogView = View.inflate(this, R.layout.dialog_feedback, null)
        dialogView.findViewById<TextView>(R.id.dialog_feedback_content_desc)?.text = text
        var confirm = dialogView.findViewById<TextView>(R.id.feedback_dialog_title_submit)
        builder.create()
        var show = builder.show()
        var window = show.window
        // The inflated layout replaces the content of the already-shown dialog's window. The
        // transparent background leaves only the layout's own drawing visible.
        window.setContentView(dialogView)

        window.setBackgroundDrawableResource(android.R.color.transparent)

        // The result is set as soon as the dialog opens, so it reaches the caller even if the user
        // leaves with back instead of confirm.
        setResult(2)
        confirm.setOnClickListener {
            show.dismiss()
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(applicationContext)
    }
}
