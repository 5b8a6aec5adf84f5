/*
 * Supplies Robolectric shadows that let the app create an equalizer and a visualizer and read back
 * plausible settings. The base Effect shadow adapts the SDK 35 setup call, and the equalizer
 * shadow extends it so both effects go through the same setup.
 */
package com.pelnotra.mp3playerdownload;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;
import android.os.Parcel;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowVisualizer;

/**
 * The device's audio effects where Robolectric's own fall short on SDK 35 (robolectric.properties
 * names these): an effect keeps the audio session it is made on, the equalizer has a level range,
 * flat band levels and centre frequencies, and the visualizer has capture sizes and a rate.
 */
public class HostEffects {

    @Implements(AudioEffect.class)
    public static class Effect extends ShadowAudioEffect {

        @Implementation(minSdk = 35)
        protected int native_setup(Object effect, String type, String uuid, int priority, int audioSession,
                                   int deviceType, String deviceAddress, int[] id, Object[] desc,
                                   Parcel attributionSource, boolean probe) {
            // Drops the device, attribution and probe arguments and hands on to the shorter setup
            // that ShadowAudioEffect implements, so the effect still records audioSession.
            return native_setup(effect, type, uuid, priority, audioSession, id, desc, null);
        }
    }

    @Implements(Equalizer.class)
    public static class EqualizerEffect extends Effect {

        /**
         * Five bands, in milliHertz as Equalizer.getCenterFreq reports them; for example 60000 is
         * 60 Hz.
         */
        private static final int[] CENTER_FREQUENCIES = {60000, 230000, 910000, 3600000, 14000000};

        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            ByteBuffer value = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder());
            // The parameter's first int is the parameter id, read in native order as the framework
            // packs it; each answer is written into a 4-byte buffer.
            switch (parameter.order(ByteOrder.nativeOrder()).getInt(0)) {
                case Equalizer.PARAM_NUM_BANDS:
                    value.putShort((short) CENTER_FREQUENCIES.length);
                    break;
                case Equalizer.PARAM_GET_NUM_OF_PRESETS:
                case Equalizer.PARAM_BAND_LEVEL:
                    value.putShort((short) 0);
                    break;
                case Equalizer.PARAM_LEVEL_RANGE:
                    value.putShort((short) -1500).putShort((short) 1500);
                    break;
                case Equalizer.PARAM_CENTER_FREQ:
                    // The band index follows the id at byte offset 4 and must be 0 to 4 to pick an
                    // entry of CENTER_FREQUENCIES.
                    value.putInt(CENTER_FREQUENCIES[parameter.getInt(4)]);
                    break;
                default:
                    return super.getDefaultParameter(parameter);
            }
            // Flipping makes the limit the bytes written: 2 for a single short, 4 for the level
            // range or a frequency.
            value.flip();
            return Optional.of(value);
        }
    }

    @Implements(Visualizer.class)
    public static class VisualizerEffect extends ShadowVisualizer {

        @Implementation
        protected static int[] getCaptureSizeRange() {
            return new int[]{128, 1024};
        }

        @Implementation
        protected static int getMaxCaptureRate() {
            return 20000;
        }
    }
}
