/*
 * Declares a payment call that takes PayParams and reports through a YFListener.PayListener, plus
 * a check by method name.
 */
package com.syrovia.yfsdk.comInterface;

import android.app.Activity;

import com.syrovia.yfsdk.PayParams;
import com.syrovia.yfsdk.YFListener;

public interface IPay {

    void pay(Activity act, PayParams params, YFListener.PayListener listener);

    boolean isSupportMethod(String methodName);
}
