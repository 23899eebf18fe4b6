/*
 * Implements each LogPrinter method as an empty body, so anything given this object as its printer
 * discards every log call along with its format string and arguments. No formatting happens inside
 * it. Callers still evaluate their arguments, and build the varargs array, before each call
 * returns doing nothing.
 */
package app.ui.callback;

import logging.LogPrinter;

import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

/**
 * Has no fields, so one instance can be shared by any number of callers and threads.
 */
public class EmptyLogger implements LogPrinter, StandardVideoAllCallBack {
    @Override
    public void verbose(String s, Object... objects) {
    }

    @Override
    public void debug(String s, Object... objects) {
    }

    @Override
    public void info(String s, Object... objects) {
    }

    @Override
    public void warn(String s, Object... objects) {
    }

    @Override
    public void error(String s, Object... objects) {
    }

    @Override
    public void fatal(String s, Object... objects) {
    }

    @Override
    public void trace(String s, Object... objects) {
    }

    @Override
    public void notice(String s, Object... objects) {
    }

    @Override
    public void critical(String s, Object... objects) {
    }

    @Override
    public void alert(String s, Object... objects) {
    }

    @Override
    public void emergency(String s, Object... objects) {
    }

    @Override
    public void assertion(String s, Object... objects) {
    }

    @Override
    public void event(String s, Object... objects) {
    }

    @Override
    public void status(String s, Object... objects) {
    }

    @Override
    public void message(String s, Object... objects) {
    }

    @Override
    public void print(String s, Object... objects) {
    }

    @Override
    public void report(String s, Object... objects) {
    }

    @Override
    public void record(String s, Object... objects) {
    }

    @Override
    public void note(String s, Object... objects) {
    }

    @Override
    public void dump(String s, Object... objects) {
    }
}
