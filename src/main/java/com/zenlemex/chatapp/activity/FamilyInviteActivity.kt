/*
 * Hosts an invite screen whose pages come from InvitePagerAdapter, shown through an
 * IndicatorViewPager that joins a FixedIndicatorView with a NoScrollViewPager that has touch
 * scrolling switched off. The activity registers with the default EventBus in onCreate and
 * unregisters in onDestroy. While it is registered, each FamilyInviteEvent sends a family invite
 * request for the event's uid. A successful reply opens a Rong conversation with that user
 * carrying the reply's content, and selected failure codes are answered with DialogHelper dialogs.
 */
package com.zenlemex.chatapp.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import androidx.lifecycle.Lifecycle
import app.common.bus.event.FamilyInviteEvent
import cn.efeizao.calridex.ui.dialog.DialogHelper
import com.app.eueapp.R
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.network.ApiObserver
import com.gj.basemodule.ui.dialog.AppDialog
import com.gj.rong.activity.RongConversationActivity
import com.zenlemex.chatapp.AppResources
import com.zenlemex.chatapp.adapter.InvitePagerAdapter
import com.zenlemex.chatapp.model.response.FamilyInviteResponse
import com.zenlemex.chatapp.repository.FamilyRepository
import com.zenlemex.chatapp.widgets.NoScrollViewPager
import com.shizhefei.view.indicator.FixedIndicatorView
import com.shizhefei.view.indicator.IndicatorViewPager
import com.shizhefei.view.indicator.slidebar.DrawableBar
import com.shizhefei.view.indicator.transition.OnTransitionTextListener
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.zenlemex.core.network.exception.ApiException
import tv.zenlemex.core.util.UIUtils

/**
 * 家族邀请界面
 */
class FamilyInviteActivity : BaseMFragmentActivity() {

    private var dialog: AppDialog? = null
    private var indicatorViewPager: IndicatorViewPager? = null
    /**
     * Assigned only in initTabs; any read before initTabs runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: InvitePagerAdapter

    override fun getLayoutRes(): Int {
        return R.layout.activity_family_invite
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    private fun showMessageDialog(message: String) {
        DialogHelper.showMessageDialog(mActivity, message)
    }

    private fun dismissDialog() {
        DialogHelper.dismissDialog(mActivity)
    }

    /**
     * Gives the indicator view a drawable scroll bar and a text transition that uses selectColor
     * for the selected tab and normalColor for the rest. Both sizes are 16f, so titles change
     * colour but not size when switching. The indicator and pager are then joined and given the
     * adapter.
     */
    override fun initTabs() {
        val scrollBar = DrawableBar(this, R.drawable.dynamic_bar_selector)
        findViewById<FixedIndicatorView>(AppResources.id.nz).setScrollBar(scrollBar)

        val normalColor = UIUtils.getColor(com.yanzhenjie.album.R.color.a_text_color_999999)

        val selectColor = UIUtils.getColor(com.yanzhenjie.album.R.color.a_text_color_333333)
        val transitionListener = OnTransitionTextListener().setColor(selectColor, normalColor)
                .setSize(16f, 16f)

        val indicatorView = findViewById<FixedIndicatorView>(AppResources.id.nz)
        indicatorView.setOnTransitionListener(transitionListener)
        indicatorViewPager = IndicatorViewPager(findViewById<FixedIndicatorView>(AppResources.id.nz), findViewById<NoScrollViewPager>(AppResources.id.PN))
        findViewById<NoScrollViewPager>(AppResources.id.PN).setEnableTouchScroll(false)
        adapter = InvitePagerAdapter(this, supportFragmentManager)
        // indicatorViewPager was assigned just above, so the non-null assertion holds here.
        indicatorViewPager!!.setAdapter(adapter)
        // Passes 2 as the offscreen page limit, so pages up to two steps from the current one stay
        // loaded.
        indicatorViewPager!!.setPageOffscreenLimit(2)
    }

    override fun setEventsListeners() {
        findViewById<RelativeLayout>(AppResources.id.cm).setOnClickListener {
            finish()
        }
    }

    companion object Navigator {
        fun start(activity: Activity) {
            val intent = Intent(activity, FamilyInviteActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy; without it, EventBus would keep a reference to
        // the destroyed activity and keep delivering events to it.
        EventBus.getDefault().register(this)

    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()

    }

    /**
     * EventBus delivers this on the main thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: FamilyInviteEvent) {
        // An event arriving too soon after the previous one, as judged by
        // UIUtils.isFastDoubleClick, is dropped, so repeated events don't send duplicate invites.
        if (UIUtils.isFastDoubleClick()) return
        val uid = event.uid
        val nickname = event.nickname
        val avatar = event.avatar
        // AutoDispose ties the subscription to ON_DESTROY, so a reply arriving after destruction
        // no longer reaches the observer.
        FamilyRepository.getInstance().familyInvite(uid)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(object : ApiObserver<FamilyInviteResponse>() {
                    override fun onNext(response: FamilyInviteResponse) {
                        // Uses the uid, nickname and avatar captured from the event, and
                        // response.content; the remaining arguments are fixed.
                        RongConversationActivity.startConversation(
                                mActivity,
                                uid,
                                nickname,
                                avatar,
                                false,
                                false,
                                2,
                                "1",
                                response.content,
                                false,
                                "",
                                -1)
                    }

                    // Codes 50202, 60000 and 60003 are handled here and return false; every other
                    // code returns true. For example, 60003 with AppConfig check mode on shows
                    // showCheckModeDialog, and with it off shows showNormalModeDialog.
                    override fun onApiFailed(e: ApiException): Boolean {
                        if (e.code == 50202) {
                            showMessageDialog(e.message!!)
                            return false
                        }
                        if (e.code == 60000) {
                            dismissDialog()
                            return false
                        } else if (e.code == 60003) {
                            if (AppConfig.getInstance()
                                            .isCheckMode) {
                                DialogHelper.showCheckModeDialog(mActivity)
                            } else {
                                DialogHelper.showNormalModeDialog(mActivity)
                            }
                            return false
                        }
                        return true
                    }

                })


    }
}
