/*
 * Keeps one process-wide registry holding a logger cache, an appender array and a numeric level.
 * Static helpers fetch the instance and route a priority to notifyAppenders, which opens every
 * appender when the priority passes the level check; flushAll closes them. Loggers are created
 * once per class name and reused.
 */
package com.portfolio;

import java.util.HashMap;

public final class LogRepository {
    private LogTarget[] appenders;
    private HashMap loggers;
    int level;
    private static LogRepository instance;

    protected LogRepository() {
        this.loggers = new HashMap();
        this.appenders = new LogTarget[0];
        // Level starts at 100, above the clamp ceiling of 3, so every priority passes at first.
        this.level = 100;
    }

    public static synchronized LogRepository getInstance() {
        if (instance == null) {
            instance = new LogRepository();
        }
        return instance;
    }

    public static void logError(Object message) {
        getInstance().notifyAppenders(1);
    }

    public static void flushAll() {
        LogRepository repository = getInstance();
        if (repository.level > 0) {
            for (int i = 0; i < repository.appenders.length; i++) {
                repository.appenders[i].close();
            }
        }
    }

    protected final void notifyAppenders(int priority) {
        // Priorities above 3 are capped, so 7 is tested as 3.
        if (priority > 3) {
            priority = 3;
        }
        if (priority <= this.level) {
            for (int i = 0; i < this.appenders.length; i++) {
                this.appenders[i].open();
            }
        }
    }

    public static void logWarn(int message) {
        getInstance().notifyAppenders(3);
    }

    public static NamedLogger getLogger(Class clazz) {
        String name = clazz.getName();
        return getInstance().getLoggerByName(name);
    }

    private NamedLogger getLoggerByName(String name) {
        synchronized (this) {
            NamedLogger logger;
            // Lookup and insert share the lock, so two callers for one name get the same logger.
            if ((logger = (NamedLogger) this.loggers.get(name)) == null) {
                logger = new NamedLogger(name);
                this.loggers.put(name, logger);
            }
            return logger;
        }
    }
}
