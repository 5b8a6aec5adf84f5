package com.pelnotra.mp3playerdownload.Object;

import java.util.ArrayList;

/**
 * State of the player shared by the screen, the service and the receivers.
 */
public class PlayerConstants {
    // the play queue: the library, an album, the favourites, the playlist or search results
    public static ArrayList<Song_Detail> SONGS_LIST = new ArrayList<>();
    public static ArrayList<Song_Detail> SEARCH_LIST = new ArrayList<>();
    public static ArrayList<Album> FOLDER_LIST = new ArrayList<>();
    // index of the current song in SONGS_LIST
    public static int SONG_NUMBER = 0;
    // the song the service plays
    public static Song_Detail CURRENT_SONG;
    public static boolean SONG_PAUSED = true;
    public static boolean SONG_REPEAT = false;
    public static boolean SHUFFLE = false;
    // the screen was opened to play a file from another app
    public static boolean isIntent = false;
}
