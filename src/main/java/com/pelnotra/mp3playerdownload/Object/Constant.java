package com.pelnotra.mp3playerdownload.Object;

public class Constant {

    // which tab a list of songs was opened from
    public enum SONG_LIST {
        ALBUM, ARTIST, FOLDER
    }
}
