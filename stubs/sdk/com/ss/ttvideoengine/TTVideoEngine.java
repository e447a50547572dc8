// Stand-in for the video engine SDK (a renderer), which no registry serves: it keeps the
// engine's state so the app's player code runs, and draws no video.
// The app hands the engine only a URL, so every source plays for a fixed PLAY_LENGTH_MS
// (30 seconds): while playing, the clock advances on the main looper, reports the time each
// TICK_MS and, at the end, stops and reports completion (or starts over when looping).
package com.ss.ttvideoengine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import com.ss.ttvideoengine.source.DirectUrlSource;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TTVideoEngine {
    public static final int PLAYBACK_STATE_STOPPED = 0;
    public static final int PLAYBACK_STATE_PLAYING = 1;
    public static final int PLAYBACK_STATE_PAUSED = 2;
    public static final int PLAYBACK_STATE_ERROR = 3;
    public static final int PLAY_LENGTH_MS = 30_000;
    static final int TICK_MS = 1000;

    private static final Map<Integer, Integer> values = new HashMap<>();
    private static final List<PreloaderURLItem> tasks = new ArrayList<>();
    private static final String deviceId = UUID.randomUUID().toString();

    private final Map<Integer, Integer> options = new HashMap<>();
    private final List<VideoEngineCallback> callbacks = new ArrayList<>();
    private DirectUrlSource source;
    private boolean looping;
    private boolean cacheControl;
    private boolean shouldPlay;
    private int playbackState = PLAYBACK_STATE_STOPPED;
    private int position;
    private long lastTick;
    private final Handler clock = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;

    public TTVideoEngine(Context context, int type) {}

    public static void setIntValue(int key, int value) { values.put(key, value); }

    /** Queues a preload; the stand-in has no network layer, so each task is reported cancelled. */
    public static void addTask(PreloaderURLItem item) {
        tasks.add(item);
        item.finish(PreLoaderItemCallBackInfo.KEY_IS_PRELOAD_END_CANCEL);
    }

    public static void cancelAllPreloadTasks() { tasks.clear(); }

    public static String computeMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceID() { return deviceId; }

    /**
     * Options and int values are stored but never read, so none of them changes playback here,
     * unlike the real engine, which applies them.
     */
    public void setIntOption(int key, int value) { options.put(key, value); }
    public void setLooping(boolean looping) { this.looping = looping; }
    public void setCacheControlEnabled(boolean enabled) { cacheControl = enabled; }
    /**
     * The surface, holder and display view are ignored, so nothing is drawn, unlike the real
     * engine, which renders the video into them.
     */
    public void setSurfaceHolder(SurfaceHolder holder) {}
    public void setSurface(Surface surface) {}
    public void setDisplayMode(View view, int mode) {}
    public void setStrategySource(DirectUrlSource source) { this.source = source; position = 0; }
    public DirectUrlSource getStrategySource() { return source; }
    public String getDirectUrl() { return source == null || source.items().isEmpty() ? null : source.items().get(0).url(); }

    public void setVideoEngineCallback(VideoEngineCallback callback) {
        callbacks.clear();
        if (callback != null) callbacks.add(callback);
    }

    public void addVideoEngineCallback(VideoEngineCallback callback) {
        if (callback != null) callbacks.add(callback);
    }

    public void play() {
        shouldPlay = true;
        if (source != null) {
            if (position >= PLAY_LENGTH_MS) position = 0;
            startClock();
        }
        changeState(PLAYBACK_STATE_PLAYING);
    }

    public void start() { play(); }

    public void pause() {
        shouldPlay = false;
        stopClock();
        changeState(PLAYBACK_STATE_PAUSED);
    }

    public void stop() {
        shouldPlay = false;
        stopClock();
        position = 0;
        changeState(PLAYBACK_STATE_STOPPED);
    }

    public void releaseAsync() {
        shouldPlay = false;
        stopClock();
        callbacks.clear();
        source = null;
    }

    /**
     * The seek completes synchronously and always reports success, even with no source set,
     * whereas the real engine reports completion only after it has seeked.
     */
    public void seekTo(int msec, SeekCompletionListener listener) {
        position = Math.max(0, Math.min(msec, PLAY_LENGTH_MS));
        lastTick = SystemClock.uptimeMillis();
        if (listener != null) listener.onCompletion(true);
    }

    public boolean isShouldPlay() { return shouldPlay; }
    public int getDuration() { return source == null ? 0 : PLAY_LENGTH_MS; }
    public int getCurrentPlaybackTime() { return position; }
    public int getCurrentPlaybackTimeAsync() { return position; }

    private void startClock() {
        clock.removeCallbacks(tick);
        lastTick = SystemClock.uptimeMillis();
        clock.postDelayed(tick, TICK_MS);
    }

    private void stopClock() {
        clock.removeCallbacks(tick);
    }

    /** Advances the position by the time gone since the last tick, reports it, and ends at the length. */
    private void tick() {
        long now = SystemClock.uptimeMillis();
        position = (int) Math.min(PLAY_LENGTH_MS, position + now - lastTick);
        lastTick = now;
        for (VideoEngineCallback callback : new ArrayList<>(callbacks)) callback.onCurrentPlaybackTimeUpdate(this, position);
        if (playbackState != PLAYBACK_STATE_PLAYING) return;
        if (position < PLAY_LENGTH_MS || looping) {
            if (position >= PLAY_LENGTH_MS) position = 0;
            clock.removeCallbacks(tick);
            clock.postDelayed(tick, TICK_MS);
        } else {
            shouldPlay = false;
            changeState(PLAYBACK_STATE_STOPPED);
            for (VideoEngineCallback callback : new ArrayList<>(callbacks)) callback.onCompletion(this);
        }
    }

    private void changeState(int state) {
        if (state == playbackState) return;
        playbackState = state;
        for (VideoEngineCallback callback : new ArrayList<>(callbacks)) callback.onPlaybackStateChanged(this, state);
    }
}
