/*
 * Searches for families by the typed text and lists each one with its member count.
 */
package com.zenlemex.chatapp.activity

import com.zenlemex.chatapp.R
import com.zenlemex.chatapp.model.response.FamilyCreateResponse
import com.zenlemex.chatapp.repository.FamilyRepository
import com.zenlemex.chatapp.repository.request

/** Families whose name holds the keyword; a tap opens the family. */
class FamilySearchActivity : InputListActivity(R.string.search_family, R.string.search_family_hint, R.string.search) {
    /**
     * Kept in the same order as the rows on screen, so a tapped position picks its family. The
     * list is empty until the first search.
     */
    private var families: List<FamilyCreateResponse> = emptyList()

    override fun initListeners() {
        listView.setOnItemClickListener { _, _, position, _ ->
            FamilyDetailActivity.startForResult(this, families[position].fid, 100)
        }
    }

    override fun onAction(text: String) {
        // The trimmed text is sent even when it is empty.
        FamilyRepository.getInstance().searchFamily(text).request(this) { model ->
            families = model.list
            // Each row is the name, two spaces and the formatted member count.
            showRows(families.map { it.name + "  " + getString(R.string.family_member_count, it.pNum) })
        }
    }
}
