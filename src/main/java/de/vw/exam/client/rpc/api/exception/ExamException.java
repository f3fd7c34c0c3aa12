package de.vw.exam.client.rpc.api.exception;

/**
 * A failure reported by the EXAM server or its client.
 */
public class ExamException extends Exception {

	/**
	 * Exceptions are Serializable; change this id when the serialized form changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;

	/** @param message the message */
	public ExamException(String message) {
		super(message);
	}

	/**
	 * @param message the message
	 * @param cause the cause
	 */
	public ExamException(String message, Throwable cause) {
		super(message, cause);
	}
}
