/*
 * Acts as a headless permission gate. onCreate reads the requested names and asks only for those
 * not yet granted. onRequestPermissionsResult then rechecks the whole list before finishing with a
 * result code.
 */
package com.brinelia.lbsfamilymappp.page.splash

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat

/**
 * Asks for the permissions in EXTRA_PERMISSIONS and finishes with result 0 when all are granted
 * (at once if they already are) or 1 when any is refused.
 */
class PermissionsActivity : Activity() {

    companion object {
        const val EXTRA_PERMISSIONS = "com.brinelia.lbsfamilymappp.permission.extra_permission"
        private const val PERMISSIONS_GRANTED = 0
        private const val PERMISSIONS_DENIED = 1
        private const val REQUEST_CODE = 0
    }

    private var permissions: Array<String> = arrayOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives an empty list, which counts as all granted and finishes at once.
        permissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS) ?: arrayOf()
        val missing = permissions.filter { !isGranted(it) }
        if (missing.isEmpty()) {
            finishWith(PERMISSIONS_GRANTED)
        } else {
            ActivityCompat.requestPermissions(this, missing.toTypedArray(), REQUEST_CODE)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE) {
            // Rechecks every stored permission instead of reading grantResults, so one granted
            // before this request still counts. The field needs this. because the parameter
            // shadows it.
            finishWith(if (this.permissions.all { isGranted(it) }) PERMISSIONS_GRANTED else PERMISSIONS_DENIED)
        }
    }

    private fun isGranted(permission: String) =
        ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

    private fun finishWith(resultCode: Int) {
        // setResult has to come before finish for the caller to receive the code.
        setResult(resultCode)
        finish()
    }
}
