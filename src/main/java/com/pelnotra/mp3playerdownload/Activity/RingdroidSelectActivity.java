/*
 * Lists every song UtilFunctions.getAllSong finds, sorted with
 * MusicPlayerActivity_.StringAscComparator, in a list view built in code. A tap hands the song to
 * Functions.SetAsRingtone. The screen returns a result and closes only when the boolean extra
 * keyed by Intent.ACTION_GET_CONTENT is true; otherwise it stays open for another pick.
 */
package com.pelnotra.mp3playerdownload.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelnotra.mp3playerdownload.Adapter.SongDetailAdapter;
import com.pelnotra.mp3playerdownload.Object.Functions;
import com.pelnotra.mp3playerdownload.Object.Song_Detail;
import com.pelnotra.mp3playerdownload.Object.UtilFunctions;
import com.pelnotra.mp3playerdownload.Util.themeUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Picks a song of the library as the ringtone. Started with the GET_CONTENT extra, it then returns
 * the song's uri and closes.
 */
public class RingdroidSelectActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeUtils.onActivityCreateSetTheme(this);
        final ArrayList<Song_Detail> songs = UtilFunctions.getAllSong(this);
        Collections.sort(songs, MusicPlayerActivity_.StringAscComparator);
        ListView listView = new ListView(this);
        listView.setAdapter(new SongDetailAdapter(this, songs));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // songs is the same list the adapter shows, so the row's position indexes it
                // directly.
                Song_Detail song = songs.get(position);
                Functions.SetAsRingtone(RingdroidSelectActivity.this, song);
                if (getIntent().getBooleanExtra(Intent.ACTION_GET_CONTENT, false)) {
                    // The result is sent even when SetAsRingtone stopped early, and its data is
                    // null if the media store has no entry for the path.
                    setResult(RESULT_OK, new Intent().setData(Functions.getSongUri(RingdroidSelectActivity.this, song.path)));
                    finish();
                }
            }
        });
        setContentView(listView);
    }
}
