/*
 * Runs an encrypted request off the main thread and turns the reply into a JSONObject.
 * doInBackground takes seven arguments in order: Context, URL, data string and four Booleans for
 * Encrypt. It sends them through GetDataImpl.doRequest and reads the reply with the same Encrypt.
 * On code 200 it decodes the data field and replaces it with parsed JSON. Failures become error
 * JSON with code 5 from JsonUtil.
 */
package com.syrovia.yfsdk.net;

import android.content.Context;
import android.os.AsyncTask;

import com.syrovia.yfsdk.utils.JsonUtil;
import com.syrovia.yfsdk.utils.Logger;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class NetTask extends AsyncTask<Object, Integer, JSONObject> {

    /**
     * Smallest argument count accepted by checkParams; arguments past the seventh are ignored.
     */
    public static final int PARAMS_COUNT = 7;

    @Override
    protected JSONObject doInBackground(Object... params) {
        Logger.msg(params[0].getClass().getName() + "urllll:" + params[1]);
        JSONObject result = null;
        if (checkParams(params)) {
            Context ctx = (Context) params[0];
            String url = (String) params[1];
            String data = (String) params[2];

            // params[3] to params[6] go in order to Encrypt's four flags, and this same instance
            // later reads and decodes the reply.
            Encrypt en = new Encrypt((Boolean) params[3], (Boolean) params[4], (Boolean) params[5], (Boolean) params[6]);
            InputStream instr = GetDataImpl.getInstance(ctx).doRequest(url, data, en);
            if (instr == null) {
                Logger.msg("in is null");
                result = JsonUtil.createErrorJson(5, "获取数据失败");
                return result;
            }
            String response = en.readFromNetStream(instr);// 读取服务器响应的数据
            Logger.setLog(true);
            if (response != null) {
                try {
                    result = new JSONObject(response);
                    int code=result.optInt("code");
                    // 1001 and every code other than 200 return the parsed reply untouched, so its
                    // data stays encoded; only 200 gets its data decoded.
                    if(code==1001){
                        return result;
                    } else  if (code!=200) {
                        return result;
                    } else {
                        String rdata =result.optString("data");
                        // optString gives "" for a missing field, which passes this check, and the
                        // text "null" for a JSON null, which is skipped.
                        if(rdata!=null&& !rdata.equals("null")) {
                            rdata = en.decode(rdata);
                            result.put("data", new JSONObject(rdata));
                        }
                    }
                } catch(JSONException e) {
                    // Reached when either the reply or the decoded data is not valid JSON; the raw
                    // response is attached to the error.
                    result = JsonUtil.createErrorJson(5, "数据格式异常",response);
                }
            } else {
                result = JsonUtil.createErrorJson(5, "参数不正常");
            }
        } else {
            result = JsonUtil.createErrorJson(5, "参数不正常");
        }
        return result;
    }

    /**
     * Checks only the count, so a wrong type in any slot throws ClassCastException in
     * doInBackground.
     */
    private boolean checkParams(Object... params) {
        boolean flag = true;
        if (params.length < PARAMS_COUNT) {
            flag = false;
        }

        return flag;
    }
}
