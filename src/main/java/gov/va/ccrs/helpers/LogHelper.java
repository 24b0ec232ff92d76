package gov.va.ccrs.helpers;

import org.apache.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Logs the project's messages, and exceptions with their stack trace, through log4j 2.
 */
public class LogHelper {
	private final static Logger logger = LogManager.getLogger(LogHelper.class);

	public static void Log(Level level, String message) {
		// The log4j 1 level is mapped to log4j 2 by name. A name that log4j 2 does not know
		// becomes DEBUG.
		logger.log(org.apache.logging.log4j.Level.toLevel(level.toString()), message);
	}

	public static void Log(Level level, Throwable throwable) {
		// The message is throwable.toString(), so a null throwable throws NullPointerException
		// here.
		logger.log(org.apache.logging.log4j.Level.toLevel(level.toString()), throwable.toString(), throwable);
	}
}
