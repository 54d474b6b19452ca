/*
 * Runs the splash screen's startup sequence: a permission check, then loading the remote app
 * configuration, then an optional device login and user-info fetch, and finally handing navigation
 * back to the view. checkPermissions runs off the main thread and either sends the view to the
 * permissions page or calls getAppConfig. Whether that request succeeds or fails, the flow reaches
 * initConfig, because a failure loads the bundled globalCfg.json instead. initConfig copies the
 * config into static holders in Constant, NetConfig.Other, NetConfig.H5, Constant.SdkKey and
 * SettingPreference, then either logs the device in or moves on, and every login outcome ends in
 * jumpPage. getAds is a separate path that shows one ad image before moving on.
 */
package com.brinelia.lbsfamilymappp.page.splash

import android.app.Activity
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView

import com.brinelia.cms.common.AppliContext
import com.brinelia.cms.common.Constant
import com.brinelia.cms.contract.NetConfig
import com.brinelia.cms.net.ApiClient
import com.brinelia.cms.net.RxSchedulers
import com.brinelia.cms.net.api.ZXADClient
import com.brinelia.cms.net.callback.BaseObserver
import com.brinelia.cms.net.model.AppConfig
import com.brinelia.cms.net.model.NewsEntity
import com.brinelia.cms.net.model.data.NovelInitEntity
import com.brinelia.cms.net.model.data.UserInfoEntity
import com.brinelia.cms.utils.AdUpload
import com.brinelia.cms.utils.GetInviteCode
import com.brinelia.cms.utils.MainLooper
import com.brinelia.cms.utils.SettingPreference
import com.brinelia.cms.utils.Utils
import com.brinelia.lbsfamilymappp.utils.CpuUtils
import com.brinelia.lbsfamilymappp.utils.JsonReadUtil
import com.bumptech.glide.Glide

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The view receives every navigation decision; the activity is used only in getAds, to build the
 * ad ImageView and to give Glide a context.
 */
class SplashPresenter(private val mView: SplashContract.View, private val mActivity: Activity) : SplashContract.Presenter {

    /**
     * Holds the permission-check subscription, captured in onSubscribe, so that onComplete can
     * dispose it.
     */
    private var mDisposablePermissions: Disposable? = null

    override fun checkPermissions() {
        // Utils.needPermissions runs on the io scheduler, and its single Boolean is delivered on
        // the main thread, where the view can be touched.
        Observable.create<Boolean> { emitter ->
            emitter.onNext(Utils.needPermissions(*PERMISSIONS))
            // Completing right after the single value triggers onComplete, which disposes the
            // stored subscription.
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Boolean> {
                    override fun onSubscribe(d: Disposable) {
                        mDisposablePermissions = d
                    }

                    override fun onNext(aBoolean: Boolean) {
                        // On API 17 and above, the result is dropped if the view reports that it
                        // is destroyed, so no navigation or config request starts for a finished
                        // screen. Below that level, no such check is made.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (mView.getDestroyed())
                                return
                        }
                        // A true result sends the view to the permissions page and stops here. A
                        // false result continues startup with getAppConfig.
                        if (aBoolean) {
                            mView.jumpPermissionsPage()
                        } else {
                            getAppConfig()
                        }
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {
                        if (mDisposablePermissions != null && !mDisposablePermissions!!.isDisposed) {
                            mDisposablePermissions!!.dispose()
                        }
                    }
                })
    }

    /**
     * Sends the stored md5 and the CPU arch type string with the novel-info request. Success
     * passes the server entity to initConfig, and failure goes through loadCacheConfig, so startup
     * reaches initConfig either way.
     */
    override fun getAppConfig() {
        val cvStr = CpuUtils.getArchType(AppliContext.get())
        var md5 = SettingPreference.getMd5()
        // TextUtils.isEmpty is true for both null and "", so a missing md5 is sent as an empty
        // string rather than null.
        if (TextUtils.isEmpty(md5)) md5 = ""
        Log.d("glc", "md5:$md5")
        Log.d("glc", "cv:$cvStr")
        val api = ApiClient.getHomeDataApi()
        api.initNovel("https://feed.example/app/v1/novel/info", md5, cvStr)
                .compose(RxSchedulers.observableIO2Main())
                .subscribe(object : BaseObserver<NovelInitEntity>() {
                    override fun onSuccess(result: NovelInitEntity) {
                        initConfig(result)
                    }

                    override fun onFailure(e: Throwable?, code: String?, errorMsg: String?) {
                        loadCacheConfig()
                    }
                })
    }

