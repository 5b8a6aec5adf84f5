/*
 * Attaches a BassBoost and a Virtualizer to the audio session from SongService.audioSessionId().
 * Each effect is enabled and gets one bar built by EqualizerActivity.addBar. The bar's position is
 * the effect's strength, so both effects use the same 0 to 1000 scale. Both effects are released
 * in onDestroy.
 */
package com.pelnotra.mp3playerdownload.Activity;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Virtualizer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelnotra.mp3playerdownload.R;
import com.pelnotra.mp3playerdownload.ServiceBroadcast.SongService;
import com.pelnotra.mp3playerdownload.Util.themeUtils;

/**
 * The headphone effects on the player's sound: bass boost and virtualizer, each with a strength
 * bar from 0 to 1000.
 */
public class HeadphoneActivity extends AppCompatActivity {

    BassBoost bassBoost;
    Virtualizer virtualizer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeUtils.onActivityCreateSetTheme(this);
        setContentView(R.layout.activity_effects);
        ((TextView) findViewById(R.id.textViewEffectsTitle)).setText("Headphone");
        LinearLayout bars = (LinearLayout) findViewById(R.id.linearLayoutBars);

        bassBoost = new BassBoost(0, SongService.audioSessionId());
        virtualizer = new Virtualizer(0, SongService.audioSessionId());
        addStrengthBar(bars, "Bass boost", bassBoost);
        addStrengthBar(bars, "Virtualizer", virtualizer);
    }

    /**
     * Takes the base AudioEffect so one method serves both effects, and the listener picks the
     * right setStrength by type. The bar starts at 0, and the effect's strength is only written
     * once the bar moves.
     */
    private void addStrengthBar(LinearLayout bars, String label, final AudioEffect effect) {
        effect.setEnabled(true);
        SeekBar seekBar = EqualizerActivity.addBar(bars, label);
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Any effect that is not a BassBoost is cast to Virtualizer, so only these two
                // types may be passed in. A progress of at most 1000 fits in a short.
                if (effect instanceof BassBoost) {
                    ((BassBoost) effect).setStrength((short) progress);
                } else {
                    ((Virtualizer) effect).setStrength((short) progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        bassBoost.release();
        virtualizer.release();
        super.onDestroy();
    }
}
