/*
 * Holds one OauthFacebook instance, created by init with an activity, and forwards link shares to
 * it. Share results only produce a log line and a long toast on that activity. init must run
 * before share, because share does nothing while the instance is null.
 */
package com.brinelia.lbsfamilymappp.utils

import android.app.Activity
import android.net.Uri
import android.util.Log
import android.widget.Toast
import com.facebook.share.Sharer
import com.brinelia.facebook.listener.FacebookShareCallback
import com.brinelia.facebook.oauth.OauthFacebook

object FacebookShareUtil {

    /**
     * Each init call replaces this instance, and its callbacks toast on the activity passed that
     * time.
     */
    var mOauthFacebook : OauthFacebook?=null

    fun init(context: Activity) {
        mOauthFacebook = OauthFacebook(context, null, object : FacebookShareCallback {
            override fun onCancel() {
                Log.d("qqbs","onCancel")
                Toast.makeText(context,"Canceled",Toast.LENGTH_LONG).show()
            }
            override fun onError(error: String) {
                Log.d("qqbs","onError:"+error)
                Toast.makeText(context,"Failed:"+error,Toast.LENGTH_LONG).show()

            }
            override fun onSuccess(account: Sharer.Result?) {
                Log.d("qqbs","onSuccess:")
                Toast.makeText(context,"Succeeded",Toast.LENGTH_LONG).show()

            }
        })
    }

    fun share(uri: Uri,quote: String){
        mOauthFacebook?.getFacebookShare()?.shareLink(uri,quote)
    }
}
