/*
 * Callback that passes three values, each of its own type, in one call.
 */
package com.britevio.ppp.interfaces;

public interface SimpleCallback<R, S, T> {
    void simpleCallBack(R r, S s, T t);
}
