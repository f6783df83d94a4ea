package com.renrenix.warhammer40000.util;

/**
 * A category of the home menu: the shown name and the key that AdapterCate routes on.
 */
public class Categoria {
    public String name;
    public String key_cate;

    public Categoria(String name, String key_cate) {
        this.name = name;
        this.key_cate = key_cate;
    }
}
