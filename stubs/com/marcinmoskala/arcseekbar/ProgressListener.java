package com.marcinmoskala.arcseekbar;

/**
 * Stand-in for the arc seek bar library's listener, which no registry here serves (see ArcSeekBar).
 */
public interface ProgressListener {

    // called on every change of the bar's progress
    void invoke(int progress);
}
