package com.brinelia.cms.utils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * One shared timer: a new interval() does not stop the previous one, callers cancel() first.
 */
object RxTimerUtil {

    private var mDisposable: Disposable? = null

    /**
     * Calls next.doNext(tick) every ms milliseconds on the main thread, the first after ms.
     */
    fun interval(ms: Long, next: IRxNext) {
        mDisposable = Observable.interval(ms, ms, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { next.doNext(it) }
    }

    fun cancel() {
        mDisposable?.dispose()
        mDisposable = null
    }

    interface IRxNext {
        fun doNext(number: Long)
    }
}
