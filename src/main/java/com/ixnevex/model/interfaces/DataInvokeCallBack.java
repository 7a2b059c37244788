/*
 * Takes a request's parsed result on success, or a failure value.
 */
package com.ixnevex.model.interfaces;

public interface DataInvokeCallBack<T> {
    void success(T data);

    void fault(Object data);
}
