/*
 * Shows a family square screen with ranking tabs, an optional banner and a panel for the user's
 * own family, from which the user can create, open, sign in to, chat in or invite others to a
 * family. initData starts the banner request and initTabs builds the pager, then picks the
 * starting tab from the configured family rank. The family panel is filled only when a
 * FamilyCreateEvent arrives over EventBus, which also sets mData and familyCreateResponse for the
 * click handlers to read later. Results for request code 100 and new intents make every
 * FamilySquareListFragment held by the fragment manager refresh, and each network call is tied by
 * AutoDispose to ON_DESTROY.
 */
package com.zenlemex.chatapp.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.ViewPager

import base.lib.core.image.ImageLoader
import base.lib.core.network.model.ApiResponse

import cn.efeizao.calridex.ui.dialog.DialogHelper

import com.alibaba.android.arouter.facade.annotation.Route
import com.app.eueapp.R
import com.bumptech.glide.Glide
import com.efeizao.calridex.event.FamilyChangedEvent
import com.efeizao.calridex.utils.DisplayUtils
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.network.ApiObserver
import com.gj.basemodule.ui.dialog.CommonDialog
import com.gj.basemodule.ui.widget.CornerImageView
import com.gj.basemodule.utils.FragmentUtils
import com.gj.rong.bean.BannerListModel
import com.gj.rong.room.RoomChatActivity
import com.zenlemex.chatapp.AppResources
import com.zenlemex.chatapp.adapter.TabPagerAdapter
import com.zenlemex.chatapp.event.FamilyCreateEvent
import com.zenlemex.chatapp.fragments.FamilySquareListFragment
import com.zenlemex.chatapp.friends.FriendsRepository
import com.zenlemex.chatapp.match.fragment.CommonBannerFragment
import com.zenlemex.chatapp.model.response.FamilyCreateResponse
import com.zenlemex.chatapp.repository.FamilyRepository
import com.zenlemex.login.model.MFConfig
import com.gyf.immersionbar.ImmersionBar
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

@Route(path = "/chat/FamilySquareActivity")
class FamilySquareActivity : BaseMFragmentActivity() {

    /**
     * Set only in onMainEvent, always to the same value as familyCreateResponse; the chat button
     * reads it and does nothing while it or its fid is null.
     */
    private var mData: FamilyCreateResponse? = null
    /**
     * Read with !! by the rlHasFamily click, which is reachable only after onMainEvent has made
     * that view visible for a non-null family.
     */
    private var familyCreateResponse: FamilyCreateResponse? = null

    /**
     * Built on first access, so both the tab view and the pager must already exist in the inflated
     * layout when initTabs first touches it.
     */
    private val indicatorViewPager by lazy {
        IndicatorViewPager(findViewById<FixedIndicatorView>(AppResources.Ids.vTab),
                findViewById<ViewPager>(AppResources.Ids.viewPager))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_family_square
    }

    override fun initImmersion() {
        ImmersionBar.with(this).statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .statusBarView(com.efeizao.calridex.R.id.topView)
                .init()
    }

    override fun initData(savedInstanceState: Bundle?) {
        loadBanner()
    }

