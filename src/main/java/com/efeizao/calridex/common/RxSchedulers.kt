/*
 * Names the schedulers for requests: work runs on the IO pool, and results arrive on Android's
 * main thread.
 */
package com.efeizao.calridex.common

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RxSchedulers {
    @JvmStatic
    fun subscribeScheduler(): Scheduler = Schedulers.io()

    @JvmStatic
    fun observeScheduler(): Scheduler = AndroidSchedulers.mainThread()
}
