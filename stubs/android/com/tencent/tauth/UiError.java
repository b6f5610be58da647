package com.tencent.tauth;

/**
 * Stand-in for tauth's UI error.
 */
public class UiError {
}
