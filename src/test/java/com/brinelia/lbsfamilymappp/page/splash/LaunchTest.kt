package com.brinelia.lbsfamilymappp.page.splash

import android.Manifest
import android.app.Application
import android.content.Intent
import com.brinelia.cms.utils.SettingPreference
import com.brinelia.lbsfamilymappp.TestApp
import com.brinelia.lbsfamilymappp.page.user.activity.MemberActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @Test
    fun newUserIsLoggedInAsTouristAndReachesMembership() {
        TestApp.server
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(*SplashPresenter.PERMISSIONS)
        SettingPreference.setIsShowGuide(false)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(app, SplashActivity::class.java)).setup().get()
        var next: Intent? = null
        TestApp.until { next = shadowOf(app).nextStartedActivity; next != null }
        assertEquals(MemberActivity::class.java.name, next!!.component!!.className)
        assertEquals(1, SettingPreference.getUserInfoData().isTourist)
    }
}
