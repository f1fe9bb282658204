/*
 * Tests the video call view model's waiting timer in virtual time, and its camera settings. Before
 * each test, the computation and io schedulers become one TestScheduler, so timed work moves on
 * only through advanceTimeBy. Main-thread work runs at once on the calling thread. After restores
 * the default schedulers. The model comes from a ViewModelStore, so clearing the store clears the
 * model.
 */
package com.zenlemex.chatapp

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.calridex.audiochat.onevone.common.ChatCallManger
import com.calridex.audiochat.onevone.viewmodel.VideoCallViewModel
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit.SECONDS

@RunWith(RobolectricTestRunner::class)
class VideoCallViewModelTest {
    private val scheduler = TestScheduler()
    private val store = ViewModelStore()

    @Before
    fun useTestScheduler() {
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
        RxJavaPlugins.setIoSchedulerHandler { scheduler }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun reset() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    private fun model() = ViewModelProvider(store, ViewModelProvider.AndroidViewModelFactory
        .getInstance(RuntimeEnvironment.getApplication()))[VideoCallViewModel::class.java]

    @Test
    fun waitingDotsAndEachTipOnceThenTheTimerStops() {
        val model = model()
        val tips = mutableListOf<String>()
        // Records every tip the model emits.
        model.currentWaitTips.observeForever { tips += it }
        scheduler.advanceTimeBy(6, SECONDS)
        assertEquals("..", model.waitTips.value)
        assertEquals(1, tips.size)
        // At 32 seconds in all, five different tips have been shown and the dots are back to one.
        scheduler.advanceTimeBy(26, SECONDS)
        assertEquals(5, tips.toSet().size)
        assertEquals(".", model.waitTips.value)
        // One more second changes nothing, showing that the timer has stopped.
        scheduler.advanceTimeBy(1, SECONDS)
        assertEquals(".", model.waitTips.value)
    }

    @Test
    fun clearingStopsTheTimer() {
        val model = model()
        scheduler.advanceTimeBy(2, SECONDS)
        // Clearing the store clears the model; one second later the dots still read a single dot.
        store.clear()
        scheduler.advanceTimeBy(1, SECONDS)
        assertEquals(".", model.waitTips.value)
    }

    @Test
    fun cameraStateIsTheCallManagers() {
        val model = model()
        // The model keeps no camera state of its own: its properties read and write
        // ChatCallManger's, in both directions.
        model.isCameraEnable = false
        model.isFrontCamera = false
        assertFalse(ChatCallManger.getInstance().isCameraEnable())
        assertFalse(model.isFrontCamera)
        ChatCallManger.getInstance().setFrontCamera(true)
        assertEquals(true, model.isFrontCamera)
    }
}
