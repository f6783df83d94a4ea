package com.renrenix.warhammer40000.util;

/**
 * A chronology entry. A landscape entry opens its page with link taps held.
 */
public class Chrono {
    public String name;
    public String url;
    public boolean landscape;

    public Chrono(String name, String url, boolean landscape) {
        this.name = name;
        this.url = url;
        this.landscape = landscape;
    }
}