    override fun initTabs() {
        val mIndicatorView = findViewById<FixedIndicatorView>(AppResources.Ids.vTab)
        mIndicatorView.setScrollBar(DrawableBar(this,
                R.drawable.dynamic_bar_selector))
        val checkColor = UIUtils.getColor(com.efeizao.calridex.R.color.color_7166F9)
        val unCheckColor = UIUtils.getColor(com.yanzhenjie.album.R.color.a_text_color_999999)
        mIndicatorView.setOnTransitionListener(TabTextViewFactory().setColor(checkColor, unCheckColor))
        // One tab's width in pixels is tripled, so the strip is sized for three tabs no matter how
        // many tabs the adapter returns.
        val tabWidth = DisplayUtils.dp2px(56.5) * 3
        mIndicatorView.layoutParams.width = tabWidth
        mIndicatorView.requestLayout()
        val adapter = TabPagerAdapter(mActivity, supportFragmentManager)
        indicatorViewPager.setAdapter(adapter)
        val lastTabIndex = adapter.count - 1
        // The offscreen limit equals the last index, so every page stays alive; with three tabs
        // the limit is 2 and no page is recreated on switching.
        indicatorViewPager.setPageOffscreenLimit(lastTabIndex)
        // Each switch asks the newly shown list fragment to load, so data is fetched for a tab
        // when it is shown.
        indicatorViewPager.setOnIndicatorPageChangeListener { _, currentItem ->
            val fragment = adapter.getFragmentAt(currentItem)
            if (fragment is FamilySquareListFragment) {
                fragment.loadData()
            }
        }
        // Posted to the pager so the selection runs after the current setup pass, once the adapter
        // set just above is in place.
        findViewById<ViewPager>(AppResources.Ids.viewPager).post {
            val homeTabList = adapter.tabList
            var selectIndex = -1
            // 通过type选择
            for (i in homeTabList.indices) {
                val tab = homeTabList[i]
                // Any rank other than all, week or day falls back to week; for example a
                // configured "month" selects the tab whose type is "week".
                val targetType = when (MFConfig.getInstance().familyRank) {
                    "all" -> MFConfig.getInstance().familyRank
                    "week" -> MFConfig.getInstance().familyRank
                    "day" -> MFConfig.getInstance().familyRank
                    else -> "week"
                }
                if (TextUtils.equals(tab.type, targetType)) {
                    selectIndex = i
                    break
                }
            }

            // If no tab type matches, selectIndex stays -1 and that value is what gets passed here
            // and to getFragmentAt.
            indicatorViewPager.setCurrentItem(selectIndex, false)
            // The starting page is loaded explicitly here because it is selected without a smooth
            // scroll rather than through a user swipe.
            val fragment = adapter.getFragmentAt(selectIndex)
            if (fragment is FamilySquareListFragment) {
                fragment.loadData()
            }
        }
    }

    /**
     * Gives the transition listener the tvText view of each tab, so it can shade that text between
     * the checked and unchecked colors set in initTabs.
     */
    class TabTextViewFactory : OnTransitionTextListener() {
        override fun getTextView(tabItemView: View, position: Int): TextView {
            // Each tab item layout must contain a TextView with id tvText.
            return tabItemView.findViewById(R.id.tvText)
        }

    }

