/*
 * A Robolectric test that main runs through JUnitCore, so that CrashTest can start it in a JVM of
 * its own. The test launches the game, logs in with QQ and sets the SDK's handler as the default
 * uncaught handler. It then throws from a new thread and waits for both the backend crash report
 * and one crash file. It prints both for CrashTest to parse.
 */
package com.syrovia.yfsdk;

import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.syrovia.yfsdk.crash.YFCrashHandler;

import java.io.File;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Run only by CrashTest, in a JVM of its own: YFCrashHandler ends the process with System.exit.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashingGame {

    public static void main(String[] args) {
        // Failures are printed so that a broken run shows up in the output CrashTest reads.
        System.out.println(JUnitCore.runClasses(CrashingGame.class).getFailures());
        System.exit(3); // the handler did not end the process
    }

    @Test
    public void crashAfterLogin() throws Exception {
        App.launch();
        App.login("ll_login_qq");
        assertTrue(App.installed instanceof YFCrashHandler);
        // Set here so the uncaught exception of the next thread reaches the SDK's handler.
        Thread.setDefaultUncaughtExceptionHandler(App.installed);
        // Storage must report mounted before the crash so the handler can write its file under the
        // public directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        new Thread(() -> {
            throw new IllegalStateException("game crashed");
        }).start();
        File dir = new File(Environment.getExternalStoragePublicDirectory("") + "/syrovia/");
        App.waitUntil(() -> App.backend.crashes().size() == 1 && dir.list() != null && dir.list().length == 1);
        System.out.println("CRASH FILE " + dir.list()[0]);
        System.out.println("CRASH REPORT " + App.backend.crashes().get(0));
        // Keeps the test alive so the handler can end the process; if it does not, the test
        // returns and main exits with 3.
        App.idle(10000);
    }
}
