package com.pelnotra.mp3playerdownload.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelnotra.mp3playerdownload.Fragments.SongsFragment;
import com.pelnotra.mp3playerdownload.Object.Song_Detail;

import java.util.ArrayList;

/**
 * One page: the songs of an album, an artist or a folder. Its page is removed when the library's
 * tabs come back, so it never stands in for the Songs tab.
 */
public class SongsPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Song_Detail> songs;

    public SongsPagerAdapter(FragmentManager fm, Context context, ArrayList<Song_Detail> songs) {
        super(fm);
        this.songs = songs;
    }

    @Override
    public Fragment getItem(int position) {
        return SongsFragment.newInstance(songs);
    }

    @Override
    public int getCount() {
        return 1;
    }
}
