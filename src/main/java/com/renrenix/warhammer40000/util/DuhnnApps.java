/*
 * Holds one entry of the apps grid: two names, app_name and app_name_es, the package name used to
 * open the entry, and a drawable name, with an optional image url.
 */
package com.renrenix.warhammer40000.util;

/**
 * Another app of the same maker, shown in the apps grid.
 */
public class DuhnnApps {
    public String app_name;
    public String app_name_es;
    public String package_name;
    public String drawable_name;
    /**
     * Stays empty unless the five-argument constructor sets it.
     */
    public String drawable_url = "";

    public DuhnnApps(String app_name, String app_name_es, String package_name, String drawable_name) {
        this.app_name = app_name;
        this.app_name_es = app_name_es;
        this.package_name = package_name;
        this.drawable_name = drawable_name;
    }

    public DuhnnApps(String app_name, String app_name_es, String package_name, String drawable_name, String drawable_url) {
        this(app_name, app_name_es, package_name, drawable_name);
        this.drawable_url = drawable_url;
    }
}
