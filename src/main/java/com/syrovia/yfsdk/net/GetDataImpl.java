/*
 * Sends POST requests and hands the response body back as an InputStream, or null when no try got
 * a 200 response. One lazily created shared instance keeps a static Context, which the
 * HttpClient-based methods pass to NetworkImpl to get a client after a connectivity check.
 * doRequest uses HttpURLConnection on API level 23 and above and HttpClient below. The form
 * variants post a key and encoded data taken from an Encrypt. The JSON variant keeps a static
 * session id from the Set-Cookie header and sends it back as a cookie on later calls. Every
 * variant retries a few times, and I/O errors are printed, not thrown.
 */
package com.syrovia.yfsdk.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.syrovia.yfsdk.utils.Constant;
import com.syrovia.yfsdk.utils.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * 连接网络工具类
 *
 */
public class GetDataImpl {

    /**
     * Created by the first getInstance call and never replaced, so Context arguments on later
     * calls do not make a new instance.
     */
    private static GetDataImpl getdataImpl = null;
    /**
     * Session id shared by every caller of the JSON variant, where null means no session. It is
     * set from the cookie of the first successful response and reset to null whenever
     * Constant.URL_INIT is requested.
     */
    public static  String PHPSESSID = null;
    /**
     * Static, so the constructor's assignment applies to every use; doRequest and doRequesttwo
     * pass it to NetworkImpl for the connectivity check and the toast.
     */
    private static Context ctx;

