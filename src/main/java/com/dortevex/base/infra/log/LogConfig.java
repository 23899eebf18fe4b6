/*
 * Carries the settings that XLogDelegate.init reads: the common tag, the level, the file-naming
 * policy, the size limit, the directory and the file name. Outside this package a LogConfig comes
 * only from LogConfigBuilder, because the constructor is package-private. build copies each
 * builder field into a new instance.
 */
package com.dortevex.base.infra.log;

public class LogConfig {
	public String commonTag;    // 日志的通用tag
	public int logLevel;        //日志的输出级别
	public StoragePolicy storagePolicy;     //日志存储策略
	public long storageSize;    //日志文件的大小,默认是4M
	public String storagePath;  //日志的存储路径
	public String storageName;  //日志文件的名称


	LogConfig() {
	}

	public static class LogConfigBuilder {
		private String commonTag = "Roav";
		private int level = 3;
		/**
		 * Read from Logger's static field each time a builder is created, so changing that field
		 * affects only builders made afterwards.
		 */
		private StoragePolicy storagePolicy = Logger.storagePolicy;
		/**
		 * 1024 * 1024 * 4 = 4,194,304 bytes. XLogDelegate uses the same figure whenever the stored
		 * size is below 1.
		 */
		private long storageSize = 1024 * 1024 * 4;
		private String storagePath = "/sdcard/log";
		private String storageName = "RoavLog.txt";


		public LogConfig build() {
			LogConfig logConfig = new LogConfig();
			logConfig.commonTag = this.commonTag;
			logConfig.logLevel = this.level;

			logConfig.storagePolicy = this.storagePolicy;
			logConfig.storageSize = this.storageSize;

			logConfig.storagePath = this.storagePath;
			logConfig.storageName = this.storageName;

			return logConfig;
		}

		public LogConfigBuilder commonTag(String tag) {
			commonTag = tag;
			return this;
		}

		public LogConfigBuilder level(int level) {
			this.level = level;
			return this;
		}

		public LogConfigBuilder storageName(String name) {
			this.storageName = name;
			return this;
		}

		public LogConfigBuilder storagePath(String path) {
			this.storagePath = path;
			return this;
		}

		public LogConfigBuilder storagePolicy(StoragePolicy policy) {
			this.storagePolicy = policy;
			return this;
		}
	}

	@Override
	public String toString() {
		return "LogConfig{" +
				"level=" + logLevel +
				", commonTag='" + commonTag + '\'' +
				", storagePolicy=" + storagePolicy +
				", storageSize=" + storageSize +
				", storagePath='" + storagePath + '\'' +
				", storageName='" + storageName + '\'' +
				'}';
	}

	/**
	 * Chooses which file-name generator XLogDelegate puts on its file printer.
	 */
	public enum StoragePolicy {
		//不按时间更换文件名
		ChangelessFile,
		//根据日期变化文件名
		DateFile,
		//根据日志的级别更换文件名
		LevelFile;
	}
}
