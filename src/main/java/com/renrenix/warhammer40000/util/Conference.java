package com.renrenix.warhammer40000.util;

/**
 * An audio row: a non-empty title shows a heading, finish_tuto 1 closes a block with a bar.
 */
public class Conference {
    public String item_name;
    public String artist;
    public String title;
    public int finish_tuto;
    public String url;

    public Conference(String item_name, String artist, String title, int finish_tuto, String url) {
        this.item_name = item_name;
        this.artist = artist;
        this.title = title;
        this.finish_tuto = finish_tuto;
        this.url = url;
    }
}
