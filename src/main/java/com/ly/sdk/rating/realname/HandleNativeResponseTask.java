/*
 * Runnable that hands a JSON object to the page's handleNativeResponse function and ignores the
 * script's result.
 */
package com.ly.sdk.rating.realname;

import com.ly.sdk.log.Log;

import org.json.JSONObject;

class HandleNativeResponseTask implements Runnable {
  final WebJsInterface jsInterface;
  final JSONObject jsonContent;

  HandleNativeResponseTask(WebJsInterface jsInterface, JSONObject jsonContent) {
    this.jsInterface = jsInterface;
    this.jsonContent = jsonContent;
  }
  
  public void run() {
    Log.i("LYSDK", "开始调用H5协议返回数据。");
    // mWebView is set only by the three-argument WebJsInterface constructor; the JSON text is
    // spliced in as a JavaScript object literal argument.
    this.jsInterface.mWebView.evaluateJavascript("javascript:handleNativeResponse(" + this.jsonContent.toString() + ")", null);
  }
}
