/*
 * Opens a file on disk in another app by starting an ACTION_VIEW intent from the application
 * context.
 */
package com.brinelia.cms.utils

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.v4.content.FileProvider
import android.webkit.MimeTypeMap
import com.brinelia.cms.common.AppliContext
import java.io.File

object OpenFiles {

    /**
     * Opens the file in the app that handles its type: the package installer for an .apk.
     */
    fun openFile(path: String) {
        val context = AppliContext.get()
        val file = File(path)
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(context, "com.brinelia.lbsfamilymappp.fileprovider", file)
        } else {
            Uri.fromFile(file)
        }
        val ext = file.extension.lowercase()
        val type = if (ext == "apk") "application/vnd.android.package-archive"
        else MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: "*/*"
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, type)
        // NEW_TASK is needed because the application context is not an activity. The read grant
        // lets the target app open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }
}
