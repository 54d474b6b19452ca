/*
 * Centralizes screen navigation. Most methods build an explicit Intent for one target activity,
 * attach extras and start it. Methods without an Activity argument start from the application
 * context from AppliContext.get(), so they add FLAG_ACTIVITY_NEW_TASK, which Android requires
 * outside an activity context. Methods that take an Activity start from it; two of them use
 * startActivityForResult, so the result comes back to the caller's onActivityResult. The isLogin
 * overloads read the stored user info from SettingPreference. They treat a missing record or a
 * tourist flag of 1 as not logged in and may open the login screen; no state is kept between
 * calls.
 */
package com.brinelia.lbsfamilymappp.utils

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.brinelia.cms.common.AppliContext
import com.brinelia.cms.utils.SettingPreference
import com.brinelia.lbsfamilymappp.page.googlead.GoogleAdActivity
import com.brinelia.lbsfamilymappp.page.location.activity.OtherLocationActivity
import com.brinelia.lbsfamilymappp.page.main.activity.AddFriendsActivity
import com.brinelia.lbsfamilymappp.page.main.activity.EmergencyAlarmActivity
import com.brinelia.lbsfamilymappp.page.main.activity.LoginActivity
import com.brinelia.lbsfamilymappp.page.main.activity.MainActivity
import com.brinelia.lbsfamilymappp.page.main.activity.MessageActivity
import com.brinelia.lbsfamilymappp.page.user.activity.EmergencyContactActivity
import com.brinelia.lbsfamilymappp.page.user.activity.FeedBackActivity
import com.brinelia.lbsfamilymappp.page.user.activity.LocationSettingActivity
import com.brinelia.lbsfamilymappp.page.user.activity.LogoutInfoActivity
import com.brinelia.lbsfamilymappp.page.user.activity.MemberActivity
import com.brinelia.lbsfamilymappp.page.user.activity.SelectAreaActivity
import com.brinelia.lbsfamilymappp.page.user.activity.SelectEmergencyContactActivity
import com.brinelia.lbsfamilymappp.page.user.activity.SettingMoreActivity
import com.brinelia.lbsfamilymappp.page.web.activity.NovelWebviewActivity

/**
 * 页面跳转主要逻辑
 */

object JumpUtils {

    /**
     *  false 未登录 true 登陆
     */
    fun isLogin(): Boolean {
        // The user info is read fresh on each call, so a login or logout saved to preferences
        // takes effect on the next check.
        val userInfo = SettingPreference.getUserInfoData()
        // With no stored record the login screen is launched first and then false is returned, so
        // the caller should abandon the action it was guarding.
        if (userInfo == null) {
            //如果未获取到用户信息则跳转登录
            jumpLogin()
            return false
        }
        val isT = userInfo.isTourist
        // isTourist is nullable and only the exact value 1 counts as a guest. For example,
        // isTourist = 0 or null falls through and returns true.
        if (isT != null && isT == 1)  {
            //1 表示游客，提示登陆
            jumpLogin()
            return false
        }
        // Reached only when a record exists and its tourist flag is not 1.
        return true
    }

    /**
     *  false 未登录 true 登陆
     */
    fun isLogin(activty: Activity): Boolean {
        // Same checks and side effects as the no-argument overload; the login screen is started
        // from the application context here as well.
        val userInfo = SettingPreference.getUserInfoData()
        if (userInfo == null) {
            //未获取到用户信息，视为未登录
            jumpLogin()
            return false
        }
        val isT = userInfo.isTourist
        if (isT != null && isT == 1) {
            //1 表示游客
            jumpLogin()
            return false
        }
        return true
    }

    /**
     *  false 未登录 true 登陆
     */
    fun isLogin(isJump: Boolean): Boolean {
        // isJump only decides whether the login screen opens; the return value is the same either
        // way, so isLogin(false) works as a silent query.
        val userInfo = SettingPreference.getUserInfoData()
        if (userInfo == null) {
            //如果未获取到用户信息则跳转登录
            if (isJump) {
                //是否直接跳转
                jumpLogin()
            }
            return false
        }
        val isT = userInfo.isTourist
        if (isT != null && isT == 1) {
            //1 表示游客，提示登陆
            if (isJump) {
                //是否直接跳转
                jumpLogin()
            }
            return false
        }
        return true
    }

