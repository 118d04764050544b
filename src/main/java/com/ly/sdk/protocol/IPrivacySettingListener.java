/*
 * Empty listener type passed to IUser.showPrivacySetting; declares no methods.
 */
package com.ly.sdk.protocol;

public interface IPrivacySettingListener {
}
