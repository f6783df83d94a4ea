package com.renrenix.warhammer40000.util;

/**
 * A race: its drawable, the remote folder of its num_pics pictures and its video key.
 */
public class Race {
    public String name;
    public String key_name;
    public String img_name;
    public String source;
    public int num_pics;
    public String video_key;

    public Race(String name, String key_name, String img_name, String source, int num_pics, String video_key) {
        this.name = name;
        this.key_name = key_name;
        this.img_name = img_name;
        this.source = source;
        this.num_pics = num_pics;
        this.video_key = video_key;
    }
}
