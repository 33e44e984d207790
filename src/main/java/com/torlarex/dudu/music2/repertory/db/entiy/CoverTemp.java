/*
 * Plain holder of a key and a cover URL. Both setters return the same object, so calls can be
 * chained, and the no-argument constructor leaves both fields null.
 */
package com.torlarex.dudu.music2.repertory.db.entiy;

/**
 * A cover image address cached under the song's key (its path).
 */
public class CoverTemp {
    private String key;
    private String url;

    public CoverTemp(String key, String url) {
        this.key = key;
        this.url = url;
    }

    public CoverTemp() {
    }

    public String getKey() {
        return this.key;
    }

    public String getUrl() {
        return this.url;
    }

    public CoverTemp setKey(String key) {
        this.key = key;
        return this;
    }

    public CoverTemp setUrl(String url) {
        this.url = url;
        return this;
    }
}
