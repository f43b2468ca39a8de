package de.dalrefen.debug_mode;

import java.io.File;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.FileAppender;
import org.apache.logging.log4j.core.appender.RollingFileAppender;
import org.apache.logging.log4j.core.appender.RandomAccessFileAppender;
import org.apache.logging.log4j.core.appender.RollingRandomAccessFileAppender;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;

/**
 * Knows where the protocol (log) of the running program is written.
 */
public final class DebugMode {

	private static final DebugMode INSTANCE = new DebugMode();

	private static final String PROTOCOL_APPENDER = "protocol";

	private DebugMode() {
	}

	public static DebugMode getInstance() {
		return INSTANCE;
	}

	/**
	 * Sets how much the protocol (the appender "protocol") holds; {@link DebugLevel#none} writes
	 * none. Errors go on to the console.
	 */
	public void setLevel(DebugLevel level) {
		Object context = LogManager.getContext(false);
		if (!(context instanceof LoggerContext))
			return;
		Configuration configuration = ((LoggerContext) context).getConfiguration();
		Appender protocol = configuration.getAppender(PROTOCOL_APPENDER);
		LoggerConfig root = configuration.getRootLogger();
		root.removeAppender(PROTOCOL_APPENDER);
		if (protocol != null && level != DebugLevel.none) {
			root.addAppender(protocol, Level.toLevel(level.name()), null);
		}
		root.setLevel(level == DebugLevel.none ? Level.ERROR : Level.toLevel(level.name()));
		((LoggerContext) context).updateLoggers();
	}

	/**
	 * The file of the first file appender of the logging configuration, <tt>null</tt> when the
	 * protocol is not written to a file.
	 */
	public File getLogFile() {
		Object context = LogManager.getContext(false);
		if (!(context instanceof LoggerContext))
			return null;
		for (Appender appender : ((LoggerContext) context).getConfiguration().getAppenders().values()) {
			String fileName = null;
			if (appender instanceof FileAppender)
				fileName = ((FileAppender) appender).getFileName();
			else if (appender instanceof RollingFileAppender)
				fileName = ((RollingFileAppender) appender).getFileName();
			else if (appender instanceof RandomAccessFileAppender)
				fileName = ((RandomAccessFileAppender) appender).getFileName();
			else if (appender instanceof RollingRandomAccessFileAppender)
				fileName = ((RollingRandomAccessFileAppender) appender).getFileName();
			if (fileName != null)
				return new File(fileName);
		}
		return null;
	}
}
