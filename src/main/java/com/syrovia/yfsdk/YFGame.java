/*
 * Fronts the game-side channel SDK. initSdk loads one main IGame component and a list of IStatGame
 * statistics components from ComponentFactory. Each later call (login, data upload, logout, update
 * check, exit) first checks that a main component exists and that it supports the method, then
 * passes the call on with a listener wrapped by ListenerHandler.getProxy. On success those
 * listeners report to the statistics components through callStatComps, then to the game's
 * YFSDK.yfOverallListener. Calls share the singleton, the last uploaded role used to infer data
 * types, and a cache of reflected statistics methods.
 */
package com.syrovia.yfsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.syrovia.yfsdk.comInterface.IGame;
import com.syrovia.yfsdk.comInterface.IStatGame;
import com.syrovia.yfsdk.crash.YFCrashHandler;
import com.syrovia.yfsdk.utils.CommonTipsDialog;
import com.syrovia.yfsdk.utils.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class YFGame {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static YFGame instance = null;
    private IGame userComponent;
    /**
     * Filled by initSdk in the order ComponentFactory returns the components; that index is part
     * of the method cache key in callStatComps.
     */
    private List<IStatGame> statGameComps;
    /**
     * Set true after a successful login or quikLogin; the shown code never sets it back to false.
     */
    boolean isEnterGame = false;
    /**
     * The last RoleParams passed to gameDataUpload, held by reference so the next upload can infer
     * its data type; null until the first upload.
     */
    private RoleParams beforeRole = null;
    /**
     * Reflected statistics methods keyed by method name plus the component's list index, filled on
     * first use by callStatComps.
     */
    private HashMap<String, Method> methodMap = new HashMap<String, Method>();

    private YFGame(){
    }
    public static YFGame getInstance(){

        if(null == instance){
            instance = new YFGame();
        }
        return instance;
    }
    /**
     * Passes straight to the main component with no null or support check, so initSdk must have
     * loaded one first.
     */
    boolean showFloatView(Context context,boolean isLanScape){
       return userComponent.showFloatView(context, isLanScape);
    }

    /**
     * Runs the component's quick login. If there is no component, or it does not support login,
     * the game gets code 8 and nothing else happens. Support is checked under the name login, not
     * quikLogin.
     */
    void quikLogin(final Activity activity){
        if(userComponent == null){
            // 未初始化SDK
            YFSDK.yfOverallListener.YFLoginCallback(null,8,"SDK插件没有找到");
        }else{
            if(!userComponent.isSupportMethod("login")){
                YFSDK.yfOverallListener.YFLoginCallback(null,8,"此SDK不支持此方法");
                Log.w("YF_SDK", "该渠道不支持此方法 login");
                return;
            }
            Logger.msg("顺游测试："+activity);
            // The inner listener does the SDK-side work and is wrapped with the activity by
            // ListenerHandler.getProxy; the component receives a plain listener that only forwards
            // to this proxy.
            YFListener.LoginListener proxy = (YFListener.LoginListener) ListenerHandler.getProxy(
                    new YFListener.LoginListener() {
                        @Override
                        public void succeed(LoginResult loginResult) {
                            // Tag crash reports with the user id before the rest of the success
                            // handling runs.
                            YFCrashHandler.getInstance().getCrashInfo().setPlayer_id(loginResult.getUid());
                            Logger.msg("logincallback succeed:"+loginResult.toString());
                            isEnterGame = true;
                            // Keeps a copy of the result with the login time in whole seconds,
                            // stored through LoginResult.setLoginResult; e.g. 1234567890 ms
                            // becomes 1234567 s.
                            LoginResult mLoginResult = new LoginResult();
                            mLoginResult.setAgent(loginResult.getAgent());
                            mLoginResult.setGameId(loginResult.getGameId());
                            mLoginResult.setUid(loginResult.getUid());
                            mLoginResult.setToken(loginResult.getToken());
                            mLoginResult.setChannelId(loginResult.getChannelId());
                            mLoginResult.setLogin_time(System.currentTimeMillis() / 1000);
                            LoginResult.setLoginResult(mLoginResult);

                            // Statistics components hear of the login before the game's callback
                            // runs.
                            callStatComps(activity,loginResult.toString(),"login");

                            YFSDK.yfOverallListener.YFLoginCallback(loginResult,200,"登录成功(YF)");
                            LoginResult.setLoginResult(mLoginResult);
                        }

                        @Override
                        public void failure(int state,final String message) {
                            Logger.msg("logincallback failure:"+message);
                            // The game gets the component's state code unchanged and the message
                            // prefixed with YF.
                            YFSDK.yfOverallListener.YFLoginCallback(null,state,"YF"+message);
                            Toast.makeText(activity,message,Toast.LENGTH_SHORT).show();
                            // Retry dialog: its login button dismisses it and starts quikLogin
                            // again with fresh listeners, so each new failure opens its own
                            // dialog; cancel only dismisses.
                            final CommonTipsDialog retryDialog = new CommonTipsDialog(activity);
                            retryDialog.show("登录失败重新登录");
                            retryDialog.btnGoin.setText("登录");
                            retryDialog.btnGoin.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    retryDialog.dismiss();
                                    quikLogin(activity);
                                }
                            });
                            retryDialog.btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    retryDialog.dismiss();
                                }
                            });
                        }
                    }
                    ,activity);
            userComponent.quikLogin(activity, new YFListener.LoginListener() {
                @Override
                public void succeed(LoginResult loginResult) {
                    proxy.succeed(loginResult);
                }

                @Override
                public void failure(int state,String message) {
                    proxy.failure(state,message);
                }
            });
        }
    }

    /**
     * Same flow as quikLogin, except that it calls the component's login and the retry button
     * calls login again.
     */
    void login(final Activity activity){
    if(userComponent == null){
        // 未初始化SDK
        YFSDK.yfOverallListener.YFLoginCallback(null,8,"SDK插件没有找到");
    }else{
        if(!userComponent.isSupportMethod("login")){
            YFSDK.yfOverallListener.YFLoginCallback(null,8,"此SDK不支持此方法");
            Log.w("YF_SDK", "该渠道不支持此方法 login");
            return;
        }
        YFListener.LoginListener proxy = (YFListener.LoginListener) ListenerHandler.getProxy(
                new YFListener.LoginListener() {
                    @Override
                    public void succeed(LoginResult loginResult) {
                        YFCrashHandler.getInstance().getCrashInfo().setPlayer_id(loginResult.getUid());
                        Logger.msg("logincallback succeed:"+loginResult.toString());
                        isEnterGame = true;
                        LoginResult mLoginResult = new LoginResult();
                        mLoginResult.setAgent(loginResult.getAgent());
                        mLoginResult.setGameId(loginResult.getGameId());
                        mLoginResult.setUid(loginResult.getUid());
                        mLoginResult.setToken(loginResult.getToken());
                        mLoginResult.setChannelId(loginResult.getChannelId());
                        mLoginResult.setLogin_time(System.currentTimeMillis() / 1000);
                        LoginResult.setLoginResult(mLoginResult);

                        callStatComps(activity,loginResult.toString(),"login");

                        YFSDK.yfOverallListener.YFLoginCallback(loginResult,200,"登录成功(YF)");
                        LoginResult.setLoginResult(mLoginResult);
                    }

                    @Override
                    public void failure(int state,final String message) {
                        Logger.msg("logincallback failure:"+message);
                        YFSDK.yfOverallListener.YFLoginCallback(null,state,"YF"+message);
                        Toast.makeText(activity,message,Toast.LENGTH_SHORT).show();
                        final CommonTipsDialog retryDialog = new CommonTipsDialog(activity);
                        retryDialog.show("登录失败重新登录");
                        retryDialog.btnGoin.setText("登录");
                        retryDialog.btnGoin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                retryDialog.dismiss();
                                login(activity);
                            }
                        });
                        retryDialog.btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                retryDialog.dismiss();
                            }
                        });
                    }
                }
                ,activity);
        userComponent.login(activity, new YFListener.LoginListener() {
            @Override
            public void succeed(LoginResult loginResult) {
                proxy.succeed(loginResult);
            }

            @Override
            public void failure(int state,String message) {
                proxy.failure(state,message);
            }
        });
    }
    }

    /**
     * When rp's data type is 0, infers one from the previous upload, then remembers rp and asks
     * the component to upload. The dataType argument itself goes to the component unchanged; a
     * nonzero type already on rp is kept.
     */
    void gameDataUpload(final Activity activity , final int dataType, final RoleParams rp){

        // 未指定dataType时，根据上一次上报的角色信息推断
        if(rp.getDataType() == 0) {
            if (beforeRole == null) {
                // Nothing uploaded before: type 1.
                rp.setDataType(1);
            } else {
                // Level "1" after a previous upload that had no role name gives type 2.
                if (rp.getRoleLevel().equals("1") && beforeRole.getRoleName() == null) {//创建角色
                    rp.setDataType(2);
                }else{
                    // A different role name gives type 2 at level "1" and type 1 at any other
                    // level.
                    if (!rp.getRoleName().equals(beforeRole.getRoleName())){
                        if(rp.getRoleLevel().equals("1")){
                            rp.setDataType(2);
                        }else{
                            rp.setDataType(1);
                        }
                    }else{
                        // Same name and both levels "1": a previous type 1 gives 2, and any other
                        // previous type gives 1. Any other level pair gives 3. Trace: uploads of
                        // role A at levels 1, 1, 2 get types 1, 2, 3.
                        if (rp.getRoleLevel().equals("1") && beforeRole.getRoleLevel().equals("1")){
                            if(beforeRole.getDataType() == 1)
                                rp.setDataType(2);
                            else
                                rp.setDataType(1);
                        }else{
                            rp.setDataType(3);
                        }
                    }
                }
            }
        }
        // Stored even when the upload below is skipped, so inference still follows every call.
        beforeRole = rp;

        // With no component, or no support for the method, it returns silently and the game gets
        // no callback.
        if(userComponent == null){
            return;
        }else{
            if(!userComponent.isSupportMethod("gameDataUpload")){
            Log.w("YF_SDK", "该渠道不支持此方法 gameDataUpload");
            return;
            }
        }

            YFListener.Listener proxy = (YFListener.Listener) ListenerHandler.getProxy(new YFListener.Listener() {
                @Override
                public void succeed(String message) {

                    // Statistics components get the RoleParams object itself, not a string.
                    callStatComps(activity,rp,"gameDataUpload");

                    YFSDK.yfOverallListener.gameDataUploadCallback(200,message);
                }

                @Override
                public void failure(int state,String message) {
                    YFSDK.yfOverallListener.gameDataUploadCallback(state,message);
                }
            }
                    ,activity);
        userComponent.gameDataUpload(activity, dataType, rp,proxy);
    }

    /**
     * The caller's own listener is proxied directly, so no statistics call is made.
     */
    void getPlayerLevel(final Activity activity,YFListener.Listener cb){
        if(userComponent == null){
            return;
        }else{
            if(!userComponent.isSupportMethod("getPlayerLevel")){
            Log.w("YF_SDK", "该渠道不支持此方法 getPlayerLevel");
            return;
            }
        }

        YFListener.Listener proxy = (YFListener.Listener) ListenerHandler.getProxy(cb,activity);

        userComponent.getPlayerLevel(activity, proxy);
    }

    /**
     * The game's logoutCallback receives the uname given here.
     */
    void logout(final Activity activity,final String uname){
        if(userComponent == null){
            return;
        }else{
            if(!userComponent.isSupportMethod("logout")){
            Log.w("YF_SDK", "该渠道不支持此方法 logout");
            return;
            }
        }

        YFListener.CommonListener proxy = (YFListener.CommonListener) ListenerHandler.getProxy(new YFListener.CommonListener() {
            @Override
            public void callback() {
                callStatComps(activity,null,"logout");
                YFSDK.yfOverallListener.logoutCallback(uname);
            }
        },activity);
        userComponent.logout(activity, proxy);
    }
    /**
     * Same as logout(Activity, String), except that the game's callback receives the fixed text
     * logout as the name.
     */
    @Deprecated
    void logout(final Activity activity){
        if(userComponent == null){
            return;
        }else{
            if(!userComponent.isSupportMethod("logout")){
            Log.w("YF_SDK", "该渠道不支持此方法 logout");
            return;
            }
        }

        YFListener.CommonListener proxy = (YFListener.CommonListener) ListenerHandler.getProxy(new YFListener.CommonListener() {
            @Override
            public void callback() {
                callStatComps(activity,null,"logout");
                YFSDK.yfOverallListener.logoutCallback("logout");
            }
        },activity);
        userComponent.logout(activity, proxy);
    }

    /**
     * Like getPlayerLevel, it proxies the caller's listener and adds no statistics call.
     */
    void checkUpdate(Activity activity,YFListener.Listener cb){
        if(userComponent == null){
            return;
        }else{
            if(!userComponent.isSupportMethod("checkUpdate")){
            Log.w("YF_SDK", "该渠道不支持此方法 checkUpdate");
            return;
            }
        }

        YFListener.Listener proxy = (YFListener.Listener) ListenerHandler.getProxy(cb,activity);

        userComponent.checkUpdate(activity, proxy);
    }

    /**
     * Once the component reports the exit, statistics run before the game's exitGameCallback.
     */
    void exitGame(final Activity activity){
        if(userComponent == null){
            return;
        }else{
            if(!userComponent.isSupportMethod("exitGame")){
            Log.w("YF_SDK", "该渠道不支持此方法 exitGame");
            return;
            }
        }

        YFListener.CommonListener proxy = (YFListener.CommonListener) ListenerHandler.getProxy(new YFListener.CommonListener() {
            @Override
            public void callback() {

                callStatComps(activity,null,"exitGame");

                YFSDK.yfOverallListener.exitGameCallback();
            }
        },activity);
        userComponent.exitGame(activity, proxy);
    }

    /**
     * Must run before the other methods. It loads main component type 1 and its stats components.
     */
    void initSdk(final Activity activity){
        // May be null when no component is found; the other methods then return early.
        userComponent = (IGame) ComponentFactory.getInstance().initMainComp(YFSDK.TYPE_GAME);
        System.out.println("Sam:SDK渠道"+(userComponent == null ? null : userComponent.getClass()));
        // A new list is built on each call, so running initSdk again replaces the statistics
        // components.
        statGameComps = new ArrayList<IStatGame>();
        List<Object> comps = ComponentFactory.getInstance().initStatComps(YFSDK.TYPE_GAME);
        for (int i = 0;i<comps.size();i++){
            statGameComps.add((IStatGame) comps.get(i));
        }
        // Without a main component, this method sends the game no initCallback.
        if(userComponent != null){

            YFListener.Listener proxy  = (YFListener.Listener) ListenerHandler.getProxy(new YFListener.Listener() {
                @Override
                public void succeed(String message) {
                    YFSDK.yfOverallListener.initCallback(message);
                }

                @Override
                public void failure(int state,String message) {
                    YFSDK.yfOverallListener.initCallback(message);
                }
            },activity);

            // Listener handed to the component. It forwards each event to the game and adds
            // statistics calls for login, init, logout and exit.
            YFListener yfProxy = (YFListener) ListenerHandler.getProxy(new YFListener() {
                @Override
                public void YFLoginCallback(LoginResult loginResult,int state,String msg) {

                    // A failure may come with a null loginResult; it goes to the game only.
                    if (loginResult != null) {
                        YFCrashHandler.getInstance().getCrashInfo().setPlayer_id(loginResult.getUid());

                        // Statistics receive the login result as its toString text.
                        callStatComps(activity,loginResult.toString(),"login");
                    }

                    YFSDK.yfOverallListener.YFLoginCallback(loginResult,state,msg);
                }

                @Override
                public void switchAccout(LoginResult loginResult) {
                    YFSDK.yfOverallListener.switchAccout(loginResult);
                }

                @Override
                public void initCallback(String message) {

                    // Statistics hear of init before the game does.
                    callStatComps(activity,message,"initSdk");

                    YFSDK.yfOverallListener.initCallback(message);
                }

                @Override
                public void gameDataUploadCallback(int state,String message) {
                    YFSDK.yfOverallListener.gameDataUploadCallback(state,message);
                }

                @Override
                public void logoutCallback(String uname) {

                    callStatComps(activity,null,"logout");

                    YFSDK.yfOverallListener.logoutCallback(uname);
                }

                @Override
                public void exitGameCallback() {

                    callStatComps(activity,null,"exitGame");

                    YFSDK.yfOverallListener.exitGameCallback();
                }
                @Override
                public void payCallback(int code, String msg) {
                    YFSDK.yfOverallListener.payCallback(code,msg);
                }
            },activity);

            userComponent.initSdk(activity, yfProxy);
        }
    }


    //调用统计SDK
    private void callStatComps(Activity activity,Object params,String funcName){
        // On each statistics component that reports support, invokes a public method named
        // funcName that takes (Activity, Object). statGameComps must already have been set by
        // initSdk.
        for (int i = 0; i<statGameComps.size();i++){
            IStatGame comp = statGameComps.get(i);
            if(comp.isSupportMethod(funcName)){
                // 反射得到的方法按"方法名+序号"缓存
                String methodKey = funcName+i;
                try {
                    // A cache hit skips getMethod; e.g. the login method of component 0 is cached
                    // under login0.
                    if(methodMap.get(methodKey) != null){
                        Logger.msg("callStatComps调用methodMap中的方法:"+methodKey);
                        methodMap.get(methodKey).invoke(comp,activity,params);
                    }else {
                        Logger.msg("callStatComps调用：" + methodKey);
                        // getMethod finds only public methods, inherited ones included, whose
                        // parameter types match exactly.
                        Method method = comp.getClass().getMethod(funcName, Activity.class, Object.class);
                        methodMap.put(methodKey, method);
                        method.invoke(comp, activity, params);
                    }
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            }else {
                // Components that do not support the method are logged and skipped.
                Log.e("YF_SDK", "统计渠道" + i + "不支持此方法:" + funcName);
            }
        }
    }
}
