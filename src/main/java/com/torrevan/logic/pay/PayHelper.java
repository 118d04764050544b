/*
 * Starts a purchase and confirms web payments. goInitpay stores the order in
 * ConstantUtils.payParams and sends one payment-init request. Its callbacks pick a route: an OPPO
 * pre-order, a DouYin pre-order or an H5 page. Several failure branches report result 0 to
 * PayManager. On each tick, WebManagerCenterHandler calls consultPayResult. When the server
 * returns state 2, that method sends the success reports, including mediaReportCheck, and then
 * sends STOPPOLLING back to the handler to cancel its next tick.
 */
package com.torrevan.logic.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.DeviceUtils;
import com.torrevan.baselib.utils.ErrorTipsUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.view.JSBridgeBase;
import com.torrevan.baselib.view.captcha.bean.ParamOrderBean;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.http.RequestHttp;
import com.torrevan.logic.http.URLConstant;
import com.torrevan.logic.login.bean.request.PayInitBean;
import com.torrevan.logic.login.thirdparty.DouYinUtils;
import com.torrevan.logic.login.thirdparty.OPPOLoginAndPay;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.manager.impl.SDKInitManager;
import com.torrevan.logic.util.LoginUtils;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;
import com.torrevan.plugin.antiaddiction.util.Constant;
import com.jtly.jtlyanalyticsV2.utils.AliSLS;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no fields of its own; everything it shares is written to static fields elsewhere:
 * ConstantUtils.payParams, Constant.ANTIADDICT_SOURCE_Pay and URLConstant.PAY_REFERER.
 */
