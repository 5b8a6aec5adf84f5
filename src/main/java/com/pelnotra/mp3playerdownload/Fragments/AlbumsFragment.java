/*
 * Shows a list of groups (albums, artists or folders), one row each with the name, song count and,
 * on the album tab only, the album art. newInstance sets the list and the kind of group, and the
 * inner adapter reads the list live with no copy of its own, so a notify shows whatever the list
 * holds now. A tap passes the group's songs and kind to changePagerAdapterForAlbum on the hosting
 * MusicPlayerActivity_.
 */
package com.pelnotra.mp3playerdownload.Fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnotra.mp3playerdownload.Activity.MusicPlayerActivity_;
import com.pelnotra.mp3playerdownload.Object.Album;
import com.pelnotra.mp3playerdownload.Object.Constant;
import com.pelnotra.mp3playerdownload.Object.UtilFunctions;
import com.pelnotra.mp3playerdownload.R;

import java.util.ArrayList;

/**
 * The Albums, Artists or Folders tab: one row per group, with its song count. A tap opens the
 * group's songs.
 */
public class AlbumsFragment extends Fragment {

    private ArrayList<Album> albums = new ArrayList<>();
    private Constant.SONG_LIST songList;
    private AlbumAdapter adapter;

    /**
     * albums is the caller's list object itself, so items the caller adds later appear once the
     * adapter is notified.
     */
    public static AlbumsFragment newInstance(ArrayList<Album> albums, Constant.SONG_LIST songList) {
        AlbumsFragment fragment = new AlbumsFragment();
        fragment.albums = albums;
        fragment.songList = songList;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new AlbumAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The cast needs the host to be MusicPlayerActivity_. The position indexes albums
            // because rows map one to one onto it.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((MusicPlayerActivity_) getActivity()).changePagerAdapterForAlbum(albums.get(position).songs, songList);
            }
        });
        return listView;
    }

    // the folder list is filled after the tab is made, so it is shown anew when the tab comes up
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can set the hint before onCreateView has made the adapter, hence the null
        // check.
        if (isVisibleToUser && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private class AlbumAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public Object getItem(int position) {
            return albums.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.row_album, parent, false);
            }
            Album album = albums.get(position);
            ((TextView) convertView.findViewById(R.id.textViewAlbumName)).setText(album.name);
            // A count of 1 gives 1 song; 0 and 5 give 0 songs and 5 songs.
            int count = album.songs.size();
            ((TextView) convertView.findViewById(R.id.textViewSongCount)).setText(count + (count == 1 ? " song" : " songs"));
            // Art is looked up only on the album tab, so artists and folders always get the
            // default picture. A null from getAlbumart also falls back to the default.
            Bitmap art = songList == Constant.SONG_LIST.ALBUM ? UtilFunctions.getAlbumart(getActivity(), album.albumId) : null;
            ImageView image = (ImageView) convertView.findViewById(R.id.imageViewAlbumArt);
            // Both branches set the image, because a recycled row still shows the previous row's
            // picture.
            if (art == null) {
                image.setImageResource(R.drawable.default_album_art);
            } else {
                image.setImageBitmap(art);
            }
            return convertView;
        }
    }
}
