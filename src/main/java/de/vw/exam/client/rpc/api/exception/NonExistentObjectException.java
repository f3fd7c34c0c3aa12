package de.vw.exam.client.rpc.api.exception;

/**
 * The requested object does not exist.
 */
public class NonExistentObjectException extends ExamException {

	/**
	 * As a subclass of ExamException, it is caught by every handler of that type.
	 */
	private static final long serialVersionUID = 1L;

	/** @param message the message */
	public NonExistentObjectException(String message) {
		super(message);
	}
}
