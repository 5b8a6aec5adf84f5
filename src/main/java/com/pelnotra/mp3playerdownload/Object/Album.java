package com.pelnotra.mp3playerdownload.Object;

import java.util.ArrayList;

/**
 * A group of songs under one name: an album, an artist or a folder.
 */
public class Album {
    public String name;
    public long albumId;
    public ArrayList<Song_Detail> songs = new ArrayList<>();

    public Album(String name, long albumId) {
        this.name = name;
        this.albumId = albumId;
    }
}
