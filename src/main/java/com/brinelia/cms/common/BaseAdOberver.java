package com.brinelia.cms.common;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An observer for bodies without the Response envelope (ad trackers); a failure reaches onFailure
 * with code "-1".
 */
public abstract class BaseAdOberver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e, "-1", e.getMessage() == null ? "" : e.getMessage());
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onSuccess(T result);

    protected abstract void onFailure(Throwable e, String code, String errorMsg);
}
