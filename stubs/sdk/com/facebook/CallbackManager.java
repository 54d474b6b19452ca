// Stand-in for the Facebook SDK's CallbackManager: onActivityResult hands a login screen's result to LoginManager for
// the callback registered with this manager (true if it was one); share results reach their callbacks directly.
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return LoginManager.getInstance().onActivityResult(this, requestCode, data);
                }
            };
        }
    }
}
