/*
 * Drives an equalizer on the audio session that SongService.audioSessionId() gives. onCreate
 * attaches and enables an Equalizer, then adds one bar per band through addBar, with each bar's
 * position mapped to that band's level. Moving a bar writes the level straight to the equalizer,
 * and nothing is saved. onDestroy releases the effect.
 */
package com.pelnotra.mp3playerdownload.Activity;

import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelnotra.mp3playerdownload.R;
import com.pelnotra.mp3playerdownload.ServiceBroadcast.SongService;
import com.pelnotra.mp3playerdownload.Util.themeUtils;

/**
 * An equalizer on the player's sound: one bar per band, labelled with the band's centre frequency.
 */
public class EqualizerActivity extends AppCompatActivity {

    Equalizer equalizer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeUtils.onActivityCreateSetTheme(this);
        setContentView(R.layout.activity_effects);
        ((TextView) findViewById(R.id.textViewEffectsTitle)).setText("Equalizer");
        LinearLayout bars = (LinearLayout) findViewById(R.id.linearLayoutBars);

        equalizer = new Equalizer(0, SongService.audioSessionId());
        equalizer.setEnabled(true);
        // Band levels are in millibels and a bar cannot go below zero, so each bar is shifted by
        // minLevel. With a range of -1500 to 1500, the bar runs from 0 to 3000, and progress 1500
        // means a level of 0.
        final short minLevel = equalizer.getBandLevelRange()[0];
        short maxLevel = equalizer.getBandLevelRange()[1];
        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            final short thisBand = band;
            // getCenterFreq gives milliHertz, so dividing by 1000 gives whole hertz; for example,
            // 60000 becomes 60 Hz.
            SeekBar seekBar = addBar(bars, (equalizer.getCenterFreq(band) / 1000) + " Hz");
            // Max is set before progress because setProgress clamps to the current max.
            seekBar.setMax(maxLevel - minLevel);
            // The listener is attached only after this, so the starting position is not written
            // back to the equalizer.
            seekBar.setProgress(equalizer.getBandLevel(band) - minLevel);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    equalizer.setBandLevel(thisBand, (short) (progress + minLevel));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
    }

    // a labelled bar, for this screen and the headphone one
    static SeekBar addBar(LinearLayout bars, String label) {
        TextView textView = new TextView(bars.getContext());
        textView.setText(label);
        bars.addView(textView);
        SeekBar seekBar = new SeekBar(bars.getContext());
        bars.addView(seekBar);
        return seekBar;
    }

    @Override
    protected void onDestroy() {
        equalizer.release();
        super.onDestroy();
    }
}
