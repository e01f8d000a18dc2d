package com.portfolio;

/**
 * This interface is used by components wanting to expose connection settings.
 * 
 */
public interface ConnectionSettings {

	/**
	 * Returns host or address of the connection.
	 * 
	 * @return host
	 */
	public String getHost();

	/**
	 * @return port number
	 */
	public int getPort();

	/**
	 * @return <code>true</code> if given connection is enabled (active),
	 *         <code>false</code> otherwise
	 */
	public boolean isEnabled();

	/**
	 * @return username used for authentication
	 */
	public String getUsername();

	/**
	 * @return password used for authentication
	 */
	public String getPassword();

}
