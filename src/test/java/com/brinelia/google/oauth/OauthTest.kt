/*
 * Drives the Google and Facebook sign-in wrappers and the Facebook share helper under Robolectric,
 * acting for the user by handing activity results back by hand. Each callback appends a string to
 * events, so one list assertion checks both which callbacks fired and their order. Work posted to
 * the main looper, such as the sign-out completion and the share dialog, runs only when idle()
 * drains it, so the checks on that work come after the idle() call.
 */
package com.brinelia.google.oauth

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import com.brinelia.facebook.listener.FacebookOauthCallback
import com.brinelia.facebook.oauth.OauthFacebook
import com.brinelia.google.bean.GooglePayResult
import com.brinelia.google.listener.GoogleOauthCallback
import com.brinelia.lbsfamilymappp.utils.FacebookShareUtil
import com.facebook.login.LoginActivity
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.widget.ShareDialog
import com.google.android.gms.auth.api.signin.AccountPickerActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.Task
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OauthTest {

    /**
     * A plain Activity taken through its full lifecycle; the wrappers start their login screens
     * from it, so its shadow records those starts.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * JUnit builds a new test instance for each test, so each test sees only its own callback
     * calls, in order.
     */
    private val events = mutableListOf<String>()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun googleSignInReportsTheAccountPickedOrTheFailureAndSignsOut() {
        val google = OauthGoogle(activity, object : GoogleOauthCallback {
            override fun onSuccess(account: GoogleSignInAccount) { events += "success:${account.email}" }
            override fun onError(error: String) { events += "error:$error" }
            override fun onCancel() { events += "cancel" }
            override fun onPaySuccess(purchase: GooglePayResult) {}
        })
        // Signs out first, with no callback, so the checkLogin() assertion below starts from a
        // signed-out state.
        google.signOut(null)
        assertTrue(google.isSuperGoogle(activity, true))
        assertFalse(google.checkLogin())
        google.login()
        // Takes the start that login() queued; the result calls below must carry its request code.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(AccountPickerActivity::class.java.name, started.intent.component!!.className)
        assertEquals(google.RC_SIGN_IN, started.requestCode)
        // A cancelled result with no data reaches onError as SIGN_IN_FAILED, not onCancel.
        google.onActivityResult(started.requestCode, Activity.RESULT_CANCELED, null)
        // A picked account comes back as email and display-name extras; onSuccess reports the
        // account's email.
        val picked = Intent().putExtra(GoogleSignIn.EXTRA_EMAIL, "ana@example.com")
            .putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Ana")
        google.onActivityResult(started.requestCode, Activity.RESULT_OK, picked)
        assertEquals(listOf("error:SIGN_IN_FAILED", "success:ana@example.com"), events)
        assertTrue(google.checkLogin())
        google.signOut(object : OauthGoogle.OnCompleteCallback {
            override fun onComplete(task: Task<Void>) { events += "signed out" }
        })
        // The sign-out callback runs only once the main looper is idled.
        idle()
        assertEquals("signed out", events.last())
        assertFalse(google.checkLogin())
    }

    @Test
    fun facebookLoginReportsCancelOrTheUserLoggedInAndIsNotHeardAfterLogOut() {
        val facebook = OauthFacebook(activity, object : FacebookOauthCallback {
            override fun onSuccess(account: LoginResult?) { events += "success" }
            override fun onError(error: String) { events += "error:$error" }
            override fun onCancel() { events += "cancel" }
        }, null)
        facebook.login()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, started.intent.component!!.className)
        assertEquals(LoginManager.REQUEST_CODE, started.requestCode)
        // Unlike the Google wrapper, a cancelled Facebook result reaches onCancel.
        facebook.onActivityResult(started.requestCode, Activity.RESULT_CANCELED, null)
        val loggedIn = Intent().putExtra(LoginManager.EXTRA_USER_ID, "1001")
        facebook.onActivityResult(started.requestCode, Activity.RESULT_OK, loggedIn)
        assertEquals(listOf("cancel", "success"), events)
        assertTrue(facebook.isLogin)
        facebook.logOut()
        assertFalse(facebook.isLogin)
        // The same OK result is delivered again after logOut, and the unchanged list shows the
        // callback no longer hears it.
        facebook.onActivityResult(started.requestCode, Activity.RESULT_OK, loggedIn)
        assertEquals(listOf("cancel", "success"), events)
    }

    @Test
    fun facebookShareSharesLinksHashtagsAndPhotos() {
        FacebookShareUtil.init(activity)
        val link = Uri.parse("https://app.example/invite?shareCode=AB12")
        FacebookShareUtil.share(link, "Join my family")
        // The share dialog and its toast appear only after the looper is idled.
        idle()
        val shown = ShareDialog.getLastShownContent() as ShareLinkContent
        assertEquals(link to "Join my family", shown.contentUrl to shown.quote)
        assertEquals("Succeeded", ShadowToast.getTextOfLatestToast())

        // init() leaves mOauthFacebook set; the shares below are checked without idling.
        val share = FacebookShareUtil.mOauthFacebook!!.getFacebookShare()!!
        share.shareLinkTag(link, "#family")
        assertEquals("#family", (ShareDialog.getLastShownContent() as ShareLinkContent).shareHashtag.hashtag)
        // The photo checks compare instances: the bitmap passed in is the one shown, and a URI
        // photo keeps the content URI as its image URL.
        val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        share.shareBitmapPhoto(bitmap)
        assertEquals(bitmap, (ShareDialog.getLastShownContent() as SharePhotoContent).photos.single().bitmap)
        val image = Uri.parse("content://media/external/images/1")
        share.shareUriPhoto(activity, image)
        assertEquals(image, (ShareDialog.getLastShownContent() as SharePhotoContent).photos.single().imageUrl)
    }
}
