/*
 * A template for screens: onCreate sets the content view, then calls every hook in a fixed order
 * from initData to initListeners, so each hook can already find the layout's views.
 */
package com.gj.basemodule.base

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/** Sets the screen's layout, then runs its hooks in order. */
abstract class BaseMFragmentActivity : FragmentActivity() {
    protected val mActivity: FragmentActivity get() = this
    protected val hostActivity: FragmentActivity get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getLayoutRes falls back to getLayoutId, which returns 0 by default, so a subclass must
        // override one of them to get a real layout.
        setContentView(getLayoutRes())
        // savedInstanceState is null on a fresh start, which lets initData tell a first launch
        // from a recreation.
        initData(savedInstanceState)
        initMembers()
        initWidgets()
        initView()
        initImmersion()
        initTabs()
        setEventsListeners()
        bindListeners()
        initListeners()
    }

    protected open fun getLayoutRes() = getLayoutId()
    protected open fun getLayoutId() = 0
    protected abstract fun initData(savedInstanceState: Bundle?)
    protected open fun initMembers() {}
    protected open fun initWidgets() {}
    protected open fun initView() {}
    protected open fun initImmersion() {}
    protected open fun initTabs() {}
    protected open fun setEventsListeners() {}
    protected open fun bindListeners() {}
    protected open fun initListeners() {}
}
