package com.ixnevex.model;

import android.os.Handler;
import android.os.Looper;

import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.interfaces.DataInvokeCallBack;

import java.lang.ref.WeakReference;

/**
 * Receives a request's result and hands it to the callback on the main thread. The callback is
 * held weakly: once it is gone (or destory ran) results are dropped.
 */
public class BaseDataReciverHandler<T> implements LoadNetworkBack<T> {
    private WeakReference<DataInvokeCallBack<T>> reference;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BaseDataReciverHandler(DataInvokeCallBack<T> callBack) {
        reference = new WeakReference<DataInvokeCallBack<T>>(callBack);
    }

    public DataInvokeCallBack<T> getReference() {
        return reference.get();
    }

    public void destory() {
        reference.clear();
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
