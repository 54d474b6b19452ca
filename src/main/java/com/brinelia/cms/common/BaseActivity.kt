/*
 * Base activity whose onCreate calls the subclass hooks in a fixed order. A subclass that wants
 * the navigation bar hidden calls setNeedGoneNavigationBar(true) inside before(), because the flag
 * is read only once, right after the layout is set.
 */
package com.brinelia.cms.common

import android.app.Activity
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View

/**
 * onCreate runs before() → setContentView(layoutID()) → init(savedInstanceState) → init() → data().
 */
abstract class BaseActivity : AppCompatActivity() {

    lateinit var mActivity: Activity
    private var needGoneNavigationBar = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity = this
        before()
        setContentView(layoutID())
        // This is the only place the flag is read. Calling setNeedGoneNavigationBar after before()
        // has returned no longer hides the bar on start.
        if (needGoneNavigationBar) {
            hideNavigationBar()
        }
        init(savedInstanceState)
        init()
        data()
    }

    protected abstract fun layoutID(): Int

    abstract fun init()

    open fun init(savedInstanceState: Bundle?) {}

    open fun before() {}

    open fun data() {}

    fun setNeedGoneNavigationBar(need: Boolean) {
        needGoneNavigationBar = need
    }

    /**
     * Hides the system navigation bar; a swipe shows it for a moment.
     */
    fun hideNavigationBar() {
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }
}
