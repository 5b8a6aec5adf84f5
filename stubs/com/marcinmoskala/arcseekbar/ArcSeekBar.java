package com.marcinmoskala.arcseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the arc seek bar library, which no registry here serves: a half circle whose part
 * from its right end, counter-clockwise, shows progress out of maxProgress. It tells its
 * ProgressListener of every change of progress. Only the members the player calls.
 */
public class ArcSeekBar extends View {

    private int progress;
    private int maxProgress = 100;
    private ProgressListener listener;
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint done = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public ArcSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float width = 8 * context.getResources().getDisplayMetrics().density;
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(width);
        track.setColor(Color.argb(90, 255, 255, 255));
        done.setStyle(Paint.Style.STROKE);
        done.setStrokeWidth(width);
        done.setColor(Color.WHITE);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
        if (listener != null) {
            listener.invoke(progress);
        }
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setOnProgressChangedListener(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = track.getStrokeWidth() / 2;
        float radius = Math.min(getWidth() / 2f, getHeight()) - inset;
        oval.set(getWidth() / 2f - radius, inset, getWidth() / 2f + radius, inset + 2 * radius);
        canvas.drawArc(oval, 0, -180, false, track);
        if (maxProgress > 0) {
            canvas.drawArc(oval, 0, -180f * progress / maxProgress, false, done);
        }
    }
}
