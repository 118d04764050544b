/*
 * Callback that receives one text result, such as openReviewInTapTap's JSON code.
 */
package com.ly.sdk.platform;

public interface ICallBack {
    void onResult(String result);
}
