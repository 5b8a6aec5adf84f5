/*
 * Feeds the library's pager four pages built from the lists given at construction. Position 0 is a
 * SongsFragment over all songs, and positions 1 to 3 are AlbumsFragments over albums, artists or
 * folders with the matching SONG_LIST value. instantiateItem records each page's fragment so
 * getFragmentAt can return the live one.
 */
package com.pelnotra.mp3playerdownload.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.pelnotra.mp3playerdownload.Fragments.AlbumsFragment;
import com.pelnotra.mp3playerdownload.Fragments.SongsFragment;
import com.pelnotra.mp3playerdownload.Object.Album;
import com.pelnotra.mp3playerdownload.Object.Constant;
import com.pelnotra.mp3playerdownload.Object.Song_Detail;
import com.pelnotra.mp3playerdownload.R;

import java.util.ArrayList;

/**
 * The library's four tabs: Songs, Albums, Artists, Folders.
 */
public class SongsFragmentPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private ArrayList<Song_Detail> songs;
    private ArrayList<Album> albums;
    private ArrayList<Album> artists;
    private ArrayList<Album> folders;
    /**
     * Its length of four is the page count. A slot stays null until the pager has set up that
     * page.
     */
    private Fragment[] fragments = new Fragment[4];

    public SongsFragmentPagerAdapter(FragmentManager fm, Context context, ArrayList<Song_Detail> songs,
                                     ArrayList<Album> albums, ArrayList<Album> artists, ArrayList<Album> folders) {
        super(fm);
        this.context = context;
        this.songs = songs;
        this.albums = albums;
        this.artists = artists;
        this.folders = folders;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return SongsFragment.newInstance(songs);
            case 1:
                return AlbumsFragment.newInstance(albums, Constant.SONG_LIST.ALBUM);
            case 2:
                return AlbumsFragment.newInstance(artists, Constant.SONG_LIST.ARTIST);
            // Position 3, the last page, lands here.
            default:
                return AlbumsFragment.newInstance(folders, Constant.SONG_LIST.FOLDER);
        }
    }

    // the pager may hand back a fragment it kept instead of calling getItem, so remember what it shows
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        fragments[position] = (Fragment) super.instantiateItem(container, position);
        return fragments[position];
    }

    public Fragment getFragmentAt(int position) {
        // Returns null for a page the pager has not set up yet.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    // the tab titles are the drawer's first four entries
    @Override
    public CharSequence getPageTitle(int position) {
        // The array must hold at least four entries, or a title lookup goes out of bounds.
        return context.getResources().getStringArray(R.array.drawer_titles_clinet)[position];
    }
}
