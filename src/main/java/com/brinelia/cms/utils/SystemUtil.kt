/*
 * Checks installation by looking up the package's info; the lookup throws for unknown names, which
 * gives false.
 */
package com.brinelia.cms.utils

import android.content.Context
import android.content.pm.PackageManager

object SystemUtil {

    fun isInstalled(context: Context, pkg: String): Boolean = try {
        context.packageManager.getPackageInfo(pkg, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
