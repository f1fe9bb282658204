/*
 * A base for RxJava observers of server requests that leaves only onNext to subclasses.
 * Subscription and completion do nothing here.
 */
package com.gj.basemodule.network;

import com.zenlemex.chatapp.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.util.ToastUtils;

/**
 * Observer of a server request: a refusal goes to onApiFailed, whose true shows its message; any
 * other error shows the network error.
 */
public abstract class ApiObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException) {
            if (onApiFailed((ApiException) e)) {
                ToastUtils.showToast(e.getMessage());
            }
        } else {
            ToastUtils.showToastRes(R.string.network_error);
        }
    }

    /**
     * Subclasses override this to handle a refusal themselves, and return false to keep the toast
     * from showing.
     */
    public boolean onApiFailed(ApiException e) {
        return true;
    }

    @Override
    public void onComplete() {
    }
}
