/*
 * Callbacks between the SDK and the game. The nested interfaces are per-call listeners that
 * components use to send results to YFGame and YFPay. The outer methods are the events delivered
 * to the game's overall listener, YFSDK.yfOverallListener.
 */
package com.syrovia.yfsdk;

public interface YFListener {

    interface LoginListener{
        void succeed(LoginResult loginResult);
        void failure(int state, String message);
    }

    interface Listener{
        void succeed(String message);
        void failure(int state,String message);
    }

    interface PayListener{
        void succeed(String message);
        void failure(int state,String message);
    }

    interface CommonListener{
        void callback();
    }

    void YFLoginCallback(LoginResult loginResult,int state,String msg);
    void switchAccout(LoginResult loginResult);

    void initCallback(String message);
    void gameDataUploadCallback(int state,String message);
    void logoutCallback(String uname);
    void exitGameCallback();
    void payCallback(int code, String msg);
}
