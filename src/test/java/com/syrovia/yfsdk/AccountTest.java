/*
 * Robolectric tests that drive the SDK through the demo MainActivity against a test backend, which
 * App.launch starts while also clearing the SDK's static state. Each test checks three kinds of
 * output: the requests the backend received per path, the lines the demo game logged for its
 * callbacks, and the lines logged by the channel and Reyun layers. App.waitUntil and App.idle pump
 * the main looper in real time while background requests run. ShadowLooper.idleMainLooper moves
 * the looper clock forward for timed work such as the heartbeat.
 */
package com.syrovia.yfsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.syrovia.sdk.demo.MainActivity;
import com.syrovia.yfsdk.utils.CommonTipsDialog;
import com.syrovia.yfsdk.utils.Constant;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Login, role data, heartbeat, logout, exit, lifecycle forwarding and the pass-throughs, through
 * YFSDK as the demo game calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private MainActivity game;
    private YFSDK sdk;

    /**
     * A fresh launch per test, so singletons and the backend's request log start empty.
     */
    private void start() throws Exception {
        game = App.launch();
        sdk = YFSDK.getInstance(game);
    }

    /**
     * dataType 0 asks the SDK to infer the type; ids are "r-" plus the name, and the server is
     * always s1.
     */
    private static RoleParams role(int dataType, String name, String level) {
        RoleParams role = new RoleParams();
        role.setRoleid("r-" + name);
        role.setRoleName(name);
        role.setRoleLevel(level);
        role.setServerId("s1");
        role.setDataType(dataType);
        return role;
    }

    @Test
    public void loginRegistersFirstThenLogsInWithTheToken() throws Exception {
        start();
        sdk.login(game);
        Dialog cancelled = ShadowDialog.getLatestDialog();
        // Cancelling the first login-way dialog must not stop a later login from opening a new
        // one.
        cancelled.cancel();
        App.idle(100);
        sdk.login(game);
        assertNotSame(cancelled, ShadowDialog.getLatestDialog());
        // App.login opens the way dialog again, picks QQ, and waits for the 200 callback.
        String playerId = App.login("ll_login_qq");
        JSONObject request = App.backend.received("/player/user/login").get(0);
        assertEquals("qq_open_id", request.getJSONObject("user_info").getString("openid"));
        assertEquals("QQ", request.getJSONObject("user_info").getString("login_way"));
        assertTrue(App.logged("reyun_tracking", "register|" + playerId));
        String logged = ShadowLog.getLogsForTag("demo_game").stream()
                .filter(item -> item.msg.startsWith("YFLoginCallback 200")).findFirst().get().msg;
        // The callback line ends in the login result's JSON, parsed from its first brace.
        JSONObject result = new JSONObject(logged.substring(logged.indexOf('{')));
        assertEquals(result.getString("token"), result.getJSONObject("supplyInfo").getString("player_token"));

        ShadowLog.clear();
        // Quick login gives a second login request with the same uid, tracked as loggedin.
        sdk.quikLogin(game);
        App.waitUntil(() -> App.gameGot("YFLoginCallback 200 登录成功(YF)"));
        assertEquals(2, App.backend.received("/player/user/login").size());
        assertEquals(playerId, LoginResult.getLoginResult().getUid());
        assertEquals("loggedin|" + playerId, App.lastTracked());
    }

    @Test
    public void loginWithAWrongApiTokenIsRefusedAndRetries() throws Exception {
        start();
        String clientKey = Constant.CLIENTKEY;
        // A wrong client key makes the SDK report 1010; the finally block puts the key back,
        // because App.launch does not reset Constant and later tests would fail.
        Constant.CLIENTKEY = "another client key";
        try {
            sdk.login(game);
            App.click(ShadowDialog.getLatestDialog(), "ll_login_weixin");
            App.waitUntil(() -> App.gameGot("YFLoginCallback 1010 YFapiToken校验失败"));
        } finally {
            Constant.CLIENTKEY = clientKey;
        }
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(retry instanceof CommonTipsDialog && retry.isShowing());

        // The retry dialog's confirm button logs in again with the restored key, still by WeChat,
        // as the second login request shows.
        App.click(retry, "btn_tips_goin_yfjh");
        App.waitUntil(() -> App.gameGot("YFLoginCallback 200 登录成功(YF)"));
        assertEquals("WX", App.backend.received("/player/user/login").get(1)
                .getJSONObject("user_info").getString("login_way"));
    }

    @Test
    public void roleDataReachesBackendStatsAndGame() throws Exception {
        start();
        App.login("ll_login_qq");
        // An explicit type 3 must reach the backend unchanged, and the role name must appear in
        // Reyun's log.
        sdk.gameDataUpload(game, 3, role(3, "hero", "7"));
        App.waitUntil(() -> App.gameGot("gameDataUploadCallback 200 角色信息上传成功"));
        JSONObject role = App.backend.received("/player/userrole/updateRoleInfo").get(0).getJSONObject("role");
        assertEquals("hero", role.getString("roleName"));
        assertEquals(3, role.getInt("type"));
        assertTrue(App.logged("stat_reyun_game_sdk", "ReyunSdk gameDataUpload:hero"));
    }

    @Test
    public void dataTypeIsInferredFromThePreviousRole() throws Exception {
        start();
        App.login("ll_login_qq");
        RoleParams first = role(0, "hero", "1");
        // The inferred type is written back into the passed RoleParams: the first upload gives 1,
        // the same name and level give 2, a higher level gives 3, a new name at level 5 gives 1,
        // and a new name at level 1 gives 2.
        sdk.gameDataUpload(game, 0, first);
        assertEquals(1, first.getDataType());
        RoleParams again = role(0, "hero", "1");
        sdk.gameDataUpload(game, 0, again);
        assertEquals(2, again.getDataType());
        RoleParams levelUp = role(0, "hero", "2");
        sdk.gameDataUpload(game, 0, levelUp);
        assertEquals(3, levelUp.getDataType());
        RoleParams other = role(0, "mage", "5");
        sdk.gameDataUpload(game, 0, other);
        assertEquals(1, other.getDataType());
        RoleParams created = role(0, "rogue", "1");
        sdk.gameDataUpload(game, 0, created);
        assertEquals(2, created.getDataType());
    }

    @Test
    public void heartbeatCarriesTheReferAndFollowsTheLifecycle() throws Exception {
        start();
        App.login("ll_login_qq");
        sdk.gameDataUpload(game, 1, role(1, "hero", "3"));
        // The first heartbeat arrives without the clock moving, with type 1 and an empty refer_id.
        App.waitUntil(() -> App.backend.received("/player/user/heartbeat").size() == 1);
        JSONObject first = App.backend.received("/player/user/heartbeat").get(0).getJSONObject("role");
        assertEquals(1, first.getInt("type"));
        assertEquals("", first.getString("refer_id"));
        App.idle(500);

        // Five minutes of looper time bring the next beat, with type 2 and a refer_id.
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        App.waitUntil(() -> App.backend.received("/player/user/heartbeat").size() == 2);
        JSONObject second = App.backend.received("/player/user/heartbeat").get(1).getJSONObject("role");
        assertEquals(2, second.getInt("type"));
        assertFalse(second.getString("refer_id").isEmpty());

        // While stopped, 20 minutes bring no beat; after onStart the beat resumes with the same
        // refer_id.
        sdk.onStop();
        ShadowLooper.idleMainLooper(20, TimeUnit.MINUTES);
        App.idle(300);
        assertEquals(2, App.backend.received("/player/user/heartbeat").size());
        sdk.onStart();
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        App.waitUntil(() -> App.backend.received("/player/user/heartbeat").size() == 3);
        App.idle(500);
        assertEquals(second.getString("refer_id"),
                App.backend.received("/player/user/heartbeat").get(2).getJSONObject("role").getString("refer_id"));

        // After logout, neither onStart nor 20 minutes revive the heartbeat.
        sdk.logout(game, "s1");
        sdk.onStop();
        sdk.onStart();
        ShadowLooper.idleMainLooper(20, TimeUnit.MINUTES);
        App.idle(300);
        assertEquals(3, App.backend.received("/player/user/heartbeat").size());
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        start();
        App.login("ll_login_qq");
        sdk.logout(game, "s1");
        App.waitUntil(() -> App.gameGot("logoutCallback s1"));
        // There is one logout request, and the next login shows the way dialog instead of logging
        // in silently.
        assertEquals(1, App.backend.received("/player/userLogout/logout").size());
        assertTrue(App.logged("stat_reyun_game_sdk", "ReyunSdk logout"));

        sdk.login(game);
        Dialog way = ShadowDialog.getLatestDialog();
        assertTrue(way.isShowing());
        assertNotNull(way.findViewById(App.id("ll_login_qq")));
    }

    @Test
    public void exitConfirmedLogsOutAndEndsTracking() throws Exception {
        start();
        App.login("ll_login_qq");
        sdk.exitGame(game);
        App.click(ShadowDialog.getLatestDialog(), "btn_tips_goin_yfjh");
        App.waitUntil(() -> App.gameGot("exitGameCallback"));
        assertEquals(1, App.backend.received("/player/userLogout/logout").size());
        assertEquals("exit", App.lastTracked());
        // Confirming exit sends a logout, tracks "exit", and finishes the activity through
        // MainActivity's exitGameCallback.
        assertTrue(game.isFinishing());
    }

    @Test
    public void backKeyAsksAndCancelDoesNothing() throws Exception {
        start();
        App.login("ll_login_qq");
        game.onBackPressed();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof CommonTipsDialog && confirm.isShowing());
        // Cancel closes the confirm dialog without any logout; confirming the second one exits.
        App.click(confirm, "btn_tips_cancel_yfjh");
        App.idle(300);
        assertFalse(confirm.isShowing());
        assertTrue(App.backend.received("/player/userLogout/logout").isEmpty());

        game.onBackPressed();
        App.click(ShadowDialog.getLatestDialog(), "btn_tips_goin_yfjh");
        App.waitUntil(() -> App.gameGot("exitGameCallback"));
    }

    @Test
    public void lifecycleReachesTheChannelAndPassThroughsAnswer() throws Exception {
        start();
        // The controller drives the activity's lifecycle, and the four listed calls must each
        // reach the channel's log.
        App.game.pause().stop().restart().start().resume();
        for (String call : new String[]{"onPause", "onStop", "onRestart", "onResume"}) {
            assertTrue(call, App.logged("channel_yyb_game_sdk", call));
        }
        // An unsupported pass-through answers by logging the unsupported-method notice under
        // YF_SDK.
        sdk.getPlayerLevel(game, null);
        assertTrue(App.logged("YF_SDK", "该渠道不支持此方法 getPlayerLevel"));
    }
}
