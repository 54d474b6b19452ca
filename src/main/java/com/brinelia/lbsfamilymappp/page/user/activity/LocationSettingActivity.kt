/*
 * Offers two shortcuts for keeping the app running in the background. One requests a
 * battery-optimization exemption and is shown only while the app is not yet exempt. The other
 * jumps to the device maker's auto-start settings page. hasIgnored asks PowerManager for the
 * exemption state. jumpStartInterface picks an intent by Build.MANUFACTURER through
 * getAutostartSettingIntent and falls back to the general Settings screen if starting it throws.
 */
package com.brinelia.lbsfamilymappp.page.user.activity

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.view.View

import com.brinelia.cms.common.AppliContext
import com.brinelia.cms.common.BaseActivity
import com.brinelia.lbsfamilymappp.R
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_location_settings.*

class LocationSettingActivity : BaseActivity() {

    override fun layoutID(): Int {
        return R.layout.activity_location_settings
    }

    override fun init() {
        id_message_back?.setOnClickListener { finish() }
        id_battery_optimization_setting?.setOnClickListener { v -> //判断是否忽略，如果没有加入就去添加
            try {
                // The state is checked again on click; if the app is already exempt, the click
                // does nothing.
                if (!hasIgnored()) {
                    val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)//直接弹窗
                    intent.data = Uri.parse("package:" + AppliContext.get().packageName)
                    // Any exception from the launch, such as no activity for this action, is
                    // caught and discarded.
                    startActivity(intent)
                }

            } catch (e: Exception) {

            }
        }
        id_back_up_services_setting?.setOnClickListener({ jumpStartInterface() })
        // Visibility is set only here in init, not again in onResume.
        if (!hasIgnored()) {
            id_battery_optimization_setting?.visibility = View.VISIBLE
        } else {
            id_battery_optimization_setting?.visibility = View.GONE
        }
    }

    /**
     * 判断是否忽略
     */
    fun hasIgnored(): Boolean {
        // Defaults to true because the check exists only from API 23 (M). Older devices count as
        // exempt, so the button stays hidden there.
        var hasIgnored = true
        val powerManager = AppliContext.get().getSystemService(Context.POWER_SERVICE) as PowerManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasIgnored = powerManager.isIgnoringBatteryOptimizations(AppliContext.get().packageName)
        }
        return hasIgnored

    }


    /**
     * 适配各种设备的自启动设置页
     */
    fun jumpStartInterface() {
        try {
            // If the targeted component is absent, startActivity throws, and the catch opens the
            // general Settings screen instead.
            var intent = getAutostartSettingIntent(this@LocationSettingActivity)
            // NEW_TASK lets the settings page, often from another package, start in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (e: Exception) {
            val intent = Intent(Settings.ACTION_SETTINGS)
            startActivity(intent)
        }
    }

    /**
     * 按设备厂商返回对应自启动设置页的 Intent
     */
    private fun getAutostartSettingIntent(context: Context): Intent {
        val manufacturer = Build.MANUFACTURER
        var component: ComponentName? = null
        val intent = Intent()
        // The manufacturer is lowercased before matching, e.g. "Samsung" becomes "samsung" and
        // selects the Samsung dashboard component. Makers not listed fall to this app's details
        // page.
        when (manufacturer.lowercase()) {
            "xiaomi" -> component = ComponentName("com.miui.securitycenter", "com.huawei.systemmanager.optimize.process.ProtectActivity")
            "oppo" -> component = ComponentName("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity")
            "samsung" -> component = ComponentName("com.samsung.android.sm", "com.samsung.android.sm.app.dashboard.SmartManagerDashBoardActivity")
            "letv" -> {
                intent.action = "com.letv.android.permissionautoboot"
                intent.action = (Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", context.packageName, null)
            }
            "huawei" -> intent.action = "huawei.intent.action.HSM_BOOTAPP_MANAGER"
            "vivo" -> component = ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity")
            "meizu" -> component = ComponentName("com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity")
            "oneplus" -> component = ComponentName("com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity")
            "yulong", "360" -> component = ComponentName("com.yulong.android.coolsafe", "com.yulong.android.coolsafe.ui.activity.autorun.AutoRunListActivity")
            else -> {
                // Opens this app's system details page through a "package" URI built from the
                // package name.
                intent.action = (Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", context.packageName, null)
            }
        }
        // Branches that only set an action leave component null, so the intent resolves by action.
        // Branches that set a component target that activity directly.
        if (component != null) {
            intent.component = component
        }
        return intent
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(applicationContext)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(applicationContext)
    }

}
