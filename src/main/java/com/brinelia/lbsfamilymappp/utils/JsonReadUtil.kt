package com.brinelia.lbsfamilymappp.utils

import android.content.Context
import java.io.IOException

object JsonReadUtil {

    /**
     * The text of the asset fileName, or "" when it cannot be read.
     */
    @JvmStatic
    fun getJsonStr(ctx: Context, fileName: String): String =
        try {
            ctx.assets.open(fileName).bufferedReader().use { it.readText() }
        } catch (e: IOException) {
            ""
        }
}
