/*
 * Builds Retrofit services whose calls return RxJava Observables checked against the server's
 * envelope. create reads the base URL at the moment it is called and builds a new Retrofit each
 * time, so a service made after the URL changes talks to the new address. Every call passes
 * through EnvelopeCallAdapterFactory, which turns a nonzero code into an error, and request then
 * subscribes on behalf of a lifecycle owner.
 */
package com.zenlemex.chatapp.repository

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.efeizao.calridex.common.RxSchedulers
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.network.ApiObserver
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable
import network.base.api.http.response.BaseResponse
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import tv.zenlemex.core.network.exception.ApiException
import java.lang.reflect.Type

object ApiClient {
    inline fun <reified T> create(): T = Retrofit.Builder().baseUrl(AppConfig.getInstance().baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(EnvelopeCallAdapterFactory)
        .build().create(T::class.java)
}

/** RxJava2 calls whose envelope with a code other than 0 becomes an ApiException. */
object EnvelopeCallAdapterFactory : CallAdapter.Factory() {
    /**
     * The stock adapter does the work of turning a Call into an Observable; this factory only adds
     * steps after it.
     */
    private val rxFactory = RxJava2CallAdapterFactory.create()

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // The cast assumes every service method returns an Observable whose items extend
        // BaseResponse, because adapt reads code and msg from each item.
        @Suppress("UNCHECKED_CAST")
        val rx = rxFactory.get(returnType, annotations, retrofit) as CallAdapter<Any, Observable<BaseResponse>>
        return object : CallAdapter<Any, Observable<BaseResponse>> {
            override fun responseType() = rx.responseType()

            // A reply with code 0 passes through unchanged; any other code ends the stream with
            // ApiException carrying that code and msg, so onNext sees successes only.
            override fun adapt(call: Call<Any>) = rx.adapt(call)
                .map { if (it.code != 0) throw ApiException(it.code, it.msg) else it }
                .subscribeOn(RxSchedulers.subscribeScheduler())
                .observeOn(RxSchedulers.observeScheduler())
        }
    }
}

/** Sends the request until the owner is destroyed; onNext gets the reply, refusals the default handling. */
fun <T : Any> Observable<T>.request(owner: LifecycleOwner, onNext: (T) -> Unit) {
    `as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY)))
        .subscribe(object : ApiObserver<T>() {
            override fun onNext(t: T) = onNext(t)
        })
}
