/*
 * Holds the analytics settings (logger, client device id, dispatch period and tracking key) that
 * StatisticsImpl reads in the same package. Values are set only through the nested Builder.
 */
package app.statistics;

import statistics.StatisticsLogger;

/**
 * 新的参数需要直接在此类添加：
 *  需要添加的参数需要在此类实例化，无法在外部进行实例化 避免漏加参数
 *  需要添加的参数需要添加到 {@link #toString()} 中，方便打印日志，查看参数传递是否正常
 * 如果有更好的办法，可以适当改进，但基本思路是以上思路
 */
public class StatisticsConfig {
    StatisticsLogger logger;

    String deviceId;  // 设备Id，用作客户端Id

    int dispatchPeriod;  // 分发信息到服务器的事件长度，单位秒

    String statisticsKey; // 跟踪Id

    /**
     * Package-private, so code outside the package can obtain a config only through Builder.
     */
    StatisticsConfig() {
    }

    @Override
    public String toString() {
        // The logger is left out of the printed form.
        return "StatisticsConfig{" +
                "dispatchPeriod=" + dispatchPeriod +
                ", deviceID='" + deviceId + '\'' +
                ", statisticsKey='" + statisticsKey + '\'' +
                '}';
    }

    /**
     * Fields never set stay null, or 0 for the dispatch period.
     */
    public static class Builder{
        private String deviceId;
        private int dispatchPeriod;
        private String statisticsKey;
        private StatisticsLogger logger;

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setDispatchPeriod(int dispatchPeriod) {
            this.dispatchPeriod = dispatchPeriod;
            return this;
        }

        public Builder setStatisticsKey(String statisticsKey) {
            this.statisticsKey = statisticsKey;
            return this;
        }

        public Builder setLogger(StatisticsLogger logger) {
            this.logger = logger;
            return this;
        }

        /**
         * Copies the builder's current values into a new config, so one builder can produce
         * several configs.
         */
        public StatisticsConfig build(){
            final StatisticsConfig config = new StatisticsConfig();
            config.dispatchPeriod = dispatchPeriod;
            config.deviceId = deviceId;
            config.statisticsKey = statisticsKey;
            config.logger = logger;
            return config;
        }
    }
}
