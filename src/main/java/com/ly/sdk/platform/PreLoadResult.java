/*
 * Empty result type returned by IUser.checkFileLoadProcess; carries no fields.
 */
package com.ly.sdk.platform;

public class PreLoadResult {
}
