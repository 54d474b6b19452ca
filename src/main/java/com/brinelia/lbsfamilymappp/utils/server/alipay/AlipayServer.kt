package com.brinelia.lbsfamilymappp.utils.server.alipay

import android.app.Activity

import com.alipay.sdk.app.PayTask
import com.brinelia.cms.common.Constant
import com.brinelia.cms.net.RxBus
import com.brinelia.cms.net.RxSchedulers
import com.brinelia.novel.utils.server.PayResultEntity

import io.reactivex.Observable

object AlipayServer {

    /**
     * Runs the Alipay payment off the main thread, then posts its PayResultEntity on tag (main
     * thread). txt is Alipay's "result" JSON, which MemberPresenter.verifyPay reads; resultStatus
     * "9000" means paid.
     */
    @JvmStatic
    @JvmOverloads
    fun payV2(activity: Activity, orderInfo: String?, tag: String = Constant.PAY_RESULT) {
        Observable.fromCallable { PayTask(activity).payV2(orderInfo, true) }
            .compose(RxSchedulers.observableIO2Main())
            .subscribe { result ->
                RxBus.get().post(tag, PayResultEntity(result["result"] ?: "", result["resultStatus"] == "9000", 1))
            }
    }
}
