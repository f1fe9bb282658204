/*
 * Loads the family named by the fid extra when the screen is created, then fills in the name and
 * member count from the reply. Which of the join and applications buttons shows depends on isMine.
 * The join button's click handler is set inside that reply, so tapping it does nothing until the
 * family has loaded. The members and applications buttons open other screens.
 */
package com.zenlemex.chatapp.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zenlemex.chatapp.R
import com.zenlemex.chatapp.repository.FamilyRepository
import com.zenlemex.chatapp.repository.request

/** A family's name and members; others can ask to join it, its members see its applications. */
class FamilyDetailActivity : FamilyBaseActivity() {
    /**
     * Read from the Intent on each use, and throws when the fid extra is missing.
     */
    private val fid get() = intent.getStringExtra("fid")!!

    override fun getLayoutRes() = R.layout.activity_family_detail

    override fun initData(savedInstanceState: Bundle?) {
        // The caller refreshes its lists whenever this screen returns.
        setResult(RESULT_OK)
        FamilyRepository.getInstance().getFamilyDetail(fid).request(this) { family ->
            findViewById<TextView>(R.id.tvFamilyName).text = family.name
            findViewById<TextView>(R.id.tvFamilyMemCount).text = getString(R.string.family_member_count, family.pNum)
            findViewById<View>(R.id.tvFamilyJoin).visibility = if (family.isMine) View.GONE else View.VISIBLE
            // Passes the loaded family to handleFamilyDetail, which the base screen provides.
            findViewById<View>(R.id.tvFamilyJoin).setOnClickListener { handleFamilyDetail(family) }
            findViewById<View>(R.id.tvFamilyApplies).visibility = if (family.isMine) View.VISIBLE else View.GONE
        }
    }

    override fun initListeners() {
        findViewById<View>(R.id.tvFamilyMembers).setOnClickListener { FamilyMemberActivity.start(this, fid) }
        findViewById<View>(R.id.tvFamilyApplies).setOnClickListener {
            startActivityForResult(Intent(this, FamilyApplyActivity::class.java), 101)
        }
    }

    /**
     * The base screen calls this for a family already applied to. It turns the join button into a
     * disabled applied label so it cannot be tapped again.
     */
    override fun onAlreadyApplied(fid: String) {
        findViewById<TextView>(R.id.tvFamilyJoin).setText(R.string.family_applied)
        findViewById<TextView>(R.id.tvFamilyJoin).isEnabled = false
    }

    companion object {
        @JvmStatic
        fun startForResult(activity: Activity, fid: String, requestCode: Int) =
            activity.startActivityForResult(Intent(activity, FamilyDetailActivity::class.java).putExtra("fid", fid), requestCode)
    }
}