public class PayHelper {
    /**
     * Builds a new ParamOrderBean from the order fields and stores it in ConstantUtils.payParams,
     * replacing the previous order's copy. It runs before the pre-order methods change payParams,
     * so the stored clientType keeps the caller's value even after those methods set the request's
     * value to 1.
     */
    private static void setBasePayParams(PayParams.PreOrderParamBean params){
        ParamOrderBean paramOrderBean=new ParamOrderBean();
        paramOrderBean.setAmountType(params.getAmountType());
        paramOrderBean.setClientStatus(params.getClientStatus());
        paramOrderBean.setClientType(params.getClientType());
        paramOrderBean.setCpExtendParam(params.getCpExtendParam());
        paramOrderBean.setCpOrderId(params.getCpOrderId());
        paramOrderBean.setCurrencyLimit(params.isCurrencyLimit());
        paramOrderBean.setGoodDesc(params.getGoodDesc());
        paramOrderBean.setGoodId(params.getGoodId());
        paramOrderBean.setGoodName(params.getGoodName());
        paramOrderBean.setMoney(params.getMoney());
        paramOrderBean.setNetwork(params.getNetwork());
        paramOrderBean.setPhoneModel(params.getPhoneModel());
        paramOrderBean.setRoleId(params.getRoleId());
        paramOrderBean.setRoleLevel(params.getRoleLevel());
        paramOrderBean.setRoleName(params.getRoleName());
        paramOrderBean.setRolePower(params.getRolePower());
        paramOrderBean.setRoleVip(params.getRoleVip());
        paramOrderBean.setServerId(params.getServerId());
        paramOrderBean.setServerName(params.getServerName());
        paramOrderBean.setUserId(params.getUserId());
        ConstantUtils.payParams=paramOrderBean;
    }
    /**
     * setBasePayParams must run before the init request, because the stored order copy is written
     * first. Both callbacks use the activity and payParams captured here.
     */
    public static void  goInitpay(final Activity activity,final PayParams.PreOrderParamBean payParams){
        setBasePayParams(payParams);
        RequestHttp.getInstance().initPayParams(activity, payParams, new GsonCallback<ResultBean<PayInitBean>>() {
            @Override
            public void onFailure(ResultBean<PayInitBean> e) {
                // A null failure body cannot be read, so the purchase is reported to PayManager as
                // failed (0) and no tip is shown.
                if(e==null){
                    LogUtils.e("EDF","initPayParams onFailure e 为空");
                    //充值失败
                    PayManager.getInstance().payCallbackHandler(activity,0);
                    return;
                }
                int code = e.getCode();
                // These three codes end the purchase with a server-error tip that shows the code
                // and message. Every other failure code goes to the anti-addiction check below
                // instead.
                if (code == 3002 || code == 9007 || code == 1101) {
                    ErrorTipsUtils.showErrorTips(activity, GetResUtils.getString(activity, "api_server_error"), code, e.getMsg());
                    PayManager.getInstance().payCallbackHandler(activity,0);
                    return;
                } else {
                    // payMoney stays 0 when there is no body, no anti-addiction info, or a
                    // monthMoney that is not an integer. For example, "150" gives 150, while
                    // "15.5" throws, is caught, and leaves 0.
                    int payMoney=0;
                    PayInitBean payInitBean = e.getData();
                    try {
                        if (payInitBean != null) {
                            if (payInitBean.getAntiAddictInfo() != null)
                                payMoney = Integer.parseInt(payInitBean.getAntiAddictInfo().getMonthMoney());
                            // This runs after the parse, so a parse exception skips it and
                            // ANTIADDICT_SOURCE_Pay keeps its earlier value.
                            if(payInitBean.getAntiAddictInfo()!= null){
                                Constant.ANTIADDICT_SOURCE_Pay = payInitBean.getAntiAddictInfo().getAntiAddictSource();
                            }
                            LogUtils.i("EDF","ANTIADDICT_SOURCE_Pay == "+ Constant.ANTIADDICT_SOURCE_Pay);
                        }
                    } catch (Exception a) {
                        LogUtils.e("EDF","payCount parse exception");
                        a.printStackTrace();
                    }
                    // Passes the failure code and the parsed monthly amount to the anti-addiction
                    // check. Only state 9010 from its callback reports the purchase as failed
                    // here; other states are only logged.
                    AntiAddictionManager.getInstance().timeLimitPayTips(activity, code, payMoney, new AntiAddictionManager.AntiCallBack() {     // 充值校验
                        @Override
                        public void state(int code, String msg) {
                            LogUtils.i("EDF","timeLimitPayTips,code=="+code+",msg=="+msg);
                            if (9010 == code) {
                                PayManager.getInstance().payCallbackHandler(activity,0);
                            }
                        }
                    });
                }
            }
            @Override
            public void onFinish(ResultBean<PayInitBean> e) {
                // A null result or null data only logs and returns. Unlike in onFailure, no result
                // is sent to PayManager.
                if(e==null){
                    LogUtils.e("EDF","initPayParams data 为空");
                    return;
                }
                PayInitBean result=e.getData();
                if(result==null){
                    LogUtils.e("EDF","initPayParams result 为空");
                    return;
                }
                boolean paymentTermsSwitch = result.isPaymentTermsSwitch();
                LogUtils.i("EDF","paymentTermsSwitch=="+paymentTermsSwitch);
                // When paymentTermsSwitch is true, the H5 page is used. When it is false, an OPPO
                // own-brand device is checked before a DouYin cloud run, and if neither applies
                // the H5 page is still used.
                if(!paymentTermsSwitch&&OPPOLoginAndPay.getInstance().isOppoOwnBrand(activity)){
                    //走OPPO渠道支付
                   preOrderPay(activity,payParams);
                } else if (!paymentTermsSwitch&&DouYinUtils.getInstance().isRunningCloud()){
                    //抖音渠道支付
                    preDouYinOrderPay(activity,payParams);
                }else {
                    //走网页支付
                    if(TextUtils.isEmpty(result.getDomainUrl())) {
                        // With no domain URL the H5 page is not opened and no result is reported.
                        LogUtils.e("EDF","initPayParams DomainUrl 为空");
                        return;
                    }
                    // Overwrites the static PAY_REFERER, and any earlier order's value, before the
                    // H5 URL is handed to PayManager.
                    URLConstant.PAY_REFERER=e.getData().getDomainUrl();
                    PayManager.getInstance().turenToPay(result.getH5Url(),activity);
                }
            }
        });
    }