    /**
     * Fallback for a failed config request: reads globalCfg.json through JsonReadUtil, trims
     * surrounding whitespace, parses it into a NovelInitEntity and runs the same initConfig as the
     * network path.
     */
    private fun loadCacheConfig() {
        val initJson = JsonReadUtil.getJsonStr(AppliContext.get(), "globalCfg.json")
        val result = Utils.str2Obj(initJson.trim(), NovelInitEntity::class.java) as NovelInitEntity
        initConfig(result)
    }

    /**
     * Each value is written into a static holder that other screens read later, so this must
     * finish before navigation. Nested sections are reached with safe calls, so a missing section
     * writes null into fields without a default. Fields with ?: take their stated default instead.
     */
    private fun initConfig(mNovelInitEntity: NovelInitEntity) {
        //反馈帮助地址
        NetConfig.Other.HELP_AND_FEEDBACK_URL = mNovelInitEntity.help
        //隐私协议
        NetConfig.Other.PRIVACY_PROTOCOL_URL = mNovelInitEntity.agreement
        //小说分类地址
        NetConfig.Other.FENLEI_URL = mNovelInitEntity.cate
        NetConfig.Other.big_award = mNovelInitEntity.big_award
        Constant.Param.bannerSlotId = mNovelInitEntity.slotIds?.bannerSlotId
        Constant.Param.manSlotId = mNovelInitEntity.slotIds?.manSlotId
        Constant.Param.womanSlotId = mNovelInitEntity.slotIds?.womanSlotId
        //报平安广告ID
        Constant.Param.baoPingSlotId = mNovelInitEntity.slotIds?.baoPingSlotId
        //收藏
        Constant.Param.collectSlotId = mNovelInitEntity.slotIds?.collectSlotId
        //福利中心地址
        Constant.Param.welfareCenterUrl = mNovelInitEntity.welfareCenterUrl
        //详情
        Constant.Param.detailSlotId = mNovelInitEntity.slotIds?.detailSlotId
        //开屏
        Constant.Param.splashSlotId = mNovelInitEntity.slotIds?.kaipinSlotId
        //帮助地址
        Constant.Param.helpUrl = mNovelInitEntity.help
        //新帮助地址
        Constant.Param.newHelpUS = mNovelInitEntity.newHelpUS
        //开关
        Constant.price_draw_switch = mNovelInitEntity.switch?.price_draw_switch ?: 0
        // With no switch section, price_draw_switch, home_today_data_switch and task_tab_switch
        // all become 0.
        Constant.home_today_data_switch = mNovelInitEntity.switch?.home_today_data_switch ?: 0
        Constant.task_tab_switch = mNovelInitEntity.switch?.task_tab_switch ?: 0

        Constant.pay_button_text = mNovelInitEntity.config?.pay_button_text ?:""

        //重连机制
        Constant.pay_reconnection_number = mNovelInitEntity.switch?.pay_reconnection_number ?: 3
        // The two reconnection counts fall back to 3 when the switch section or the field is
        // absent.
        Constant.goods_reconnection_number = mNovelInitEntity.switch?.goods_reconnection_number ?: 3

        //kdxf key
        Constant.SdkKey.kdxf_app_id = mNovelInitEntity.global_config?.ad_sdk_cfg?.kdxf?.app_id
        //广点通
        val gdt = mNovelInitEntity.global_config?.ad_sdk_cfg?.gdt
        // gdt is serialized with Utils.obj2Str, and only a non-empty result saves it to
        // preferences and updates the gdt keys. Otherwise every Constant.SdkKey gdt field keeps
        // whatever value it already held. Inside the block, keys with ?: "" become empty strings
        // when missing, while the others may become null.
        val obj2StrGdt = Utils.obj2Str(gdt)
        if (!TextUtils.isEmpty(obj2StrGdt)) {
            SettingPreference.saveSlotGDT(obj2StrGdt)
            Constant.SdkKey.gdt_app_id = gdt?.app_id
            Constant.SdkKey.gdt_feed = gdt?.slot_cfg?.feed?.key
            Constant.SdkKey.gdt_bookrack = gdt?.slot_cfg?.bookrack?.key
            Constant.SdkKey.gdt_news_content_3img = gdt?.slot_cfg?.news_content_3img?.key
            Constant.SdkKey.gdt_news_content_bigimg = gdt?.slot_cfg?.news_content_bigimg?.key
            Constant.SdkKey.gdt_date_coins = gdt?.slot_cfg?.novel_time_award?.key ?: ""
            //转盘底部广告
            Constant.SdkKey.gdt_prize_draw_bottom = gdt?.slot_cfg?.prize_draw_bottom?.key?: ""
            //转盘结果底部广告
            Constant.SdkKey.gdt_prize_draw_result = gdt?.slot_cfg?.prize_draw_result?.key?: ""
            //签到提示弹窗广告
            Constant.SdkKey.gdt_sign = gdt?.slot_cfg?.signIn_result?.key?: ""
        }
        //穿山甲
        val jrtt = mNovelInitEntity.global_config?.ad_sdk_cfg?.jrtt
        // Same gate for the jrtt section: it is saved with saveSlotJrtt, and its keys are copied
        // only when it serializes to a non-empty string. Otherwise the earlier jrtt key values
        // stay in place.
        val obj2Str = Utils.obj2Str(jrtt)
        if (!TextUtils.isEmpty(obj2Str)) {
            SettingPreference.saveSlotJrtt(obj2Str)
            //字节跳动
            Constant.SdkKey.byte_dance_feed = jrtt?.slot_cfg?.feed?.key
            Constant.SdkKey.byte_dance_bookrack = jrtt?.slot_cfg?.bookrack?.key
            Constant.SdkKey.byte_dance_mini_video = jrtt?.slot_cfg?.mini_video?.key
            Constant.SdkKey.byte_dance_news_content_3img = jrtt?.slot_cfg?.news_content_3img?.key
            Constant.SdkKey.byte_dance_news_content_bigimg = jrtt?.slot_cfg?.news_content_bigimg?.key
            Constant.SdkKey.byte_dance_novel_content_bottom = jrtt?.slot_cfg?.novel_content_bottom?.key
            Constant.SdkKey.byte_dance_novel_content_bigimg = jrtt?.slot_cfg?.novel_content_bigimg?.key
            Constant.SdkKey.byte_dance_novel_detail = jrtt?.slot_cfg?.novel_detail?.key
            Constant.SdkKey.byte_dance_exciting_video = jrtt?.slot_cfg?.exciting_video?.key
            Constant.SdkKey.byte_dance_date_coins = jrtt?.slot_cfg?.novel_time_award?.key ?: ""
            Constant.SdkKey.signin_popup_bigimage = jrtt?.slot_cfg?.signin_popup_bigimage?.key ?: ""
            Constant.SdkKey.chengjiu_popup_video = jrtt?.slot_cfg?.chengjiu_popup_video?.key ?: ""
            Constant.SdkKey.chengjiu_popup_bigimage = jrtt?.slot_cfg?.chengjiu_popup_bigimage?.key ?: ""
            Constant.SdkKey.new_user_award_bigimage = jrtt?.slot_cfg?.new_user_award_bigimage?.key ?: ""
            Constant.SdkKey.byte_dance_video_feed = jrtt?.slot_cfg?.novel_short_video_feed?.key ?: ""
            Constant.SdkKey.byte_dance_prize_draw_bottom = jrtt?.slot_cfg?.prize_draw_bottom?.key ?: ""
            Constant.SdkKey.byte_dance_prize_draw_result = jrtt?.slot_cfg?.prize_draw_result?.key ?: ""
            Constant.SdkKey.byte_dance_sign = jrtt?.slot_cfg?.signIn_result?.key ?: ""
            // Further down this block, Constant.superMasterTab is also set. It is read from the
            // switch section, yet it changes only when jrtt is present, and then defaults to 0.
            Constant.SdkKey.byte_dance_mini_video_list = jrtt?.slot_cfg?.mini_video_list?.key ?: ""
            //开屏
            Constant.SdkKey.byte_dance_splash = jrtt?.slot_cfg?.splash?.key?: ""
            //抽奖激励视频
            Constant.SdkKey.byte_dance_prize_draw_video = jrtt?.slot_cfg?.prize_draw_video?.key?: ""
            Constant.SdkKey.transform_limit_Video = jrtt?.slot_cfg?.transform_limit_Video?.key?: ""
            //签到活动激励视频广告
            Constant.SdkKey.daily_active_video = jrtt?.slot_cfg?.daily_active_video?.key?: ""
            //签到活动插屏广告
            Constant.SdkKey.daily_active_bigimage = jrtt?.slot_cfg?.daily_active_bigimage?.key?: ""
            //超级合伙人
            Constant.superMasterTab = mNovelInitEntity.switch?.superMasterTab ?: 0
            Constant.SdkKey.novel_svideos_awardt_video = jrtt?.slot_cfg?.novel_svideos_awardt_video?.key
            //小程序福利任务激励视频广告位
            Constant.SdkKey.novel_mini_award_video = jrtt?.slot_cfg?.novel_mini_award_video?.key
            //小说福利任务激励视频广告位
            Constant.SdkKey.novel_feed_award_video = jrtt?.slot_cfg?.novel_feed_award_video?.key
            //金币签到弹窗广告
            Constant.SdkKey.signin_popup = jrtt?.slot_cfg?.signin_popup?.key
            //气泡弹窗广告
            Constant.SdkKey.bubble_popup = jrtt?.slot_cfg?.bubble_popup?.key
            //签到结果视频广告
            Constant.SdkKey.signin_popup_video = jrtt?.slot_cfg?.signin_popup_video?.key
            //气泡结果视频广告
            Constant.SdkKey.bubble_popup_video = jrtt?.slot_cfg?.bubble_popup_video?.key
            //福利任务激励视频广告
            Constant.SdkKey.exciting_video = jrtt?.slot_cfg?.exciting_video?.key
        }
        //新人弹窗
        if (mNovelInitEntity.image_url != null) {
            // new_user_popup and couponTitle are overwritten only when image_url is present;
            // otherwise their previous values remain.
            Constant.Param.new_user_popup = mNovelInitEntity.image_url?.new_user_pop
            Constant.Param.couponTitle = mNovelInitEntity.image_url?.couponTitle
        }
        // This stores the top-level bannerSlotId, which is a different field from
        // slotIds.bannerSlotId written to Constant.Param.bannerSlotId above.
        SettingPreference.setSlotId(mNovelInitEntity.bannerSlotId)
        // Persists the whole entity after the static fields are filled, whichever source it came
        // from.
        SettingPreference.saveInitInfo(mNovelInitEntity)
        // When h5_url is null, none of the H5 addresses below are touched, and they keep their
        // previous values. That includes the welfare-center URL in preferences.
        if (mNovelInitEntity.h5_url != null) {
            //关于我们
            NetConfig.Other.ABOUT_US_URL = mNovelInitEntity.h5_url?.aboutUs
            //金币
            Constant.Param.coinUrl = mNovelInitEntity.h5_url?.coinUrl
            //邀请
            Constant.Param.inviteUrl = mNovelInitEntity.h5_url?.inviteUrl
            //福利中心
            SettingPreference.setWelfareCenterUrl(mNovelInitEntity.h5_url?.welfareCenterUrl)
            //阅读帮助
            NetConfig.H5.WEB_URL_READ_HELP = mNovelInitEntity.h5_url?.read_help
            //金币明细
            NetConfig.H5.WEB_URL_GLOD_DETAIL = mNovelInitEntity.h5_url?.glod_detail
            //兑换
            NetConfig.H5.WEB_URL_CHANGE_DETAIL = mNovelInitEntity.h5_url?.change_detail
            //提现须知
            NetConfig.H5.WEB_URL_WITHDRAW_MATTERS_NEED = mNovelInitEntity.h5_url?.matters_need
            //赚钱H5
            NetConfig.H5.MAKE_MONEY = mNovelInitEntity.h5_url?.awardHelpUrl
            //赚钱任务成就H5
            Constant.Param.achievementUrl = mNovelInitEntity.h5_url?.achievementUrl
            //下载url
            Constant.Param.download = mNovelInitEntity.h5_url?.downloadUrl
            //健康报告
            NetConfig.H5.HEALTH_REPORT_HISTORY = mNovelInitEntity.h5_url?.health_history_report
            NetConfig.H5.HEALTH_REPORT = mNovelInitEntity.h5_url?.health_report
            //任务详情地址
            Constant.Param.taskDetailsUrl = mNovelInitEntity.h5_url?.taskDetailsUrl
            //常见问题地址
            Constant.Param.CommonProblemsUrl = mNovelInitEntity.h5_url?.CommonProblemsUrl
            //活动规则地址
            Constant.Param.ActivityRulesUrl = mNovelInitEntity.h5_url?.ActivityRulesUrl
            //赚金币地址
            Constant.Param.MakeMoneyUrl = mNovelInitEntity.h5_url?.MakeMoneyUrl
            //组队赚钱
            Constant.team_url = mNovelInitEntity.h5_url?.super_team
            //赚钱地址
            Constant.Param.makingMoneyUrl = mNovelInitEntity.h5_url?.makingMoneyUrl
            // The pay, user and privacy agreement URLs come from h5_url. They are separate from
            // NetConfig.Other.PRIVACY_PROTOCOL_URL, which is set from the top-level agreement
            // field.
            Constant.Param.payAgreementUrl = mNovelInitEntity.h5_url?.pay
            Constant.Param.userAgreementUrl = mNovelInitEntity.h5_url?.user
            Constant.Param.privacyAgreementUrl = mNovelInitEntity.h5_url?.privacy
            Constant.Param.wx_share = mNovelInitEntity.h5_url?.wx_share
            Constant.Param.invite = mNovelInitEntity.h5_url?.invite
            Constant.Param.tutorial = mNovelInitEntity.h5_url?.tutorial
            Constant.Param.onlineService = mNovelInitEntity.h5_url?.onlineService
        }

        // When global_config is missing, the defaults are a tab of "13", 0 for the three flags, ""
        // for wxName and the award description, and null for first_login_img.
        Constant.DETAULT_TAB = mNovelInitEntity.global_config?.default_tab ?: "13"
        Constant.force_login = mNovelInitEntity.global_config?.force_login ?: 0
        Constant.home_signin = mNovelInitEntity.global_config?.home_signin ?: 0
        Constant.to_kandian_withdraw = mNovelInitEntity.global_config?.to_kandian_withdraw ?: 0
        Constant.wxName = mNovelInitEntity.global_config?.wxName ?: ""
        Constant.novel_read_award_desc = mNovelInitEntity.global_config?.novel_read_award_desc ?: ""
        Constant.first_login_img = mNovelInitEntity.global_config?.first_login_img
        // jumpPage reads first_open_navigate, so it must be assigned before the login step that
        // ends there.
        Constant.first_open_navigate = mNovelInitEntity.switch?.first_open_navigate ?: 0

        // Without global_config or splash_intreval, the stored splash interval is 10.
        SettingPreference.setSplashInvreval(mNovelInitEntity.global_config?.splash_intreval ?: 10)
        // A device with stored user info skips both login requests and goes straight to jumpPage.
        // Only a device without it runs deveiceLogin, then getUserInfo.
        if (SettingPreference.getUserInfoData() == null) {
            deveiceLogin()
        } else {
            jumpPage()
        }
    }

