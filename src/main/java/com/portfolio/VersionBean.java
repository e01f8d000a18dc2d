package com.portfolio;

import java.util.Properties;

/**
 * Reads and writes the version number using the configured queries
 */
public final class VersionBean extends AbstractQueryProvider {
	
	/**
	 * Creates a new instance of <code>VersionBean</code>.
	 * @throws ConfigurationException 
	 */
	public VersionBean(Properties properties) throws ConfigurationException {
		super(properties);
	}

	
	/**
	 * This runs the query named getVersion, whose first column must hold an integer.
	 */
	public final int getVersion() {
		return connectionHelper.queryForInt(getQuery("getVersion"));
	}
	
	public final void setVersion(int version) {
		// The version is bound as the only parameter of the setVersion query.
		connectionHelper.update(getQuery("setVersion"), version);
	}

}
