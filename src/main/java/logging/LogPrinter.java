/*
 * Declares a printer of messages by level or kind. Each of its twenty methods takes a message s
 * with its objects; how they combine and where output goes depends on the implementing class.
 */
package logging;

/**
 * A printer of formatted messages, one method per kind of message; EmptyLogger drops them all.
 */
public interface LogPrinter {

    /**
     * A caller may pass no objects, and then objects is an empty array.
     */
    void verbose(String s, Object... objects);

    void debug(String s, Object... objects);

    void info(String s, Object... objects);

    void warn(String s, Object... objects);

    void error(String s, Object... objects);

    void fatal(String s, Object... objects);

    void trace(String s, Object... objects);

    void notice(String s, Object... objects);

    void critical(String s, Object... objects);

    void alert(String s, Object... objects);

    void emergency(String s, Object... objects);

    void assertion(String s, Object... objects);

    void event(String s, Object... objects);

    void status(String s, Object... objects);

    void message(String s, Object... objects);

    void print(String s, Object... objects);

    void report(String s, Object... objects);

    void record(String s, Object... objects);

    void note(String s, Object... objects);

    void dump(String s, Object... objects);
}
