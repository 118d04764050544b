package com.torrevan.logic.pay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.view.JSBridgeBase;
import com.torrevan.logic.configs.Global;

import java.lang.ref.WeakReference;

/**
 * Polls the pay result for one web order. It stops on STOPPOLLING, on a missing user token,
 * after the tick limit, or once its activity is gone.
 */
public class WebManagerCenterHandler extends Handler {
    private int times = 0, totalTime = 30;
    private String gameZfId;
    private String zfId;
    private String channelZfId;
    private int zfMn;
    private String amountType;
    private String buyProductId;
    private String method;
    private String coupon;
    private String payOrderId;
    private WeakReference<Activity> mWeakReference;
    public WebManagerCenterHandler(Activity act) {
        super();
        // The activity is held weakly: messages are handled, and ticks query, only while it lives.
        mWeakReference = new WeakReference<>(act);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (mWeakReference == null || mWeakReference.get() == null)
            return;
        LogUtils.e("handleMessage what >>>"+msg.what);
        if(msg.what == JSBridgeBase.MESSAGE_TYPE.STARTPOLLING.getValue()){
            Bundle bundle = msg.getData();
            zfId = bundle.getString("zfId");
            channelZfId = bundle.getString("channelZfId");
            zfMn = bundle.getInt("zfMn");
            amountType = bundle.getString("amountType");
            gameZfId = bundle.getString("gameZfId");
            buyProductId = bundle.getString("buyProductId");
            method = bundle.getString("method");
            coupon = bundle.getString("coupon");
            payOrderId = bundle.getString("payOrderId");
            // A new order resets the count, so it gets the full number of ticks, and replaces a
            // tick still pending from an earlier order.
            removeCallbacks(mTimeCounterRunnable);
            times = 0;
            startPolling();
        }else if(msg.what == JSBridgeBase.MESSAGE_TYPE.STOPPOLLING.getValue()){
            // Removes only a pending tick. A query already sent may still return.
            removeCallbacks(mTimeCounterRunnable);
        }
    }
    private void startPolling() {
        LogUtils.e("startPolling >>>");
        if(TextUtils.isEmpty(Global.USER_TOKEN)){
            LogUtils.e("EDF","user token为空，不再轮询。");
            return;
        }
        // Each tick runs 3 s after the previous one.
        postDelayed(mTimeCounterRunnable, 3000);
    }

    private Runnable mTimeCounterRunnable = new Runnable() {
        @Override
        public void run() {
            Activity activity = mWeakReference.get();
            if (activity == null) return;
            LogUtils.i("轮询支付结果：" +times+" GameZfId:"+gameZfId);
            PayHelper.consultPayResult(activity, zfMn, amountType, gameZfId, zfId, channelZfId, buyProductId, method, coupon,
                    WebManagerCenterHandler.this, payOrderId);
            times++;
            // The count goes up after each query. With totalTime 30 there are 31 queries, from 3 s
            // to about 93 s.
            if(times <= totalTime) {
                startPolling();
            }
            if(times > totalTime) {
                removeCallbacks(mTimeCounterRunnable);
            }
        }
    };
}
