// Stand-in for the Facebook SDK's ShareDialog: show(content) keeps the content (getShownContent and
// getLastShownContent read it back) and reports, on the main looper, success with a new post id to the callback
// registered.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

import java.util.UUID;

public class ShareDialog {
    private final Activity activity;
    private static volatile ShareContent lastShownContent;

    private FacebookCallback<Sharer.Result> callback;
    private ShareContent shownContent;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static void show(Activity activity, ShareContent content) {
        new ShareDialog(activity).show(content);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareContent content) {
        shownContent = content;
        lastShownContent = content;
        String postId = UUID.randomUUID().toString();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) callback.onSuccess(new Sharer.Result(postId));
        });
    }

    /** Read-back: the content this dialog was last shown, or null. */
    public ShareContent getShownContent() {
        return shownContent;
    }

    /** Read-back: the content any ShareDialog in this process was last shown, or null. */
    public static ShareContent getLastShownContent() {
        return lastShownContent;
    }
}
