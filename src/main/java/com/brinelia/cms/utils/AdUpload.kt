/*
 * Fires ad tracking URLs for deeplink success, impression and click, plus plain URL lists. The
 * first three run on a background thread through doAsync, check a per-entity flag and set it
 * before sending, so only the first call for an entity reports. Each of their URLs goes through
 * PhoneUtils.replaceUrl with the entity, then apiClient requests it on the io scheduler and
 * discards the outcome.
 */
package com.brinelia.cms.utils

import android.util.Log
import com.brinelia.cms.common.BaseAdOberver
import com.brinelia.cms.net.AdClient
import com.brinelia.cms.net.model.NewsEntity
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.doAsync

object AdUpload {
    var time:Long=0

    fun onDeepLinkSuc(newsEntity: NewsEntity?) {
        newsEntity ?: return
        doAsync {
            // The flag is set before the loop, so later calls for the same entity send nothing,
            // and a null deeplinkSucc list still marks it.
            if (!newsEntity.isDeeplinkSuc) {
                newsEntity.isDeeplinkSuc = true
                newsEntity.deeplinkSucc?.let {
                    for (index in it.indices) {
                        val url = PhoneUtils.replaceUrl(it[index], newsEntity)
                        apiClient(url)
                    }
                }
            }
        }
    }

    fun onAdImpression(entity: NewsEntity?) {
        entity ?: return
        doAsync {
            if (!entity.isShow) {
                entity.isShow = true
                entity.imp_tracking?.let {
                    for (index in it.indices) {
                        Log.d("onAdImpression", "slotName:" + entity.slot_id)
                        val url = PhoneUtils.replaceUrl(it[index], entity)
                        apiClient(url)
                    }
                }
            }
        }

    }

    fun onAdClick(newsEntity: NewsEntity?) {
        newsEntity ?: return
        doAsync {
            if (!newsEntity.isClick) {
                newsEntity.isClick = true
                newsEntity.clk_tracking?.let {
                    for (index in it.indices) {
                        val url =
                            PhoneUtils.replaceUrl(it[index], newsEntity)
                        Log.d("glc", url)
                        apiClient(url)
                    }
                }
            }
        }
    }

    fun onAdtrack(data: List<String>?){
        data ?: return
        // Iterates over a snapshot taken at call time; these URLs go out as given, without
        // replaceUrl, and the loop runs on the calling thread.
        val list = mutableListOf<String>()
        list.addAll(data)
        for( url in list){
            Log.d("InstalledReceiver","onAdtrack")
            apiClient(url)
        }
    }

    private fun apiClient(url: String) {
        // Subscribes on Schedulers.io so the request runs off the caller's thread; both callbacks
        // are empty, so results and failures are dropped.
        AdClient.apiAdInfoApi.showAd(url).
                subscribeOn(Schedulers.io()).subscribe(
                        object : BaseAdOberver<Any>() {
                            override fun onSuccess(result: Any) {

                            }

                            override fun onFailure(e: Throwable, code: String, errorMsg: String) {
                            }

                        }
                )
    }
}
