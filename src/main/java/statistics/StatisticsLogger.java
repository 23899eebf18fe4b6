package statistics;

/**
 * Receives the statistics module's log messages.
 */
public interface StatisticsLogger {
    void info(String tag, String msg);
}
