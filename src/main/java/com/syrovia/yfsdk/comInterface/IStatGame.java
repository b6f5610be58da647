/*
 * Declares statistics hooks for init, login, data upload, exit and logout, each taking an Activity
 * and an untyped Object listener, plus a check by method name.
 */
package com.syrovia.yfsdk.comInterface;

import android.app.Activity;

public interface IStatGame {

    void initSdk(Activity act, Object listener);

    void login(Activity act, Object listener);

    boolean isSupportMethod(String methodName);

    void gameDataUpload(Activity act, Object listener);

    void exitGame(Activity act, Object listener);

    void logout(Activity act, Object listener);
}
