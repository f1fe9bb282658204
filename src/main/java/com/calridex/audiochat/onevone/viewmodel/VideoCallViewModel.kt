/*
 * Holds video-call UI state as read-only LiveData that is backed by private MutableLiveData, which
 * the post, show and reset methods write. Camera settings are forwarded to ChatCallManger, and
 * front-camera reads always query it. Construction starts an Rx interval timer. On each tick the
 * timer updates an animated dots string, and on every sixth tick it shows a random waiting tip.
 * onCleared disposes the timer if it is still running.
 */
package com.calridex.audiochat.onevone.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.efeizao.calridex.common.RxSchedulers
import com.calridex.audiochat.onevone.common.ChatCallManger
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlin.random.Random

class VideoCallViewModel(application: Application) : AndroidViewModel(application) {

    private var _voiceUp = MutableLiveData<Boolean>()
    val isVoiceUp: LiveData<Boolean> = _voiceUp
    private var _isHeadsetPlugin = MutableLiveData<Boolean>()
    val headsetPlugin: LiveData<Boolean> = _isHeadsetPlugin

    private var _smallCallViewState = MutableLiveData<Boolean>()
    val smallCallViewState: LiveData<Boolean> = _smallCallViewState

    private val _giftPanelOpen = MutableLiveData<Byte>()
    val giftPanelOpen: LiveData<Byte> = _giftPanelOpen

    var isCallOutOnBackground = false
    var isOtherCameraEnable = true
    var isCameraEnable: Boolean = true
        set(value) {
            field = value
            // Each assignment is pushed to ChatCallManger at once, even when the value has not
            // changed.
            ChatCallManger.getInstance().setCameraEnable(field)
        }

    // 读取时总是以通话管理器的当前状态为准
    var isFrontCamera: Boolean = ChatCallManger.getInstance().isFrontCamera()
        get() = ChatCallManger.getInstance().isFrontCamera()
        set(value) {
            field = value
            // The stored field only keeps the last value set, while the manager holds the state
            // that reads return.
            ChatCallManger.getInstance().setFrontCamera(field)
        }

    var isPreviewInSmall = true
    /**
     * Tips are removed as they are shown, so each one appears at most once and the list is empty
     * after five picks.
     */
    private val waitingTips: MutableList<String>? by lazy {
        mutableListOf("努力寻找，先做一下自我介绍吧~", "他很快就来哦~", "他来了~", "连接中，马上就来了~", "加载中，请稍等～")
    }

    private val _currentWaitTips = MutableLiveData<String>()
    val currentWaitTips: LiveData<String> = _currentWaitTips

    private val _waitTips = MutableLiveData<String>()

    val waitTips: LiveData<String> = _waitTips
    private var timerDisposable: Disposable? = null
    private val dots = listOf(".", "..", "...")

    var tips: String? = null

    init {
        // The first tick comes after 2 seconds and carries sec = 0, then sec rises by one each
        // second.
        timerDisposable =
            Observable.interval(2, 1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.subscribeScheduler())
                .observeOn(RxSchedulers.observeScheduler()).subscribe(Consumer { sec ->
                    _waitTips.value = dots[(sec % dots.size).toInt()]
                    // For example, sec 0, 1, 2, 3 gives ".", "..", "...", ".", and tips are drawn
                    // at sec 0, 6, 12, 18 and 24, so the timer stops at sec 30.
                    if (sec % 6 == 0L) {
                        // After all five tips have been taken, the timer is stopped and
                        // cleared.
                        if (!waitingTips.isNullOrEmpty()) {
                            // The local copy lets the compiler smart-cast the nullable lazy list
                            // to non-null.
                            val tips = waitingTips
                            if (tips != null) {
                                _currentWaitTips.value =
                                    tips.removeAt(Random.nextInt(tips.size))
                            }
                        } else {
                            timerDisposable?.dispose()
                            timerDisposable = null
                        }
                    }
                })
    }

    fun showSmallCallView() {
        _smallCallViewState.value = true
    }

    fun postHeadsetPlugin(pluginIn: Boolean) {
        _isHeadsetPlugin.value = pluginIn
    }

    fun postVoiceUp(isVoiceUp: Boolean) {
        _voiceUp.value = isVoiceUp
    }

    fun resetGiftPanel() {
        _giftPanelOpen.value = 0
    }

    override fun onCleared() {
        super.onCleared()
        // This covers a ViewModel cleared before all tips are shown, and the null-safe call skips
        // a timer the tick handler already disposed.
        timerDisposable?.dispose()
        timerDisposable = null
    }
}
