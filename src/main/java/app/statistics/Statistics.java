package app.statistics;

import android.content.Context;

/**
 * 统计单例类。
 * <p>
 * 调用之前需要进行{@link #init(Context, StatisticsConfig)}初始化。
 *
 */
public final class Statistics
{
    /**
     * One shared implementation backs every static call, so init must run first or reporting
     * throws.
     */
    private static final StatisticsImpl impl = new StatisticsImpl();

    /**
     * 初始化统计功能模块
     *
     * @param context 应用上下文
     * @param config  配置
     */
    public static void init(Context context, StatisticsConfig config) {
        // A second init is ignored and only logged.
        impl.init(context, config);
    }

    /**
     * Method revision 行为发生类别
     * Action   行为名称
     * @param revision
     * @param action
     */
    public static void reportEvent(String revision, String action) {
        impl.reportEvent(revision, action);
    }

    /**
     * Method revision 行为发生类别
     * Action   行为名称
     * Label    事件标签
     * @param revision
     * @param action
     * @param label
     */
    public static void reportEventWithAction(String revision, String action, String label) {
        impl.reportEventWithAction(revision,action,label);
    }


    /**
     * Method revision 行为发生类别
     * Action   行为名称
     * Label    事件标签
     * value    数值
     * @param revision
     * @param action
     * @param label
     */
    public static void reportEventWithValue(String revision, String action, String label, long value) {
        // Only this entry forwards a caller value. reportEvent and reportEventWithAction always
        // send 0.
        impl.sendEvent(revision,action,label,value);
    }

    /**
     * Method name 统计对应的页面名称
     *
     * @param name
     */
    public static void reportScreen(String name) {
        impl.sendScreenView(name);
    }

    // Other names callers use for the same reports.
    public static void trackEvent(String revision, String action) {
        reportEvent(revision, action);
    }

    public static void trackEvent(String revision, String action, String label, long value) {
        reportEventWithValue(revision, action, label, value);
    }

    public static void trackLabelEvent(String revision, String action, String label) {
        reportEventWithAction(revision, action, label);
    }

    /** A duration goes out as an event whose value is the time. */
    public static void trackTiming(String revision, String action, String label, long time) {
        reportEventWithValue(revision, action, label, time);
    }

    public static void logEvent(String revision, String action, String label) {
        reportEventWithAction(revision, action, label);
    }

    public static void logAction(String revision, String action) {
        reportEvent(revision, action);
    }
}
