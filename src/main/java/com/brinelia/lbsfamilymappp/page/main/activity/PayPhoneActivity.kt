/*
 * Lets the user pick Alipay or WeChat Pay for an order passed in the launching intent, then hands
 * that order to a PayPresenter and reflects its progress in CenterDialog dialogs. The order is
 * read from the serializable extra "entity" twice: once to fill the price and subject labels, and
 * again on each pay tap, where the current payType is copied into it. Presenter callbacks only
 * drive the dialogs. The activity closes when a PayResultEntity arrives on the RxBus tag
 * "PayPhoneActivity", returning that entity to the caller with MEMBER_CENTER_RESULT_CODE. The bus
 * registration made in init is released in onDestroy.
 */
package com.brinelia.lbsfamilymappp.page.main.activity

import android.content.Intent
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.brinelia.cms.common.BaseActivity
import com.brinelia.cms.net.RxBus
import com.brinelia.cms.net.model.data.NovelReqEntity
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.utils.CenterDialog
import com.brinelia.novel.utils.server.PayResultEntity
import com.brinelia.novel.utils.server.contract.PayContract
import com.brinelia.novel.utils.server.presenter.PayPresenter

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class PayPhoneActivity : BaseActivity(), PayContract.View {
    companion object {
        /**
         * Result code passed to setResult when a payment result arrives; the private setter lets
         * other classes read it but not change it.
         */
        var MEMBER_CENTER_RESULT_CODE = 200001
            private set
        const val WECHAT_PAY = 2
        const val ALI_PAY = 1
    }

    var payResultObservable:Observable<PayResultEntity>? = null

    /**
     * Starts as ALI_PAY, matching the icons initView sets through checkPayTeype(ALI_PAY); only
     * checkPayTeype assigns it, so it only ever holds ALI_PAY or WECHAT_PAY.
     */
    private var payType = ALI_PAY
    var presenter: PayContract.Presenter? = null

    override fun init() {
        // Created before the listeners so that a pay tap reaches the presenter instead of being
        // skipped by the safe call.
        presenter = PayPresenter(this)
        initView()
        initListner()
        initObservable()
    }

    fun initObservable(){
        // Registered under the tag "PayPhoneActivity"; onDestroy unregisters with the same tag and
        // this observable, so the two must stay in step.
        payResultObservable = RxBus.get().register<PayResultEntity>("PayPhoneActivity", PayResultEntity::class.java)
        payResultObservable?.let {
            // Results are handled on the main thread because the handler sets the activity result
            // and finishes; the empty error handler ignores bus errors.
            it.observeOn(AndroidSchedulers.mainThread()).subscribe({
                println("verifyPay payResultObservable------------------------------- order:${it.getTxt()}")
                var intent = Intent()
                intent.putExtra("PayResultEntity",it)
                setResult(MEMBER_CENTER_RESULT_CODE,intent)
                finish()
            },{})



        }
    }

    fun showLoading(){
        CenterDialog.showLoadingDialog(this,"正在支付")
    }

    fun showResultLoading(isPaySuc:Boolean){
        if (isPaySuc)
            CenterDialog.showResultLoading(true,"支付成功",500)
        else
            CenterDialog.showResultLoading(false,"支付失败",500)
    }
    fun closeLoading(){
        CenterDialog.closeLoading()
    }

    fun initListner(){
        findViewById<RelativeLayout>(R.id.id_activity_user_back_icon)?.setOnClickListener {
            finish()
        }
        findViewById<RelativeLayout>(R.id.id_alipay_pay_layout)?.setOnClickListener {
            checkPayTeype(PayPhoneActivity.ALI_PAY)
        }
        findViewById<RelativeLayout>(R.id.id_wechat_pay_layout)?.setOnClickListener {
            checkPayTeype(PayPhoneActivity.WECHAT_PAY)
        }
        findViewById<Button>(R.id.id_activity_pay_button)?.setOnClickListener {
            // Read on each tap so payType can be written onto this entity just before dispatch;
            // the launching intent must carry a NovelReqEntity under "entity", or the cast throws.
            var entity = getIntent().getSerializableExtra("entity") as NovelReqEntity
            entity.payType = payType
            when(payType){
                ALI_PAY->{
                    aliPay(entity)
                }
                WECHAT_PAY->{
                    wechatPay(entity)
                }
                else->{

                }
            }
        }
    }

    /**
     * Any type other than ALI_PAY or WECHAT_PAY leaves payType and both icons unchanged.
     */
    fun checkPayTeype(type:Int){
        when(type){
            PayPhoneActivity.ALI_PAY->{
                payType = PayPhoneActivity.ALI_PAY
                // group_pay marks the chosen method and oval marks the other, so both icons are
                // always set together.
                findViewById<ImageView>(R.id.id_alipay_pay_status_icon)?.setImageResource(R.drawable.group_pay)
                findViewById<ImageView>(R.id.id_wechat_pay_status_icon)?.setImageResource(R.drawable.oval)
            }
            PayPhoneActivity.WECHAT_PAY->{
                payType = PayPhoneActivity.WECHAT_PAY
                findViewById<ImageView>(R.id.id_alipay_pay_status_icon)?.setImageResource(R.drawable.oval)
                findViewById<ImageView>(R.id.id_wechat_pay_status_icon)?.setImageResource(R.drawable.group_pay)
            }
            else->{

            }
        }
    }

    fun initView(){
        var entity = getIntent().getSerializableExtra("entity") as NovelReqEntity
        checkPayTeype(ALI_PAY)
        findViewById<TextView>(R.id.id_pay_money)?.setText(entity.showPrice)
        findViewById<TextView>(R.id.id_pay_money_desc)?.setText("瓜子小说${entity.subject}")
    }

    fun aliPay(entity: NovelReqEntity){
        // The loading dialog is shown before the presenter call, and the contract callbacks below
        // later replace it with a result dialog.
        showLoading()
        presenter?.aliPay(this,entity)
    }

    fun wechatPay(entity: NovelReqEntity){
        showLoading()
        presenter?.wechatPay(this,entity)
    }

    override fun layoutID(): Int {
        return R.layout.activity_pay_phone
    }

    override fun requestOrderSuc() {
        CenterDialog.showResultLoading(false,"正在支付",0)
    }

    override fun requestOrderFail() {
        showResultLoading(false)
    }

    /**
     * Both verify callbacks show the loading dialog first and then a 500 ms result dialog, failure
     * here and success in verifyOrderSuc.
     */
    override fun verifyOrderFail() {
        showLoading()
        showResultLoading(false)
    }
    override fun verifyOrderSuc(orsder:String) {
        showLoading()
        showResultLoading(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The !! relies on initObservable having run from init, and the tag must match the one
        // used when registering.
        RxBus.get().unregister("PayPhoneActivity",payResultObservable!!)
    }

}
