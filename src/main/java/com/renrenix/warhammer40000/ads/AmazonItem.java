package com.renrenix.warhammer40000.ads;

/**
 * An affiliate product. A non-empty title opens a new section of the shop.
 */
public class AmazonItem {
    public String img_url;
    public String dest_url;
    public String text;
    public String title = "";

    public AmazonItem(String img_url, String dest_url, String text) {
        this.img_url = img_url;
        this.dest_url = dest_url;
        this.text = text;
    }

    public AmazonItem(String img_url, String dest_url, String text, String title) {
        this(img_url, dest_url, text);
        this.title = title;
    }

    /**
     * end_section marks the last item of a section; the shop lays sections out by title alone.
     */
    public AmazonItem(String img_url, String dest_url, String text, int end_section) {
        this(img_url, dest_url, text);
    }
}
