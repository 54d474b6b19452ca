/*
 * Screen size and version name read from a given context, plus filling of ad-report URLs from a
 * news entity.
 */
package com.brinelia.cms.utils

import android.content.Context
import com.brinelia.cms.net.model.NewsEntity

object PhoneUtils {

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun getAppVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    /**
     * Fills the tracking macros of an ad report URL with the click data the entity carries; a
     * value the entity lacks becomes "".
     */
    fun replaceUrl(url: String, entity: NewsEntity): String {
        // Each macro is replaced everywhere it occurs. For example, "x=__DOWN_X__&t=__TS__" with
        // clickDownX "12" and a null ts becomes "x=12&t=". The __VIEW_ names have one underscore
        // before DOWN or UP, so the shorter macros do not match inside them.
        val macros = mapOf(
            "__DOWN_X__" to entity.clickDownX, "__DOWN_Y__" to entity.clickDownY,
            "__UP_X__" to entity.clickUpX, "__UP_Y__" to entity.clickUpY,
            "__VIEW_DOWN_X__" to entity.clickViewDownX, "__VIEW_DOWN_Y__" to entity.clickViewDownY,
            "__VIEW_UP_X__" to entity.clickViewUpX, "__VIEW_UP_Y__" to entity.clickViewUpY,
            "__CLICK_ID__" to entity.clickId, "__TS__" to entity.ts
        )
        var result = url
        for ((macro, value) in macros) {
            result = result.replace(macro, value ?: "")
        }
        return result
    }
}
