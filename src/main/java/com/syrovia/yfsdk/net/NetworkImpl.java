/*
 * Builds Apache HttpClient instances after a connectivity check and reports whether a usable
 * network is active. When offline, getHttpClient posts a toast to the main thread and returns
 * null. Otherwise it returns a new client with 30-second connect and socket timeouts. If the
 * active network's extra info names one of three WAP types, that client is routed through a fixed
 * proxy on port 80.
 */
package com.syrovia.yfsdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.syrovia.yfsdk.utils.ToastDebug;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 连接网络工具类
 * 
 */
public class NetworkImpl {

    /**
     * Returns a new client on each call, and callers may change its parameters afterwards, as
     * GetDataImpl.doRequest does.
     */
    public static HttpClient getHttpClient(final Context ctx) {
        HttpClient httpclient = null;
        // isNetWorkConneted is true only for a non-null active network, and isCmwapType relies on
        // that, since it reads the active network without a null check.
        if (!isNetWorkConneted(ctx)) {
            // The toast is posted to the main thread, so a worker thread gets null at once.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastDebug.getToastDebug(ctx).show("网络连接错误，请检查当前网络状态！");
                }
            });
            return null;
        } else {

            if (isCmwapType(ctx)) {
                HttpParams params = new BasicHttpParams();
                // 设置超时连接
                HttpConnectionParams.setConnectionTimeout(params, 30000);
                HttpConnectionParams.setSoTimeout(params, 30000);
                // 设置建立的缓冲区大小
                HttpConnectionParams.setSocketBufferSize(params, 1024 * 100);
                HttpClientParams.setRedirecting(params, true);
                HttpHost httphost = new HttpHost("10.0.0.172", 80);
                // 设置代理
                params.setParameter("http.route.default-proxy", httphost);

                httpclient = new DefaultHttpClient(params);
            } else {
                // The plain client gets only the two timeouts, with no buffer size or redirect
                // setting.
                httpclient = new DefaultHttpClient();
                HttpParams par = httpclient.getParams();
                par.setParameter("http.connection.timeout", 30000);
                par.setParameter("http.socket.timeout", 30000);
            }
        }
        return httpclient;
    }

    /**
     * 判断网络是否联接成功
     */
    public static boolean isNetWorkConneted(Context ctx) {
        // True only when an active network exists, is connected or connecting, and is also
        // available. Any exception, such as a SecurityException when the network-state permission
        // is missing, gives false.
        boolean flag = false;
        try {
            ConnectivityManager cmr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cmr != null) {
                NetworkInfo networkinfo = cmr.getActiveNetworkInfo();
                if (networkinfo != null && networkinfo.isConnectedOrConnecting()) {
                    flag = networkinfo.isAvailable();
                }
            }
        } catch (Exception e) {
        	Log.d("jh_connect", "-------------------NetworkImpl-----------------------");
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Case-insensitive match of the active network's extra info against three names; null extra
     * info gives false.
     */
    private static boolean isCmwapType(Context ctx) {
        ConnectivityManager cmr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netinfo = cmr.getActiveNetworkInfo();
        String nettype = netinfo.getExtraInfo();
        boolean flag = false;
        if (nettype != null && ("cmwap".equalsIgnoreCase(nettype) || "3gwap".equalsIgnoreCase(nettype) || "uniwap".equalsIgnoreCase(nettype))) {
            flag = true;
        }
        return flag;
    }

}