    /**
     * Needs Global.OPPO_SSOID to be set before it is called. It fills the OPPO fields on the
     * caller's payParams in place, sends the pre-order request, and launches OPPO pay with the
     * server's pay info.
     */
    private static void preOrderPay(final Activity activity, final PayParams.PreOrderParamBean payParams){
        LogUtils.i("EDF","开始预下单...");
        if(TextUtils.isEmpty(Global.OPPO_SSOID)){
            LogUtils.e("EDF","oppo ssoid 为空，请检查是否授权成功");
            PayManager.getInstance().payCallbackHandler(activity,0);
            return;
        }
        //oppo渠道支付
        payParams.setFeepointId(payParams.getGoodId());
        payParams.setOppoSsoId(Global.OPPO_SSOID);
        // This changes only the request object; the copy saved by setBasePayParams keeps its
        // earlier clientType.
        payParams.setClientType(1);
        payParams.setCommon(DeviceUtils.getCommonBean());
        RequestHttp.getInstance().preOrderPay(activity, payParams, new GsonCallback<ResultBean<PreOrderResponseBean>>() {
            @Override
            public void onFailure(ResultBean<PreOrderResponseBean> e) {
                if(e==null){
                    LogUtils.e("EDF","preOrderPay onFailure e 为空");
                    PayManager.getInstance().payCallbackHandler(activity,0);
                    return;
                }
                int code=e.getCode();
                // Only 5006 adds a tip. Every failure, with or without the tip, reports 0.
                if (5006==code) {
                    ErrorTipsUtils.showErrorTips(activity, GetResUtils.getString(activity, "api_server_error"), code, e.getMsg());
                }
                PayManager.getInstance().payCallbackHandler(activity,0);
            }
            @Override
            public void onFinish(ResultBean<PreOrderResponseBean> e) {
                // The flow continues only when both the body and its OPPO pay info are present;
                // otherwise the purchase is reported as failed.
                PreOrderResponseBean preOrderResponseBean=e.getData();
                LogUtils.i("EDF","预下单返回结果："+preOrderResponseBean);
                if(preOrderResponseBean!=null && preOrderResponseBean.getOppoPayInfo()!=null){
                    // The server order id is turned into a string and passed last to oppoPay, with
                    // the caller's cpOrderId and the feepoint id that was set to goodId above.
                    String orderId=String.valueOf(preOrderResponseBean.getOrderId());
                    PreOrderResponseBean.OppoPayInfoBean oppoPayInfoBean = preOrderResponseBean.getOppoPayInfo();
                    if(oppoPayInfoBean!=null){
                        LogUtils.i("EDF","开始调起oppo支付");
                        OPPOLoginAndPay.getInstance().oppoPay(activity,oppoPayInfoBean.getAccountId(),oppoPayInfoBean.getAmount(),
                                oppoPayInfoBean.getOrder(),oppoPayInfoBean.getAttach(),oppoPayInfoBean.getProductName(),
                                oppoPayInfoBean.getProductDesc(),oppoPayInfoBean.getCallbackUrl(),oppoPayInfoBean.getRoleId(),oppoPayInfoBean.getPayTicket(),
                                payParams.getCpOrderId(),payParams.getFeepointId(),orderId);
                    }else{
                        PayManager.getInstance().payCallbackHandler(activity,0);
                    }
                }else{
                    PayManager.getInstance().payCallbackHandler(activity,0);
                }
            }
        });
    }

