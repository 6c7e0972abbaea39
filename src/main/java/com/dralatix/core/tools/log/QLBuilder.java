package com.dralatix.core.tools.log;

/**
 * I build one log line: its keys, then its level.
 */
public interface QLBuilder {

    QLBuilder key(String log_key);

    QLBuilder key(QL.LOG_KEY log_key);

    void d(String log);

    void d(String log, Throwable throwable);

    void i(String log);

    void i(String log, Throwable throwable);

    void w(String log);

    void w(String log, Throwable throwable);

    void e(String log);

    void e(String log, Throwable throwable);
}
