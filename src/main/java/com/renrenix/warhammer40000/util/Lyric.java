package com.renrenix.warhammer40000.util;

/**
 * A lyric, or an errata entry whose url is a PDF.
 */
public class Lyric {
    public String title;
    public String text;
    public boolean errata;
    public String url;

    public Lyric(String title, String text, boolean errata, String url) {
        this.title = title;
        this.text = text;
        this.errata = errata;
        this.url = url;
    }
}