    /**
     * Chooses the next screen. With the guide flag set and first_open_navigate equal to 1,
     * setGuideView runs and the flag stays set. With the flag set and any other switch value, the
     * flag is cleared first, so later launches go straight to jumpPage. With the flag cleared, the
     * view jumps directly.
     */
    private fun jumpPage() {
        if (SettingPreference.getIsShowGuide()) {
            //是否显示开屏引导页
            if (Constant.first_open_navigate == 1) {
                mView.setGuideView()
            } else {
                SettingPreference.setIsShowGuide(false)
                mView.jumpPage()
            }
        } else {
            mView.jumpPage()
        }
    }

    /**
     * A non-empty token is saved before getUserInfo runs, so that request can use it. An empty
     * token goes to jumpPage without saving anything.
     */
    private fun deveiceLogin() {
        ApiClient.getUserApi().deveiceLogin()
                .compose(RxSchedulers.observableIO2Main())
                .subscribe(object : BaseObserver<UserInfoEntity>() {
                    override fun onSuccess(result: UserInfoEntity) {
                        val token = result.token
                        if (!TextUtils.isEmpty(token)) {
                            SettingPreference.setToken(token)
                            getUserInfo()
                        } else {
                            jumpPage()
                        }
                    }

                    override fun onFailure(e: Throwable, code: String, errorMsg: String) {
                        // On failure with a code other than "200", the uid in Constant and
                        // preferences, the token and the saved user info are all cleared. Code
                        // "200" leaves them as they were, and both cases continue to jumpPage.
                        if (!TextUtils.equals(code, "200")) {
                            Constant.Param.uid = ""
                            SettingPreference.setUid("")
                            SettingPreference.setToken("")
                            SettingPreference.saveUserInfo(null)
                        }
                        jumpPage()
                    }
                })
    }

