/*
 * Turns view requests into ApiClient calls and reports each outcome to the view given in the
 * constructor as a success or failure callback. Request parameters are built in insertion-ordered
 * maps, with uid and appKey read from SettingPreference at call time. Each call applies
 * RxSchedulers.observableIO2Main before subscribing a BaseObserver, and that observer's onSuccess
 * or onFailure picks the view callback. The user info path also stores a valid response before it
 * notifies the view.
 */
package com.brinelia.lbsfamilymappp.page.web.presenter

import android.text.TextUtils
import com.brinelia.cms.net.ApiClient
import com.brinelia.cms.net.RxSchedulers
import com.brinelia.cms.net.callback.BaseObserver
import com.brinelia.cms.net.model.data.NovelRewardEntity
import com.brinelia.cms.net.model.data.UserInfoEntity
import com.brinelia.cms.utils.SettingPreference
import com.brinelia.lbsfamilymappp.page.web.contract.NovelWebConract

class NovelWebPresenter (private val mView: NovelWebConract.View): NovelWebConract.Presenter {

    override fun requstRewards(imei:String?,pkg:String?,playTime:Int?) {
        // LinkedHashMap keeps the parameters in the order they are put here when they are later
        // turned into the request map.
        val sendData: MutableMap<String, Any?> = LinkedHashMap()

        sendData.put("uid", SettingPreference.getUid())
        sendData.put("pkg", pkg)
        sendData.put("appKey", SettingPreference.getAppWallAppKey())
        sendData.put("action", "1")//1为奖励操作
        // Concatenation turns playTime into text: 30 becomes "30" and null becomes "null".
        sendData.put("playTime", "" + playTime)
        sendData.put("callback", "")
        sendData.put("unit", "金币")

        val url: String = "https://api.example/v1/coin/record/call"

        // mapValues turns every value into a String through a template, so a null pkg or uid is
        // passed as the text "null" and the empty callback stays "".
        ApiClient.novelDataApi.completRewards(url, sendData.mapValues { "${it.value}" })
            .compose(RxSchedulers.observableIO2Main())
            .subscribe(object : BaseObserver<NovelRewardEntity?>() {
                override fun onSuccess(result: NovelRewardEntity?) {
                    println("添加奖励 onSuccess result:$result")
                    mView.callbackSuc(result)
                }

                override fun onFailure(
                    e: Throwable?,
                    code: String?,
                    errorMsg: String?
                ) {
                    println("onFailure Throwable:" + e?.toString())
                    println("onFailure code:$code")
                    println("onFailure errorMsg:$errorMsg")
                    // The view gets no failure detail; the code and message are only printed.
                    mView.callbackFail()
                }
            })

    }

    override fun requstTask(time: String?, url: String?) {
        println("任务完成 requstTask")

        val sendData: MutableMap<String, Any?> = LinkedHashMap()
        sendData.put("appKey", SettingPreference.getAppWallAppKey())
        sendData.put("uid", SettingPreference.getUid())

        // Only the success or failure of this call reaches the view; the response body is just
        // printed.
        ApiClient.novelDataApi.completeAdTask()
            .compose(RxSchedulers.observableIO2Main())
            .subscribe(object: BaseObserver<Any?>(){
                override fun onSuccess(result: Any?) {
                    println("任务完成 onSuccess result:$result")
                    mView.callbackTaskSuc()
                }

                override fun onFailure(
                    e: Throwable?,
                    code: String?,
                    errorMsg: String?
                ) {
                    println("onFailure Throwable:" + e?.toString())
                    println("onFailure code:$code")
                    mView.callbackTaskFail()
                }

            })
    }

    override fun requestUserInfo() {
        ApiClient.userApi.getUserInfo()
            .compose(RxSchedulers.observableIO2Main())
            .subscribe(object : BaseObserver<UserInfoEntity>() {
                override fun onSuccess(result: UserInfoEntity) {
                    // A response whose uid is null or empty counts as a failure, so nothing is
                    // saved and the stored user info stays as it was.
                    if (TextUtils.isEmpty(result.uid)) {
                        mView.updataUserInfoFaild()
                    }else{
                        // Saved first, so a read of the stored user info inside
                        // updataUserInfoSuc sees the new data.
                        saveUserInfo(result)
                        mView.updataUserInfoSuc()
                    }
                }
                override fun onFailure(e: Throwable, code: String, errorMsg: String) {
                    mView.updataUserInfoFaild()
                }
            })
    }
    /**
     * Prints the stored user info before and after the save so both states show in the log.
     */
    fun saveUserInfo(result: UserInfoEntity) {
        println("-saveUserInfo------------" + SettingPreference.getUserInfoData())
        SettingPreference.saveUserInfo(result)
        println("-saveUserInfo------------" + SettingPreference.getUserInfoData())
    }




    //------------------收藏----------------------------------
    override fun requestCollectDeleteData(novelIds: String?) {
        val sendData: MutableMap<String, Any?> = LinkedHashMap()
        sendData.put("appKey", SettingPreference.getAppWallAppKey())
        sendData.put("uid", SettingPreference.getUid())
        sendData.put("novelIds", novelIds)


    }

}
