/*
 * Checked exception that carries only a message passed to its superclass.
 */
package com.portfolio;

public final class FunctionException extends Exception {
    public FunctionException(String str) {
        super(str);
    }
}
