package com.syvazo.util.animator;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * An animation of some views over a time: each custom step gets its values in turn, passed through
 * evenly from the first to the last, frame by frame on the main thread, with the listeners told at
 * its start and its end. It can be started again after it ends, and cancelled.
 */
public class AnimationBuilder {

    private static final long FRAME = 16;

    private final View[] views;

    private final List<AnimationListener.Update<View>> updates = new ArrayList<AnimationListener.Update<View>>();

    private final List<float[]> values = new ArrayList<float[]>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private long duration = 300;

    private Interpolator interpolator;

    private AnimationListener.Start startListener;

    private AnimationListener.Stop stopListener;

    private long startTime;

    private boolean running;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            float fraction = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) duration);
            float position = interpolator == null ? fraction : interpolator.getInterpolation(fraction);
            for (int i = 0; i < updates.size(); i++) {
                float value = valueAt(values.get(i), position);
                for (View view : views) {
                    updates.get(i).update(view, value);
                }
            }
            if (fraction < 1f) {
                handler.postDelayed(this, FRAME);
            } else {
                stop();
            }
        }
    };

    AnimationBuilder(View[] views) {
        this.views = views;
    }

    private static float valueAt(float[] keyframes, float position) {
        if (keyframes.length == 1) {
            return keyframes[0];
        }
        float index = position * (keyframes.length - 1);
        int before = Math.min((int) index, keyframes.length - 2);
        return keyframes[before] + (keyframes[before + 1] - keyframes[before]) * (index - before);
    }

    public AnimationBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    public AnimationBuilder interpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> AnimationBuilder custom(AnimationListener.Update<V> update, float... values) {
        updates.add((AnimationListener.Update<View>) update);
        this.values.add(values);
        return this;
    }

    public AnimationBuilder onStart(AnimationListener.Start startListener) {
        this.startListener = startListener;
        return this;
    }

    public AnimationBuilder onStop(AnimationListener.Stop stopListener) {
        this.stopListener = stopListener;
        return this;
    }

    public AnimationBuilder start() {
        handler.removeCallbacks(frame);
        startTime = SystemClock.uptimeMillis();
        running = true;
        if (startListener != null) {
            startListener.onStart();
        }
        frame.run();
        return this;
    }

    /**
     * Stops the animation where it is; a running one tells the stop listener.
     */
    public void cancel() {
        handler.removeCallbacks(frame);
        if (running) {
            stop();
        }
    }

    private void stop() {
        running = false;
        if (stopListener != null) {
            stopListener.onStop();
        }
    }
}
