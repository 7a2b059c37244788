package com.ixnevex.model.utils;

import com.ixnevex.model.BaseDataReciverHandler;

/**
 * Base of the data invokers: dataReciver receives the reply and passes it to the callback.
 */
public class BaseDataInvoker {
    protected BaseDataReciverHandler dataReciver;

    /**
     * Drops the callback, so a reply still on its way reaches nobody.
     */
    public void destory() {
        if (dataReciver != null) dataReciver.destory();
        dataReciver = null;
    }
}
