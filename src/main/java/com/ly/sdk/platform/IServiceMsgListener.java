/*
 * Empty listener type passed to IUser.queryServiceMessage; declares no methods.
 */
package com.ly.sdk.platform;

public interface IServiceMsgListener {
}
