package com.reyun.tracking.common;

/**
 * Replacement for Reyun's constants: DebugMode makes Tracking log each event.
 */
public class ReYunConst {
    public static boolean DebugMode = false;
}
