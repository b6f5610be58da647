package com.tencent.ysdk.module.bugly;

/**
 * Stand-in for YSDK's crash report listener.
 */
public interface BuglyListener {
    String OnCrashExtMessageNotify();

    byte[] OnCrashExtDataNotify();
}
