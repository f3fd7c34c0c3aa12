package de.vw.exam.client.rpc.api.exception;

/**
 * The requested element does not exist.
 */
public class NonExistentElementException extends ExamException {

	/**
	 * As a subclass of ExamException, it is caught by every handler of that type.
	 */
	private static final long serialVersionUID = 1L;

	/** @param message the message */
	public NonExistentElementException(String message) {
		super(message);
	}
}
