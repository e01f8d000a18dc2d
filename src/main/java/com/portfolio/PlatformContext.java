package com.portfolio;

/**
 * Handle application specific platform access.
 */
public abstract class PlatformContext {

	/**
	 * This is null until setService is called, and getService returns it as it is.
	 */
	protected static PlatformInfo platformManager = null;

	/**
	 * Sets the platform service. All future calls to access the platform
	 * manager go through this class.
	 */
	protected static void setService(PlatformInfo mgr) {
		platformManager = mgr;
	}

	/**
	 * Returns the object responsible for implementing a concrete application
	 * service.
	 */
	public static PlatformInfo getService() {
		return platformManager;
	}
	
	/**
	 * Returns the <tt>os.name</tt> system property as an enumeration.
	 */
	public static OsType getOperatingSystem() {
		// The match ignores case, and any name without the Windows or Mac OS X text, including
		// other Unix systems, reports LINUX.
		String os = System.getProperty("os.name");

		if (os.toLowerCase().indexOf("windows") != -1) {
			return OsType.WINDOWS;
		}

		if (os.toLowerCase().indexOf("mac os x") != -1) {
			return OsType.MAC;
		}

		return OsType.LINUX;
	}
}
