/*
 * Shows a list of membership products, lets the user pick one and starts a Google Play purchase,
 * then reports the outcome in a loading dialog. init wires the views, a MemberPresenter, the
 * adapter, an RxBus subscription for payment results and the GooglePlay callbacks. Each onResume
 * asks the presenter for products; onProductList fills the list and picks a default row into
 * payEntity and position, and onItemClick replaces that choice. The start button reaches googlePay
 * through startPay(4), and the isPay flag blocks a second order until requestOrderFail or
 * requestOrderSuc clears it. onDestroy unregisters the bus observable that init registered.
 */
package com.brinelia.lbsfamilymappp.page.user.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import com.brinelia.cms.common.AppliContext
import com.brinelia.cms.common.BaseActivity
import com.brinelia.cms.common.Constant
import com.brinelia.cms.common.OnRecycleItemClickListener
import com.brinelia.cms.net.RxBus
import com.brinelia.cms.net.model.mylove.MemberEntity
import com.brinelia.cms.utils.AdJustUtils
import com.brinelia.cms.utils.EventUtils
import com.brinelia.cms.utils.StatusBarUtils
import com.brinelia.cms.utils.Utils
import com.brinelia.google.bean.GooglePayResult
import com.brinelia.google.listener.GooglePayCallback
import com.brinelia.google.listener.VerificationProcessingContract
import com.brinelia.google.pay.GooglePlay
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.page.user.adapter.MemberAdapter
import com.brinelia.lbsfamilymappp.page.user.contract.MemberContract
import com.brinelia.lbsfamilymappp.page.user.presenter.MemberPresenter
import com.brinelia.lbsfamilymappp.utils.JumpUtils
import com.brinelia.lbsfamilymappp.utils.LoadingDialog
import com.brinelia.novel.utils.server.PayResultEntity
import com.umeng.analytics.MobclickAgent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class MemberActivity : BaseActivity(), OnRecycleItemClickListener<Any>,
    MemberContract.View {

    /**
     * Dialog shared by every result display; callers run showLoading before setResult so the
     * dialog is visible when the result text is set.
     */
    protected var mLoading: LoadingDialog? = null
    /**
     * Guard against a second order: googlePay clears it, and only requestOrderFail or
     * requestOrderSuc set it back to true.
     */
    private var isPay = true
    /**
     * Row index used only to choose the pos0/pos1 analytics events in googlePay.
     */
    private var position = 1
    var presenter: MemberContract.Presenter? = null
    var mAdapter: MemberAdapter? = null
    /**
     * Product the start button buys; while it is null, tapping the button does nothing.
     */
    var payEntity: MemberEntity.ProductDetail? = null
    private var appModel = 0
    var goodsList: MutableList<MemberEntity.ProductDetail>? = null
    var result: MemberEntity? = null
    /**
     * When false, the start button shows a toast instead of paying.
     */
    var isAgreementUser = true
    var payResultObservable: Observable<PayResultEntity>? = null
    var hideMore = false
    var length = 4
    var googlePay: GooglePlay? = null

    interface MemberPayTypeCallback {
        fun callback(payType: Int)
    }

    override fun layoutID(): Int {
        return R.layout.activity_member_center
    }

    override fun before() {
        super.before()
        StatusBarUtils.transportStatus(this, resources.getColor(R.color.transparent))
    }

    override fun init() {
        // The "page" extra may be absent, in which case a null origin is reported.
        val from = intent.getStringExtra("page")
        EventUtils.onEvent("familymap_member_page_origin", from)
        var btn = findViewById<TextView>(R.id.btn_member_start)
        btn.text = Constant.pay_button_text
        mLoading = LoadingDialog.getLoadingDialog(this, getString(R.string.wait_ing), false, false)
        presenter = MemberPresenter(this, this)
        mAdapter = MemberAdapter(this@MemberActivity)
        findViewById<RecyclerView>(R.id.id_member_recycler_view)?.run {
            layoutManager = LinearLayoutManager(this@MemberActivity)
        }

        findViewById<RecyclerView>(R.id.id_member_recycler_view)?.run {
            adapter = mAdapter
        }


        btn = findViewById<TextView>(R.id.btn_member_start)
        btnAn(btn)

        // Going back closes this screen and opens the main activity with appModel, which is 0
        // unless changed elsewhere.
        findViewById<ImageView>(R.id.id_member_back)?.setOnClickListener {
            finish()
            JumpUtils.intentMainActivity(this@MemberActivity, appModel)

        }



        findViewById<TextView>(R.id.btn_member_start)?.setOnClickListener {
            EventUtils.onEvent("memberactivity_btnmemberstart_click")
            if (!isAgreementUser) {
                Utils.showToast(AppliContext.get(), getString(R.string.activity_member_text_3))
            } else {
                if (null != payEntity) {
                    // 4: Google Pay
                    startPay(4)
                }
            }

        }
        // The returned observable is kept in a field so that onDestroy can unregister this same
        // instance.
        payResultObservable = RxBus.get().register(Constant.PAY_RESULT, PayResultEntity::class.java)
        // Results are handled on the main thread. A successful payment is passed to the presenter
        // for server verification. A failed one goes straight to the failure message. Errors
        // reaching the second consumer produce no visible effect.
        payResultObservable?.observeOn(AndroidSchedulers.mainThread())?.subscribe(Consumer { result ->
            Log.d("qqbs", "verifyPay:" + result.txt);
            println("verifyPay payResultObservable------------------------------- order:${result.txt}")
            if (result.isPaySuc) {
                presenter?.verifyPay(result.txt, result.payType)
            } else {
                // The dialog is shown first so that showResultLoading has something to display its
                // result on.
                showLoading()
                showResultLoading(false)
            }
        }, Consumer {

        })

        // Only onPaySuccess passes data on. The other callbacks just log and report analytics
        // events.
        googlePay = GooglePlay(this, object : GooglePayCallback {
            override fun onCancel() {
                //用户自己取消
                Log.d("GooglePlay", "取消")
                AdJustUtils.onEvent("pcdjuj")
                EventUtils.onEvent("memberactivity_googlepaycallback_oncancel")
            }

            override fun onError(error: String) {
                //支付失败
                Log.d("GooglePlay", "错误" + error)
                AdJustUtils.onEvent("d5wha1")
                EventUtils.onEvent("memberactivity_googlepaycallback_onerror", "" + error)
            }

            override fun onSuccess(account: Any) {
                Log.d("GooglePlay", "成功")
                EventUtils.onEvent("memberactivity_googlepaycallback_onsuccess")
                AdJustUtils.onEvent("100t46")
            }

            // The cast holds because init assigned a MemberPresenter before this callback was
            // created. The purchase fields are handed over unchanged for the presenter to process.
            override fun onPaySuccess(purchase: GooglePayResult) {
                //支付成功
                Log.i("GooglePlay", "onPaySuccess")
                AdJustUtils.onEvent("wnmun6")
                EventUtils.onEvent("memberactivity_googlepaycallback_onpaysuccess")
                (presenter as MemberPresenter).googlePaySuccess(
                    purchase.packageName, purchase.orderId, purchase.productId,
                    purchase.developerPayload, purchase.obfuscatedAccountid, purchase.purchaseTime,
                    purchase.purchaseState, purchase.purchaseToken
                )
            }

            override fun verfication(callback: VerificationProcessingContract.View) {
                EventUtils.onEvent("memberactivity_googlepaycallback_verfication")
                AdJustUtils.onEvent("b9ygd4")
            }

        })

        agreementView()

        findViewById<TextView>(R.id.id_activity_member_center_user)?.run {

            // Html.fromHtml turns the <u> tag into an underline span on the text.
            text = Html.fromHtml("<u>Terms & Privacy</u>")
        }

        findViewById<TextView>(R.id.id_activity_member_center_user)?.setOnClickListener {
            JumpUtils.h5Jump("Terms & Privacy", Constant.Param.userAgreementUrl)
        }

    }

    /**
     * Re-renders the whole goodsList through addData each time it is called.
     */
    fun moreList(isShow: Boolean) {
        hideMore = !hideMore
        addData(goodsList)
    }

    /**
     * Clearing before appending keeps repeated calls, one per onResume, from duplicating rows.
     */
    fun addData(goodsList: MutableList<MemberEntity.ProductDetail>?) {
        mAdapter?.run {
            this.clear()
            appendToList(goodsList)
            this.notifyDataSetChanged()
        }
    }

    fun selectAgreement(textView: TextView, isSelect: Boolean) {
        if (isSelect) {
            Utils.drawableLeft(textView, R.drawable.ic_item_member_select_img)
        } else {
            Utils.drawableLeft(textView, R.drawable.ic_item_member_normal_img)
        }
    }

    fun showLoading() {
        mLoading?.run {
            this.setLoadText(getString(R.string.wait_ing))
        }
        mLoading?.show()
    }

    /**
     * Success and failure differ only in the flag and the message string; both pass 1000 to
     * setResult.
     */
    fun showResultLoading(isPaySuc: Boolean) {

        if (isPaySuc) {
            mLoading?.run {
                this.setResult(true, getString(R.string.activity_member_text_4), 1000)
            }

        } else {
            mLoading?.run {
                this.setResult(false, getString(R.string.activity_member_text_5), 1000)
            }


        }
    }

    companion object {
        const val ALI_PAY = 1
        const val WECHAT_PAY = 2
        /**
         * Exposed only through the getter below, so other classes can read it but not assign it.
         */
        private var MEMBER_CENTER_RESULT_CODE = 200001
        fun getMEMBER_CENTER_RESULT_CODE(): Int {
            return MEMBER_CENTER_RESULT_CODE
        }
    }

    fun aliPay(goodsId: String) {
        presenter?.run {
            requestAliPayOrder(this@MemberActivity, goodsId)
        }
    }

    fun wechatPay(goodsId: String) {
        showLoading()
        presenter?.run {
            requestWechatPayOrder(this@MemberActivity, goodsId)
        }
    }

    /**
     * Until an order request reports back, repeated taps are ignored because isPay stays false.
     */
    fun googlePay(goodsId: String, productId: String) {
        if (isPay) {
            isPay = false
            // position is whatever onItemClick last recorded, or the default row onProductList
            // selected after it, so the pos0/pos1 events follow the selected row. Other rows send only the generic events
            // below.
            if (position == 0) {
                EventUtils.onEvent("memberactivity_googlepay_pos0")
                AdJustUtils.onEvent("f3k4kk")
            } else if (position == 1) {
                EventUtils.onEvent("memberactivity_googlepay_pos1")
                AdJustUtils.onEvent("b1az90")
            }
            AdJustUtils.onEvent("w8ogiv")
            EventUtils.onEvent("memberactivity_googlepay_click")
            presenter?.run {
                // The GooglePlay instance from init is passed along so the purchase can report
                // back through its callbacks.
                requestGooglePayOrder(this@MemberActivity, goodsId, productId, googlePay)
            }
        }

    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this.applicationContext)

        // Reloading on every resume makes onProductList reset the selection to the default row,
        // replacing any row picked before leaving the screen.
        presenter?.getProductList()
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this.applicationContext)
    }

    /**
     * With no payEntity both ids become empty strings. Type 1 goes to wechatPay, 2 to aliPay, 4 to
     * googlePay, and 3 does nothing.
     */
    fun startPay(payType: Int) {
        var goodsId = payEntity?.goodsId ?: ""
        var product = payEntity?.productId ?: ""

        if (payType == 1) {
            wechatPay(goodsId)

        } else if (payType == 2) {
            aliPay(goodsId)
        } else if (payType == 3) {

        } else if (payType == 4) {
            googlePay(goodsId, product)
        }


    }


    /**
     * Both the analytics position and the product to buy follow the tapped row, and the adapter is
     * told to highlight it.
     */
    override fun onItemClick(view: View, position: Int, data: Any) {
        this.position = position
        payEntity = mAdapter?.getItem(position)
        mAdapter?.selectPosition(position)
    }

    override fun onProductList(result: MemberEntity?) {
        // A null result, a null list and an empty list all leave the current list and selection
        // untouched.
        if (result?.goodsList != null && result?.goodsList?.size ?: 0 > 0) {
            this.result = result
            goodsList = result.goodsList?.toMutableList()
            moreList(hideMore)
            // The default selection is the item at index 1 (index 0 when there is only one), and
            // position follows it. This keeps the analytics in googlePay consistent before any row
            // is tapped.
            position = minOf(1, result.goodsList!!.size - 1)
            // For example, with three products position is minOf(1, 2) = 1, so the second item is
            // chosen. With one product it is minOf(1, 0) = 0.
            payEntity = result?.goodsList?.get(position)
            mAdapter?.selectPosition(position)
        }
    }

    /**
     * Resetting isPay lets the user try again. The failure is then shown in the dialog.
     */
    override fun requestOrderFail() {
        Log.i("GooglePlay", "订单请求失败")
        isPay = true
        showLoading()
        showResultLoading(false)
    }

    override fun requestOrderSuc() {
        //支付时，订单请求成功 ；
        Log.i("GooglePlay", "订单请求成功")
        isPay = true
        mLoading?.run {
            // Passes 0 to setResult here, whereas the verification results pass 1000.
            this.setResult(true, getString(R.string.activity_member_text_6), 0)
        }
    }

    /**
     * Unlike the order callbacks, the verification callbacks leave isPay unchanged.
     */
    override fun verifyOrderFail() {
        Log.i("GooglePlay", "订单验证失败")
        showLoading()
        showResultLoading(false)
    }

    override fun verifyOrderSuc(orsder: String) {
        Log.i("GooglePlay", "订单验证成功")
        showLoading()
        showResultLoading(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (payResultObservable != null) {
            // Without this the bus would keep the subscription and its references to this activity
            // after the screen is gone.
            RxBus.get().unregister(Constant.PAY_RESULT, payResultObservable!!)
        }
    }

    fun btnAn(view: View) {
        // If the animation loads, it is given a linear interpolator before being started on the
        // button.
        val anim = AnimationUtils.loadAnimation(this@MemberActivity, R.anim.dialog_btn_an)
        if (null != anim) {
            anim.interpolator = LinearInterpolator()
            view.startAnimation(anim)
        } else {
            view.animation = anim
            view.startAnimation(anim)
        }
    }

    /**
     * Builds clickable links over fixed character ranges of member_payment_desc. Offsets 3–13 open
     * the user agreement URL and 16–22 open the privacy agreement URL, with end offsets exclusive.
     * The string must be at least 22 characters long for these calls to succeed, and the words the
     * links cover depend on the text at those offsets.
     */
    fun agreementView() {
        var builder =
            SpannableStringBuilder(AppliContext.get().getString(R.string.member_payment_desc))
        var span: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                JumpUtils.h5Jump(
                    AppliContext.get().getString(R.string.member_privacy_title),
                    Constant.Param.userAgreementUrl
                )

            }
        }
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range outside the
        // link.
        builder.setSpan(span, 3, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        span = object : ClickableSpan() {
            override fun onClick(widget: View) {
                JumpUtils.h5Jump(
                    AppliContext.get().getString(R.string.member_pay_title),
                    Constant.Param.privacyAgreementUrl
                )

            }
        }

        builder.setSpan(span, 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

    }
}
