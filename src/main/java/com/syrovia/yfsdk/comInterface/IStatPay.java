/*
 * Declares statistics hooks called with PayParams at a payment's start and result, plus a check by
 * method name.
 */
package com.syrovia.yfsdk.comInterface;

import android.app.Activity;

import com.syrovia.yfsdk.PayParams;

public interface IStatPay {

    void payStart(Activity act, PayParams params);

    void payResult(Activity act, PayParams params);

    boolean isSupportMethod(String methodName);
}
