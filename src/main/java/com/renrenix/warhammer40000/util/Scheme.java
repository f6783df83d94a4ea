package com.renrenix.warhammer40000.util;

/**
 * A colour scheme, meme or race picture; fav marks a favourite.
 */
public class Scheme {
    public String name;
    public String type;
    public int id;
    public boolean fav;
    public String url;

    public Scheme(String name, String type, int id, boolean fav, String url) {
        this.name = name;
        this.type = type;
        this.id = id;
        this.fav = fav;
        this.url = url;
    }
}
