package com.renrenix.warhammer40000.util;

/**
 * A row of the video index: a header has a title and position -1, a video its row index.
 */
public class Video {
    public String name;
    public String title;
    public int position;

    public Video(String name, String title, int position) {
        this.name = name;
        this.title = title;
        this.position = position;
    }
}
