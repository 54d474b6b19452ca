/*
 * Debug logging through android.util.Log, under the tag "LogUtils" unless the caller passes one.
 */
package com.brinelia.cms.utils

import android.util.Log

object LogUtils {

    private const val TAG = "LogUtils"

    fun d(msg: String) {
        Log.d(TAG, msg)
    }

    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
