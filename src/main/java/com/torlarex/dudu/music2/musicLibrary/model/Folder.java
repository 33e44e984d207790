/*
 * Plain data holder for a folder's name, path and song count.
 */
package com.torlarex.dudu.music2.musicLibrary.model;

public class Folder {

    public String folderName;
    public String folderPath;
    public int songCount;

}
