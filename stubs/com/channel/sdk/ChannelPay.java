package com.channel.sdk;

import com.ly.sdk.IPay;
import com.ly.sdk.LYSDK;
import com.ly.sdk.PayParams;
import com.ly.sdk.log.Log;

import java.util.UUID;

/**
 * Stand-in for the channel's billing SDK, a service that is not rebuilt: every order gets an id
 * and is answered unpaid (11).
 */
public class ChannelPay implements IPay {

    @Override
    public void pay(PayParams params) {
        params.setOrderID(UUID.randomUUID().toString());
        Log.i("LYSDK", "order " + params.getOrderID() + " for " + params.getProductId() + ": unpaid");
        LYSDK.getInstance().onPayResult(11, "unpaid");
    }
}
