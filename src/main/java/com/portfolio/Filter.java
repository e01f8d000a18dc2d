/*
 * Single-method predicate: test reports whether an object passes.
 */
package com.portfolio;

public interface Filter {
	boolean test(Object obj);
}
