/*
 * Declares the game-side operations an implementation must provide: SDK setup, login, quick login,
 * role data upload, float view, update check, exit, logout and player level. Each takes an
 * Activity or Context and reports through one of the YFListener callback types, and
 * isSupportMethod is asked by method name.
 */
package com.syrovia.yfsdk.comInterface;

import android.app.Activity;
import android.content.Context;

import com.syrovia.yfsdk.RoleParams;
import com.syrovia.yfsdk.YFListener;

public interface IGame {

    /**
     * Deprecated overload; the next declaration takes a YFListener instead of a
     * YFListener.Listener.
     */
    @Deprecated
    void initSdk(Activity act, YFListener.Listener listener);

    void initSdk(Activity act, YFListener listener);

    void login(Activity act, YFListener.LoginListener listener);

    boolean isSupportMethod(String methodName);

    void quikLogin(Activity act, YFListener.LoginListener listener);

    void gameDataUpload(Activity act, int event, RoleParams params, YFListener.Listener listener);

    boolean showFloatView(Context context, boolean showFloat);

    void checkUpdate(Activity act, YFListener.Listener listener);

    void exitGame(Activity act, YFListener.CommonListener listener);

    void logout(Activity act, YFListener.CommonListener listener);

    void getPlayerLevel(Activity act, YFListener.Listener listener);
}
