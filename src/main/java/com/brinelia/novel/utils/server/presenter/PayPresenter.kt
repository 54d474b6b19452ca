package com.brinelia.novel.utils.server.presenter

import android.app.Activity

import com.brinelia.cms.net.ApiClient
import com.brinelia.cms.net.RxBus
import com.brinelia.cms.net.RxSchedulers
import com.brinelia.cms.net.callback.BaseObserver
import com.brinelia.cms.net.model.data.AliPayEntity
import com.brinelia.cms.net.model.data.NovelReqEntity
import com.brinelia.cms.net.model.data.WeChatPayEntity
import com.brinelia.lbsfamilymappp.utils.server.alipay.AlipayServer
import com.brinelia.novel.utils.server.PayResultEntity
import com.brinelia.novel.utils.server.contract.PayContract
import com.google.gson.Gson

/**
 * Creates the order for the entity's goodsId and pays it. The outcome is posted as a
 * PayResultEntity on the RxBus tag PayPhoneActivity registers.
 */
class PayPresenter(private val mView: PayContract.View) : PayContract.Presenter {

    override fun aliPay(activity: Activity, entity: NovelReqEntity) {
        // Pay-type code "1" is Alipay, "2" WeChat, as PayPhoneActivity and MemberPresenter use them.
        ApiClient.getPay().aliPay(entity.goodsId, "1")
            .compose(RxSchedulers.observableIO2Main())
            .subscribe(object : BaseObserver<AliPayEntity>() {
                override fun onSuccess(result: AliPayEntity?) {
                    if (result != null) {
                        AlipayServer.payV2(activity, result.getWakeup(), TAG)
                        mView.requestOrderSuc()
                    } else {
                        mView.requestOrderFail()
                    }
                }

                override fun onFailure(e: Throwable?, code: String?, errorMsg: String?) {
                    mView.requestOrderFail()
                }
            })
    }

    override fun wechatPay(activity: Activity, entity: NovelReqEntity) {
        ApiClient.getPay().wechatPay(entity.goodsId, "2")
            .compose(RxSchedulers.observableIO2Main())
            .subscribe(object : BaseObserver<WeChatPayEntity>() {
                override fun onSuccess(result: WeChatPayEntity?) {
                    if (result != null) {
                        mView.requestOrderSuc()
                        // No WeChat SDK is linked, so the order stays unpaid. txt carries the
                        // wakeup data (with extData, the order number) as JSON.
                        RxBus.get().post(TAG, PayResultEntity(Gson().toJson(result.wakeup), false, 2))
                    } else {
                        mView.requestOrderFail()
                    }
                }

                override fun onFailure(e: Throwable?, code: String?, errorMsg: String?) {
                    mView.requestOrderFail()
                }
            })
    }

    companion object {
        /**
         * The tag PayPhoneActivity registers on.
         */
        const val TAG = "PayPhoneActivity"
    }
}
