/*
 * Backs a song list that can be narrowed by title. allSongs keeps the list given at construction,
 * and songs holds what the rows show; both start as the same list. The filter always searches
 * allSongs, and its results become both songs and PlayerConstants.SEARCH_LIST. As a result,
 * getSongs returns exactly the list the row positions index.
 */
package com.pelnotra.mp3playerdownload.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.pelnotra.mp3playerdownload.Object.PlayerConstants;
import com.pelnotra.mp3playerdownload.Object.Song_Detail;
import com.pelnotra.mp3playerdownload.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Rows of songs, title and artist. Its filter keeps the songs whose title holds the typed text and
 * makes them the search results (PlayerConstants.SEARCH_LIST).
 */
public class SongDetailAdapter extends BaseAdapter implements Filterable {

    private Context context;
    private ArrayList<Song_Detail> allSongs;
    private ArrayList<Song_Detail> songs;

    public SongDetailAdapter(Context context, ArrayList<Song_Detail> songs) {
        this.context = context;
        this.allSongs = songs;
        this.songs = songs;
    }

    // the songs the rows show now
    public ArrayList<Song_Detail> getSongs() {
        return songs;
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_song, parent, false);
        }
        Song_Detail song = songs.get(position);
        ((TextView) convertView.findViewById(R.id.textViewTitle)).setText(song.title);
        ((TextView) convertView.findViewById(R.id.textViewArtist)).setText(song.artist);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Both sides are lower-cased in the default locale, so matching ignores case:
                // typing RA against Rain, Brain and Sun keeps Rain and Brain. A null constraint
                // becomes the empty text, which every title contains, so the full list comes back.
                String text = constraint == null ? "" : constraint.toString().toLowerCase(Locale.getDefault());
                ArrayList<Song_Detail> found = new ArrayList<>();
                // Searching allSongs rather than songs means each new text starts from the whole
                // list, so deleting letters widens the results again.
                for (Song_Detail song : allSongs) {
                    if (song.title.toLowerCase(Locale.getDefault()).contains(text)) {
                        found.add(song);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // performFiltering runs on a worker thread and this method on the UI thread, so
                // the shown list is only swapped here.
                songs = (ArrayList<Song_Detail>) results.values;
                PlayerConstants.SEARCH_LIST = songs;
                notifyDataSetChanged();
            }
        };
    }
}
