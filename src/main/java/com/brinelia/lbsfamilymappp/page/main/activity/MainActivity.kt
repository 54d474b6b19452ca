/*
 * Hosts three bottom-tab pages (home, the Baidu location map and the user page) in one container
 * and binds the location-gathering service once the user is logged in. Tab changes arrive from the
 * navigation view through onTabSelected, then go to switchPage and on to addMainTabFragment, which
 * hides the visible fragment and shows the chosen one. The location button and RxBus
 * "open_main_page" events also select tabs. Startup shows an optional new-user popup and then an
 * update check. onDestroy unbinds the service and unregisters both RxBus subscriptions.
 */
package com.brinelia.lbsfamilymappp.page.main.activity

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout

import com.brinelia.cms.common.BaseActivity
import com.brinelia.cms.common.Constant
import com.brinelia.cms.net.RxBus
import com.brinelia.cms.utils.AdJustUtils
import com.brinelia.cms.utils.EventUtils
import com.brinelia.cms.utils.SettingPreference
import com.brinelia.cms.utils.StatusBarUtils
import com.brinelia.cms.utils.Utils
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.page.home.fragment.HomeFragment
import com.brinelia.lbsfamilymappp.page.location.fragment.LocationFragmentBaiDuMap
import com.brinelia.lbsfamilymappp.page.location.service.LocationGatherService
import com.brinelia.lbsfamilymappp.page.user.fragment.UserFragment
import com.brinelia.lbsfamilymappp.utils.CenterDialog
import com.brinelia.lbsfamilymappp.utils.FacebookShareUtil
import com.brinelia.lbsfamilymappp.utils.baidulocation.LocationProviderBaiDu
import com.brinelia.lbsfamilymappp.utils.down.UpdateVersionManager
import com.brinelia.lbsfamilymappp.widget.navigation.BottomNavigationHelper
import com.brinelia.lbsfamilymappp.widget.navigation.NavigationBottomView
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareAPI

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class MainActivity : BaseActivity(), NavigationBottomView.OnTabSelectedListener {
    /**
     * Each tab fragment is cached here so it is built at most once per activity instance, and only
     * when no fragment with its tag is already in the manager.
     */
    private var mHomeFragment: HomeFragment? = null
    private var mLocationFragment: LocationFragmentBaiDuMap? = null
    private var mUserFragment: UserFragment? = null
    /**
     * Each tab's fragment is tagged with this prefix plus the tab id, so tab 2 uses "fragment2";
     * fragments restored after recreation are found again by that tag.
     */
    private val fragmentTag = "fragment"
    private var mFragmentManager: FragmentManager? = null
    /**
     * This fragment is hidden in the same transaction that shows the next tab.
     */
    private var mCurrentShowFragment: Fragment? = null
    /**
     * Both subscriptions are kept so that onDestroy can unregister them from RxBus.
     */
    private var mOpenPageObservable: Observable<Int>? = null
    private var mLoginObservable: Observable<Int>? = null

    /**
     * Logs the name of every running process this app can see, then initializes the Baidu location
     * provider with this activity.
     */
    override fun before() {
        super.before()
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processInfoList = manager.runningAppProcesses
        for (i in 0 until processInfoList.size) {
            Log.i("LocationServiceHelper", processInfoList[i].processName)
        }
        LocationProviderBaiDu.getInstance().init(this)
    }

    override fun layoutID(): Int {
        return R.layout.activity_main
    }

    /**
     * Set by the first back press and cleared 1500 ms later by a delayed post.
     */
    private var mPrepareExit: Boolean = false

    /**
     * The binder's service is fetched and discarded. With BIND_AUTO_CREATE, the binding alone
     * keeps the service created while this activity stays bound.
     */
    val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            (service as LocationGatherService.LocationGatherBinder).getService()
        }

        override fun onServiceDisconnected(name: ComponentName?) {

        }
    }

    override fun init() {
        // Adjust-pan moves the window to keep a focused field visible instead of resizing the
        // layout.
        window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        mFragmentManager = supportFragmentManager
        val mNavigationBottomView = findViewById<NavigationBottomView>(R.id.id_main_navigation)
        mNavigationBottomView?.setTabSelectedListener(this)
        initObservable()
        val location = findViewById<ImageView>(R.id.id_main_location)
        location?.setOnClickListener {
            BottomNavigationHelper.selectTabInternal(2)
        }
        FacebookShareUtil.init(this)
        // Binds at startup only for a logged-in user; otherwise binding waits for the "login"
        // event below.
        if (Utils.isLogin()) {
            val serviceIntent = Intent(this, LocationGatherService::class.java)
            bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)
        }
        // Every "login" post binds again, and errors from the stream are dropped by the empty
        // handler.
        mLoginObservable = RxBus.get().register("login", Int::class.java)
        mLoginObservable?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
            val serviceIntent = Intent(this, LocationGatherService::class.java)
            bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)
        }, {

        })
        EventUtils.onAppUpload(this)
        // showDialog reads the first-run flag before it is cleared here, so the new-user popup can
        // appear only on that first run. Later runs go straight to the version check.
        if (SettingPreference.isFirstPPD()) {
            showDialog()
            SettingPreference.setFirstPPD(false)
        } else {
            showDialog()
        }


    }

    override fun data() {
        super.data()
        // The activity opens on tab 1, the home page.
        BottomNavigationHelper.selectTabInternal(1)
    }

    fun showDialog() {
        // The popup needs non-empty configured text and the first-run flag. The version check runs
        // when the popup's button is clicked, or at once when no popup is shown.
        if (!TextUtils.isEmpty(Constant.Param.new_user_popup) && SettingPreference.isFirstPPD()) {
            val content = Constant.Param.new_user_popup
            CenterDialog.showDialogCoupon(this, content, object : View.OnClickListener {
                override fun onClick(view: View?) {
                    checkVersionApp()
                }
            })
        } else {
            checkVersionApp()
        }
    }

    fun initObservable() {
        mOpenPageObservable = RxBus.get().register("open_main_page", Int::class.java)
        mOpenPageObservable?.observeOn(AndroidSchedulers.mainThread())?.subscribe({ id ->
            val mNavigationBottomView = findViewById<NavigationBottomView>(R.id.id_main_navigation)
            // A posted id equal to the current selection is ignored, so the current page is not
            // switched again.
            if (mNavigationBottomView?.selectId == id) {
                return@subscribe
            }
            mNavigationBottomView?.selectTabInternal(id)
        }, {

        })
    }

    override fun onTabSelected(id: Int) {
        switchPage(id)
    }

    /**
     * Records the tab click and sends one Adjust event for each of tabs 1 to 3 (other ids send
     * none). It turns off fitsSystemWindows and makes the status bar transparent before swapping
     * the fragment.
     */
    private fun switchPage(vId: Int) {
        EventUtils.onSwitchTabClick(vId)
        if (vId == 1) {
            AdJustUtils.onEvent("y2kvz1")
        } else if (vId == 2) {
            AdJustUtils.onEvent("3r3msq")
        } else if (vId == 3) {
            AdJustUtils.onEvent("i4gni1")
        }

        val mainContentLayout = findViewById<RelativeLayout>(R.id.id_activity_main_layout)
        mainContentLayout?.fitsSystemWindows = false

        StatusBarUtils.transportStatus(this, this.resources.getColor(R.color.transparent))

        addMainTabFragment(vId)

    }

    private fun addMainTabFragment(vId: Int) {
        // Lookup by tag comes first, so a fragment restored by the manager is reused rather than
        // duplicated. Ids outside 1 to 3 leave this null and return at the check below.
        var showFragment: Fragment? = mFragmentManager?.findFragmentByTag(fragmentTag + vId)
        if (showFragment == null) {
            when (vId) {
                1 -> {
                    if (mHomeFragment == null) {
                        mHomeFragment = HomeFragment()

                    }
                    showFragment = mHomeFragment
                }
                2 -> {
                    if (mLocationFragment == null) {
                        mLocationFragment = LocationFragmentBaiDuMap()
                    }
                    showFragment = mLocationFragment
                }
                3 -> {
                    if (mUserFragment == null) {
                        mUserFragment = UserFragment()
                    }
                    showFragment = mUserFragment
                }
            }
        }
        if (showFragment == null) {
            return
        }
        val fragmentTransaction: FragmentTransaction? = mFragmentManager?.beginTransaction()
        // A fragment is added only when it is neither attached nor registered under its tag.
        // Selecting tab 2 a second time finds "fragment2" and only shows it.
        if (!showFragment.isAdded && supportFragmentManager.findFragmentByTag(fragmentTag + vId) == null) {
            fragmentTransaction?.add(R.id.id_activity_main_fragment_content, showFragment, fragmentTag + vId)
        }
        // On the first switch after a recreation the field is empty while the restored tab that
        // was shown is still visible, so that one is hidden; on a first start there is none.
        // Reselecting the current tab hides and then shows the same fragment, so it stays visible.
        if (mCurrentShowFragment == null) {
            mCurrentShowFragment = (1..3).mapNotNull { mFragmentManager?.findFragmentByTag(fragmentTag + it) }.firstOrNull { !it.isHidden }
        }
        if (mCurrentShowFragment != null && fragmentTransaction != null) {
            fragmentTransaction.hide(mCurrentShowFragment!!)
        }
        fragmentTransaction?.show(showFragment)
        // commitAllowingStateLoss lets the switch commit even after state is saved.
        // executePendingTransactions applies it at once, so the next switch sees the added and
        // hidden states.
        fragmentTransaction?.commitAllowingStateLoss()
        supportFragmentManager.executePendingTransactions()
        mCurrentShowFragment = showFragment
    }

    override fun onResume() {
        super.onResume()
        // 友盟统计
        MobclickAgent.onResume(applicationContext)
    }

    override fun onPause() {
        super.onPause()
        // 友盟统计
        MobclickAgent.onPause(applicationContext)
    }

    /**
     * unbindService throws IllegalArgumentException when nothing is bound, and that case is
     * swallowed here.
     */
    override fun onDestroy() {
        super.onDestroy()
        // The service is only bound once the user is logged in
        try {
            unbindService(serviceConnection)
        } catch (e: IllegalArgumentException) {
        }
        if (mOpenPageObservable != null) {
            RxBus.get().unregister("open_main_page", mOpenPageObservable!!)
        }
        if (mLoginObservable != null) {
            RxBus.get().unregister("login", mLoginObservable!!)
        }
    }

    override fun onBackPressed() {
        exitBy2Click()
    }

    /**
     * The first back press shows a toast and arms the flag. A second press within 1500 ms calls
     * Utils.onExit, and a later press starts the cycle over.
     */
    private fun exitBy2Click() {
        if (!mPrepareExit) {
            mPrepareExit = true
            Utils.showToast(this, resources.getString(R.string.nav_back_again_finish))
            val mNavigationBottomView = findViewById<NavigationBottomView>(R.id.id_main_navigation)
            mNavigationBottomView?.postDelayed({
                mPrepareExit = false
            }, 1500)
        } else {
            Utils.onExit(this)
        }
    }

    /**
     * The update check is skipped while today's date string equals the stored cancel-update date.
     * Once the date differs, the check runs again.
     */
    fun checkVersionApp() {
        val now_date = Utils.getNowDate()
        if (!TextUtils.equals(now_date, SettingPreference.getCancelUpdateDate())) {
            val updateVersionManager = UpdateVersionManager(this)
            updateVersionManager.checkUpdate()
        }
    }

    /**
     * The result goes first to the Facebook OAuth handler if one exists, then to the Umeng share
     * API, whose exceptions are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        FacebookShareUtil.mOauthFacebook?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        try {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        } catch (e: Exception) {
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


}
