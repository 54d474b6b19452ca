// Stand-in for Umeng share's UMShareAPI. There is no WeChat here: a share is kept as the last one
// shared (media, title, desc, url, icon), and no activity result is one of its own.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private String[] lastShare;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void share(Activity activity, int media, String title, String desc, String url, String icon) {
        lastShare = new String[]{String.valueOf(media), title, desc, url, icon};
    }

    /** The last share: media, title, desc, url, icon; null before any. */
    public String[] getLastShare() {
        return lastShare;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
}