    /**
     * Sends the same pre-order request as preOrderPay and handles failures the same way. It fills
     * the ByteDance open id, risk-control info and package type instead of the OPPO id, and sends
     * the request even when Global.DOUYIN_SDKOPENID is empty.
     */
    private static void preDouYinOrderPay(final Activity activity, final PayParams.PreOrderParamBean payParams){
        LogUtils.i("EDF", "preDouYinOrderPay 开始预下单...");
        payParams.setFeepointId(payParams.getGoodId());
        payParams.setByteDanceOpenId(Global.DOUYIN_SDKOPENID);
        payParams.setRiskControlInfo(DouYinUtils.getInstance().getRiskControlInfo());
        payParams.setOsdkPkgType(DouYinUtils.getInstance().getOSDKPkgType(activity));
        payParams.setClientType(1);
        payParams.setCommon(DeviceUtils.getCommonBean());
        RequestHttp.getInstance().preOrderPay(activity, payParams, new GsonCallback<ResultBean<PreOrderResponseBean>>() {
            @Override
            public void onFailure(ResultBean<PreOrderResponseBean> e) {
                if(e==null){
                    LogUtils.e("EDF","preOrderPay onFailure e 为空");
                    PayManager.getInstance().payCallbackHandler(activity,0);
                    return;
                }
                int code=e.getCode();
                // As in preOrderPay, 5006 adds a tip and every failure reports 0.
                if (5006==code) {
                    ErrorTipsUtils.showErrorTips(activity, GetResUtils.getString(activity, "api_server_error"), code, e.getMsg());
                }
                PayManager.getInstance().payCallbackHandler(activity,0);
            }
            @Override
            public void onFinish(ResultBean<PreOrderResponseBean> e) {
                PreOrderResponseBean preOrderResponseBean=e.getData();
                LogUtils.i("EDF","预下单返回结果："+preOrderResponseBean);
                // Without a body or byte-dance pay info the order is reported as failed.
                if(preOrderResponseBean!=null && preOrderResponseBean.getByteDancePayInfo()!=null){
                    String orderId=String.valueOf(preOrderResponseBean.getOrderId());
                    PreOrderResponseBean.ByteDancePayInfoBean byteDancePayInfoBean = preOrderResponseBean.getByteDancePayInfo();
                    if(byteDancePayInfoBean!=null){
                        LogUtils.i("EDF","开始调起抖音支付");
                        // gbSdkPay gets the cpOrderId, the amount in cents and the product fields
                        // from the server's pay info, not from payParams, plus the server order
                        // id.
                        DouYinUtils.getInstance().gbSdkPay(activity,byteDancePayInfoBean.getCpOrderId(),byteDancePayInfoBean.getAmountInCent(),
                                byteDancePayInfoBean.getProductId(),byteDancePayInfoBean.getProductName(),
                                byteDancePayInfoBean.getSdkParam(),orderId);
                    }else{
                        PayManager.getInstance().payCallbackHandler(activity,0);
                    }
                }else{
                    PayManager.getInstance().payCallbackHandler(activity,0);
                }
            }
        });
    }