    override fun initListeners() {
        //后退
        val btnLeft = this.findViewById<RelativeLayout>(AppResources.Ids.rlBack)
        btnLeft.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onBackPressed()
            }
        })

        //创建我的家族
        val btnRight = this.findViewById<TextView>(AppResources.Ids.tvCreateFamily)
        btnRight.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // isFastClick drops rapid repeat taps, so at most one eligibility request starts
                // per burst of taps.
                if (UIUtils.isFastClick()) {
                    return
                }
                checkCanCreateFamily()
            }
        })

        //搜索跳转
        val fsRlSearch = this.findViewById<RelativeLayout>(AppResources.Ids.rlSearch)
        fsRlSearch.setOnClickListener { Intent(this@FamilySquareActivity, FamilySearchActivity::class.java).apply {
            startActivity(this)
        } }

        findViewById<RelativeLayout>(AppResources.Ids.rlHasFamily).setOnClickListener {
            if (UIUtils.isFastClick()) {
                return@setOnClickListener
            }
            // Request code 100 sends the detail screen's result to onActivityResult, which
            // refreshes the list fragments.
            FamilyDetailActivity.startForResult(this, familyCreateResponse!!.fid, 100)
        }

        // 签到
        findViewById<ImageView>(AppResources.Ids.ivFamilySign).setOnClickListener {
            signIn()
        }

        findViewById<ImageView>(AppResources.Ids.ivFamilyChat).setOnClickListener {
            if (UIUtils.isFastClick()) {
                return@setOnClickListener
            }
            // Opens the family chat room only when both the cached family and its fid are present.
            mData?.apply {
                fid?.let {fid ->
                    RoomChatActivity.start(this@FamilySquareActivity, fid, true)
                }
            }
        }

        findViewById<ImageView>(AppResources.Ids.ivFamilyInvite).setOnClickListener {
            if (UIUtils.isFastClick()) {
                return@setOnClickListener
            }
            // A female user with doorType 1 and an isTPAuth value other than 2 is shown an auth
            // dialog instead of the invite screen; check mode picks which dialog appears.
            if(UserInfoConfig.getInstance().isFemale() && MFConfig.getInstance().doorType == 1 &&  UserInfoConfig.getInstance().isTPAuth != 2) {
                if (AppConfig.getInstance().isCheckMode()) {
                    DialogHelper.showCheckModeAuthDialog(mActivity)
                } else {
                    DialogHelper.showAuthDialog(mActivity)
                }
                return@setOnClickListener
            }
            FamilyInviteActivity.start(this@FamilySquareActivity)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the create screen and the detail screen use code 100, and any result code,
        // including a cancel, triggers the refresh.
        if (requestCode == 100) {
            refreshFamilyListFragments()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered right after super.onCreate and unregistered in onDestroy, so family events
        // reach this screen only while it exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Reopening this screen with a new intent refreshes the lists instead of rebuilding the
        // tabs.
        refreshFamilyListFragments()
    }

    /**
     * Delivered on the main thread, so the view changes below are made on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: FamilyCreateEvent) {
        // The family container is shown in both cases; only which inner panel is visible depends
        // on whether the event carries a family.
        findViewById<LinearLayout>(AppResources.Ids.llFamily).visibility = View.VISIBLE
        val data = event.family
        mData = event.family
        familyCreateResponse = event.family
        // A null family shows the create prompt and hides both has-family panels, leaving mData
        // null so the chat button does nothing.
        if (data == null) {
            findViewById<RelativeLayout>(AppResources.Ids.rlNoFamily).visibility = View.VISIBLE
            findViewById<RelativeLayout>(AppResources.Ids.rlHasFamily).visibility = View.GONE
            findViewById<RelativeLayout>(AppResources.Ids.rlHasFamily2).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(AppResources.Ids.rlHasFamily).visibility = View.VISIBLE
            findViewById<RelativeLayout>(AppResources.Ids.rlHasFamily2).visibility = View.VISIBLE
            findViewById<RelativeLayout>(AppResources.Ids.rlNoFamily).visibility = View.GONE
            bindFamilyInfo(data)
        }
    }

    /**
     * 检测能否创建...
     */
    private fun checkCanCreateFamily() {
        // On success the create screen opens; the failure codes below decide which dialog, if any,
        // explains the refusal.
        FamilyRepository.getInstance()
                .canCreateFamily()
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(object : ApiObserver<ApiResponse>() {
                    override fun onNext(t: ApiResponse) {
                        openCreateFamily()
                    }

                    override fun onApiFailed(ex: ApiException): Boolean {
                        // 50208 shows the server message in a dismissible dialog and 60003 shows
                        // an auth dialog; any other code is handed to the default ApiObserver
                        // handling.
                        if (ex.code == 50208) {
                            CommonDialog.Builder(mActivity)
                                    .setMessage(ex.message.toString())
                                    .setPositiveText(R.string.family_i_know)
                                    .setCancelable(true)
                                    .build().show()
                        } else if (ex.code == 60003) {
                            if(AppConfig.getInstance().isCheckMode) {
                                DialogHelper.showCheckModeAuthDialog(mActivity)
                            } else {
                                DialogHelper.showAuthDialog(mActivity)
                            }
                        } else {
                            return super.onApiFailed(ex)
                        }
                        return false
                    }
                })
    }

    /**
     * banner
     */
    private fun loadBanner() {
        // The banner fragment is put in place only when the list is non-null and non-empty;
        // otherwise the banner container is left untouched.
        FriendsRepository.getInstance()
                .getBannerList()
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(object : ApiObserver<BannerListModel>() {
                    override fun onNext(t: BannerListModel) {
                        val banners = t.banners
                        if (banners != null && banners.isNotEmpty()) {
                            FragmentUtils.replaceFragment(supportFragmentManager,
                                    CommonBannerFragment.newInstance(t.banners),
                                    findViewById<FrameLayout>(AppResources.Ids.vBannerView).id)
                        }
                    }
                })
    }

    /**
     * Refreshes every FamilySquareListFragment the fragment manager currently holds, including
     * pages kept offscreen by the limit set in initTabs.
     */
    private fun refreshFamilyListFragments() {
        supportFragmentManager.fragments.filterIsInstance<FamilySquareListFragment>()
                .forEach {
                    it.refreshData()
                }
    }

    /**
     * Fills the has-family panel: the sign button is disabled once isSign is true, the invite
     * button once isFull is true, and the voice indicator shows only while voiceChating is true.
     */
    private fun bindFamilyInfo(mFamilyResponse: FamilyCreateResponse) {
        ImageLoader.getInstance()
                .newRequest()
                .placeholder(com.yanzhenjie.album.R.drawable.tuhao_baview_tuhao_bgview)
                .error(com.yanzhenjie.album.R.drawable.tuhao_baview_tuhao_bgview)
                .url(mFamilyResponse.logo)
                .into(this, findViewById<CornerImageView>(AppResources.Ids.ivFamilyLogo))
        findViewById<TextView>(AppResources.Ids.tvFamilyName).text = mFamilyResponse.name
        findViewById<TextView>(AppResources.Ids.tvFamilyMemCount).text = UIUtils.getString(R.string.family_member_count, mFamilyResponse.pNum)
        findViewById<ImageView>(AppResources.Ids.ivFamilySign).isEnabled = !mFamilyResponse.isSign
        findViewById<ImageView>(AppResources.Ids.ivFamilyInvite).isEnabled = !mFamilyResponse.isFull
        findViewById<LinearLayout>(AppResources.Ids.rlVoiceTalking).visibility = if (mFamilyResponse.voiceChating) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Badge, frame and medal are loaded straight from the response values, with no placeholder
        // or error image.
        Glide.with(this).load(mFamilyResponse.familyBadge).into(findViewById<ImageView>(AppResources.Ids.ivFamilyBadge))
        Glide.with(this).load(mFamilyResponse.familyFrame).into(findViewById<ImageView>(AppResources.Ids.ivFamilyFrame))
        Glide.with(this).load(mFamilyResponse.familyMedal).into(findViewById<ImageView>(AppResources.Ids.ivFamilyMedal))

    }

    private fun signIn() {
        // Disabled before the request so repeat taps cannot start a second sign-in while one is in
        // flight.
        findViewById<ImageView>(AppResources.Ids.ivFamilySign).isEnabled = false
        FamilyRepository.getInstance()
                .sign()
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(object : ApiObserver<ApiResponse>() {
                    // A failed request enables the button again so the user can retry, then falls
                    // through to the default error handling.
                    override fun onError(e: Throwable) {
                        findViewById<ImageView>(AppResources.Ids.ivFamilySign).isEnabled = true
                        super.onError(e)
                    }

                    override fun onNext(t: ApiResponse) {
                        t.msg?.let { UIUtils.showToast(it) }
                        // The button stays disabled after success, and FamilyChangedEvent is
                        // posted for other subscribers; this screen itself handles only
                        // FamilyCreateEvent.
                        findViewById<ImageView>(AppResources.Ids.ivFamilySign).isEnabled = false
                        EventBus.getDefault().post(FamilyChangedEvent())

                    }

                })
    }

    private fun openCreateFamily() {
        // Uses request code 100, so finishing the create screen refreshes the ranking lists
        // through onActivityResult.
        startActivityForResult(Intent(this, CreateFamilyActivity::class.java), 100)
    }
}
