package com.portfolio;

public final class GifFrame {
    public Image image;

    GifFrame() {}
}
