package com.pelnotra.mp3playerdownload.Object;

/**
 * One song of the media store. Lists of these are kept as JSON (favourites, playlist), so the
 * fields are plain.
 */
public class Song_Detail {
    public String title;
    public String artist;
    public String album;
    public long albumId;
    public long duration;
    public String path;
}
