/*
 * Runs CrashingGame in a child JVM that has the same Java and classpath, then parses what the
 * child printed. The child's crash handler must end it with exit value 0. CrashingGame.main would
 * exit with 3 if the handler had not ended the process. The printed report must carry the crash
 * type, the channel, the logged-in player and an MD5 of the crash text.
 */
package com.syrovia.yfsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrovia.yfsdk.utils.Md5Util;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The crash report: an uncaught exception after init and login, in CrashingGame's own JVM.
 */
public class CrashTest {

    @Test
    public void crashIsFiledReportedAndEndsTheProcess() throws Exception {
        List<String> command = new ArrayList<>();
        command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        command.add("-Drobolectric.usePreinstrumentedJars=false");
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add(CrashingGame.class.getName());
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // The whole output is read before waitFor, so the child cannot stall on a full pipe;
        // readAllBytes returns only when the child closes its output.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(process.waitFor(3, TimeUnit.MINUTES));

        // The assertion message joins the exit value and the child's full output, so a failure
        // shows what the child printed.
        assertEquals("exit " + process.exitValue() + output, 0, process.exitValue());
        assertTrue(output, output.contains("CRASH FILE syrovia_"));
        // 13 is the length of "CRASH REPORT ", so the substring starts at the report's JSON, and
        // the next line cuts it off at the first newline.
        String line = output.substring(output.indexOf("CRASH REPORT ") + 13);
        JSONObject report = new JSONObject(line.substring(0, line.indexOf('\n')));
        assertEquals("java.lang.IllegalStateException", report.getString("crash_type"));
        assertEquals("1001", report.getString("channel_id"));
        assertEquals("10001", report.getString("player_id"));
        String info = report.getString("crash_info");
        assertTrue(info.startsWith("java.lang.IllegalStateException: game crashed"));
        // crash_md5 must hash only the text before the first "\tat " stack line, which here is
        // "java.lang.IllegalStateException: game crashed" and its line break.
        assertEquals(Md5Util.md5(info.substring(0, info.indexOf("\tat "))), report.getString("crash_md5"));
    }
}
