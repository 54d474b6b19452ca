/*
 * Start screen that handles deep-link launches, shows full-screen content and then sends the user
 * on. init reads an optional appmodel query value. When the activity is not the task root, it only
 * posts that value on the bus and closes. Otherwise it logs start events, lays the window out
 * under the status bar and creates the presenter. Through the View callbacks, the presenter can
 * open the permissions page, show the guide pager or an ad view, and finally call jumpPage.
 * jumpPage picks the member page or the main page from the stored user info and then finishes.
 */
package com.brinelia.lbsfamilymappp.page.splash

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.support.v4.app.ActivityCompat
import android.support.v4.view.ViewPager
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

import com.brinelia.cms.common.BaseActivity
import com.brinelia.cms.common.Constant
import com.brinelia.cms.common.OnRecycleItemClickListener
import com.brinelia.cms.net.RxBus
import com.brinelia.cms.utils.AdJustUtils
import com.brinelia.cms.utils.EventUtils
import com.brinelia.cms.utils.RxTimerUtil
import com.brinelia.cms.utils.SettingPreference
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.utils.JumpUtils
import com.umeng.analytics.MobclickAgent

class SplashActivity : BaseActivity(), SplashContract.View {
    private var mPresenter: SplashContract.Presenter? = null
    private var pos = 5
    /**
     * Set once an ad view has been shown, so that the next onResume treats coming back to this
     * screen as the moment to leave.
     */
    private var isPause = false
    /**
     * Value of the appmodel query parameter, or 0 when it is absent or not an integer; it is
     * passed to the main page on exit.
     */
    private var appModel = 0

    companion object {
        const val SPLASH_GENDER_SWITCH_RESULT_CODE = 0xAA
    }

    override fun before() {
        super.before()
        setNeedGoneNavigationBar(true)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

    }


    override fun init() {
        if (intent.data != null) {
            Log.d("SplashActivity", "data")
            // A missing parameter becomes "0" and a non-numeric value falls back to 0, so
            // appmodel=abc gives 0 and appmodel=3 gives 3.
            appModel = intent.data?.getQueryParameter("appmodel").let { it ?: "0" }.toIntOrNull()?:0
        }
        // A launch on top of an existing task posts a positive appModel on the bus under
        // "open_details_page", then closes without showing anything.
        if (!isTaskRoot) {
            if (appModel > 0) {
                RxBus.get().post("open_details_page", appModel)
            }
            finish()
            return
        }

        EventUtils.onEvent("app_start")
        AdJustUtils.onEvent("4iw2vq")
        fullScreen(this)
        mPresenter = SplashPresenter(this, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent?.data != null) {
            Log.d("SplashActivity", "onNewIntent")
        }
    }

    override fun data() {
        super.data()

        if (SettingPreference.isFirstPPD()) {
            mPresenter?.checkPermissions()
        } else {
            mPresenter?.checkPermissions()
        }
    }

    override fun layoutID(): Int {
        return R.layout.activity_splash
    }


    override fun jumpPage() {
        intentView()
    }

    override fun onResume() {
        super.onResume()
        hideNavigationBar()
        MobclickAgent.onResume(applicationContext)
        // Once an ad view has been shown, returning to the foreground goes straight to the next
        // page instead of staying here.
        if (isPause) {
            jumpPage()
        }
        isPause = false
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(applicationContext)
        // Stops the RxTimerUtil timer while the screen is not in the foreground; onResume then
        // relies on isPause to move on.
        RxTimerUtil.cancel()
    }

    override fun jumpPermissionsPage() {
        val intent = Intent(this@SplashActivity, PermissionsActivity::class.java)
        intent.putExtra(PermissionsActivity.EXTRA_PERMISSIONS, SplashPresenter.PERMISSIONS)
        // The result comes back in onActivityResult under REQUEST_CODE_ASK_PERMISSIONS.
        ActivityCompat.startActivityForResult(this, intent, Constant.REQUEST_CODE_ASK_PERMISSIONS, null)
    }


    override fun getDestroyed(): Boolean {
        return isDestroyed
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 1 from the permissions page closes the start screen. Any other result, or
        // any other request code, continues by loading the app config.
        if (requestCode == Constant.REQUEST_CODE_ASK_PERMISSIONS && resultCode == 1) {
            finish()
        } else {
            mPresenter?.getAppConfig()
        }


    }

    private fun fullScreen(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On Lollipop and later, content is laid out under a transparent status bar. On
            // KitKat, only the translucent-status flag is set, and older versions are left
            // unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = activity.window
                val decorView = window.decorView
                //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
                val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                decorView.systemUiVisibility = option
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                //设置状态栏颜色为透明
                window.statusBarColor = Color.TRANSPARENT
            } else {
                val window = activity.window
                val attributes = window.attributes
                val flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                attributes.flags = attributes.flags or flagTranslucentStatus
                window.attributes = attributes
            }
        }
    }

    override fun setToutiaoView(view: View) {
        // Records that an ad has been shown, so that the next onResume calls jumpPage.
        isPause = true
        // Clearing the container first leaves only the newest ad view in it.
        findViewById<FrameLayout>(R.id.id_activity_splash_ad_layout)?.removeAllViews()
        findViewById<FrameLayout>(R.id.id_activity_splash_ad_layout)?.addView(view)
    }

    fun intentView() {
        val userInfo = SettingPreference.getUserInfoData()
        // With no stored user info, or a user who is not a member, the member page opens; members
        // go to the main page with appModel.
        if (userInfo == null || !userInfo.isMember) {
            AdJustUtils.onEvent("mk5qok")

            JumpUtils.jumpMemberActivity("开屏页非会员")
        } else {
            JumpUtils.intentMainActivity(this, appModel)
        }
        // finish runs on both routes, so the start screen is not left on the back stack.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun setGuideView() {
        val adapter = GuideAdapter(object : OnRecycleItemClickListener<Int> {
            override fun onItemClick(view: View, position: Int, data: Int) {
                // Clicking page 0 or 1 moves the pager forward one page; clicking the last page
                // leaves through jumpPage.
                if (position == 0) {
                    findViewById<ViewPager>(R.id.id_activity_splash_guide_content)?.currentItem = 1

                } else if (position == 1) {
                    findViewById<ViewPager>(R.id.id_activity_splash_guide_content)?.currentItem = 2
                } else {
                    jumpPage()
                }
            }

        })
        findViewById<ViewPager>(R.id.id_activity_splash_guide_content)?.adapter = adapter
        // A limit of 3 keeps all three guide pages created, so they are not inflated again while
        // swiping.
        findViewById<ViewPager>(R.id.id_activity_splash_guide_content)?.offscreenPageLimit = 3
        // The guide is marked as shown as soon as it is set up, even if the user leaves before
        // reaching the last page.
        SettingPreference.setIsShowGuide(false)
    }
}
