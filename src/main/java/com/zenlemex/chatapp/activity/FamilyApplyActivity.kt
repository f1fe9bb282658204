/*
 * Hosts one FamilyApplyFragment in flContainer beneath a header with back and action buttons.
 * initMembers either reuses a fragment already attached to that container, as after the activity
 * is recreated, or adds a new one. It keeps the reference that the action button forwards clicks
 * to.
 */
package com.zenlemex.chatapp.activity

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.efeizao.calridex.R
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.utils.FragmentUtils
import com.zenlemex.chatapp.AppResources
import com.zenlemex.chatapp.fragments.FamilyApplyFragment
import tv.zenlemex.core.util.UIUtils

@Route(path = "/chat/FamilyApplyActivity")
class FamilyApplyActivity : BaseMFragmentActivity() {
    /**
     * Set only in initMembers. It stays null until then, and the safe call in the action listener
     * then does nothing.
     */
    private var fragment: FamilyApplyFragment? = null

    override fun getLayoutRes(): Int {
        return com.app.eueapp.R.layout.activity_family_apply
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun initMembers() {
        // Looking the container up first avoids stacking a second fragment on top of one the
        // fragment manager has already restored.
        fragment = supportFragmentManager.findFragmentById(R.id.flContainer) as? FamilyApplyFragment
        if (fragment == null) {
            fragment = FamilyApplyFragment.newInstance()
            FragmentUtils.addFragment(supportFragmentManager, fragment!!, R.id.flContainer)
        }
    }

    override fun setEventsListeners() {
        this.findViewById<RelativeLayout>(AppResources.Ids.rlBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // This calls the override below, so the header back button also sets RESULT_OK.
                onBackPressed()
            }
        })
        this.findViewById<RelativeLayout>(AppResources.Ids.rlAction).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Rapid repeat taps are dropped, so onActionClick runs at most once per burst.
                if (UIUtils.isFastDoubleClick()) return
                fragment?.onActionClick()
            }
        })
    }

    override fun onBackPressed() {
        // Leaving by back or rlBack always reports success to the caller.
        setResult(RESULT_OK)
        finish()
    }
}
