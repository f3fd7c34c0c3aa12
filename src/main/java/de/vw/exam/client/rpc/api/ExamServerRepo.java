package de.vw.exam.client.rpc.api;

import de.vw.exam.client.rpc.api.exception.ExamException;

/**
 * Holds the server the client is connected to.
 */
public enum ExamServerRepo {

	/** The only instance. */
	INSTANCE;

	/**
	 * volatile, so a server set on one thread is seen by readers on other threads.
	 */
	private volatile ExamServer server;

	/**
	 * Sets the held server.
	 *
	 * @param server the server, null disconnects
	 */
	public void connect(ExamServer server) {
		this.server = server;
	}

	/** @return the held server, null if none */
	public ExamServer get() {
		return server;
	}

	/** @return the held server if it is connected, else null */
	public ExamServer getSafe() {
		// Read once into a local, so the check and the return use the same server even if connect
		// runs in between.
		ExamServer s = server;
		return s != null && s.isConnected() ? s : null;
	}

	/**
	 * @return the connected server
	 * @throws ExamException if no server is connected
	 */
	public ExamServer srv() throws ExamException {
		ExamServer s = getSafe();
		if (s == null) {
			throw new ExamException("Not connected");
		}
		return s;
	}
}
