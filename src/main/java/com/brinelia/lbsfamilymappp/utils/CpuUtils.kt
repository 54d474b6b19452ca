package com.brinelia.lbsfamilymappp.utils

import android.content.Context
import android.os.Build

object CpuUtils {

    /**
     * The device's preferred ABI, e.g. "arm64-v8a".
     */
    @JvmStatic
    fun getArchType(ctx: Context): String = Build.SUPPORTED_ABIS[0]
}
