package com.dortevex.base.infra.log;

import logging.LogDelegate;

public final class Logger {

	private static final LogDelegate delegate = new XLogDelegate();

	public static LogConfig.StoragePolicy storagePolicy = LogConfig.StoragePolicy.ChangelessFile;


	/**
	 * 根据logCfg初始化日志系统
	 *
	 * @param logCfg 日志系统所依赖的配置
	 */
	public static void init(LogConfig logCfg) {
		delegate.init(logCfg);
	}


	public static void debug(String tag, String msg) {
		// invoke delegate method
		delegate.debug(tag, msg);

	}

	public static void info(String tag, String msg) {
		delegate.info(tag, msg);
	}

	public static void error(String tag, String msg) {
		// invoke delegate method
		delegate.error(tag, msg);
	}

	public static void error(String tag, String msg, Throwable tr) {
		// invoke delegate method
		delegate.error(tag, msg, tr);
	}

	public static void warn(String tag, String msg) {
		// invoke delegate method
		delegate.warn(tag, msg);
	}

	public static void warn(String tag, String msg, Throwable tr) {
		delegate.warn(tag, msg, tr);
	}

	public static void warn(String tag, String msgFormat, Object... args) {
		delegate.warn(tag, msgFormat, args);
	}

	// Short forms used across the app; each goes to the level its name gives (log to info,
	// verbose to debug, exception to error).
	public static void log(String tag, String msg) {
		delegate.info(tag, msg);
	}

	public static void d(String tag, String msg) {
		delegate.debug(tag, msg);
	}

	public static void verbose(String tag, String msg) {
		delegate.debug(tag, msg);
	}

	public static void i(String tag, String msg) {
		delegate.info(tag, msg);
	}

	public static void w(String tag, String msg) {
		delegate.warn(tag, msg);
	}

	public static void e(String tag, String msg) {
		delegate.error(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		delegate.error(tag, msg, tr);
	}

	public static void exception(String tag, String msg, Throwable tr) {
		delegate.error(tag, msg, tr);
	}
}
