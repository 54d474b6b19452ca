/*
 * Wraps Facebook login for an activity and builds the sharing helper on the same callback manager.
 * The constructor registers a login callback that turns SDK results into FacebookOauthCallback
 * calls, then hands that manager to FacebookShare. A single onActivityResult forwarding therefore
 * delivers both login and share outcomes. A login call only opens the SDK flow; its result reaches
 * the callback after the host passes its activity result through onActivityResult.
 */
package com.brinelia.facebook.oauth

import android.app.Activity
import android.content.Intent
import android.support.v4.app.Fragment
import android.util.Log
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.brinelia.facebook.listener.FacebookOauthCallback
import com.brinelia.facebook.listener.FacebookShareCallback
import com.brinelia.facebook.share.FacebookShare
import java.util.Arrays

class OauthFacebook(context: Activity, callback: FacebookOauthCallback?, shareCallback: FacebookShareCallback?) {
    private var context: Activity? = null
    private var callback: FacebookOauthCallback? = null
    private var callbackManager: CallbackManager? = null
    private var mFacebookShare: FacebookShare?=null

    init {
        this.context = context
        this.callback = callback
        // One manager serves both login and sharing; it is passed to FacebookShare below.
        val manager: CallbackManager = CallbackManager.Factory.create()
        callbackManager = manager
        // Registered on the process-wide LoginManager singleton, so it stays registered until
        // logOut removes it.
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            init {
                Log.d("qqbs","facebook---LoginResult init")
            }
            override fun onSuccess(loginResult: LoginResult?) {
                // A null result is turned into an error, so the caller's onSuccess never gets null
                // from login.
                if (loginResult != null)
                    callback?.onSuccess(loginResult)
                else
                    callback?.onError("LoginResult is null")
            }

            override fun onCancel() {
                callback?.onCancel()
            }

            override fun onError(exception: FacebookException) {
                // Uses toString when the exception has no localized message.
                callback?.onError(exception.localizedMessage ?: exception.toString())
            }
        })
        mFacebookShare = FacebookShare(context, manager, shareCallback)
    }

    fun getFacebookShare(): FacebookShare? {
        return mFacebookShare
    }

    /**
     * do facebook login
     */
    fun login() {
        Log.d("qqbs","facebook---login")
        // Requests only public_profile; the outcome comes through the callback set up in init.
        LoginManager.getInstance().logInWithReadPermissions(context, Arrays.asList("public_profile"))
    }

    /**
     * Support fragment variant: the fragment receives the activity result, so its onActivityResult
     * must reach this class.
     */
    fun login(context: Fragment) {
        LoginManager.getInstance().logInWithReadPermissions(context, Arrays.asList("public_profile"))
    }

    fun login(context: android.app.Fragment) {
        LoginManager.getInstance().logInWithReadPermissions(context, Arrays.asList("public_profile"))
    }

    /**
     * whether the user is logged in with a token that has not expired
     */
    val isLogin: Boolean
        get() {
            val accessToken = AccessToken.getCurrentAccessToken()
            // A missing token and an expired one both count as logged out.
            return accessToken != null && !accessToken.isExpired
        }

    /**
     * forwards activity results to the facebook callback manager
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d("qqbs","onActivityResult")
        // Login and share results both reach their callbacks only through this call.
        callbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    fun logOut() {
        LoginManager.getInstance().logOut()
        if (callbackManager != null)
            // After this, login results from this manager no longer reach the callback; the share
            // callback registered on the same manager is left in place.
            LoginManager.getInstance().unregisterCallback(callbackManager)

    }
}
