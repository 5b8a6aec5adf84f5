/*
 * Shows the list given to newInstance through a SongDetailAdapter. A tap first makes the adapter's
 * current list, filtered or not, the play queue in PlayerConstants.SONGS_LIST. It then calls
 * playAndStopSong on the hosting MusicPlayerActivity_ with the tapped position, so the position
 * indexes the queue just set.
 */
package com.pelnotra.mp3playerdownload.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelnotra.mp3playerdownload.Activity.MusicPlayerActivity_;
import com.pelnotra.mp3playerdownload.Adapter.SongDetailAdapter;
import com.pelnotra.mp3playerdownload.Object.PlayerConstants;
import com.pelnotra.mp3playerdownload.Object.Song_Detail;

import java.util.ArrayList;

/**
 * A list of songs: the Songs tab, or the songs of an album, artist or folder. A tap makes the
 * list shown the play queue and plays the row.
 */
public class SongsFragment extends Fragment {

    /**
     * It is static, so it holds the list view of whichever SongsFragment made its view last.
     */
    public static ListView Song_listview;
    public SongDetailAdapter songDetailAdapter;
    private ArrayList<Song_Detail> songs = new ArrayList<>();

    public static SongsFragment newInstance(ArrayList<Song_Detail> songs) {
        SongsFragment fragment = new SongsFragment();
        fragment.songs = songs;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Song_listview = new ListView(getActivity());
        // The adapter is kept when the view is rebuilt, so any search result it holds survives.
        if (songDetailAdapter == null) {
            songDetailAdapter = new SongDetailAdapter(getActivity(), songs);
        }
        Song_listview.setAdapter(songDetailAdapter);
        Song_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PlayerConstants.SONGS_LIST = songDetailAdapter.getSongs();
                ((MusicPlayerActivity_) getActivity()).playAndStopSong(position);
            }
        });
        return Song_listview;
    }
}
