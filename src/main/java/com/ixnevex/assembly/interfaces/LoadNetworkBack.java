package com.ixnevex.assembly.interfaces;

/**
 * Result of one request: Suceess gets the parsed object, Failure the error, otherData the raw
 * text when there is no parser.
 */
public interface LoadNetworkBack<T> {
    void Suceess(T result);

    void Failure(Object result);

    void otherData(String result);
}
