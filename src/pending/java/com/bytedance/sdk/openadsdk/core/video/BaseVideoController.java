/*
 * Abstract base for a video ad controller that sits between a VideoPlayer and a VideoLayout view.
 * The layout calls back into it for clicks, seeks and surface lifecycle, and it forwards surface,
 * seek, pause and volume requests to the player. Subclasses supply start, resume, stop, release,
 * play-click and full-screen orientation handling. Work that needs a drawable surface is queued in
 * pendingTasks until a SurfaceHolder or SurfaceTexture callback marks the surface ready, and then
 * it runs in order. Playback state such as current and furthest time and the prepared and
 * completed flags lives in shared fields that the reporting helpers read, and AtomicBoolean flags
 * limit the start report, the log upload and the 30% event to once per controller.
 */
package com.bytedance.sdk.openadsdk.core.video;

import playback.VideoController;
import playback.VideoView;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.sdk.component.utils.CallbackHandler;
import com.bytedance.sdk.openadsdk.tracking.AdTagUtils;
import com.bytedance.sdk.openadsdk.core.model.AdModel;
import com.bytedance.sdk.openadsdk.core.listener.VideoProgressListener;
import com.bytedance.sdk.openadsdk.core.video.player.VideoPlayer;
import com.bytedance.sdk.openadsdk.core.video.view.VideoLayout;
import com.bytedance.sdk.openadsdk.core.SdkCore;
import com.bytedance.sdk.openadsdk.core.widget.VideoWidget;
import com.bytedance.sdk.openadsdk.stats.event.EventReporter;
import com.bytedance.sdk.openadsdk.stats.video.model.VideoEventModel;
import com.bytedance.sdk.openadsdk.stats.EventParams;
import com.bytedance.sdk.openadsdk.log.LogUploader;
import com.bytedance.sdk.openadsdk.log.LogModelGenerator;
import com.bytedance.sdk.openadsdk.utils.AdLogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseVideoController implements VideoController, CallbackHandler.Callback, com.bytedance.sdk.openadsdk.core.video.view.VideoLayoutCallback {
    /**
     * Set by setPlayerInfo from a VideoModel that must be a VideoPlayConfig, and passed unchanged
     * to the first-play report.
     */
    protected VideoPlayConfig playerInfo;

    protected VideoProgressListener progressListener;

    protected VideoPlayer player;

    /**
     * Read by isMuted and isMuteEnabled, and sent with the start report; nothing in this class
     * changes it.
     */
    protected boolean muted;
    protected long duration;
    /**
     * Scale of the seek bar: onProgressChanged maps a progress of 0..100 onto 0..duration.
     */
    protected final int progressMax = 100;
    protected final ViewGroup container;
    protected boolean fullScreen;
    protected boolean soundEnabled = true;
    /**
     * Bound to the main looper, so work posted from other threads, such as prepared-state
     * notifications and frame refreshes, runs on the UI thread; this controller is its Callback,
     * but handleMessage does nothing here.
     */
    protected final CallbackHandler handler = new CallbackHandler(Looper.getMainLooper(), this);
    protected final AtomicBoolean reported30;
    protected VideoController.StateListener stateListener;
    /**
     * currentTime is the last time set or sought to; maxTime is the furthest time seen, never
     * decreases, and drives getProgressPercent.
     */
    protected long currentTime, maxTime;
    protected boolean paused;
    /**
     * playStarted makes the start report fire once and gates pause reports; prepareCalled makes
     * the start log upload happen once.
     */
    protected AtomicBoolean playStarted, prepareCalled;
    @NonNull
    protected final AdModel adModel;
    @NonNull
    protected final Context context;
    protected boolean ready;
    /**
     * Tasks deferred by runWhenReady until a surface exists; drained by runPendingTasks from the
     * surface callbacks, on the thread that delivers them.
     */
    protected final List<Runnable> pendingTasks = new ArrayList<>();
    /**
     * True from a surface created or available callback until the matching destroyed callback.
     */
    protected boolean surfaceReady = false;
    /**
     * When true, onPlayPauseClick pauses first and the completed-state play button update is
     * skipped; setAutoPlay also pushes it to the layout.
     */
    protected boolean autoPlay = true;
    protected boolean completed = false;
    /**
     * Set by the START_VIDEO action; only written in this class.
     */
    protected boolean startRequested;
    protected boolean prepared;
    /**
     * Running this calls renderFrame, which schedules a frame refresh at the front of the main
     * queue.
     */
    protected Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            renderFrame();
        }
    };
    /**
     * Held weakly so this controller does not keep the full-screen listener alive; once it is
     * collected, toggleFullScreen simply skips the notification.
     */
    protected WeakReference<VideoController.FullScreenListener> listenerRef;
    protected SurfaceHolder surfaceHolder;
    protected SurfaceTexture surfaceTexture;
    /**
     * Seek position supplied through setPosition and included in play and play-event reports.
     */
    protected long position;
    protected VideoLayout controller;
    protected String tag = "TTAD.VideoController";
    protected boolean hasStarted;
    private long progressOffset;
    private boolean visible = true;
    /**
     * Divisor applied to getDuration() in the play, pause, play-event and video-event reports; it
     * starts at 1 so the duration passes through unchanged, and it must be non-zero because long
     * division by 0 throws ArithmeticException.
     */
    private int orientation = 1;
    /**
     * Target time in ms computed by onProgressChanged and consumed by onSeekEnd.
     */
    private long playedPosition;

    /**
     * Creates the once-only flags in their unset state; the player and layout are not set here, so
     * the methods that check them for null treat them as absent until assigned.
     */
    public BaseVideoController(Context context, @NonNull AdModel adModel, ViewGroup container) {
        reported30 = new AtomicBoolean(false);
        playStarted = new AtomicBoolean(false);
        prepareCalled = new AtomicBoolean(false);
        this.adModel = adModel;
        this.context = context;
        this.container = container;
        // Appends the identity hash so log tags tell controller instances apart.
        this.tag += hashCode();
    }

    /**
     * Picks the SurfaceTexture path in syncSurface when the layout renders through a
     * TextureRenderView; with no layout it picks the SurfaceHolder path.
     */
    private boolean isTextureMode() {
        if (controller != null) {
            return controller.getRenderView() instanceof render.TextureRenderView;
        }
        return false;
    }

    /**
     * Returns the layout to its initial look before a seek that needs it: progress zero, no
     * loading indicator, no cover, and controls hidden and reset.
     */
    private void resetController() {
        if (this.controller != null) {
            this.controller.setSeekProgress(0);
            this.controller.setLoading(false, false);
            this.controller.setCoverVisible(false);
            this.controller.hideControls();
            this.controller.resetViews();
        }
    }

    protected final void reportPlay() {
        this.hasStarted = true;
        final VideoEventModel.Builder builder = new VideoEventModel.Builder();
        builder.setCurrentTime(getCurrentTime());
        // Divided by orientation, which is 1 unless setOrientation changed it.
        builder.setDuration(getDuration() / getOrientation());
        builder.setPosition(getVideoPosition());
        builder.setSeekPosition(getSeekPosition());
        com.bytedance.sdk.openadsdk.stats.video.report.VideoEventReporter.reportPlay(this.controller, builder);

    }

    @Override
    public long getCurrentTime() {
        return this.currentTime;
    }

    public boolean isPrepared() {
        return this.prepared;
    }

    protected final void reportPlayFirst() {
        this.hasStarted = true;
        com.bytedance.sdk.openadsdk.stats.video.report.VideoEventReporter.reportPlayFirst(this.adModel, this.controller, this.playerInfo);
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

    @Override
    public playerapi.Player getPlayer() {
        return this.player;
    }

    /**
     * postAtFrontOfQueue places the refresh ahead of other pending main-thread messages; the
     * player is read again inside the runnable, and the refresh is skipped if it is null then.
     */
    protected void renderFrame() {
        handler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                if (BaseVideoController.this.player != null) {
                    BaseVideoController.this.player.refreshFrame();
                }
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {

    }

    public void setProgressOffset(long progressOffset) {
        this.progressOffset = progressOffset;
    }

    protected final void reportPause() {
        this.hasStarted = true;
        VideoEventModel.Builder builder = new VideoEventModel.Builder();
        builder.setCurrentTime(getCurrentTime());
        builder.setDuration(getDuration() / getOrientation());
        builder.setPosition(getVideoPosition());
        com.bytedance.sdk.openadsdk.stats.video.report.VideoEventReporter.reportPause(getController(), builder);
    }

    /**
     * Uses maxTime rather than currentTime, so seeking backwards never lowers the reported
     * percent.
     */
    @Override
    public final int getProgressPercent() {
        return mathutils.PercentUtils.percent(this.maxTime, this.duration);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    protected final void sendAdEvent() {
        // Reports event code 5 under the tag derived from the ad type, together with the ad's log
        // extra.
        EventReporter.report(AdTagUtils.getTag(this.adModel.getAdType(), true, this.adModel), 5, this.adModel.getLogExtra());
    }

    /**
     * Sum of the stored currentTime and the player's live position, which is 0 without a player.
     */
    public final long getTotalTime() {
        return this.getCurrentTime() + this.getVideoPosition();
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    /**
     * Attaches the last surface this controller received when the player holds a different one;
     * the comparison is by identity, so a surface that is already attached is not set again. The
     * path follows the layout's render view type, and a null stored surface is left alone.
     */
    protected void syncSurface() {
        if (player == null) {
            return;
        }

        if (isTextureMode()) {
            SurfaceTexture st = this.surfaceTexture;
            if (st != null && st != player.getSurfaceTexture()) {
                this.player.setSurfaceTexture(st);
            }
        } else {
            SurfaceHolder holder = this.surfaceHolder;
            if (holder != null && holder != player.getSurfaceHolder()) {
                this.player.setSurfaceHolder(holder);
            }
        }
    }

    @Override
    public final long getDuration() {
        VideoPlayer player = this.player;
        // Reads the player into a local so the null check and the call use the same instance.
        return player == null ? 0 : player.getDuration();
    }

    public boolean isCompleted() {
        return this.completed;
    }

    /**
     * Having no player counts as idle.
     */
    public final boolean isPlayerIdle() {
        return this.player == null || this.player.isIdle();
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
        // Keeps the furthest time reached; for example, maxTime 8000 and setCurrentTime(3000)
        // leave maxTime at 8000.
        this.maxTime = Math.max(this.maxTime, currentTime);
    }

    public final boolean isPlaying() {
        return this.player != null && this.player.isPlaying();
    }

    @Override
    public VideoView getControllerModel() {
        return getController();
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    public long getSeekPosition() {
        return this.position;
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public final long getVideoPosition() {
        return this.player == null ? 0 : this.player.getCurrentPosition();
    }

    @Override
    public final int getBufferState() {
        return this.player == null ? 0 : this.player.getBufferPercent();
    }


    /**
     * Iterates over a copy, so a task that calls addPendingTask does not throw
     * ConcurrentModificationException; the list is cleared afterwards, which also drops anything
     * added during the run.
     */
    protected void runPendingTasks() {
        if (pendingTasks.isEmpty()) {
            return;
        }
        final List<Runnable> copy = new ArrayList<>(pendingTasks);
        for (final Runnable task : copy) {
            task.run();
        }
        pendingTasks.clear();
    }

    public boolean isMuted() {
        return this.muted;
    }

    public final VideoLayout getController() {
        return this.controller;
    }

    /**
     * Runs only when video logging is enabled for the ad, and the generator fills the model when
     * the uploader asks for it; an exception while filling returns a partly filled model.
     */
    protected final void uploadLog() {
        if (AdModel.isVideoLogEnabled(adModel)) {
            // Only uploaded once per controller
            if (!this.prepareCalled.compareAndSet(false, true)) {
                return;
            }
            LogUploader.uploadStart(new LogModelGenerator() {
                @Override
                public com.bytedance.sdk.openadsdk.log.model.LogModel generatorModel() {
                    com.bytedance.sdk.openadsdk.log.model.LogModel model = new com.bytedance.sdk.openadsdk.log.model.LogModel();
                    try {
                        model.setType("video_player");
                        model.setContent(AdLogUtils.getAdInfo(BaseVideoController.this.adModel));
                        model.setSdkVersion("7.6.0.2");
                    } catch (Throwable ignored) {
                    }
                    return model;
                }
            });

        }

    }

    @Override
    public final boolean isMuteEnabled() {
        return this.muted;
    }

    @Override
    public boolean startPlay(com.bykv.vk.openvk.media.player.api.model.VideoModel videoModel) {
        if (AdModel.isVideoLogEnabled(adModel)) {
            LogUploader.uploadEvent(new LogModelGenerator() {
                @Override
                public com.bytedance.sdk.openadsdk.log.model.LogModel generatorModel() {
                    com.bytedance.sdk.openadsdk.log.model.LogModel model = new com.bytedance.sdk.openadsdk.log.model.LogModel();
                    try {
                        model.setType("video_player");
                        model.setContent(AdLogUtils.getAdInfo(BaseVideoController.this.adModel));
                        model.setSdkVersion("7.6.0.2");
                    } catch (Throwable ignored) {
                    }
                    return model;
                }
            });
        }
        return false;
    }

    @Override
    public abstract void onStart();

    @Override
    public final void onAreaClick(VideoView videoView, View view) {
        // Delegates to onViewClick with a non-full-screen flag; the base onViewClick does nothing.
        this.onViewClick(videoView, view, false);

    }

    @Override
    public final void onCloseClick(VideoView videoView, View view) {
        if (this.controller != null) {
            controller.onClose();
        }
        this.setFullScreenOrientation(true, 3);
    }

    @Override
    public final void onBackClick(VideoView videoView, View view) {
        if (fullScreen) {
            this.setFullScreen(false);
            if (controller != null) {
                controller.exitFullScreen(container);
            }
            this.applyOrientation(1);
        } else {
            this.setFullScreenOrientation(true, 3);
        }
    }

    @Override
    public abstract void onPlayClick(VideoView videoView, View view);

    protected void addPendingTask(Runnable task) {
        pendingTasks.add(task);
    }

    /**
     * Restarts playback at the given time through player.play, passing the current prepared flag;
     * maxTime keeps the larger value, so the progress percent does not drop on a backward seek.
     */
    public final void seekTo(final long position) {
        currentTime = position;
        maxTime = Math.max(maxTime, currentTime);
        if (controller != null) {
            controller.onSeek();
        }
        if (player != null) {
            player.play(true, currentTime, prepared);
        }
    }

    /**
     * Requires a layout to be set; the task runs now only if the layout reports an available
     * surface and a surface callback has marked it ready, otherwise it waits for the next surface
     * callback.
     */
    protected void runWhenReady(Runnable task) {
        if (controller.isSurfaceAvailable() && this.surfaceReady) {
            task.run();
        } else {
            addPendingTask(task);
        }
    }

    @Override
    public void onSurfaceDestroyed(VideoView videoView, SurfaceHolder holder) {
        this.surfaceReady = false;
        this.surfaceHolder = null;
        if (this.player != null) {
            this.player.setSurfaceValid(false);
        }
    }

    /**
     * Asks the layout whether a seek from this source needs the layout reset; requires a layout.
     */
    private boolean isSurfaceNeeded(int type) {
        return controller.needsReset(type);
    }

    @Override
    public void onSurfaceCreated(VideoView videoView, SurfaceHolder holder) {
        this.surfaceReady = true;
        this.surfaceHolder = holder;
        if (player == null) {
            return;
        }
        player.setSurfaceHolder(holder);
        player.setSurfaceValid(true);
        runPendingTasks();
    }

    @Override
    public abstract void onResume();

    @Override
    public void onSurfaceTextureDestroyed(VideoView videoView, SurfaceTexture surfaceTexture) {
        this.surfaceReady = false;
        if (player != null) {
            player.setSurfaceValid(false);
        }
        this.surfaceTexture = null;
    }

    @Override
    public void onSurfaceTextureAvailable(VideoView videoView, SurfaceTexture surfaceTexture) {
        this.surfaceReady = true;
        this.surfaceTexture = surfaceTexture;
        if (player != null) {
            player.setSurfaceTexture(surfaceTexture);
            player.setSurfaceValid(surfaceReady);
        }
        runPendingTasks();
    }

    public final void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * The cast throws ClassCastException unless the model is a VideoPlayConfig; the prepared flag
     * is copied from it, and the ad slot id is stored in the model's extra as a string.
     */
    public void setPlayerInfo(com.bykv.vk.openvk.media.player.api.model.VideoModel model) {
        playerInfo = (VideoPlayConfig) model;
        this.prepared = playerInfo.isPrepared();
        model.setExtra(String.valueOf(this.adModel.getSlotId()));
    }

    @Override
    public final void onFullScreenClick(VideoView videoView, View view) {
        toggleFullScreen(videoView, view, false, false);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (controller != null) {
            controller.setAutoPlay(autoPlay);
        }
    }

    @Override
    public abstract void onStop();

    @Override
    public abstract void onRelease();

    /**
     * The flag flips even when the context is not an Activity, but orientation, layout and
     * listener changes happen only for an Activity. Entering uses reverse landscape (8) when
     * forceStart is set and landscape (0) otherwise; leaving uses portrait (1).
     */
    public final void toggleFullScreen(VideoView videoView, View view, boolean forceStart, boolean click) {
        setFullScreen(!fullScreen);
        if (context == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            return;
        }
        if (fullScreen) {
            applyOrientation(forceStart ? 8 : 0);
            if (controller != null) {
                controller.enterFullScreen(container);
                controller.setCoverVisible(false);
            }
        } else {
            applyOrientation(1);
            if (controller != null) {
                controller.exitFullScreen(container);
                controller.setCoverVisible(false);
            }
        }
        final VideoController.FullScreenListener ref = this.listenerRef != null ? this.listenerRef.get() : null;
        if (ref != null) {
            ref.onFullScreenChanged(fullScreen);
        }

    }

    @Override
    public final void setPrepared(boolean prepared, String reason) {
        this.prepared = prepared;
        if (player != null) {
            player.setPrepared(prepared);
            com.bytedance.sdk.openadsdk.stats.video.report.VideoEventReporter.reportPrepared(controller, prepared, reason);
        }

        if (progressListener != null) {
            if (threadutils.ThreadUtils.isMainThread()) {
                progressListener.onPreparedChanged(prepared);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressListener.onPreparedChanged(prepared);

                    }
                });

            }
        }



    }

    public final void setVideoListener(VideoController.FullScreenListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    public void onViewClick(VideoView videoView, View view, boolean isFullScreen) {

    }

    /**
     * Values 0 and 8 (landscape and reverse landscape) also put the window in full screen, and any
     * other value clears it; a failure from setRequestedOrientation is swallowed so the window
     * flags are still updated.
     */
    public final void applyOrientation(int ori) {
        if (context == null) {
            return;
        }
        boolean isFullScreen = ori == 0 || ori == 8;
        if (!(context instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) context;
        try {
            activity.setRequestedOrientation(ori);
        } catch (Throwable e) {
        }

        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN
        if (isFullScreen) {
            activity.getWindow().setFlags(1024, 1024);
        } else {
            activity.getWindow().clearFlags(1024);
        }
    }

    @Override
    public final void onSeekStart(VideoView videoView, int status) {
        if (controller != null) {
            controller.showControlBar();
        }
    }

    protected final void reportPlayEvent(EventParams params) {
        this.hasStarted = true;
        final VideoEventModel.Builder builder = new VideoEventModel.Builder();
        builder.setCurrentTime(getCurrentTime());
        builder.setDuration(getDuration() / getOrientation());
        builder.setPosition(getVideoPosition());
        builder.setBufferPercent(getBufferState());
        builder.setSeekPosition(getSeekPosition());
        com.bytedance.sdk.openadsdk.stats.video.report.VideoEventReporter.reportPlayEvent(this.controller, builder, params);
    }

    @Override
    public final void onPlayPauseClick(VideoView videoView, View view, boolean isComplete, boolean keepSeek) {
        if (autoPlay) {
            onPause();
        }
        if (isComplete && !autoPlay && !isPlayerIdle()) {
            controller.setPlaying(!isPlaying(), false);
            controller.updateControls(keepSeek, true, false);
        }
        // While playing, the control bar is shown and then the other controls are hidden;
        // otherwise only the bar is shown.
        if (player != null && player.isPlaying()) {
            controller.showControlBar();
            controller.hideControls();
        } else {
            controller.showControlBar();
        }

    }

    public abstract void setFullScreenOrientation(boolean isFullScreen, int ori);

    public void setOrientation(int ori) {
        orientation = ori;
    }

    @Override
    public final void onPause() {
        if (this.player != null) {
            this.player.pause();
        }
        // A pause event is reported only after playback has started and while the paused flag is
        // false.
        if (!paused && playStarted.get()) {
            reportPause();
        }
    }

    @Override
    public final void onProgressChanged(VideoView videoView, int progress, boolean byUser) {
        if (context == null) {
            return;
        }
        long seekTo = (long) (this.duration * progress * 1.0f / this.progressMax);
        if (duration > 0) {
            playedPosition = (int) seekTo;
        } else {
            playedPosition = 0L;
        }
        if (controller != null) {
            controller.setSeekPosition(playedPosition);
        }
    }

    @Override
    public final void onSeekEnd(VideoView videoView, int source) {
        if (this.player == null) {
            return;
        }
        seekTo(playedPosition, isSurfaceNeeded(source));
    }

    /**
     * Unlike the public seekTo, this leaves currentTime and maxTime unchanged and calls
     * player.seekTo instead of play.
     */
    private void seekTo(final long seekTo, boolean needReset) {
        if (this.player == null) {
            return;
        }
        if (needReset) {
            resetController();
        }
        this.player.seekTo(seekTo);

    }

    protected final void reportPlayStart(EventParams source) {
        // compareAndSet lets only the first call through; it also sets playStarted, which enables
        // pause reports in onPause.
        if (!playStarted.compareAndSet(false, true)) {
            return;
        }
        this.hasStarted = true;
        if (this.progressListener != null) {
            this.progressListener.onVideoStart(this.getDuration(), this.isPrepared());
        }
        final VideoEventModel.Builder builder = new VideoEventModel.Builder();
        builder.setMuted(isMuted());
        // The full duration is sent here, not divided by orientation as in the other reports.
        builder.setDuration(getDuration());
        com.bytedance.sdk.openadsdk.stats.video.report.VideoEventReporter.reportPlayStart(SdkCore.getInstance(), controller, builder, source);
    }

    protected final void reportVideoEvent(com.bykv.vk.openvk.media.player.api.model.PlaybackEvent event) {
        this.hasStarted = true;
        VideoEventModel.Builder builder = new VideoEventModel.Builder();
        builder.setPosition(getVideoPosition());
        builder.setDuration(getDuration() / getOrientation());
        builder.setCurrentTime(getCurrentTime());
        builder.setEvent(event);
        com.bytedance.sdk.openadsdk.stats.video.report.VideoEventReporter.reportVideoEvent(this.getController(), builder);
    }

    @Override
    public final void setStateListener(VideoController.StateListener listener) {
        this.stateListener = listener;
    }

    public void setPlayerCallback(VideoController.PlayerCallback listener) {

    }

    @Override
    public void setPosition(long position) {
        this.position = position;
    }

    protected void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    @Override
    public boolean setVolume(float volume) {
        // Returns false without a player; otherwise it returns whatever the player reports.
        final VideoPlayer player = this.player;
        return player != null && player.setVolume(volume);
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public final void onAction(VideoWidget.Action event, String msg) {
        switch (event) {
            case RELEASE_VIDEO:
                onRelease();
                break;
            case PAUSE_VIDEO:
                onPause();
                break;
            case START_VIDEO:
                onResume();
                completed = false;
                startRequested = true;
                break;
        }
    }

    // Reports once when playback passes 30% of the duration
    protected void reportProgress30(long videoTime, long duration) {
        if (reported30.get()) {
            return;
        }
        // When metrics are disabled the flag stays unset, so the event can still fire later.
        // Example: videoTime 7000 and duration 20000 give 0.35 > 0.3, so the flag is set and
        // "videoPercent30" is tracked once.
        if (com.bytedance.sdk.openadsdk.metrics.MetricsConfig.getInstance().isEnabled() && ((double) videoTime * 1.0d) / duration > 0.3d) {
            reported30.set(true);
            if (this.adModel != null) {
                com.bytedance.sdk.openadsdk.metrics.MetricsTracker.getInstance().track("videoPercent30", this.adModel);
            }
        }
    }
}