    private GetDataImpl(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * The ctx argument is only stored on the first call, or later if the stored context is still
     * null.
     */
    public static GetDataImpl getInstance(Context ctx) {
        if (getdataImpl == null)
            getdataImpl = new GetDataImpl(ctx);
        if (GetDataImpl.ctx == null)
            GetDataImpl.ctx = ctx;
        return getdataImpl;
    }

    /**
     * Posts params through the given Encrypt as two form fields, key and data. Below API 23 it
     * uses HttpClient with 20-second connect and socket timeouts, overriding NetworkImpl's 30
     * seconds, and returns the entity stream of the first 200 response. Returns null when there is
     * no connectivity, and also when params is null, because then nothing is sent at all.
     */
    public InputStream doRequest(String url, String params, Encrypt en) {
        InputStream instr = null;
        // Build.VERSION.SDK is the API level as a string, parsed here to compare with 23; from
        // that level the delegated call's result is returned as is.
        if (Integer.valueOf(Build.VERSION.SDK) >= 23) {
            instr = doRequestFromUrlConection(url, params, en);
            return instr;
        }
        HttpClient httpclient = NetworkImpl.getHttpClient(ctx);
        if (httpclient == null) {
            return null;
        }
        httpclient.getParams().setParameter("http.connection.timeout", 20000);
        httpclient.getParams().setParameter("http.socket.timeout", 20000);
        HttpPost httpost = new HttpPost(url);
        if (params != null) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            try {
                // If building the form entity fails, the entity stays unset and the POST below
                // still goes out with no body.
                nameValuePairs.add(new BasicNameValuePair("key", en.getKey()));
                String orstring = en.encode(params);
                nameValuePairs.add(new BasicNameValuePair("data", orstring));
                httpost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Two tries, with the 3-second sleep also running after the second failure, so a full
            // failure costs at least 6 seconds on top of the timeouts.
            for (int i = 0; i < 2; i++) {
                try {
                    HttpResponse httpResponse = httpclient.execute(httpost);
                    // Any status other than 200 counts as a failed try, the same as an exception.
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        instr = httpResponse.getEntity().getContent();
                        return instr;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    Logger.msg(e.getMessage());
                }
            }
        }
        return instr;
    }

    /**
     * Form POST over HttpURLConnection that writes key=<encoded key>&data=<encoded params> and
     * returns the connection's raw input stream on a 200. The connection is not disconnected here,
     * so the returned stream stays tied to it. URL and I/O errors are printed and give null.
     */
    public InputStream doRequestFromUrlConection(String url, String params, Encrypt en) {
        InputStream instr = null;
        URL localURL = null;
        HttpURLConnection connection = null;
        try {
            localURL = new URL(url);
            connection = (HttpURLConnection) localURL.openConnection();
            if (connection == null) {
                return null;
            }
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setConnectTimeout(5000);
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("content-type", "application/x-www-form-urlencoded");
            connection.setRequestMethod("POST");
            // This later setting wins, so the connect timeout is 20 seconds, not the 5 set above.
            connection.setConnectTimeout(20000);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            String key = "";
            String value = "";
            for (int i = 0; i < 2; i++) {
                connection.connect();
                OutputStream os = connection.getOutputStream();
                // Key and data are URL-encoded separately and joined with "&", so getBytes below
                // only ever sees ASCII text, whatever the default charset.
                key = "key=" + URLEncoder.encode(en.getKey(), "UTF-8");
                value = "&data=" + URLEncoder.encode(en.encode(params), "UTF-8");
                os.write(key.getBytes());
                os.write(value.getBytes());

                os.flush();
                os.close();
                // getResponseCode sends the request if needed and blocks until the status line
                // arrives.
                if (connection.getResponseCode() == 200) {
                    // 连接成功
                    instr = connection.getInputStream();
                    return instr;
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return instr;
    }

    /**
     * session 获取方式
     */
    public InputStream doRequestFromUrlConection(String urlStr, String params, boolean isEncode, boolean isZip) {
        // Sends a JSON-typed body built by Encrypt.computeData from params, an empty key and the
        // isEncode and isZip flags. On the first 200 it copies the whole body into memory, so the
        // caller gets a ByteArrayInputStream that stays readable after the disconnect in finally.
        // Any exception, or no 200 after three tries, gives null.
        InputStream instr = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setConnectTimeout(5000);
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("content-type", "application/json");
            // The init URL starts a new session, so the old session id is dropped.
            if (Constant.URL_INIT.equals(urlStr)) {
                PHPSESSID = null;
            } else if (PHPSESSID != null) {
                conn.setRequestProperty("Cookie", "HUOSHUID=" + PHPSESSID);
            }
            conn.setRequestMethod("POST");
            // Up to three tries, with no pause between them, unlike the HttpClient variants.
            for (int i = 0; i < 3; i++) {
                conn.connect();
                // With null params nothing is written, yet the request is still sent and its
                // status read.
                if (params != null) {
                    String key = "";
                    byte[] ps = Encrypt.computeData(params, key, isEncode, isZip);
                    OutputStream os = conn.getOutputStream();
                    os.write(ps);// 输出数据
                    os.flush();
                }
                if (conn.getResponseCode() == 200) {
                    // 连接成功
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Reads in 1 KB chunks until read returns -1; for example, a 2,500-byte body
                    // takes reads of 1024, 1024 and 452 bytes.
                    byte[] buf = new byte[1024];
                    int len = 0;
                    while (true) {
                        len = in.read(buf);
                        if (len == -1) {
                            break;
                        }
                        baos.write(buf, 0, len);
                    }
                    in.close();
                    byte[] in2b = baos.toByteArray();
                    baos.close();
                    instr = new ByteArrayInputStream(in2b);
                    break;
                }
            }
            // the session cookie is only taken from a successful response
            if (instr == null) {
                return null;
            }
            String cookieVal = conn.getHeaderField("Set-Cookie");
            // Only the first session cookie is kept; once PHPSESSID is set it is not replaced. The
            // text before the first ";" (or the whole cookie when it has none) is taken and its
            // "HUOSHUID=" prefix removed, e.g. "HUOSHUID=abc; path=/" gives "abc".
            if (TextUtils.isEmpty(PHPSESSID) && !TextUtils.isEmpty(cookieVal)) {
                int end = cookieVal.indexOf(";");
                PHPSESSID = (end < 0 ? cookieVal : cookieVal.substring(0, end)).replace("HUOSHUID=", "");
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Disconnecting here is possible because the body has already been copied into memory.
            if (conn != null)
                conn.disconnect();
        }
        return instr;
    }

    /**
     * Posts params as raw bytes in the default charset, with content-type text/html and no
     * encryption, over HttpClient. It keeps NetworkImpl's 30-second timeouts because none are
     * overridden here. Two tries, each failure followed by a 3-second pause, and it returns the
     * entity stream of the first 200. A null params sends an empty POST.
     */
    public InputStream doRequesttwo(String url, String params) {
        InputStream instr = null;
        HttpClient httpclient = NetworkImpl.getHttpClient(ctx);
        if (httpclient == null) {
            return null;
        }
        HttpPost httpost = new HttpPost(url);
        httpost.setHeader("content-type", "text/html");
        if (params != null) {
            HttpEntity entity = new ByteArrayEntity(params.getBytes());
            httpost.setEntity(entity);
        }
        for (int i = 0; i < 2; i++) {
            try {
                HttpResponse httpResponse = httpclient.execute(httpost);
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    instr = httpResponse.getEntity().getContent();
                    return instr;
                }
            } catch (ClientProtocolException e) {
                Logger.msg("网络连接异常");
                e.printStackTrace();
            } catch (IOException e) {
                Logger.msg("网络连接异常");
                e.printStackTrace();
            }
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Logger.msg("网络连接异常");
                e.printStackTrace();
            }
        }
        return instr;

    }

    /**
     * Unencrypted form POST that writes only "&data=" plus the URL-encoded params, with no key
     * field, logs that body and returns the raw stream of the first 200. A null params makes
     * URLEncoder throw a NullPointerException, which leaves the method because only URL and I/O
     * exceptions are caught.
     */
    public InputStream doRequestFromUrlConection(String url, String params) {
        InputStream instr = null;
        URL localURL = null;
        HttpURLConnection connection = null;
        try {
            localURL = new URL(url);
            connection = (HttpURLConnection) localURL.openConnection();
            if (connection == null) {
                return null;
            }
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("content-type", "application/x-www-form-urlencoded");
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(20000);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            String value = "";
            for (int i = 0; i < 2; i++) {
                connection.connect();
                OutputStream os = connection.getOutputStream();
                value = "&data=" + URLEncoder.encode(params, "utf-8");
                Logger.msg("GetDataImpl:" + value);
                os.write(value.getBytes());

                os.flush();
                os.close();
                if (connection.getResponseCode() == 200) {
                    // 连接成功
                    instr = connection.getInputStream();
                    return instr;
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return instr;
    }

}
