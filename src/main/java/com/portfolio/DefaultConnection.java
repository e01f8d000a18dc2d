/*
 * A concrete, final BaseConnection with no members of its own, so all its behaviour is inherited.
 */
package com.portfolio;

public final class DefaultConnection extends BaseConnection {
}
