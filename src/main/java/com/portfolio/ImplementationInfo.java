/*
 * Names and describes an implementation and supplies its default resource configuration.
 */
package com.portfolio;

public interface ImplementationInfo {
	String getImplementationName();
	String getImplementationDescription();
	ResourceConfig getDefaultResourceConfig();
}
