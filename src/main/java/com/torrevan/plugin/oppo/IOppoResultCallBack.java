/*
 * Delivers an OPPO plugin call's outcome: a typed result, or a code and message.
 */
package com.torrevan.plugin.oppo;

public interface IOppoResultCallBack<T> {
    void onFailure(int code, String msg);

    void onSuccess(T result);
}
