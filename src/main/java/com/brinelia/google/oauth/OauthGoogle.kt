/*
 * Wraps Google Sign-In for one Activity. The init block builds a client that requests the default
 * sign-in plus email. login either reports an account that is already signed in or launches the
 * sign-in screen with startActivityForResult. The host activity must forward its onActivityResult
 * here, and this class routes the result to the callback as success, error or cancel. signOut and
 * revokeAccess run asynchronously on the same client and hand the finished task to an optional
 * OnCompleteCallback. isSuperGoogle separately checks whether Play services are available and can
 * show a resolution dialog.
 */
package com.brinelia.google.oauth

import android.app.Activity
import android.content.Intent

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.brinelia.google.listener.GoogleOauthCallback

class OauthGoogle(activity: Activity, callback: GoogleOauthCallback?) {
    /**
     * onActivityResult compares against this request code, and results that carry any other code
     * are ignored.
     */
    val RC_SIGN_IN = 20010
    var callback: GoogleOauthCallback? = callback
    var activity: Activity? = activity
    var mGoogleSignInClient: GoogleSignInClient

    init {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build()
        mGoogleSignInClient = GoogleSignIn.getClient(activity, gso)
    }

    fun signIn() {
        val signInIntent = mGoogleSignInClient.signInIntent
        activity?.startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    fun checkLogin(): Boolean {
        return GoogleSignIn.getLastSignedInAccount(activity) != null
    }

    fun login() {
        val account = GoogleSignIn.getLastSignedInAccount(activity)
        // checkLogin looks up the last signed-in account a second time, so the !! relies on that
        // lookup returning the same non-null account as the line above.
        if (checkLogin()) updateUI(account!!) else signIn()
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. For any other code it asks the API to make
     * services available and may show a dialog, but it still returns false even if that resolution
     * later succeeds.
     */
    fun isSuperGoogle(context: Activity, isShowDialog: Boolean): Boolean {
        val availability = GoogleApiAvailability.getInstance()
        val code = availability.isGooglePlayServicesAvailable(context)
        if (code == ConnectionResult.SUCCESS) return true
        else {
            // If Google Play services is not available the Google Api handles the resolution intents.
            availability.makeGooglePlayServicesAvailable(context)
            if (isShowDialog && availability.isUserResolvableError(code)) {
                // The third argument is the request code that the dialog's resolution passes back
                // to the activity's onActivityResult.
                val dialog = availability.getErrorDialog(context, code, 200)
                dialog!!.show()
            }
            return false
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == RC_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        }
    }

    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount?>) {
        try {
            // For a task that is not canceled, getResult throws ApiException on failure, and the
            // catch turns its status code into a readable string for onError. The inner isCanceled
            // check in the else branch is always true there, so canceled tasks reach onCancel.
            if (!completedTask.isCanceled) {
                val account = completedTask.getResult(ApiException::class.java)
                if (account !=null)updateUI(account)
                else callback?.onError("GoogleSignInAccount is null")
            }else
                if (completedTask.isCanceled) {
                    callback?.onCancel()
                }
        } catch (e: ApiException) {
            val status = GoogleSignInStatusCodes.getStatusCodeString(e.statusCode)
            callback?.onError(status)
        }
    }

    /**
     * This is the shared success path for both an existing login and a completed sign-in. It
     * prints the account fields to standard output and then forwards the account to onSuccess.
     */
    fun updateUI(account: GoogleSignInAccount) {
        val log = "google login----------account:${account.account}" +
                "----email:${account.email}" +
                "----id:${account.id}" +
                "----displayName:${account.displayName}" +
                "----familyName:${account.familyName}" +
                "----givenName:${account.givenName}" +
                "----grantedScopes:${account.grantedScopes}" +
                "----isExpired:${account.isExpired}" +
                "----photoUrl:${account.photoUrl}" +
                "----requestedScopes:${account.requestedScopes}"
        println(log)
        callback?.onSuccess(account)
    }

    /**
     * This overload registers the listener against the given activity, so the Tasks API removes it
     * when that activity stops. The overload without an activity keeps listening regardless.
     */
    fun signOut(activity: Activity, callback: OnCompleteCallback?) {
        mGoogleSignInClient.signOut().addOnCompleteListener(activity, object :OnCompleteListener<Void>{
            override fun onComplete(task: Task<Void>) {
                callback?.onComplete(task)
            }
        })
    }
    fun signOut(callback: OnCompleteCallback?) {
        mGoogleSignInClient.signOut().addOnCompleteListener(object :OnCompleteListener<Void>{
            override fun onComplete(task: Task<Void>) {
                callback?.onComplete(task)
            }
        })
    }
    /**
     * Unlike signOut, revoking also removes the access the user granted. Each overload only relays
     * the finished task.
     */
    fun revokeAccess(callback: OnCompleteCallback?) {
        mGoogleSignInClient.revokeAccess().addOnCompleteListener(object :OnCompleteListener<Void>{
            override fun onComplete(task: Task<Void>) {
                callback?.onComplete(task)
            }
        })
    }
    fun revokeAccess(activity: Activity, callback: OnCompleteCallback?) {
        mGoogleSignInClient.revokeAccess().addOnCompleteListener(activity, object :OnCompleteListener<Void>{
            override fun onComplete(task: Task<Void>) {
                callback?.onComplete(task)
            }
        })
    }
    /**
     * Lets callers check whether the raw Task<Void> from signOut or revokeAccess succeeded or
     * holds an exception.
     */
    interface OnCompleteCallback{
        fun onComplete(task: Task<Void>)
    }
}
