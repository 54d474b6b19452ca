/*
 * Shows the Facebook share dialog for links and photos and relays its outcome to a
 * FacebookShareCallback. The constructor creates one ShareDialog for the activity and registers it
 * on the callback manager it is given, which OauthFacebook also uses for login. Outcomes arrive
 * only after that manager receives the activity result. Each share method builds an SDK content
 * object and shows it through that dialog.
 */
package com.brinelia.facebook.share

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.model.ShareHashtag
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.widget.ShareDialog
import com.brinelia.facebook.listener.FacebookShareCallback

class FacebookShare(context: Activity, callbackManager: CallbackManager, shareCallback: FacebookShareCallback?) {
    private var context: Activity? = null
    private var callbackManager: CallbackManager? = null
    private var shareCallback: FacebookShareCallback? = null
    private var shareDialog: ShareDialog? = null

    init {
        this.context = context
        this.callbackManager = callbackManager
        this.shareCallback = shareCallback
        // Created once per instance and reused by every share method.
        shareDialog = ShareDialog(context)
        shareDialog?.registerCallback(callbackManager,object :FacebookCallback<Sharer.Result>{
            override fun onCancel() {
                shareCallback?.onCancel()
            }

            override fun onError(error: FacebookException?) {
                // A null error or a null message falls back to the fixed text FacebookException.
                val message = error?.message?:"FacebookException"
                shareCallback?.onError(message)
            }

            override fun onSuccess(result: Sharer.Result?) {
                // The result is passed on as given and may be null.
                shareCallback?.onSuccess(result)
            }
        })
    }

    /**
     * 分享链接的方法
     */
    fun shareLink(uri: Uri, quote: String) {
        // Link share carrying a quote; no hashtag is set.
        val content = ShareLinkContent.Builder()
                .setContentUrl(uri)
                .setQuote(quote)
                .build()
        if (shareDialog != null) {
            shareDialog?.show(content)
        } else {
            ShareDialog.show(context, content)
        }
    }

    fun shareLinkTag(uri: Uri, hashTag: String) {
        // Like shareLink, but tags the post with a hashtag instead of a quote.
        val content = ShareLinkContent.Builder().setContentUrl(uri)
                .setShareHashtag(ShareHashtag.Builder().setHashtag(hashTag).build()).build()
        if (shareDialog != null)
            shareDialog?.show(content)
        else
            ShareDialog.show(context, content)
    }

    /**
     * 分享图片的方法
     */
    fun shareBitmapPhoto(image: Bitmap) {
        // Single photo taken from an in-memory bitmap.
        val photo = SharePhoto.Builder().setBitmap(image).build()
        val content = SharePhotoContent.Builder().addPhoto(photo).build()
        if (shareDialog != null)
            shareDialog?.show(content)
        else
            ShareDialog.show(context, content)
    }

    fun shareUriPhoto(context: Activity, imageUri: Uri) {
        // Single photo referenced by its URI instead of a bitmap; the context argument is used
        // only by the static show call.
        val photo = SharePhoto.Builder().setImageUrl(imageUri).build()
        val content = SharePhotoContent.Builder().addPhoto(photo).build()
        if (shareDialog != null)
            shareDialog?.show(content)
        else
            ShareDialog.show(context, content)
    }
}
