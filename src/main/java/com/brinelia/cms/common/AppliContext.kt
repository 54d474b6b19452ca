package com.brinelia.cms.common

import android.app.Application
import android.content.Context

/**
 * The application; get() hands out its context to code that has none of its own.
 */
class AppliContext : Application() {

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
    }

    companion object {
        private lateinit var context: Context

        @JvmStatic
        fun get(): Context = context
    }
}
