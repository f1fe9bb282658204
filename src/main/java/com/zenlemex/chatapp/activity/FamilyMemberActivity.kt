/*
 * Hosts a FamilyMemberListFragment in flContainer for the family id and type that start stores in
 * companion fields before launching the activity. initWidgets reuses a fragment already in the
 * container, or otherwise creates one from those values. A click on the AppResources.id.cm view
 * finishes the activity.
 */
package com.zenlemex.chatapp.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import com.efeizao.calridex.R
import com.efeizao.calridex.base.BaseFragmentActivity
import com.gj.basemodule.utils.FragmentUtils
import com.zenlemex.chatapp.AppResources
import com.zenlemex.chatapp.fragments.FamilyMemberListFragment
import tv.zenlemex.core.util.UIUtils

/**
 * 家族成员列表界面
 */
class FamilyMemberActivity : BaseFragmentActivity() {

    override fun getLayoutRes(): Int {
        return com.app.eueapp.R.layout.activity_family_member
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initWidgets() {
        // Checking the container first avoids adding a second fragment when the FragmentManager
        // has already restored one, for example after a configuration change.
        fragment = supportFragmentManager.findFragmentById(R.id.flContainer) as? FamilyMemberListFragment
        if (fragment == null) {
            fragment = FamilyMemberListFragment.newInstance(fid, type)
            FragmentUtils.addFragment(supportFragmentManager, fragment!!, R.id.flContainer)
        }
    }

    private var fragment: FamilyMemberListFragment? = null

    override fun setEventsListeners() {
        findViewById<RelativeLayout>(AppResources.id.cm).setOnClickListener {
            finish()
        }
    }

    companion object Navigator {

        /**
         * Set only by start. The Intent carries no extras, so initWidgets relies on start having
         * run earlier in this process.
         */
        private lateinit var fid: String
        private lateinit var type: String

        @JvmStatic
        fun start(context: Activity, fid: String, type: String = "") {
            // A quick repeat call returns early, leaving fid and type unchanged and launching
            // nothing.
            if (UIUtils.isFastDoubleClick()) return
            FamilyMemberActivity.fid = fid
            FamilyMemberActivity.type = type
            context.startActivity(Intent(context, FamilyMemberActivity::class.java))
        }
    }

}
