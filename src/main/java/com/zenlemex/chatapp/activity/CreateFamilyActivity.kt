/*
 * A screen that creates a family from the typed name.
 */
package com.zenlemex.chatapp.activity

import com.zenlemex.chatapp.R
import com.zenlemex.chatapp.repository.FamilyRepository
import com.zenlemex.chatapp.repository.request
import tv.zenlemex.core.util.UIUtils

class CreateFamilyActivity : InputListActivity(R.string.create_family, R.string.family_name_hint, R.string.create_family) {
    override fun onAction(text: String) {
        // An empty name only shows the hint as a toast, and no request is made.
        if (text.isEmpty()) return UIUtils.showToast(R.string.family_name_hint)
        FamilyRepository.getInstance().createFamily(text).request(this) {
            // RESULT_OK tells the caller that a family was created, and the screen then closes.
            setResult(RESULT_OK)
            finish()
        }
    }
}
