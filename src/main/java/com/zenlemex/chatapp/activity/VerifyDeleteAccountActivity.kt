/*
 * Runs the account-deletion screen, where the user enters a phone number, requests a verification
 * code, types the code and submits. Submitting only checks the fields and opens a confirmation
 * dialog. The delete request itself is sent when a DeleteAccountEvent arrives on EventBus, which
 * this activity subscribes to from bindListeners until onDestroy. On success the session is marked
 * logged out, the websocket is closed, the login screen opens and this activity finishes. Both
 * network calls are disposed automatically at ON_DESTROY.
 */
package com.zenlemex.chatapp.activity

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle

import app.core.net.http.result.BaseResult
import com.chatapp.eueapp.R
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.config.UserSession
import com.gj.basemodule.network.ApiObserver
import com.gj.basemodule.ui.widget.BindClearEditText
import com.gj.basemodule.ui.widget.NormalButton
import com.gj.basemodule.websocket.service.WebSocketManager
import com.zenlemex.chatapp.AppResources
import com.zenlemex.chatapp.repository.AccountRepository
import com.zenlemex.chatapp.widgets.ConfirmDeleteAccountDialog
import com.zenlemex.chatapp.widgets.DeleteAccountEvent
import com.zenlemex.login.LoginHelper
import com.zenlemex.login.widgets.CountDownTextView
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import tv.zenlemex.core.util.ToastUtils

class VerifyDeleteAccountActivity : BaseMFragmentActivity() {

    /**
     * Assigned only in showConfirmDialog, so reading it before the first submit that passes
     * validation throws UninitializedPropertyAccessException; each passing submit replaces it with
     * a new dialog.
     */
    lateinit var confirmDeleteAccountDialog: ConfirmDeleteAccountDialog

    companion object {
        /**
         * 启动当前Activity
         * @param context 上下文对象
         */
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, VerifyDeleteAccountActivity::class.java)
            // 如果用Application上下文找不到栈才需要指定flag,应该避免使用Application上下文启动Activity
            if (context is Application) {
                // FLAG_ACTIVITY_NEW_TASK表示在新的任务栈中启动 Activity
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // 启动Activity
            context.startActivity(intent)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_verify_delect_account
    }

    override fun initView() {
        findViewById<TextView>(AppResources.Ids.tvTitle).setText(R.string.delete_account)
        findViewById<RelativeLayout>(AppResources.Ids.rlBack).setOnClickListener {
            finish()
        }
        // Clearing the phone field also hides this icon again, because the text watcher below
        // reacts to the new length of 0.
        findViewById<ImageView>(AppResources.Ids.ivDeletePhone).setOnClickListener {
            findViewById<BindClearEditText>(AppResources.Ids.etPhone).text?.clear()
        }
    }

    override fun bindListeners() {
        // Pairs with the unregister in onDestroy; onMainEvent is the @Subscribe method EventBus
        // finds on this activity.
        EventBus.getDefault().register(this)
        findViewById<CountDownTextView>(AppResources.Ids.tvSendCode).setOnClickListener {
            sendVerifyCode()
        }
        findViewById<NormalButton>(AppResources.Ids.btnSubmit).setOnClickListener {
            onSubmitClick()
        }
        findViewById<BindClearEditText>(AppResources.Ids.etPhone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear icon tracks the field's length, so typing "1" shows it and deleting
                // back to "" hides it.
                if (s?.length!! > 0) {
                    findViewById<ImageView>(AppResources.Ids.ivDeletePhone).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(AppResources.Ids.ivDeletePhone).visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    /**
     * Delivered on the main thread, so the views can be read and changed here directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(deleteAccountEvent: DeleteAccountEvent) {
        // The code is read from the field when the event arrives, not when submit was pressed, so
        // an edit made while the dialog is open is what gets sent.
        AccountRepository.getInstance().deleteAccount(findViewById<EditText>(AppResources.Ids.etVerifyCode).text.toString())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : ApiObserver<BaseResult>() {
                override fun onError(e: Throwable) {
                    // The base observer's error handling runs first, then the exception message is
                    // shown as a toast.
                    super.onError(e)
                    ToastUtils.showToast(e.message)
                }

                override fun onNext(baseResult: BaseResult) {
                    // The logged-out flag and the closed websocket are in place before the login
                    // screen starts and this activity finishes.
                    UserSession.getInstance().setLoggedIn(false)
                    WebSocketManager.getInstance().close()
                    LoginHelper.startLogin(this@VerifyDeleteAccountActivity, true, false)
                    ToastUtils.showToast(baseResult.message)
                    finish()
                }
            })
    }

    fun showConfirmDialog() {
        confirmDeleteAccountDialog = ConfirmDeleteAccountDialog()
        // The dialog is shown with an empty fragment tag.
        confirmDeleteAccountDialog.show(supportFragmentManager, "")
    }

    fun onSubmitClick() {
        // Checks run in order: empty phone, empty code (which moves focus to the code field), then
        // a phone shorter than 11 characters; only the first failure is reported.
        if (TextUtils.isEmpty(findViewById<BindClearEditText>(AppResources.Ids.etPhone).text)) {
            ToastUtils.showToastRes(com.efeizao.calridex.R.string.input_mobile_11)
            return
        }
        if (TextUtils.isEmpty(findViewById<EditText>(AppResources.Ids.etVerifyCode).text)) {
            ToastUtils.showToastRes(com.efeizao.calridex.R.string.please_input_verify_code)
            findViewById<EditText>(AppResources.Ids.etVerifyCode).requestFocus()
            return
        }
        // Only a lower bound applies: "1380013" (7 characters) fails here, while a 12-character
        // entry passes.
        if (findViewById<BindClearEditText>(AppResources.Ids.etPhone).text?.length!! < 11) {
            ToastUtils.showToastRes(R.string.invalid_mobile)
            return
        }
        showConfirmDialog()
    }

    @SuppressLint("CheckResult")
    fun sendVerifyCode() {
        if (TextUtils.isEmpty(findViewById<BindClearEditText>(AppResources.Ids.etPhone).text)) {
            ToastUtils.showToastRes(com.efeizao.calridex.R.string.input_mobile_11)
            findViewById<BindClearEditText>(AppResources.Ids.etPhone).requestFocus()
            return
        }
        if (findViewById<BindClearEditText>(AppResources.Ids.etPhone).text?.length!! < 11) {
            ToastUtils.showToastRes(R.string.invalid_mobile)
            findViewById<BindClearEditText>(AppResources.Ids.etPhone).requestFocus()
            return
        }
        // Tying the call to ON_DESTROY drops a response that arrives after the screen is gone, so
        // it cannot touch destroyed views.
        AccountRepository.getInstance().sendDeleteAccountCode(findViewById<BindClearEditText>(AppResources.Ids.etPhone).text.toString())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : ApiObserver<BaseResult>() {
                // The countdown starts only after a successful response; failures are left to
                // ApiObserver's default handling because onError is not overridden here.
                override fun onNext(baseResult: BaseResult) {
                    findViewById<CountDownTextView>(AppResources.Ids.tvSendCode).startCountDown()
                }
            })
    }

}