    /**
     *  跳转登录页面
     */
    fun jumpLogin() {
        // Started from the application context, so the NEW_TASK flag on the next line is needed;
        // without it startActivity throws on a non-activity context.
        val intent = Intent(AppliContext.get(), LoginActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppliContext.get().startActivity(intent)
    }

    /**
     *  跳转登录页面，携带 appmodel
     */
    fun jumpLogin(appmodel :Int) {
        val intent = Intent(AppliContext.get(), LoginActivity::class.java)
        // Uses the extra key "appmodel", the same key that intentMainActivity and
        // intentGooleAdActivity below put.
        intent.putExtra("appmodel",appmodel)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppliContext.get().startActivity(intent)
    }

    /**
     *  跳转主页面，携带 appmodel
     */
    fun intentMainActivity(context:Activity, appmodel :Int){
        // Starts from the caller's Activity, so no NEW_TASK flag is needed and the new screen
        // joins the caller's task.
        val intent = Intent()
        intent.setClass(context, MainActivity::class.java)
        intent.putExtra("appmodel",appmodel)
        context.startActivity(intent)
    }
    /**
     *   跳转广告判断页面，携带 appmodel
     */
    fun intentGooleAdActivity(context:Activity,appmodel :Int){
        val intent = Intent()
        intent.setClass(context, GoogleAdActivity::class.java)
        intent.putExtra("appmodel",appmodel)
        context.startActivity(intent)
    }

    /**
     *  直接跳转家庭成员
     * @param pageName 传给成员页面的 page 参数
     */
    fun jumpMemberActivity(pageName : String) {
        val intent = Intent()
        intent.setClass(AppliContext.get(), MemberActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // pageName is passed through unchanged under the key "page"; an empty string is passed as
        // is.
        intent.putExtra("page",pageName)
        AppliContext.get().startActivity(intent)
    }

    /**
     *  跳转位置地图界面
     *  @param name  名称
     *  @param trackId 对方ID
     */
    fun jumpOtherLocation(name: String, trackId: Long) {
        val intent = Intent()
        intent.setClass(AppliContext.get(), OtherLocationActivity::class.java)
        intent.putExtra("name", name)
        // trackId is stored as a long extra, so the receiving screen has to read it with a long
        // getter, or it gets that getter's default.
        intent.putExtra("trackId", trackId)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppliContext.get().startActivity(intent)
    }

    /**
     *  跳转位置地图界面
     *  @param name  名称
     *  @param trackId 对方ID
     *  @param isDrawTrack 是否绘制历史轨迹
     */
    fun jumpOtherLocation(name: String, trackId: Long ,isDrawTrack :Boolean) {
        val intent = Intent()
        intent.setClass(AppliContext.get(), OtherLocationActivity::class.java)
        intent.putExtra("name", name)
        intent.putExtra("trackId", trackId)
        // This is the only difference from the two-argument overload; when that overload is used,
        // the "isDrawTrack" extra is absent and the receiver falls back to its own default.
        intent.putExtra("isDrawTrack",isDrawTrack)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppliContext.get().startActivity(intent)
    }

    /**
     * 搜索页面跳转，目前不做任何跳转
     */
    fun jumpSearchLocation(name: String) {
    }

    /**
     * 跳转消息列表
     */
    fun jumpMessageActivity() {
        val intent = Intent()
        intent.setClass(AppliContext.get(), MessageActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppliContext.get().startActivity(intent)
    }

    /**
     * 跳转添加页面
     */
    fun jumpAddFriendsActivity() {
        val intent = Intent()
        intent.setClass(AppliContext.get(), AddFriendsActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppliContext.get().startActivity(intent)
    }

    /**
     * 空实现
     */
    fun jumpOtherLocationSettingActivity() {

    }

    /**
     * 跳转紧急联系人页面
     */
    fun jumpEmergencyContactActivity() {
        val intent = Intent()
        intent.setClass(AppliContext.get(), EmergencyContactActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppliContext.get().startActivity(intent)
    }

    /**
     * 跳转选择紧急联系人页面
     */
    fun jumpSelectEmergencyContactActivity(activty: Activity) {
        val intent = Intent()
        intent.setClass(activty, SelectEmergencyContactActivity::class.java)
        // The request code comes from SelectEmergencyContactActivity itself, so the caller's
        // onActivityResult should compare against that same constant.
        activty.startActivityForResult(intent, SelectEmergencyContactActivity.SELECT_CONTACT_REQUEST_CODE)
    }

    /**
     * 跳转紧急报警页面
     */
    fun jumpEmergencyAlarmActivity() {
        val intent = Intent()
        intent.setClass(AppliContext.get(), EmergencyAlarmActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppliContext.get().startActivity(intent)
    }

    /**
     * 跳转H5 webview   title可以不填
     */
    fun h5Jump(title: String?, url: String?) {
        // TextUtils.isEmpty is true for both null and "", so in those cases nothing starts. A null
        // title is still put as an extra.
        if (TextUtils.isEmpty(url))
            return
        val intent = Intent(AppliContext.get(), NovelWebviewActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppliContext.get().startActivity(intent)
    }

    /**
     * 跳转意见反馈
     */
    fun jumpFeedBackActivity() {
        val intent = Intent()
        intent.setClass(AppliContext.get(), FeedBackActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppliContext.get().startActivity(intent)
    }

    /**
     * 跳转更多页面
     */
    fun jumpSettingMoreActivity() {
        val intent = Intent()
        intent.setClass(AppliContext.get(), SettingMoreActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppliContext.get().startActivity(intent)
    }

    /**
     * Opens LogoutInfoActivity from the application context, like the other no-argument jumps.
     */
    fun jumpLogoutInfoActivity() {
        val intent = Intent()
        intent.setClass(AppliContext.get(), LogoutInfoActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppliContext.get().startActivity(intent)
    }

    fun jumpLocationSettingActivity() {
        val intent = Intent()
        intent.setClass(AppliContext.get(), LocationSettingActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppliContext.get().startActivity(intent)
    }

    fun jumpAreaActivity(activty: Activity) {
        val intent = Intent()
        // The result comes back to activty with request code 0x2711, and its onActivityResult must
        // compare against this literal.
        intent.setClass(AppliContext.get(), SelectAreaActivity::class.java)
        activty.startActivityForResult(intent, 0x2711)
    }
}
