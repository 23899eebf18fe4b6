package app.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Google Analytics backend. init and the send methods are synchronized on this instance, so a
 * tracker set by init is visible to later sends.
 */
class StatisticsImpl {

    private static final String TAG = Statistics.class.getName();

    private Tracker tracker;
    private GoogleAnalytics googleAnalytics;
    private StatisticsConfig config;

    /**
     * Logging stays silent until init has stored a config that has a logger.
     */
    private void log(String tag, String info) {
        if (config != null && config.logger != null) {
            config.logger.info(tag, info);
        }
    }

    /**
     * 在使用统计之前需要进行初始化
     * <p>
     * 所用参数详见{@link StatisticsConfig#deviceId}和
     * {@link StatisticsConfig#statisticsKey}的注释
     *
     * @param context 上下文，可以为Application/Activity
     * @param config  配置
     */
    public synchronized void init(Context context, StatisticsConfig config) {
        // Only the first init takes effect. Later configs are ignored, and the warning goes
        // through the first config's logger.
        if (tracker != null) {
            log(TAG, "Statistics init Error! It's initialized already!");
            return;
        }
        this.config = config;
        googleAnalytics = GoogleAnalytics.getInstance(context);
        googleAnalytics.setLocalDispatchPeriod(config.dispatchPeriod);

        tracker = googleAnalytics.newTracker(config.statisticsKey);
        // The configured device id is used as the Analytics client id.
        tracker.setClientId(config.deviceId);
        tracker.enableAdvertisingIdCollection(true);
        log(TAG, "Statistics init! config=" + config);
    }

    /**
     * 上报
     * <P>
     * Method revision 行为发生类别
     * Action   行为名称
     *
     * @param revision 行为发生类别
     * @param action   行为名称
     */
    public void reportEvent(String revision, String action) {
        this.sendEvent(revision, action, null, 0);
    }

    /**
     *Method revision 行为发生类别
     * Action   行为名称
     * Label    事件标签
     *
     * @param revision 行为发生类别
     * @param action   行为名称
     * @param label    事件标签
     */
    public void reportEventWithAction(String revision, String action, String label) {
        this.sendEvent(revision, action, label, 0);
    }

    /**
     * Method revision 行为发生类别
     * Action   行为名称
     * Label    事件标签
     * value    数值
     *
     * @param revision 行为发生类别
     * @param action   行为名称
     * @param label    事件标签
     * @param value    数值
     */
    public synchronized void sendEvent(String revision, String action, String label, long value) {
        // Throws instead of dropping the event when init has not run.
        if (tracker == null) {
            throw new RuntimeException("Statistics report screen Error! You have to init it first");
        }
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
        // Null or empty fields are left unset rather than sent as empty strings.
        if (!TextUtils.isEmpty(revision)) {
            eventBuilder.setCategory(revision);
        }
        if (!TextUtils.isEmpty(action)) {
            eventBuilder.setAction(action);
        }
        if (!TextUtils.isEmpty(label)) {
            eventBuilder.setLabel(label);
        }

        // The value is always set. Callers without a value pass 0.
        eventBuilder.setValue(value);
        log(TAG, "Statistics report Event:(" + revision + "|" + action + "|" + label + "|" + value + ")");
        tracker.send(eventBuilder.build());
    }

    /**
     * Method name 统计一个屏幕的名字
     *
     * @param name
     */
    public synchronized void sendScreenView(String name) {
        if (tracker == null) {
            throw new RuntimeException("Statistics report screen Error! You have to init it first");
        }
        // The screen name stays on the tracker, so later hits also carry it.
        tracker.setScreenName(name);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        log(TAG, "Statistics report screen: " + name);
    }
}
