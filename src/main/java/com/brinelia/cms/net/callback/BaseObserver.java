package com.brinelia.cms.net.callback;

import com.brinelia.cms.net.model.Response;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Unwraps the Response envelope: status "200" hands result.data (possibly null) to onSuccess; any
 * other status, or a failed request (code "-1"), reaches onFailure. Code and message are never
 * null. It observes Response<?> so that callers may type T more loosely than the stream (e.g.
 * BaseObserver<Any?> on a Response<List<X>>).
 */
public abstract class BaseObserver<T> implements Observer<Response<?>> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onNext(Response<?> response) {
        if ("200".equals(response.getStatus())) {
            onSuccess(response.getResult() == null ? null : (T) response.getResult().getData());
        } else {
            String status = response.getStatus() == null ? "" : response.getStatus();
            String msg = response.getMsg() == null ? "" : response.getMsg();
            onFailure(new Exception(msg), status, msg);
        }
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