        /**
         * zfId is the id sent to the server. channelZfId, method and coupon are only passed on to
         * mediaReportCheck. An empty zfId returns before any request, so nothing sends STOPPOLLING
         * and the handler keeps ticking until its own limit.
         */
        public static void consultPayResult(Context context, int zfmn, String amountType, String gameZfId, String zfId, final String channelZfId
                                            , String buyProductId, String method, String coupon,final Handler handler,final String payOrderId){
        if(TextUtils.isEmpty(zfId))return;
        RequestHttp.getInstance().consultPayResult(context, zfId, true, new GsonCallback<ResultBean<Integer>>() {
            @Override
            public void onFailure(ResultBean<Integer> e) {
                // A null failure body is ignored; otherwise the code and message go to
                // LoginUtils.onFailed. A failure never sends STOPPOLLING, so polling continues.
                if(e==null)return;
                LoginUtils.onFailed(context,e.getCode(),e.getMsg());
            }
            @Override
            public void onFinish(ResultBean<Integer> e) {
                // Only code 200 with state 2 counts as paid. Any other or missing state leaves
                // polling running, so the next tick asks again.
                if(e.getCode() == 200 && e.getData() != null){
                    int state=e.getData();
                    LogUtils.e("consultPayResult state>>> "+ state);
                    if (state==2){
                        // All the success reports share one try block. An exception in any of them
                        // skips the later reports but never skips the STOPPOLLING message below.
                        try {
                            mediaReportCheck(context, zfmn, amountType, gameZfId, zfId, channelZfId, buyProductId, method, coupon);
                            AliSLS.aliYunSls_chargeSuccess(SDKInitManager.getAppContext(), new HashMap<String, String>());
                            // The amount is sent in string form, for example zfmn 600 becomes
                            // "600", together with payOrderId.
                            CommonUtils.sdkInitiatedSuccessV2(context, String.valueOf(zfmn), amountType, gameZfId, zfId, payOrderId, buyProductId);
                            //头条上报支付成功
                            DouYinUtils.getInstance().onAccountPay(Global.userId,"",zfId,zfmn,buyProductId,"","");
                        } catch (Exception ex) {
                            LogUtils.e(ex,"EDF", "test log");
                        }
                        // The message goes to the handler passed in. On STOPPOLLING,
                        // WebManagerCenterHandler removes its pending tick, which ends polling
                        // after a success.
                        Message message = handler.obtainMessage();
                        message.what = JSBridgeBase.MESSAGE_TYPE.STOPPOLLING.getValue();
                        handler.sendMessage(message);
                        LogUtils.e("handler sendMessage stopPolling>>> ");
                    }
                }
            }
        });
    }

    /**
     * Asks the server, by zfId and zfmn, whether to send the recharge report and with what amount.
     */
    private static void mediaReportCheck(final Context context, final int zfmn, final String amountType, final String gameZfId, final String zfId, final String channelZfId
                                        , final String buyProductId, final String method, final String coupon) {
        LogUtils.i("zfmn = "+zfmn+"amountType = "+ amountType+ "gameZfId = "+ gameZfId+"channelZfId = "+ channelZfId
                +"buyProductId = "+ buyProductId+"method = "+ method+"coupon = "+ coupon);
        RequestHttp.getInstance().mediareportInit(context, zfId, zfmn, new GsonCallback< String>() {
            @Override
            public void onFinish(String e) {
                try {
                    // An empty body sends no recharge report at all.
                    if(TextUtils.isEmpty(e)){
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(e);
                    // When "report" is present the server decides. true reports with the server's
                    // money, which is 0 if that key is missing; false reports nothing. A body
                    // without "report" also reports nothing. For example,
                    // {"report":true,"money":300} reports 300 even when zfmn is 600.
                    if(jsonObject.has("report")) {
                        boolean report = jsonObject.optBoolean("report");
                        int money = jsonObject.optInt("money");
                        LogUtils.i("mediaReportCheck report =="+report);
                        if (report) {
                            LogUtils.i("mediaReportCheck is success report");
                            CommonUtils.recharge(context, money, amountType, gameZfId, zfId, channelZfId, buyProductId, method,  coupon);
                        }

                    }
                } catch (JSONException jsonException) {
                    LogUtils.e(jsonException,"EDF", "test log mediaReportCheck exception");
                    // JSON that cannot be parsed falls back to reporting with the local amount
                    // zfmn.
                    CommonUtils.recharge(context, zfmn, amountType, gameZfId, zfId, channelZfId, buyProductId, method,  coupon);

                }
            }

            @Override
            public void onFailure(String e) {
                LogUtils.i("MediaReportInitBean is fail default report"+e);
                // A failed request also reports with zfmn. Apart from an empty body, only a
                // readable server answer can suppress the report or change its amount.
                CommonUtils.recharge(context, zfmn, amountType, gameZfId, zfId, channelZfId, buyProductId, method,  coupon);

            }
        });
    }
}
