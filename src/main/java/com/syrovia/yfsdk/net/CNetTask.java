/*
 * Runs one HTTP request on a background thread and yields a JSONObject on every path, with error
 * objects in place of exceptions for the handled failures. Callers pass seven arguments: context,
 * URL, request body, and four booleans handed to Encrypt in order (encode, zip, response decode,
 * response zip). The reply stream is then read as UTF-8 text and parsed.
 */
package com.syrovia.yfsdk.net;

import android.content.Context;
import android.os.AsyncTask;

import com.syrovia.yfsdk.utils.JsonUtil;
import com.syrovia.yfsdk.utils.Logger;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异步网络请求
 **/
public class CNetTask extends AsyncTask<Object,Integer,JSONObject> {

    public static final int PARAMS_COUNT = 7;

    @Override
    protected JSONObject doInBackground(Object... params) {
        // Only the count is checked, so a wrong type in any slot throws ClassCastException in the
        // casts below.
        if(checkParams(params)){
            Context ctx = (Context) params[0];
            String url = (String) params[1];
            String data = (String) params[2];
            Encrypt encrypt = new Encrypt((Boolean) params[3],(Boolean) params[4],(Boolean) params[5],(Boolean) params[6]);
            InputStream in = GetDataImpl.getInstance(ctx).doRequestFromUrlConection(url, data);
            if(in == null){
                Logger.msg("in is null");
                return JsonUtil.createErrorJson(5,"获取数据失败");
            }
            String response = encrypt.readFromNetStream(in);
            if(response != null){
                try {
                    return new JSONObject(response);
                } catch (JSONException e) {
                    // Unparseable text is kept in the error object alongside code 5.
                    return JsonUtil.createErrorJson(5,"数据格式异常",response);
                }
            }
        }
        // Fewer than seven arguments, or a null result from reading the stream, ends here with
        // code 5.
        return JsonUtil.createErrorJson(5,"参数不正常");
    }

    private boolean checkParams(Object... params){
        boolean pass = true;
        if(params.length < PARAMS_COUNT){
            pass = false;
        }
        return pass;
    }
}
