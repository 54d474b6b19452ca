/*
 * Lazily created singleton that wraps a Handler on the main looper, so code on any thread can run
 * a Runnable on the main thread, either now or after a delay.
 */
package com.brinelia.cms.utils

import android.os.Handler
import android.os.Looper

class MainLooper private constructor() {

    private val mHandler = Handler(Looper.getMainLooper())

    companion object {
        @Volatile
        private var instance: MainLooper? = null

        // Declared nullable, but the instance is always set before it is returned.
        fun get(): MainLooper? {
            if (instance == null) {
                synchronized(MainLooper::class.java) {
                    if (instance == null) {
                        instance = MainLooper()
                    }
                }
            }
            return instance
        }
    }

    fun post(runnable: Runnable) {
        mHandler.post(runnable)
    }

    /**
     * The delay is in milliseconds.
     */
    fun postDelayed(runnable: Runnable, delay: Long) {
        mHandler.postDelayed(runnable, delay)
    }

}