    /**
     * Saves the user only when uid is non-empty. Missing track and terminal ids are stored as 0,
     * and GetInviteCode.get runs after saving. Success and failure both end in jumpPage, so
     * startup never waits here.
     */
    fun getUserInfo() {
        ApiClient.getUserApi().getUserInfo()
                .compose(RxSchedulers.observableIO2Main())
                .subscribe(object : BaseObserver<UserInfoEntity>() {
                    override fun onSuccess(result: UserInfoEntity) {
                        if (!TextUtils.isEmpty(result.uid)) {
                            SettingPreference.saveUserInfo(result)
                            SettingPreference.setTrackId(result.gaodeTrackId ?: 0)
                            SettingPreference.setTerminalId(result.gaodeTerminalId ?: 0)
                            GetInviteCode.get()
                        }
                        jumpPage()
                    }

                    override fun onFailure(e: Throwable, code: String, errorMsg: String) {
                        jumpPage()
                    }
                })
    }

    /**
     * Requests AppConfig with the same md5 and arch values as getAppConfig. It is subscribed on io
     * with no observeOn, and neither handler acts on the result.
     */
    private fun getConfig() {
        val cvStr = CpuUtils.getArchType(AppliContext.get())
        val md5 = SettingPreference.getMd5()
        val md5str = if (TextUtils.isEmpty(md5)) "" else md5
        ApiClient.getCfgApi().getConfig(md5str, cvStr).subscribeOn(Schedulers.io()).subscribe(object : BaseObserver<AppConfig>() {
            override fun onSuccess(result: AppConfig?) {
            }

            override fun onFailure(e: Throwable?, code: String?, errorMsg: String?) {
            }

        })
    }

