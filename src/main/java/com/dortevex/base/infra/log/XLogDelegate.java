/*
 * Sends log calls either to Android's Log or to XLog, based on a volatile flag that init sets
 * once. Before init, each call goes straight to Log with the caller's tag. After init, it goes to
 * XLog with the tag put in front of the message, and XLog prints to logcat and, when one could be
 * built, to a file. init is synchronized and returns at once after the first successful run, so
 * any later config is ignored.
 */
package com.dortevex.base.infra.log;

import android.text.TextUtils;
import android.util.Log;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.flattener.ClassicFlattener;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy;
import com.elvishew.xlog.printer.file.naming.ChangelessFileNameGenerator;
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;
import com.elvishew.xlog.printer.file.naming.LevelFileNameGenerator;

import logging.LogDelegate;

class XLogDelegate implements LogDelegate {

	private volatile boolean initialized;

	/**
	 * Returns null when storage is not mounted, when the path is empty, or when the directory
	 * cannot be made. init then logs to logcat only.
	 */
	private FilePrinter createFilePrinter(LogConfig cfg) {
		FilePrinter.Builder filePrinterBuilder = null;
		if (StorageUtils.isExternalStorageMounted() && !TextUtils.isEmpty(cfg.storagePath)) {
			/** make folder if not created yet */
			if (!StorageUtils.createDir(cfg.storagePath)) {
				Log.e(cfg.commonTag, "make log file printer failed! unable to create dir:" + cfg.storagePath);
				return null;
			}
			filePrinterBuilder = new FilePrinter.Builder(cfg.storagePath);

			// If ChangelessFile has an empty name, the builder keeps its own default name
			// generator and the problem is only logged.
			switch (cfg.storagePolicy) {
				case ChangelessFile:
					if (!TextUtils.isEmpty(cfg.storageName)) {
						filePrinterBuilder.fileNameGenerator(new ChangelessFileNameGenerator(cfg.storageName));
					} else {
						Log.e(cfg.commonTag, "no file name is set, storageName=" + cfg.storageName);
					}
					break;
				case DateFile:
					filePrinterBuilder.fileNameGenerator(new DateFileNameGenerator());
					break;
				case LevelFile:
					filePrinterBuilder.fileNameGenerator(new LevelFileNameGenerator());
					break;
			}

			// A size below 1 is replaced by 4 MiB, so a config size of 0 becomes a 4,194,304-byte
			// backup threshold.
			filePrinterBuilder.logFlattener(new ClassicFlattener())
					.backupStrategy(new FileSizeBackupStrategy(cfg.storageSize < 1 ? 1024 * 1024 * 4 : cfg.storageSize));
		} else {
			Log.e(cfg.commonTag, "make log file printer failed!"
					+ ", externalStorage=" + StorageUtils.isExternalStorageMounted()
					+ ", storagePath=" + cfg.storagePath);
		}

		return (filePrinterBuilder == null) ? null : filePrinterBuilder.build();
	}


	@Override
	public void warn(String tag, String msgFormat, Object... args) {
		if (!initialized) {
			// Before init the format is applied here with String.format. After init, XLog receives
			// the format and the args and formats them itself.
			Log.w(tag, String.format(msgFormat, args));
		} else {
			// The caller's tag becomes part of the message, because XLog was set up with only the
			// config's common tag.
			XLog.w(tag + " " + msgFormat, args);
		}
	}


	@Override
	public void warn(String tag, String msg) {
		if (!initialized) {
			Log.w(tag, msg);
		} else {
			XLog.w(tag + " " + msg);
		}
	}

	@Override
	public void warn(String tag, String msg, Throwable tr) {
		if (!initialized) {
			Log.w(tag, msg, tr);
		} else {
			XLog.w(tag + " " + msg, tr);
		}
	}

	@Override
	public void error(String tag, String msg) {
		if (!initialized) {
			Log.e(tag, msg);
		} else {
			XLog.e(tag + " " + msg);
		}
	}


	@Override
	public void error(String tag, String msg, Throwable tr) {
		if (!initialized) {
			Log.e(tag, msg, tr);
		} else {
			XLog.e(tag + " " + msg, tr);
		}
	}


	@Override
	public void debug(String tag, String msg) {
		if (!initialized) {
			Log.d(tag, msg);
		} else {
			XLog.d(tag + " " + msg);
		}
	}



	@Override
	public synchronized void init(LogConfig cfg) {
		// Makes a repeated init a no-op, so the first config stays in force.
		if(initialized) {
			return;
		}

		LogConfiguration logConfiguration = new LogConfiguration.Builder()
				.logLevel(cfg.logLevel)
				.tag(cfg.commonTag)
				.build();

		// The logcat printer is always installed. The file printer is added only when
		// createFilePrinter returned one.
		Printer androidPrinter = new AndroidPrinter();
		FilePrinter filePrinter = createFilePrinter(cfg);

		// Uses Log directly, because XLog is not set up yet at this point.
		Log.i(cfg.commonTag, "init log config=" + cfg + ", filePrinter=" + filePrinter);
		if(filePrinter == null) {
			XLog.init(logConfiguration, androidPrinter);
		} else {
			XLog.init(logConfiguration, androidPrinter, filePrinter);
		}
		// Set only after XLog.init has run, so no call is sent to XLog before it is configured.
		initialized = true;
	}


	@Override
	public void info(String tag, String msg) {
		if (!initialized) {
			Log.i(tag, msg);
		} else {
			XLog.i(tag + " " + msg);
		}
	}
}
