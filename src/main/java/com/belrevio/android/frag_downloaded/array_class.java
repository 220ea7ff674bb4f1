package com.belrevio.android.frag_downloaded;

/**
 * One downloaded file in the list: its name, its size as shown, and its path.
 */
public class array_class {
    private final String name;
    private final String size;
    private final String path;

    public array_class(String name, String size, String path, int type) {
        this.name = name;
        this.size = size;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }
}
