/*
 * Single-method callback that hands one value of type T to its implementer.
 */
package com.britevio.ppp.interfaces;

public interface Receiver<T> {
    void onReceive(T t);
}
