/*
 * Picks standard output or error for the inherited writer, then starts; append writes the buffered
 * text.
 */
package com.portfolio;

public final class ConsoleAppender extends WriterAppender {
    private String target = "System.out";

    @Override
    public final void start() {
        if (this.target.equals("System.out")) {
            setWriter(createWriter(System.out));
        } else {
            setWriter(createWriter(System.err));
        }
        // Runs after setWriter so startup sees the chosen stream.
        super.start();
    }

    @Override
    protected final void append() {
        writeBuffer();
    }
}
