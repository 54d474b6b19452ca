/*
 * Shows an account-cancellation screen where the user must tick an agreement row before the
 * confirm button will call the logout endpoint. The isCheck field is the only shared state: the
 * row toggles it, initAgreement repaints the checkbox image and button background from it, and the
 * button reads it to decide between logging out and showing a toast. A successful response clears
 * the stored identity and closes the screen. The agreement text carries a clickable, colored span
 * that opens an H5 page through JumpUtils.
 */
package com.brinelia.lbsfamilymappp.page.user.activity

import android.graphics.Color
import android.support.design.widget.CoordinatorLayout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.brinelia.cms.common.BaseActivity
import com.brinelia.cms.common.Constant
import com.brinelia.cms.net.ApiClient
import com.brinelia.cms.net.RxSchedulers
import com.brinelia.cms.net.callback.BaseObserver
import com.brinelia.cms.utils.SettingPreference
import com.brinelia.cms.utils.StatusBarUtils
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.utils.JumpUtils
import com.umeng.analytics.MobclickAgent

class LogoutInfoActivity : BaseActivity() {
    /**
     * Starts false, so the button is disabled-looking and refuses to log out until the row is
     * tapped an odd number of times.
     */
    var isCheck = false
    /**
     * initView runs before initListner, so the unchecked state is painted before any tap can
     * change isCheck.
     */
    override  fun init() {
        findViewById<CoordinatorLayout>(R.id.id_layout_logout_layou)?.also {
            it.fitsSystemWindows = true
        }
        StatusBarUtils.transportStatus(this, resources.getColor(R.color.transparent))
        initView()
        initListner()
    }
    fun initListner(){
        findViewById<LinearLayout>(R.id.id_logout_agreement_layout)?.also {
            it.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    // Flip first, then repaint, so the visuals always match the value the button
                    // will read.
                    isCheck = !isCheck
                    initAgreement(isCheck)
                }
            })
        }
        findViewById<TextView>(R.id.id_logout_agreement_btn)?.also {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if(isCheck){
                        logout()
                    }else{
                        Toast.makeText(this@LogoutInfoActivity, getString(R.string.activity_logout_text_1), Toast.LENGTH_LONG).show()
                    }
                }
            })
        }

        findViewById<ImageView>(R.id.category_head_back_img)?.also {
            it.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    finish()
                }
            })
        }
    }


    /**
     * The callbacks of the RxSchedulers transformer's observer decide the outcome; onFailure only
     * writes a log line and leaves the screen open.
     */
    fun logout(){
        ApiClient.getUserApi().userLogout().compose(RxSchedulers.observableIO2Main())
            .subscribe(object : BaseObserver<Any>() {
                override fun onSuccess(result: Any) {
                    Log.d("qbs", "onSuccess")
                    // Clears the uid in both the in-memory Constant and SettingPreference, plus
                    // the token and saved user info, then sets force_login to 1 before closing.
                    Constant.Param.uid = ""
                    SettingPreference.setUid("")
                    SettingPreference.setToken("")
                    SettingPreference.saveUserInfo(null)
                    Constant.force_login = 1
                    finish()
                }

                override fun onFailure(e: Throwable, code: String, errorMsg: String) {
                    Log.d("qbs", "onFailure")
                }
            })
    }

    fun initView(){
        // Both spans cover offsets 8 to 12 with an exclusive end, so four characters at indices 8
        // through 11; the string resource must be at least 12 characters long or setSpan throws
        // IndexOutOfBoundsException.
        var spannableString = SpannableStringBuilder(getString(R.string.activity_logout_text_2));
        spannableString.setSpan(object : ClickableSpan(){
            override fun onClick(widget: View) {
                JumpUtils.h5Jump("", "http://app-h5.example/cancellation")
            }

        },8,12,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        //第二步：设置特定字符的颜色
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#44A1FF")),
            8,
            12,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // append keeps any text the layout already gives this view in front of the spanned string.
        findViewById<TextView>(R.id.id_logout_agreement_text).append(spannableString)
        // Without LinkMovementMethod the ClickableSpan would be drawn but never receive taps.
        findViewById<TextView>(R.id.id_logout_agreement_text).setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件

        // Called with the initial false, so the unchecked image and button background show on
        // first display.
        initAgreement(isCheck)
    }

    /**
     * The parameter shadows the field, so this method only paints and never changes state.
     */
    fun initAgreement(isCheck : Boolean){
        if(isCheck){
            findViewById<ImageView>(R.id.id_logout_agreement_img)?.also {
                it.setImageResource(R.drawable.id_logout_agreement_img_select)
            }
            findViewById<TextView>(R.id.id_logout_agreement_btn)?.also {
                it.setBackgroundResource(R.drawable.id_logout_agreement_btn_bg)
            }
        }else{
            findViewById<ImageView>(R.id.id_logout_agreement_img)?.also {
                it.setImageResource(R.drawable.id_logout_agreement_img)
            }
            findViewById<TextView>(R.id.id_logout_agreement_btn)?.also {
                it.setBackgroundResource(R.drawable.id_logout_agreement_btn_un_bg)
            }
        }
    }

    override fun layoutID(): Int {
        return R.layout.activity_account_cancellation
    }

    override fun onResume() {
        // Umeng session tracking is paired here and in onPause so each visible period is counted.
        super.onResume()
        //友盟
        MobclickAgent.onResume(applicationContext)
    }

    override fun onPause() {
        super.onPause()
        //友盟
        MobclickAgent.onPause(applicationContext)
    }
}
