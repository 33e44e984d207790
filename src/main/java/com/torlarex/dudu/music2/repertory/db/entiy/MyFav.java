/*
 * Marks a favourite track by its path alone, with a chaining setter.
 */
package com.torlarex.dudu.music2.repertory.db.entiy;

public class MyFav {
    private String path;

    public MyFav(String path) {
        this.path = path;
    }

    public MyFav() {
    }

    public String getPath() {
        return this.path;
    }

    public MyFav setPath(String path) {
        this.path = path;
        return this;
    }
}
