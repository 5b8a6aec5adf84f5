/*
 * Robolectric tests of the player's sound-effect screens. Each test first launches the player and
 * taps the first song row, so SongService.mp exists with an audio session. The helpers stand in
 * for user actions: choosing from the popup menu, choosing from the options dialog, and collecting
 * a screen's seek bars in order. The tests check that every route opens the equalizer, visualizer
 * or headphone screen, and that those screens' bars and visualizer change effect objects tied to
 * the player's audio session.
 */
package com.pelnotra.mp3playerdownload.Activity;

import static com.pelnotra.mp3playerdownload.User.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SeekBar;

import com.pelnotra.mp3playerdownload.HostApp;
import com.pelnotra.mp3playerdownload.R;
import com.pelnotra.mp3playerdownload.Fragments.SongsFragment;
import com.pelnotra.mp3playerdownload.ServiceBroadcast.SongService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

    MusicPlayerActivity_ player;

    @Before
    public void playASong() {
        player = HostApp.launch();
        // Starting playback here gives the later assertions a live player to compare audio
        // sessions against.
        tapRow(SongsFragment.Song_listview, 0);
    }

    // taps an item of the popup menu that shows now, as a user would
    static void chooseInPopup(Activity activity, int item) {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE);
        // The popup is the view most recently added to the window manager, so it is the last one
        // in this list.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
        ListView list = find(windows.get(windows.size() - 1), ListView.class);
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        HostApp.idle();
    }

    static void chooseOption(MusicPlayerActivity_ player, int which) {
        // Opens the options dialog, then clicks item `which` on its list with a null view.
        click(player.findViewById(R.id.ll_options));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        // Idling runs the posted work, so the activity that the choice starts is recorded before
        // the caller checks it.
        HostApp.idle();
    }

    // the screen's bars, top to bottom
    static List<SeekBar> bars(Activity activity) {
        // Only direct SeekBar children count, so labels between bars are skipped and index 0 is
        // always the top bar.
        ViewGroup layout = (ViewGroup) activity.findViewById(R.id.linearLayoutBars);
        List<SeekBar> bars = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof SeekBar) {
                bars.add((SeekBar) layout.getChildAt(i));
            }
        }
        return bars;
    }

    @Test
    public void everyWayOpensItsScreen() {
        // The option indexes the test relies on: 0 opens the equalizer, 1 the visualizer and 2 the
        // headphone screen. Each route is followed by a check of the activity it started.
        chooseOption(player, 0);
        nextStarted(player, EqualizerActivity.class);
        click(player.findViewById(R.id.ivEquilizer));
        nextStarted(player, EqualizerActivity.class);
        click(player.findViewById(R.id.imgmenu));
        chooseInPopup(player, 0);
        nextStarted(player, EqualizerActivity.class);

        chooseOption(player, 1);
        nextStarted(player, VisualizerActivity.class);

        chooseOption(player, 2);
        nextStarted(player, HeadphoneActivity.class);
        click(player.findViewById(R.id.ivHeadPhone));
        nextStarted(player, HeadphoneActivity.class);
        player.onBackPressed();
        chooseInDrawer(player, 6);
        nextStarted(player, HeadphoneActivity.class);
    }

    @Test
    public void theEqualizerBarsSetTheBandLevelsOfThePlayersSound() {
        click(player.findViewById(R.id.ivEquilizer));
        EqualizerActivity screen = nextStarted(player, EqualizerActivity.class);
        // The equalizer must be created on the player's own audio session, or its levels would not
        // affect the song.
        assertEquals(SongService.mp.getAudioSessionId(), ((ShadowAudioEffect) Shadow.extract(screen.equalizer)).getAudioSession());
        assertTrue(screen.equalizer.getEnabled());
        assertEquals(screen.equalizer.getNumberOfBands(), bars(screen).size());
        // Band level is the range minimum plus bar progress, so progress 300 must give min + 300.
        // Band 0, whose bar was not moved, stays at 0.
        short min = screen.equalizer.getBandLevelRange()[0];
        bars(screen).get(1).setProgress(300);
        assertEquals(min + 300, screen.equalizer.getBandLevel((short) 1));
        assertEquals(0, screen.equalizer.getBandLevel((short) 0));
    }

    @Test
    public void theVisualizerDrawsTheWaveformItIsFed() {
        chooseOption(player, 1);
        VisualizerActivity screen = nextStarted(player, VisualizerActivity.class);
        // Visualizer waveform bytes are read as unsigned, so (byte) 255 feeds the highest sample
        // and 0 the lowest.
        float[] low = draw(screen, (byte) 0);
        float[] high = draw(screen, (byte) 255);
        // Index 1 of the drawn points must differ by more than 1 between the two feeds and be
        // smaller for the high feed. Canvas y grows downward, so a smaller value sits higher on
        // the view.
        assertNotEquals(low[1], high[1], 1f);
        assertTrue(high[1] < low[1]);
    }

    // feeds a flat waveform at that sample value and returns the line the view draws
    static float[] draw(VisualizerActivity screen, final byte sample) {
        ShadowVisualizer visualizer = Shadow.extract(screen.visualizer);
        // The shadow's source replaces real audio. triggerDataCapture fills the capture buffer
        // from it and delivers that buffer to the screen's listener.
        visualizer.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] waveform) {
                java.util.Arrays.fill(waveform, sample);
                return 0;
            }
        });
        visualizer.triggerDataCapture();
        // Drawing into an off-screen 100x100 bitmap makes the view compute its points without
        // needing a real on-screen layout.
        screen.waveformView.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        return screen.waveformView.points;
    }

    @Test
    public void theHeadphoneBarsSetBassBoostAndVirtualizerStrengths() {
        click(player.findViewById(R.id.ivHeadPhone));
        HeadphoneActivity screen = nextStarted(player, HeadphoneActivity.class);
        // The top bar drives bass boost and the second drives the virtualizer, and each bar's
        // progress maps directly to its strength.
        bars(screen).get(0).setProgress(600);
        bars(screen).get(1).setProgress(300);
        assertEquals(600, screen.bassBoost.getRoundedStrength());
        assertEquals(300, screen.virtualizer.getRoundedStrength());
        assertEquals(SongService.mp.getAudioSessionId(), ((ShadowAudioEffect) Shadow.extract(screen.bassBoost)).getAudioSession());
    }
}
