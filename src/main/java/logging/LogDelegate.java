package logging;

import com.dortevex.base.infra.log.LogConfig;

/**
 * The back end behind Logger's static calls; XLogDelegate is the one in use.
 */
public interface LogDelegate {

    void init(LogConfig cfg);

    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void warn(String tag, String msg, Throwable tr);

    void warn(String tag, String msgFormat, Object... args);

    void error(String tag, String msg);

    void error(String tag, String msg, Throwable tr);
}
