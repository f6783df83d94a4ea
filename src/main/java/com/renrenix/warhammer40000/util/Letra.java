package com.renrenix.warhammer40000.util;

/**
 * One line of a lyric.
 */
public class Letra {
    public String letra;

    public Letra(String letra) {
        this.letra = letra;
    }
}
