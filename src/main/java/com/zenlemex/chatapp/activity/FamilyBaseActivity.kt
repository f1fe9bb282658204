/*
 * Base activity for screens where the user applies to join a family. handleFamilyDetail first asks
 * the repository, through checkApplyFamily, whether an application can be made. Only a successful
 * reply opens the reason dialog, whose confirm button sends the reason through applyFamily while a
 * loading dialog is shown. Both requests are tied to ON_DESTROY through AutoDispose. In both,
 * error code 50210 goes to the overridable onAlreadyApplied hook. Code 60003 shows a dialog chosen
 * by AppConfig's check mode and returns false; every other code falls through to ApiObserver's
 * default handling.
 */
package com.zenlemex.chatapp.activity

import android.app.Activity
import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import cn.efeizao.calridex.ui.dialog.DialogHelper
import com.efeizao.calridex.R
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.network.ApiObserver
import com.gj.basemodule.ui.dialog.CustomDialog
import com.zenlemex.chatapp.model.response.FamilyCreateResponse
import com.zenlemex.chatapp.repository.FamilyRepository
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import network.base.api.http.response.BaseResponse
import tv.zenlemex.core.network.exception.ApiException
import tv.zenlemex.core.util.UIUtils

abstract class FamilyBaseActivity : BaseMFragmentActivity() {
    /**
     * Holds only the pending checkApplyFamily subscription, so a later check can cancel it;
     * applyFamily calls are not tracked here.
     */
    private var disposable: Disposable? = null
    private var applyDialog: CustomDialog? = null
    private var loadingDialog: AlertDialog? = null

    /**
     * Reached only from the confirm button built in showApplyDialog, so applyDialog is already set
     * when onNext dereferences it.
     */
    private fun doRequestJoinFamily(fid: String, reason: String) {
        showLoadingDialog()
        FamilyRepository.getInstance()
            .applyFamily(fid, reason)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : ApiObserver<BaseResponse>() {
                override fun onApiFailed(e: ApiException): Boolean {
                    if (e.code == 50210) {
                        onAlreadyApplied(fid)
                    } else if (e.code == 60003) {
                        if (AppConfig.getInstance().isCheckMode()) {
                            DialogHelper.showCheckModeDialog(hostActivity)
                        } else {
                            DialogHelper.showNormalModeDialog(hostActivity)
                        }
                        return false
                    }

                    return super.onApiFailed(e)
                }

                // Failures hide the loading dialog but leave the reason dialog open, so the user
                // can retry.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                }

                // On success the toast is shown and both dialogs are closed.
                override fun onNext(t: BaseResponse) {
                    UIUtils.showToast(R.string.family_apply_success_toast)
                    applyDialog!!.dismiss()
                    dismissLoadingDialog()
                }
            })
    }

    protected open fun onAlreadyApplied(fid: String) {

    }

    /**
     * An unfinished check is disposed first, so a rapid second call cannot open two apply dialogs.
     */
    protected fun handleFamilyDetail(familyDetailResponse: FamilyCreateResponse) {
        // Cancel a check that is still running before starting a new one
        if (null != disposable && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }

        FamilyRepository.getInstance()
            .checkApplyFamily(familyDetailResponse.fid)
            .doOnSubscribe(object : Consumer<Disposable> {
                override fun accept(dis: Disposable) {
                    disposable = dis
                }
            })
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : ApiObserver<BaseResponse>() {
                override fun onApiFailed(e: ApiException): Boolean {
                    if (e.code == 50210) {
                        onAlreadyApplied(familyDetailResponse.fid)
                    } else if (e.code == 60003) {
                        if (AppConfig.getInstance().isCheckMode()) {
                            DialogHelper.showCheckModeDialog(hostActivity)
                        } else {
                            DialogHelper.showNormalModeDialog(hostActivity)
                        }
                        return false
                    }

                    return super.onApiFailed(e)
                }

                override fun onNext(t: BaseResponse) {
                    showApplyDialog(familyDetailResponse.fid)
                }
            })
    }

    /**
     * Each call inflates and builds a fresh dialog and overwrites applyDialog. The reason is read
     * only when confirm is tapped and is sent as typed, even if empty.
     */
    protected fun showApplyDialog(fid: String) {
        val view = LayoutInflater.from(this).inflate(R.layout.v_family_apply, null)
        applyDialog = CustomDialog.Builder(this)
            .setView(view)
            .setCancelable(true)
            .setTitle(R.string.family_submit_apply)
            .build()

        val etView = view.findViewById<EditText>(R.id.etReason)

        view.findViewById<View>(com.yanzhenjie.album.R.id.ivClose).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                applyDialog!!.dismiss()
            }
        })

        view.findViewById<View>(com.yanzhenjie.album.R.id.btnConfirm).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                doRequestJoinFamily(fid, etView.text.toString())
            }
        })

        applyDialog!!.show()
    }

    /**
     * The dialog is shown immediately and returned already visible. AlertDialog builds its content
     * on show(), so findViewById for the spinner image only works after that call.
     */
    protected fun createProgressDialog(activity: Activity): AlertDialog {
        val dialog = AlertDialog.Builder(activity, R.style.BaseAlertDialog).create()
        dialog.window!!.setBackgroundDrawableResource(R.drawable.transparent_background)
        val layout = activity.layoutInflater.inflate(R.layout.dialog_progress, null)
        dialog.setView(layout)
        dialog.show()
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        val img = dialog.findViewById<ImageView>(R.id.dialog_progress_iv)
        val anim = AnimationUtils.loadAnimation(activity, R.anim.rotate_clockwise)
        // A linear interpolator keeps the rotation at a steady speed instead of slowing at each
        // loop.
        anim.interpolator = LinearInterpolator()
        img.startAnimation(anim)
        return dialog
    }

    /**
     * The reference is cleared after dismissal, so the next showLoadingDialog builds a new dialog
     * and restarts the spin animation.
     */
    protected fun dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.findViewById<ImageView>(R.id.dialog_progress_iv).clearAnimation()
            loadingDialog!!.dismiss()
            loadingDialog = null
        }
    }

    protected fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = createProgressDialog(this)
        }

        // A freshly created dialog is already showing, so this only matters when an existing
        // dialog was hidden without going through dismissLoadingDialog.
        if (!loadingDialog!!.isShowing) {
            loadingDialog!!.show()
        }
    }
}
