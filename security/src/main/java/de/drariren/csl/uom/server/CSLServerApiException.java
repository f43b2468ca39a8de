package de.drariren.csl.uom.server;

import de.drariren.csl.uom.CoreException;

/**
 * Exception class for Exceptions thrown via {@link CSLServerApiImpl}
 */
public class CSLServerApiException extends CoreException {

    /**
     * Place-holder message text if no message was emitted within thrown exception objects
     */
    public static final String NO_MESSAGE = "no message";

    /**
     * @see Serializable
     */
    private static final long serialVersionUID = 1L;

    /**
     * Defines situations in which a {@link CSLServerApiException} is thrown
     */
    public static enum Failure {
        // @formatter:off
        /** unknown fault */
        FAILED_UNKNOWN, // unknown error
        /** fault during instantiation of {@link CSLServerApiImpl} */
        INIT, // constructor
        /** fault during preparation of resources (batch) and/or during initiation/parameterization of the API call though the respective interface from {@link CSLServerApi} */
        PREPARE, // method call preparing handler
        /** fault during processing of request for the subcomponent expected to process it */
        PROCESSING_FAILED;
        // @formatter:on
    }

    /** immediate communication of {@link Failure} */
    private final Failure failure;

    /**
     * Builds a new {@link CSLServerApiException} with a {@value CSLServerApiException#NO_MESSAGE} message
     * 
     * @param failure a {@link Failure} use-case instance
     */
    public CSLServerApiException(Failure failure) {
        // No cause is attached, so getCause returns null.
        this(failure, NO_MESSAGE, null);
    }

    /**
     * Builds a new {@link CSLServerApiException} with a {@value CSLServerApiException#NO_MESSAGE} message and the
     * defined cause-of-failure throwable for monitoring and/or logging purposes
     * 
     * @param failure a {@link Failure} use-case instance
     * @param cause a {@link Throwable} that the receiver of the {@link CSLServerApiException} can inspect
     */
    public CSLServerApiException(Failure failure, Throwable cause) {
        // The message may still be null if the cause has none; getMessage then substitutes
        // NO_MESSAGE when read.
        this(failure, cause == null ? NO_MESSAGE : cause.getMessage(), cause);
    }

    /**
     * Builds a new {@link CSLServerApiException} with a message for debugging and logging slanted at an administrator
     * 
     * @param failure a {@link Failure} use-case instance
     * @param message a message that can tells what has gone wrong
     */
    public CSLServerApiException(Failure failure, String message) {
        this(failure, message, null);
    }

    /**
     * Builds a new {@link CSLServerApiException} with a message for debugging and logging slanted at an administrator
     * as well as a cause-throwable for the receiver of the thrown exception
     * 
     * @param failure a {@link Failure} use-case instance
     * @param message a message that can tells what has gone wrong
     * @param cause a {@link Throwable} that the receiver of the {@link CSLServerApiException} can inspect
     */
    public CSLServerApiException(Failure failure, String message, Throwable cause) {
        super(message, cause);
        // A null failure is mapped to FAILED_UNKNOWN, so getFailure and getMessage never meet a
        // null failure.
        this.failure = failure == null ? Failure.FAILED_UNKNOWN : failure;
    }

    /**
     * @return the {@link Failure} passed upon building this exception
     */
    public Failure getFailure() {
        // Never null; see the constructor mapping.
        return failure;
    }

    @Override
    public String getMessage() {
        String message = super.getMessage();
        // Covers both null and empty messages, which the constructors can pass through unchanged.
        if (message == null || message.isEmpty()) {
            message = NO_MESSAGE;
        }
        // The failure name always prefixes the text; for example, PREPARE with a null or empty
        // message reads "PREPARE: no message".
        return failure.name() + ": " + message;
    }

}
