package com.syrovia.yfsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import com.syrovia.backend.Backend;
import com.syrovia.sdk.channel_yyb.util.YFJHSplashActivity;
import com.syrovia.sdk.demo.MainActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the device for the tests and the start command: the backend stand-in behind the proxy
 * setting, a signed package, and the launch from the launcher.
 */
public final class App {

    /** The certificate the demo package is signed with; games.json registers its md5. */
    public static final String CERTIFICATE = "64656d6f2067616d65207369676e696e67206365727469666963617465";

    /**
     * Static state here would otherwise carry over between tests in one JVM. launch resets these
     * classes so each test starts like a fresh process.
     */
    private static final String[] SINGLETONS = {
            "com.syrovia.yfsdk.YFSDK", "com.syrovia.yfsdk.YFGame", "com.syrovia.yfsdk.YFPay",
            "com.syrovia.yfsdk.ComponentFactory", "com.syrovia.yfsdk.LoginResult", "com.syrovia.yfsdk.PayParams",
            "com.syrovia.yfsdk.utils.ToastDebug", "com.syrovia.yfsdk.net.GetDataImpl",
            "com.syrovia.yfsdk.utils.DialogUtil", "com.syrovia.sdk.channel_yyb.YybSdk",
            "com.syrovia.sdk.channel_yyb.YybGame", "com.syrovia.sdk.channel_yyb.model.UserInfo",
            "com.syrovia.sdk.channel_yyb.util.LoginWayDialog", "com.syrovia.sdk.channel_yyb.util.YFJHSplashActivity",
            "com.syrovia.sdk.stat_reyun.ReyunSdk", "com.syrovia.sdk.stat_reyun.model.UserInfo",
            "com.tencent.ysdk.api.YSDKApi"};

    public static Backend backend;
    /** The uncaught-exception handler the app installed at its start. */
    public static Thread.UncaughtExceptionHandler installed;
    public static ActivityController<MainActivity> game;

    private App() {
    }

    /** Starts a fresh backend stand-in with the given game data; the JVM's proxy and trust point at it. */
    public static Backend startBackend(JSONObject games) throws Exception {
        if (backend != null) {
            // Only one backend at a time, so requests never reach an earlier one.
            backend.stop();
        }
        backend = new Backend(games);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(backend.start()));
        HttpsURLConnection.setDefaultSSLSocketFactory(Backend.sslContext().getSocketFactory());
        return backend;
    }

    /** Backend with games.json, then the launch: YFJHSplashActivity opens main_activity_yf. */
    public static MainActivity launch() throws Exception {
        return launch(Backend.loadGames());
    }

    public static MainActivity launch(JSONObject games) throws Exception {
        startBackend(games);
        for (String name : SINGLETONS) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                int mod = field.getModifiers();
                // Object fields become null and boolean fields false. Finals and other primitives
                // keep their values.
                if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                } else if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && field.getType() == boolean.class) {
                    field.setAccessible(true);
                    field.set(null, false);
                }
            }
        }
        // Set before the splash starts, so everything launched from it sees this signature.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .signatures = new Signature[]{new Signature(CERTIFICATE)};
        // Saved so the handler the app installs can be undone after launch.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        YFJHSplashActivity splash = Robolectric.buildActivity(YFJHSplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The launch must go through the splash, which has to finish and start MainActivity.
        // Otherwise setup itself failed.
        if (!splash.isFinishing() || !MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("the splash did not open main_activity_yf");
        }
        // Built from the splash's intent, so MainActivity gets what the launcher path passed on.
        game = Robolectric.buildActivity(MainActivity.class, next).setup();
        // The app installs YFCrashHandler for the whole JVM; only the crash test's own JVM keeps it.
        installed = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(handler);
        // Launch counts as done only after the startup open and update-check requests reach the
        // backend. idle(500) then lets their replies settle.
        waitUntil(() -> backend.received("/index/system/open").size() > 0
                && backend.received("/api/update/get_channel_update").size() > 0);
        idle(500);
        return game.get();
    }

    /** YFSDK.login through the login-way dialog's way (ll_login_qq, ll_login_weixin); the player's id. */
    public static String login(String way) throws InterruptedException {
        YFSDK.getInstance(game.get()).login(game.get());
        click(ShadowDialog.getLatestDialog(), way);
        waitUntil(() -> gameGot("YFLoginCallback 200 登录成功(YF)"));
        return LoginResult.getLoginResult().getUid();
    }

    /** Clicks the view named name in the dialog. */
    public static void click(Dialog dialog, String name) {
        dialog.findViewById(id(name)).performClick();
    }

    public static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Whether a line logged under tag starts with text. */
    public static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.startsWith(text));
    }

    /** Whether the demo game logged a callback starting with text. */
    public static boolean gameGot(String text) {
        return logged("demo_game", text);
    }

    /** The last event the Reyun replacement logged, as "name|value|value...". */
    public static String lastTracked() {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("reyun_tracking");
        // Throws when nothing has been tracked yet.
        return items.get(items.size() - 1).msg;
    }

    /** Runs the main looper until done holds, while the SDK's background requests go on. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // The limit is 15 seconds of real time, because the requests run on other threads.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle(20);
        }
    }

    /** Runs the main looper for about ms milliseconds of real time. */
    public static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        // Runs at least once, even for ms 0.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            // Sleeping lets background threads post their results to the looper.
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }
}
