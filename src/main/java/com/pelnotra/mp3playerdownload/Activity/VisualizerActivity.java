/*
 * Draws the live waveform of the audio session from SongService.audioSessionId(). onCreate adds a
 * WaveformView to the bars layout and sets up a Visualizer that delivers waveform captures (no
 * FFT) to a listener. The listener hands each capture to the view, which redraws. The Visualizer
 * is enabled last and released in onDestroy.
 */
package com.pelnotra.mp3playerdownload.Activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnotra.mp3playerdownload.R;
import com.pelnotra.mp3playerdownload.ServiceBroadcast.SongService;
import com.pelnotra.mp3playerdownload.Util.themeUtils;

/**
 * The waveform of the player's sound, drawn as a line and redrawn with each capture.
 */
public class VisualizerActivity extends AppCompatActivity {

    Visualizer visualizer;
    WaveformView waveformView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeUtils.onActivityCreateSetTheme(this);
        setContentView(R.layout.activity_effects);
        ((TextView) findViewById(R.id.textViewEffectsTitle)).setText("Visualizer");
        waveformView = new WaveformView(this);
        ((LinearLayout) findViewById(R.id.linearLayoutBars)).addView(waveformView,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 400));

        visualizer = new Visualizer(SongService.audioSessionId());
        // Uses the largest capture size the device allows. The capture size can only be changed
        // while the Visualizer is disabled, so setEnabled comes last.
        visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
                waveformView.setWaveform(waveform);
            }

            @Override
            public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
            }
        }, Visualizer.getMaxCaptureRate() / 2, true, false);
        visualizer.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        visualizer.release();
        super.onDestroy();
    }

    /**
     * Draws 8-bit unsigned samples (128 is silence) as a line across the view.
     */
    public static class WaveformView extends View {

        float[] points = new float[0];
        private byte[] waveform = new byte[0];
        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public WaveformView(Context context) {
            super(context);
            paint.setColor(Color.rgb(0, 150, 136));
            paint.setStrokeWidth(3f);
        }

        public void setWaveform(byte[] waveform) {
            this.waveform = waveform;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // At least two samples are needed to make one segment.
            if (waveform.length < 2) {
                return;
            }
            // Each segment between neighbouring samples takes four floats (x0, y0, x1, y1), so
            // 1024 samples give 1023 segments and 4092 floats.
            points = new float[(waveform.length - 1) * 4];
            for (int i = 0; i < waveform.length - 1; i++) {
                // x runs from 0 for the first sample to the full width for the last.
                points[i * 4] = getWidth() * i / (float) (waveform.length - 1);
                points[i * 4 + 1] = y(waveform[i]);
                points[i * 4 + 2] = getWidth() * (i + 1) / (float) (waveform.length - 1);
                points[i * 4 + 3] = y(waveform[i + 1]);
            }
            canvas.drawLines(points, paint);
        }

        private float y(byte sample) {
            // Masking with 0xFF reads the signed byte as 0 to 255, and subtracting 128 centres it.
            // With a height of 400, a sample of 128 lands at 200, 255 at about 1.6, and 0 at 400.
            return getHeight() / 2f - ((sample & 0xFF) - 128) * (getHeight() / 2f) / 128f;
        }
    }
}
