/*
 * Drives a phone-number and SMS-code sign-in screen that hands requests to LoginPresenter and gets
 * results back through the LoginContract.View callbacks. Requesting a code reads the phone field
 * and the area-code label, starts a 60-second countdown on the code button and calls requestCode.
 * Logging in checks the phone, the entered code and both agreement toggles before it calls
 * codeLogin. Each request shows the shared mLoading dialog, and the matching callback closes it
 * with setResult; the area-code label is set from another screen's result in onActivityResult and
 * read again on every request.
 */
package com.brinelia.lbsfamilymappp.page.main.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.brinelia.cms.common.AppliContext
import com.brinelia.cms.common.Constant
import com.brinelia.cms.net.RxBus
import com.brinelia.cms.utils.AdJustUtils
import com.brinelia.cms.utils.GetInviteCode
import com.brinelia.cms.utils.StatusBarUtils
import com.brinelia.cms.utils.Utils
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.page.main.contract.LoginContract
import com.brinelia.lbsfamilymappp.page.main.presenter.LoginPresenter
import com.brinelia.lbsfamilymappp.page.main.weight.VerificationCodeInput
import com.brinelia.lbsfamilymappp.utils.JumpUtils
import com.brinelia.lbsfamilymappp.utils.LoadingDialog
import com.umeng.analytics.MobclickAgent

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class LoginActivity : Activity(), LoginContract.View {

    /** 网络请求提示框 */
    protected var mLoading: LoadingDialog? = null
    private var mPresenter: LoginContract.Presenter? = null

    /**
     * Both agreement toggles start accepted; their click handlers flip them, and login refuses to
     * go on while either is false.
     */
    var isAgreementUser: Boolean = true
    var isAgreementPay: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        before()
        setContentView(R.layout.layout_login)
        init()
    }

    private fun before() {
        StatusBarUtils.transportStatus(this, resources.getColor(R.color.transparent))
    }

    private fun init() {
        // The dialog is built once and reused by every request, so its text is set again before
        // each show.
        mLoading = LoadingDialog.getLoadingDialog(this, getString(R.string.wait_ing), false, false)
        mPresenter = LoginPresenter(this)
        //适应状态栏
        val layoutTopLayout = this.findViewById<LinearLayout>(R.id.id_login_top_layout)
        // The top padding equals the status-bar height, because before() gives the status bar a
        // transparent color and the header would otherwise sit under it.
        layoutTopLayout?.setPadding(0, Utils.getStatusBarHeight(), 0, 0)
        val layout = this.findViewById<RelativeLayout>(R.id.id_layout_login_parent)
        layout?.visibility = View.VISIBLE

        initListener()
        initView()
    }


    /**
     * 检查手机号码
     */
    private fun checkPhone() {
        mLoading?.setLoadText(getString(R.string.wait_ing))
        mLoading?.show()
        val editPhone = this.findViewById<EditText>(R.id.id_login_edit_phone)
        val inputPhone = editPhone?.text.toString().trim()
        // A trimmed number shorter than 5 characters is rejected, and the dialog shown above is
        // closed through setResult with an error. The countdown starts before the request is sent,
        // so the code button stays disabled whatever the request returns.
        if (inputPhone.length >= 5) {
            startTimer(60)
            val textView = this.findViewById<TextView>(R.id.id_activity_login_area_btn)
            // A label such as "+86" becomes "86". requestCode gets the phone and the area code as
            // separate arguments, while login joins them.
            val phoneCode = textView.text.toString().replace("+", "")
            mPresenter?.requestCode("$inputPhone", phoneCode)
        } else {
            mLoading?.setResult(false, getString(R.string.activity_login_text_1), 1000)
            return
        }
    }

    /**
     * 发起登陆
     */
    fun login(code: String) {

        val editPhone = this.findViewById<EditText>(R.id.id_login_edit_phone)
        val inputPhone = editPhone?.text.toString().trim()

        // The checks run in order and only the first one that fails shows a toast. For example, a
        // valid phone and code with the pay agreement unticked shows only text_6.
        if (TextUtils.isEmpty(inputPhone) || inputPhone.length < 5) {
            Utils.showToast(AppliContext.get(), getString(R.string.activity_login_text_3))
        } else if (TextUtils.isEmpty(code)) {
            Utils.showToast(AppliContext.get(), getString(R.string.activity_login_text_4))
        } else if (!isAgreementUser) {
            Utils.showToast(AppliContext.get(), getString(R.string.activity_login_text_5))
        } else if (!isAgreementPay) {
            Utils.showToast(AppliContext.get(), getString(R.string.activity_login_text_6))
        } else {
            mLoading?.setLoadText(getString(R.string.login_ing))
            mLoading?.show()
            val textView = this.findViewById<TextView>(R.id.id_activity_login_area_btn)
            val phoneCode = textView.text.toString().replace("+", "")
            // The area code is prefixed to the number with no separator. For example, area "+1"
            // and phone "5551234" send "15551234".
            mPresenter?.codeLogin("$phoneCode$inputPhone", code)
        }
    }

    override fun loginFaild(msg: String) {
        AdJustUtils.onEvent("1uyqf1")
        val parent = findViewById<RelativeLayout>(R.id.id_layout_login_parent)
        // The extra toast appears only while the form layout is GONE; setResult below reports the
        // message in either case.
        if (parent != null && parent.visibility == View.GONE) {
            Utils.showToast(AppliContext.get(), msg)
        }
        mLoading?.setResult(false, msg, 1000)
    }

    override fun loginSuc() {
        Log.e("loginTAG", "hjh8lv")
        AdJustUtils.onEvent("m4oeh7")
        // TextUtils.isEmpty treats null as empty, so a missing success message becomes an empty
        // string.
        val message = if (!TextUtils.isEmpty(Constant.successMsg)) {
            Constant.successMsg
        } else {
            ""
        }
        // The "login" event, the jump to the main screen and finish() wait for dissComplete, so
        // they run only after the result dialog closes. GetInviteCode.get() below runs at once,
        // before that.
        mLoading?.setResult(true, message, 1000, object : LoadingDialog.OnDissListener {
            override fun dissComplete() {
                RxBus.get().post("login", 1)
                JumpUtils.intentMainActivity(this@LoginActivity, 1)
                finish()
            }
        })

        GetInviteCode.get()
    }

    override fun smsCodeFaild(msg: String) {
        mLoading?.setResult(false, msg, 1000)
    }

    override fun smsCodeSuccess() {
        mLoading?.setResult(true, getString(R.string.get_sms_code_success), 1000)
    }

    /**
     * Only the left drawable changes here; the callers flip the matching flag before calling.
     */
    fun selectAgreement(view: TextView, isSelect: Boolean) {
        if (isSelect) {
            Utils.drawableLeft(view, R.drawable.ic_login_agreement_select_img)
        } else {
            Utils.drawableLeft(view, R.drawable.ic_login_agreement_normal_img)
        }
    }


    //监听
    fun initListener() {
        //返回
        val rvBack = this.findViewById<ImageView>(R.id.id_login_back)
        rvBack?.setOnClickListener {
            finish()
        }
        // Both listeners capture this variable. onComplete overwrites it and the login click reads
        // its current value, so it stays empty until the input reports completion.
        var code = ""
        val editCode: VerificationCodeInput = findViewById(R.id.id_login_edit_code)
        editCode.setOnCompleteListener(object : VerificationCodeInput.Listener {
            override fun onComplete(content: String) {
                code = content
            }

        })

        //登录
        val rvLogin = this.findViewById<TextView>(R.id.id_login_btn)
        rvLogin?.setOnClickListener {
            AdJustUtils.onEvent("56c7my")
            login(code)
        }
        //获取验证码
        val rvLoginCode = this.findViewById<TextView>(R.id.id_login_btn_code)
        rvLoginCode?.setOnClickListener {
            checkPhone()
        }
        //协议
        val rvLoginAgreementUser = this.findViewById<TextView>(R.id.id_login_agreement_user_btn)
        rvLoginAgreementUser?.setOnClickListener {
            isAgreementUser = !isAgreementUser
            selectAgreement(this.findViewById(R.id.id_login_agreement_user_btn), isAgreementUser)
        }
        val rvLoginAgreementPay = this.findViewById<TextView>(R.id.id_login_agreement_pay_btn)
        rvLoginAgreementPay?.setOnClickListener {
            isAgreementPay = !isAgreementPay
            selectAgreement(this.findViewById(R.id.id_login_agreement_pay_btn), isAgreementPay)
        }
        //协议1
        val rvLoginAgreementUserText = this.findViewById<TextView>(R.id.id_login_agreement_user_text)
        rvLoginAgreementUserText?.setOnClickListener {
            JumpUtils.h5Jump("Terms & Privacy", Constant.Param.userAgreementUrl)
        }
        //协议2
        val rvLoginAgreementPayText = this.findViewById<TextView>(R.id.id_login_agreement_pay_text)
        rvLoginAgreementPayText?.setOnClickListener {
            JumpUtils.h5Jump(getString(R.string.activity_member_text_1), Constant.Param.payAgreementUrl)
        }
        //协议带下划线
        val tvLoginAgreementText = this.findViewById<TextView>(R.id.id_login_agreement_user_text)
        // This replaces the label text with an underlined version on the same view that got the
        // click listener above.
        tvLoginAgreementText?.text = Html.fromHtml("<u>Terms & Privacy</u>");

        //获取区号
        val areaBtn = this.findViewById<TextView>(R.id.id_activity_login_area_btn)
        areaBtn?.setOnClickListener {
            JumpUtils.jumpAreaActivity(this)
        }
    }

    fun initView() {
        selectAgreement(this.findViewById(R.id.id_login_agreement_user_btn), isAgreementUser)
        selectAgreement(this.findViewById(R.id.id_login_agreement_pay_btn), isAgreementPay)
    }

    override fun onResume() {
        super.onResume()
        // The resume and pause calls are paired, so the analytics session covers only the time
        // this screen is in front.
        MobclickAgent.onResume(applicationContext)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(applicationContext)

    }

    /**
     * SECONDS holds the seconds left in the countdown, and isStartTimer turns true once ticks
     * start to arrive.
     */
    private var SECONDS: Long = 0
    private var isStartTimer = false
    private var mTimer: Disposable? = null
    private fun startTimer(count: Long) {
        isStartTimer = false
        this.findViewById<TextView>(R.id.id_login_btn_code)?.isEnabled = false
        // intervalRange(0, count, 0, 1s) emits 0 through count-1, one per second, starting at
        // once, and the results are handled on the main thread. With count 60, tick 0 shows "59s"
        // and tick 59 shows "0s", and then the flow completes.
        mTimer = Flowable.intervalRange(0, count, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { second ->
                SECONDS = count - (second + 1)
                this.findViewById<TextView>(R.id.id_login_btn_code)?.text = "${SECONDS.toString()}s"
                if (!isStartTimer) isStartTimer = true
            }
            .doOnComplete {
                // The button is re-enabled only when the last tick left SECONDS at 0. A disposed
                // timer never completes, so it never reaches this block.
                if (SECONDS == 0.toLong()) {
                    isStartTimer = false
                    this.findViewById<TextView>(R.id.id_login_btn_code)?.isEnabled = true
                    this.findViewById<TextView>(R.id.id_login_btn_code)?.text =
                        getString(R.string.activity_login_text_7)
                }
            }
            .subscribe()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The countdown would otherwise keep the closed screen until it ends.
        mTimer?.dispose()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1000 counts as an area selection. Null data or a missing "code" extra
        // falls back to "+1".
        if (resultCode == 1000) {
            val areaBtn = this.findViewById<TextView>(R.id.id_activity_login_area_btn)
            areaBtn?.text = "+${data?.getStringExtra("code") ?: "1"}"
        }
    }
}
