package com.ixnevex.model;

import android.os.Handler;
import android.os.Looper;

import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.interfaces.DataInvokeCallBack;

/**
 * Receives a request's result and hands it to the callback on the main thread. Callers often keep
 * no other reference to their callback, so it is held here until destory drops it; after that
 * results are dropped.
 */
public class BaseDataReciverHandler<T> implements LoadNetworkBack<T> {
    private DataInvokeCallBack<T> reference;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BaseDataReciverHandler(DataInvokeCallBack<T> callBack) {
        reference = callBack;
    }

    public DataInvokeCallBack<T> getReference() {
        return reference;
    }

    public void destory() {
        reference = null;
    }

    @Override
    public void Suceess(final T result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DataInvokeCallBack<T> callBack = getReference();
                if (callBack != null) callBack.success(result);
            }
        });
    }

    @Override
    public void Failure(final Object result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DataInvokeCallBack<T> callBack = getReference();
                if (callBack != null) callBack.fault(result);
            }
        });
    }

    @Override
    public void otherData(String result) {
        Failure(result);
    }
}
