/*
 * Gives code a fluent logger. Each call to with or tag returns a fresh builder named after a class
 * or string. Optional keys are collected on the builder and become bracketed prefixes. Each
 * message is sent to an SLF4J logger looked up by tag in a shared LRU cache and prefixed with the
 * caller's line number.
 */
package com.dralatix.core.tools.log;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QL {
	/**
	 * This single cache is shared by every builder, so each tag normally resolves to one cached
	 * logger.
	 */
	private static QLLoggerCache LOGGERS = new QLLoggerCache();

	private QL() {
	}

	public static QLBuilder with(Object obj) {
		// The runtime class's fully qualified name becomes the tag, so subclasses log under their
		// own name.
		return tag(obj.getClass());
	}

	public static QLBuilder tag(String tag) {
		return new LogBuilder(tag);
	}

    private static LogBuilder tag(@SuppressWarnings("rawtypes") Class classObjTag) {
		return new LogBuilder(classObjTag.getName());
	}

    public static class LogBuilder implements QLBuilder {

        private String tag;
        private List<String> logPrefixes;
        
		public LogBuilder(String tagName) {
			this.tag = tagName;
		}
        
        @Override
		public QLBuilder key(String log_key) {
		    if (!TextUtils.isEmpty(log_key)) {
		        if (this.logPrefixes == null) {
		            this.logPrefixes = new ArrayList<String>();
		        }
		        this.logPrefixes.add(log_key);
		    }
		    return this;
        }
        
        @Override
        public QLBuilder key(LOG_KEY log_key) {
            // The constant's name is used as the key, so LOG_KEY.SQL adds the prefix SQL.
            return this.key(log_key.name());
        }

		@Override
		public void d(String log) {
			// The one-argument forms pass a null throwable. Because they share the method name of
			// the two-argument form, getLogWithLineNumber can recognise them from the stack.
			d(log, null);
		}

		@Override
		public void d(String log, Throwable throwable) {
		    getLogger().debug(getLogWithLineNumber(log), throwable);
		}

		@Override
		public void i(String log) {
			i(log, null);
		}

		@Override
		public void i(String log, Throwable throwable) {
            getLogger().info(getLogWithLineNumber(log), throwable);
		}

		@Override
		public void w(String log) {
			w(log, null);
		}

		@Override
		public void w(String log, Throwable throwable) {
            getLogger().warn(getLogWithLineNumber(log), throwable);
		}

		@Override
		public void e(String log) {
			e(log, null);
		}

		@Override
		public void e(String log, Throwable throwable) {
		    getLogger().error(getLogWithLineNumber(log), throwable);
		}
		
		// Skips one more stack frame when the caller went through an overload of the same method
		private String getLogWithLineNumber(String log) {
		    // The frames at indices 3 and 4 are compared by method name. When they match, one more
		    // frame is skipped so that the reported line belongs to the code that called the
		    // logger.
		    StackTraceElement[] ste = Thread.currentThread().getStackTrace();
            String firstMethodName = ste[3].getMethodName();
            String secondMethodName = ste[4].getMethodName();
            int positionCounter = 4;
		    if (firstMethodName.equals(secondMethodName)) {
		        positionCounter = 5;
		    }
		    int lineNumber = ste[positionCounter].getLineNumber();
		    String logPrefix = "";
		    if (this.logPrefixes != null) {
		        for (String prefix : this.logPrefixes) {
		            logPrefix += "[" + prefix + "] ";
		        }
		    }
		    return "(" + lineNumber + ") " + logPrefix + log;
		}
		
		private Logger getLogger() {
		    // On a cache miss the logger is created and stored, so a logger that was evicted is
		    // simply recreated on its next use.
		    Logger logger = LOGGERS.get(tag);
            if (logger == null) {
                logger = createLogger();
                LOGGERS.put(tag, logger);
            }
            return logger;
		}

		private Logger createLogger() {
            return LoggerFactory.getLogger(tag);
        }
	}
	
	public enum LOG_KEY {
	    Analytics,
	    DatabaseUpdate,
	    DatabaseSwap,
	    Localization,
	    Notification,
	    RPC,
	    SQL,
	    Lifecycle,
	    XML
	}
}
