package com.portfolio;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads a whole text file.
 */
public final class TextFiles
{
    private TextFiles()
    {
    }

    /**
     * The file's content as UTF-8 text.
     */
    public static String readText(File file) throws IOException
    {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
