/*
 * Lists the theme names from R.array.themes as single-choice rows and checks the one at
 * GlobalClass.getThemes(). Tapping a row passes its position to themeUtils.changeToTheme, so a
 * theme's number is its place in that array.
 */
package com.pelnotra.mp3playerdownload.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelnotra.mp3playerdownload.R;
import com.pelnotra.mp3playerdownload.Util.themeUtils;
import com.pelnotra.mp3playerdownload.gcm.GlobalClass;

/**
 * The app's setting: its colour theme, the current one marked.
 */
public class Setting_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeUtils.onActivityCreateSetTheme(this);
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                getResources().getStringArray(R.array.themes)));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // setItemChecked does nothing while the choice mode is none, which is why it comes after
        // setChoiceMode.
        listView.setItemChecked(GlobalClass.getThemes(), true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                themeUtils.changeToTheme(Setting_Activity.this, position);
            }
        });
        setContentView(listView);
    }
}
