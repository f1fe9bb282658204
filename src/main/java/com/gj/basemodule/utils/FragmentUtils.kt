/*
 * Adds or replaces a fragment in a container in one step.
 */
package com.gj.basemodule.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

object FragmentUtils {
    /**
     * commitNow runs the add at once, so the fragment is attached when this call returns.
     */
    @JvmStatic
    fun addFragment(fragmentManager: FragmentManager, fragment: Fragment, containerId: Int) =
        fragmentManager.beginTransaction().add(containerId, fragment).commitNow()

    /**
     * This commit is queued and is allowed after the state is saved, but the change is lost if the
     * activity is later restored.
     */
    @JvmStatic
    fun replaceFragment(fragmentManager: FragmentManager, fragment: Fragment, containerId: Int) =
        fragmentManager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss()
}