    /**
     * Asks the ad server for slotName's ad. No ad or a failed request goes on at once; an ad is
     * shown (its image), its impression and a tap are recorded, and the page goes on after 3 s.
     */
    override fun getAds(slotName: String) {
        ZXADClient.getAdApi()!!.getAd(slotName)
                .compose(RxSchedulers.observableIO2Main())
                .subscribe(object : BaseObserver<MutableList<NewsEntity?>?>() {
                    override fun onSuccess(result: MutableList<NewsEntity?>?) {
                        // firstOrNull yields null both for a null list and for an empty one, and
                        // either case skips straight to the next page.
                        val ad = result?.firstOrNull()
                        if (ad == null) {
                            mView.jumpPage()
                            return
                        }
                        // The ad view is built in code with CENTER_CROP. Glide loads image_url
                        // into it asynchronously, so the view may appear before the image does.
                        val image = ImageView(mActivity)
                        image.scaleType = ImageView.ScaleType.CENTER_CROP
                        Glide.with(mActivity).load(ad.image_url).into(image)
                        image.setOnClickListener { AdUpload.onAdClick(ad) }
                        mView.setToutiaoView(image)
                        // The impression is recorded only after the view has received the image
                        // view. The click report fires on each tap until the page moves on.
                        AdUpload.onAdImpression(ad)
                        // The jump is posted 3000 ms later on the looper from MainLooper.get,
                        // which keeps the ad on screen that long; a tap does not shorten the wait.
                        MainLooper.get()?.postDelayed(Runnable { mView.jumpPage() }, 3000)
                    }

                    override fun onFailure(e: Throwable?, code: String?, errorMsg: String?) {
                        mView.jumpPage()
                    }
                })
    }

    companion object {

        /**
         * The three permissions passed to Utils.needPermissions in checkPermissions.
         */
        val PERMISSIONS = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
    }
}
