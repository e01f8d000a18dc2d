/*
 * Pairs a Context with a TaskHandle in two public, mutable fields.
 */
package com.portfolio;

final class DualRef
{

    public Context primary;
    public TaskHandle secondary;
}
