package com.brinelia.cms.utils

import android.app.Activity
import com.brinelia.cms.net.model.ShareEntity
import com.umeng.socialize.UMShareAPI

object UmengShareUtils {

    /**
     * Shares the entity's web link (url, title, desc, icon) to share.share_media (2 = WeChat
     * friend, 3 = WeChat moments). Nothing happens without an activity. listener is unused: every
     * caller passes null.
     */
    fun toShare(activity: Activity?, share: ShareEntity, listener: Any?) {
        activity ?: return
        UMShareAPI.get(activity).share(activity, share.share_media, share.title, share.desc, share.url, share.icon)
    }
}
