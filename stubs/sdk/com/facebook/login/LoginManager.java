// Stand-in for the Facebook SDK's LoginManager: logInWithReadPermissions starts LoginActivity for a result with
// REQUEST_CODE from the activity or fragment given; CallbackManager.onActivityResult brings that result here. A user
// id under EXTRA_USER_ID makes a current AccessToken (valid for 60 days, until logOut) and onSuccess of the callback
// registered with that CallbackManager; no user id (Back) gives onCancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LoginManager {
    public static final int REQUEST_CODE = 0xFACE;
    public static final String EXTRA_USER_ID = "userId";

    private static final LoginManager INSTANCE = new LoginManager();

    private final Map<CallbackManager, FacebookCallback<LoginResult>> callbacks = new LinkedHashMap<>();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbacks.put(callbackManager, callback);
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        callbacks.remove(callbackManager);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), REQUEST_CODE);
    }

    public void logInWithReadPermissions(android.support.v4.app.Fragment fragment, Collection<String> permissions) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), LoginActivity.class), REQUEST_CODE);
    }

    public void logInWithReadPermissions(android.app.Fragment fragment, Collection<String> permissions) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), LoginActivity.class), REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /** The stand-in's own: a login screen's result, forwarded by the CallbackManager it was registered with. */
    public boolean onActivityResult(CallbackManager callbackManager, int requestCode, Intent data) {
        FacebookCallback<LoginResult> callback = callbacks.get(callbackManager);
        if (requestCode != REQUEST_CODE || callback == null) return false;
        String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
        if (userId == null) {
            callback.onCancel();
            return true;
        }
        Date expires = new Date(new Date().getTime() + TimeUnit.DAYS.toMillis(60));
        AccessToken.setCurrentAccessToken(new AccessToken(userId, expires));
        callback.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken()));
        return true;
    }
}
