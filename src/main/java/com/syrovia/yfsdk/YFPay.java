/*
 * Runs a payment through the pay component chosen by ComponentFactory and informs statistics
 * components around it. init must run first to load the main IPay component and the IStatPay list.
 * pay then sends payStart to each statistics component and passes the call to the main component
 * through a proxied listener. On success it reports code 200 to the game, then sends payResult to
 * the statistics components; failures reach only the game.
 */
package com.syrovia.yfsdk;

import android.app.Activity;
import android.util.Log;

import com.syrovia.yfsdk.comInterface.IPay;
import com.syrovia.yfsdk.comInterface.IStatPay;

import java.util.ArrayList;
import java.util.List;

class YFPay {

    private static YFPay instance = null;
    /**
     * Null if no pay component was found; pay then returns silently.
     */
    private IPay pay;
    private List<IStatPay> statPayComps;

    private YFPay(){}

    void init(){
        pay = (IPay) ComponentFactory.getInstance().initMainComp(YFSDK.TYPE_PAY);
        statPayComps = new ArrayList<IStatPay>();
        List<Object> comps = ComponentFactory.getInstance().initStatComps(YFSDK.TYPE_PAY);
        for (int i = 0;i<comps.size();i++){
            statPayComps.add((IStatPay) comps.get(i));
        }
    }

    public static YFPay getInstance() {

        if(null == instance){
            instance = new YFPay();
        }
        return instance;
    }

    void pay(final Activity activity, final PayParams params){

        if(pay == null){
            return;
        }else{
            if(!pay.isSupportMethod("pay")){
            Log.w("YF_SDK", "该渠道不支持此方法 pay");
            return;
            }
        }

        // payStart goes to statistics before the payment is attempted, so they also see payments
        // that later fail.
        for (int i =0;i<statPayComps.size();i++){
            IStatPay comp = statPayComps.get(i);
            if(comp.isSupportMethod("payStart"))
                comp.payStart(activity,params);
            else
                Log.w("YF_SDK", "统计渠道" + i + "不支持此方法payStat");
        }

        YFListener.PayListener proxy = (YFListener.PayListener) ListenerHandler.getProxy(new YFListener.PayListener() {
            @Override
            public void succeed(String message) {
                YFSDK.yfOverallListener.payCallback(200,message);

                for (int i = 0;i<statPayComps.size();i++){
                    IStatPay comp = statPayComps.get(i);
                    if(comp.isSupportMethod("payResult"))
                        comp.payResult(activity,params);
                    else
                        Log.e("YF_SDK", "统计渠道" + i + "不支持此方法payResult");
                }
            }

            @Override
            public void failure(int state, String message) {
                // A failed payment passes the component's state and message on unchanged, with no
                // statistics call.
                YFSDK.yfOverallListener.payCallback(state, message);
            }
        },activity);
        pay.pay(activity, params, new YFListener.PayListener() {
            @Override
            public void succeed(String message) {
                proxy.succeed(message);
            }

            @Override
            public void failure(int state,String message) {
                proxy.failure(state,message);
            }
        });

    }
}
