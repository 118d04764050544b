/*
 * A ValueCallback for evaluateJavascript that holds its RealNameWebView and discards whatever
 * value the script returns.
 */
package com.ly.sdk.rating.realname;

import android.webkit.ValueCallback;

class EvaluateJavascriptCallback implements ValueCallback<String> {
  final RealNameWebView realNameWebView;

  EvaluateJavascriptCallback(RealNameWebView realNameWebView) {
    this.realNameWebView = realNameWebView;
  }

  public void onReceiveValue(String value) {}
}
