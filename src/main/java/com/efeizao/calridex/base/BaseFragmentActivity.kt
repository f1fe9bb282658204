/*
 * Another name for BaseMFragmentActivity, so both names refer to the same class.
 */
package com.efeizao.calridex.base

typealias BaseFragmentActivity = com.gj.basemodule.base.BaseMFragmentActivity
