/*
 * Holds one decoded GIF frame image and its left and top offset.
 */
package com.portfolio;

import com.lowagie.text.Image;

public final class GifFrame {
    public Image image;
    public int left;
    public int top;

    GifFrame() {}
}
