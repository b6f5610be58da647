/*
 * Robolectric tests that start the demo game through App.launch and check what the SDK's start
 * leaves behind. The first test checks the install and open requests the backend recorded, the
 * crash handler App holds, the init toast, the update dialog and the Reyun init log line. It then
 * starts the splash a second time. The second test changes game 233's md5_cer before launch, so
 * the signature check fails and the process is killed.
 */
package com.syrovia.yfsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Process;
import android.widget.TextView;

import com.syrovia.backend.Backend;
import com.syrovia.sdk.channel_yyb.util.YFJHSplashActivity;
import com.syrovia.yfsdk.crash.YFCrashHandler;
import com.syrovia.yfsdk.utils.UpdateTipsDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The application start, the splash and the SDK init against the backend stand-in. Also the
 * README's start command (with -Drobolectric.logging=stdout it prints the app's log).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void initCompletesAgainstBackend() throws Exception {
        App.launch();
        assertTrue(App.gameGot("initCallback"));
        assertTrue(App.installed instanceof YFCrashHandler);

        // get(0) takes the first body recorded for the install path; game_id and channel_id must
        // match game 233 on channel 1001.
        JSONObject install = App.backend.received("/index/system/install").get(0);
        assertEquals("233", install.getString("game_id"));
        assertEquals("1001", install.getString("channel_id"));
        JSONObject open = App.backend.received("/index/system/open").get(0);
        assertEquals(1, open.getInt("open_cnt"));
        assertEquals("120", open.getString("Syrovia_jh_version_code"));

        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(ShadowToast.showedToast("初始化完成"));
        // heartBeatTime has no getter, so ReflectionHelpers reads the private field of the
        // singleton; init must have set it to 5.
        assertEquals(5, (int) ReflectionHelpers.getField(YFSDK.getInstance(null), "heartBeatTime"));

        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof UpdateTipsDialog && update.isShowing());
        // The tip view is looked up by resource name in the game's package, because its id belongs
        // to the game, not to the test.
        TextView tips = update.findViewById(App.game.get().getResources()
                .getIdentifier("tv_dialog_tip_yfjh", "id", App.game.get().getPackageName()));
        assertEquals("1.0.1：修复已知问题", tips.getText().toString());

        assertTrue(App.logged("reyun_tracking", "init|demo_reyun_app_key|_default_"));

        // A second splash after init must finish at once and start no other activity.
        YFJHSplashActivity again = Robolectric.buildActivity(YFJHSplashActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void signatureMismatchKillsTheProcess() throws Exception {
        JSONObject games = Backend.loadGames();
        // A 32-digit hash that differs from the test app's certificate hash makes the check fail
        // before anything else runs.
        games.getJSONObject("233").put("md5_cer", "0123456789abcdef0123456789abcdef");
        App.launch(games);

        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
