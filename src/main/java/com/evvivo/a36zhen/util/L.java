/*
 * Gives static verbose, debug, info, warn and error calls, each with or without a tag.
 */
package com.evvivo.a36zhen.util;

// Logging is switched off: every method is a no-op.
public class L {

	private static final String TAG = "print";

	private static final int VERBOSE = 0;
	private static final int DEBUG = 1;
	private static final int INFO = 2;
	private static final int WARN = 3;
	private static final int ERROR = 4;
	private static final int OUT_STATE = 6;

	public static void v(String str) {
	}

	public static void d(String str) {
	}

	public static void i(String str) {
	}

	public static void w(String str) {
	}

	public static void e(String str) {
	}

	public static void v(String tag, String str) {
	}

	public static void d(String tag, String str) {
	}

	public static void i(String tag, String str) {
	}

	public static void w(String tag, String str) {
	}

	/**
	 * Callers still evaluate their message arguments before the call, so building a string for a
	 * log call still runs.
	 */
	public static void e(String tag, String str) {
	}

}
