package com.brinelia.cms.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.brinelia.cms.common.AppliContext
import com.brinelia.lbsfamilymappp.utils.JumpUtils
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object Utils {

    private val density get() = AppliContext.get().resources.displayMetrics.density

    @JvmStatic
    fun dip2px(dp: Int): Int = (dp * density + 0.5f).toInt()

    fun px2dip(px: Float): Int = (px / density + 0.5f).toInt()

    private val statusBarId get() =
        AppliContext.get().resources.getIdentifier("status_bar_height", "dimen", "android")

    /**
     * The system status bar height in px, 0 if the system has none.
     */
    fun getStatusBarHeight(): Int =
        if (statusBarId > 0) AppliContext.get().resources.getDimensionPixelSize(statusBarId) else 0

    fun getStatusBarHeightFloat(): Float =
        if (statusBarId > 0) AppliContext.get().resources.getDimension(statusBarId) else 0f

    fun showToast(context: Context, msg: String?) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Shows view as the toast, as it is: its layout carries the text.
     */
    fun showToast(context: Context, view: View, msg: String) {
        val toast = Toast(context)
        toast.view = view
        toast.duration = Toast.LENGTH_SHORT
        toast.show()
    }

    fun isLogin(): Boolean = JumpUtils.isLogin(false)

    /**
     * The UI language, e.g. "en".
     */
    fun getLocal(): String = Locale.getDefault().language

    fun getNowDate(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    /**
     * True if any of the permissions is not granted.
     */
    fun needPermissions(vararg permissions: String): Boolean = permissions.any {
        ContextCompat.checkSelfPermission(AppliContext.get(), it) != PackageManager.PERMISSION_GRANTED
    }

    fun obj2Str(obj: Any?): String = if (obj == null) "" else Gson().toJson(obj)

    fun <T> str2Obj(json: String, cls: Class<T>): T? = try {
        Gson().fromJson(json, cls)
    } catch (e: Exception) {
        null
    }

    fun createAlertDialog(activity: Activity): AlertDialog.Builder = AlertDialog.Builder(activity)

    fun drawableLeft(tv: TextView, @DrawableRes res: Int) {
        val d = tv.compoundDrawables
        tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(tv.context, res), d[1], d[2], d[3])
    }

    /**
     * The phone number with all but its first 3 and last 4 digits masked; short numbers as they are.
     */
    fun getStarMobile(phone: String?): String {
        if (phone == null || phone.length < 8) return phone ?: ""
        return phone.substring(0, 3) + "*".repeat(phone.length - 7) + phone.substring(phone.length - 4)
    }

    /**
     * Leaves the app: finishes the activity and every activity below it in its task.
     */
    fun onExit(activity: Activity) {
        activity.finishAffinity()
    }
}
