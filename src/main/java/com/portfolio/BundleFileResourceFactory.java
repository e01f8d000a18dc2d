package com.portfolio;

/**
 * Marks the factory a historical quote resource info hands out. Each factory has its own
 * create method returning its concrete source.
 */
public interface BundleFileResourceFactory {
}
