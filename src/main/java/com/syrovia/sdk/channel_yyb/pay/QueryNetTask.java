/*
 * Runs a payment-result query off the main thread and repeats it while the server has not answered
 * with code 200. Parameters arrive as a positional Object array: context, url, JSON body, then
 * four Boolean flags. Those flags build the Encrypt used for the request and for decoding the
 * reply. Only the order query url from Constant is polled, and any other url falls straight
 * through to the parameter error result.
 */
package com.syrovia.sdk.channel_yyb.pay;

import android.content.Context;
import android.os.AsyncTask;

import com.syrovia.sdk.channel_yyb.util.Constant;
import com.syrovia.yfsdk.net.Encrypt;
import com.syrovia.yfsdk.net.GetDataImpl;
import com.syrovia.yfsdk.utils.JsonUtil;
import com.syrovia.yfsdk.utils.Logger;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryNetTask extends AsyncTask<Object, Integer, JSONObject> {
    /**
     * The minimum number of positional arguments doInBackground reads, indexes 0 to 6.
     */
    public final static int PARAMS_COUNT = 7;

    @Override
    protected JSONObject doInBackground(Object... params) {
        JSONObject jsobjOfResult = null;
        if (checkParams(params)) {
            Context cxt = (Context) params[0];
            String url = (String) params[1];
            String jsobj = (String) params[2];
            Encrypt encrypt = new Encrypt((Boolean) params[3], (Boolean) params[4], (Boolean) params[5], (Boolean) params[6]);
            int err_code = 0;
            int query_count = 0;
            // Poll the order query a few times, one second apart, until the server reports success
            while (Constant.URL_QURERY_ORDER.equals(url)&&err_code != 200 && query_count < 4) {
                // The third parsed non-200 reply is returned, so at most three answers are read. A
                // fourth request happens only when an earlier read gave null content.
                ++query_count;
                InputStream inputstreamResult = GetDataImpl.getInstance(cxt).doRequest(url, jsobj, encrypt);
                if (inputstreamResult == null) {
                    Logger.msg("in is null");
                    // A null stream ends the polling at once with error code 5.
                    return JsonUtil.createErrorJson(5, "获取数据失败");
                }
                String jsonObContent = encrypt.readFromNetStream(inputstreamResult);
                if (jsonObContent != null) {
                    try {
                        jsobjOfResult = new JSONObject(jsonObContent);
                        err_code = jsobjOfResult.optInt("code");
                        if (err_code == 200) {
                            String datastr = jsobjOfResult.optString("data");

                            // On success the data field is decoded with the same Encrypt and
                            // replaced by a parsed object. A literal "null" string is left as it
                            // is.
                            if (datastr != null&&!datastr.equals("null")) {
                                datastr = encrypt.decode(datastr);
                                jsobjOfResult.put("data", new JSONObject(datastr));
                            }
                            return jsobjOfResult;
                        }
                        Logger.msg("QueryNetTask"+jsobjOfResult.toString());
                        if(query_count == 3){
                            return jsobjOfResult;
                        }
                    } catch (JSONException e) {
                        // Unparseable content, including a decoded data string that is not JSON,
                        // returns error 5 with the raw content attached.
                        return JsonUtil.createErrorJson(5, "数据格式异常", jsonObContent);
                    }
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
        // Reached when params are too few, when the url is not the order query url, or when the
        // loop runs out after null reads.
        return JsonUtil.createErrorJson(5, "参数不正常");
    }

    private boolean checkParams(Object... params) {
        boolean back = true;
        // Only the count is checked; the casts above assume the types arrive in the expected
        // order.
        if (params.length < PARAMS_COUNT) {
            back = false;
        }
        return back;
    }
}
