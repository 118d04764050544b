/*
 * Connects a QR-scanning plugin to native code through a single shared instance. init loads the
 * plugin from PluginFactory and sets up its scanner for an activity; scanning itself is started
 * natively. Each of the two report methods starts an AsyncTask that runs a native lookup off the
 * main thread. A plain report's non-empty result goes back to the plugin's refreshUIState on the
 * main thread, while a pay report's result goes to a native onPostExecute. qrcodePlugin stays null
 * until init finds a plugin, and until then report results are not forwarded.
 */
package com.ly.sdk.plugin;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.ly.sdk.IQrCode;
import com.ly.sdk.base.PluginFactory;
import com.ly.sdk.log.Log;
import com.ly.sdk.qrcode.IScanQrCodeListener;

import java.net.URLEncoder;

import org.json.JSONObject;

public class LYScanQrCode {

    private static LYScanQrCode instance;
    private IQrCode qrcodePlugin;
    public static String mChannelToken = "";

    private LYScanQrCode() {
    }

    public static LYScanQrCode getInstance() {
        if (instance == null) {
            instance = new LYScanQrCode();
        }
        return instance;
    }

    public void init(Activity activity) {
        // A null result leaves qrcodePlugin null. A null activity keeps the plugin but skips
        // scanner setup.
        qrcodePlugin = (IQrCode) PluginFactory.getInstance().initPlugin(13);
        if (qrcodePlugin != null) {
            if (activity != null) {
                qrcodePlugin.initScanQrCode(activity);
                Log.i("LYSDK", "LYScanQrCode init done");
            }
        } else {
            Log.i("LYSDK", "LYScanQrCode init qrcodePlugin is null");
        }
    }

    public native void showScanQrcodeView(Activity activity, IScanQrCodeListener listener);

    private native String getQrCodeInfo(int codeStatus, String qrCodeStr);

    private native String getPayQrCodeInfo(int codeStatus, String qrCodeStr);

    /**
     * Returns the top-level "data" field. It returns "" when that field is absent or the text is
     * not valid JSON.
     */
    private String optJsonData(String jsonStr) {
        String data = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            data = jsonObject.optString("data");
            Log.i("LYSDK", "data===" + data);
        } catch (Exception e) {
            Log.e("LYSDK", "test log optJsonData", e);
        }

        return data;
    }

    private native void parsePayResult(String result, String type);

    /**
     * UTF-8 URL encoding, so "a b&c" becomes "a+b%26c". It returns null if encoding throws.
     */
    private String urlEncoderLocal(String str) {
        try {
            str = URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            Log.e("LYSDK", "log test ", e);
            str = null;
        }
        return str;
    }

    /**
     * 二维码上报接口
     */
    public void qrCodeReportService(int codeStatus, String qrCodeStr) {
        Log.i("LYSDK", "qrCodeReportService start status==" + codeStatus);
        ReportQrCodeTask task = new ReportQrCodeTask(codeStatus, qrCodeStr);
        // From API 11, execute() runs tasks one at a time, so the shared thread pool is used to
        // let reports run in parallel. Older versions fall back to execute().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    public void qrCodePayReportService(int codeStatus, String qrCodeStr) {
        Log.i("LYSDK", "qrCodeReportService start status==" + codeStatus);
        QrCodePayTask task = new QrCodePayTask(codeStatus, qrCodeStr);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    private class ReportQrCodeTask extends AsyncTask<Void, Void, String> {
        private int codeStatus;
        private String qrCode;

        public ReportQrCodeTask(int codeStatus, String qrCode) {
            this.codeStatus = codeStatus;
            this.qrCode = qrCode;
        }

        @Override
        protected String doInBackground(Void... params) {
            // Runs on a background thread, so the native lookup does not block the UI.
            return getQrCodeInfo(codeStatus, qrCode);
        }

        @Override
        protected void onPostExecute(String s) {
            // A null or empty result is logged and dropped without touching the plugin's UI.
            if (TextUtils.isEmpty(s)) {
                Log.e("LYSDK", "上报结果异常，返回值为空。");
                return;
            }
            // qrcodePlugin is null if init never found a plugin, and the result is then discarded.
            if (qrcodePlugin != null) {
                qrcodePlugin.refreshUIState(codeStatus, qrCode, s);
            }
        }
    }

    private class QrCodePayTask extends AsyncTask<Void, Void, String> {
        private int codeStatus;
        private String qrCode;

        public QrCodePayTask(int codeStatus, String qrCode) {
            this.codeStatus = codeStatus;
            this.qrCode = qrCode;
        }

        @Override
        protected String doInBackground(Void... params) {
            return getPayQrCodeInfo(codeStatus, qrCode);
        }

        @Override
        protected native void onPostExecute(String s);
    }
}
