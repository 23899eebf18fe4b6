/*
 * Lets the user pick a part of a video to trim. setVideoURI reads the video's length, loads the
 * TrimVideoPlayer and asks VideoThumbnailManager for frames. Thumb moves on the RangeSeekBarView
 * become startTime and endTime, and onProgressChanged makes the player keep to them. The range
 * changes only in resetRange and onThumbMoved, and each keeps endTime - startTime within
 * maxDuration. Call setVideoURI before playing, because duration stays 0 until then.
 */
package com.nortetia.roav.playersdk.trim;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortetia.roav.playersdk.R;
import com.nortetia.roav.playersdk.trim.view.RangeSeekBarView;

import app.media.KeyedMainHandler;
import app.media.VideoThumbnailManager;
import app.media.VideoTrimmer;
import trim.callback.DragListener;
import trim.callback.ProgressListener;
import trim.callback.RangeSeekListener;
import trim.callback.ThumbnailCallback;

/**
 * Picks a part of a video: a player, a strip of frames and a range bar over it. The range is at most
 * the max duration long; playing runs from the range's start and stops at its end. Times are ms.
 */
public class K4LVideoTrimmer extends FrameLayout implements RangeSeekListener, ProgressListener, ThumbnailCallback {
    private final TrimVideoPlayer player;
    private final RangeSeekBarView rangeSeekBar;
    private final LinearLayout timeline;
    private final TextView rangeText;
    private final View backButton;
    private DragListener dragListener;
    /**
     * Length of the video in ms from its metadata, or 0 when it can't be read; the range bar's
     * fractions are fractions of this value.
     */
    private long duration;
    /**
     * Long.MAX_VALUE means no limit until setMaxDuration is called, since no range can exceed it.
     */
    private long maxDuration = Long.MAX_VALUE;
    /**
     * The picked range in ms, rebuilt by resetRange and by thumb moves.
     */
    private long startTime;
    private long endTime;

    public K4LVideoTrimmer(Context context) {
        this(context, null);
    }

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.k4l_video_trimmer, this);
        player = findViewById(R.id.trim_player);
        rangeSeekBar = findViewById(R.id.range_seek_bar);
        timeline = findViewById(R.id.layout_timeline);
        rangeText = findViewById(R.id.tv_trim_range);
        backButton = findViewById(R.id.btn_trim_back);
        // These two registrations make thumb drags set the range and progress updates stop
        // playback at its end.
        rangeSeekBar.addOnRangeSeekBarListener(this);
        player.setProgressListener(this);
    }

    /** Loads the video; bitmap stands in for frames that can't be read. */
    public void setVideoURI(Uri uri, Bitmap bitmap) {
        // Uses the file path when the URI has one, else the whole URI string, for both the
        // metadata reader and the player.
        String videoPath = uri.getPath() != null ? uri.getPath() : uri.toString();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing or unreadable duration leaves 0, which resetRange turns into an empty
            // range with the right thumb at the bar's end.
            duration = ms == null ? 0 : Long.parseLong(ms);
        } catch (RuntimeException e) {
            duration = 0;
        } finally {
            try {
                // Released in finally so the reader is freed even when reading fails; any error on
                // release is ignored.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        player.setUp(videoPath, false, null, "");
        // The reset runs after the new duration is known, so the thumbs fit the new video.
        resetRange();
        // Each frame is a seventh of the screen width; for example, 1080 px gives frames of 154
        // px.
        int thumbSize = getResources().getDisplayMetrics().widthPixels / 7;
        VideoThumbnailManager.getInstance().requestThumbnails(videoPath, this, thumbSize, bitmap);
    }

    /** The longest part that can be picked, in seconds. */
    public void setMaxDuration(int seconds) {
        // The multiplication is done in long, so large second counts don't overflow int; for
        // example, 15 gives 15000 ms. The range is then reset to fit the new limit.
        maxDuration = seconds * 1000L;
        resetRange();
    }

    public void setOnK4LVideoListener(DragListener listener) {
        dragListener = listener;
    }

    public void setBackListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public TrimVideoPlayer getTrimPlayer() {
        return player;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getTrimTime() {
        return endTime - startTime;
    }

    public void pause() {
        player.onVideoPause();
    }

    /** Plays the picked part from its start, or pauses. */
    public void togglePlay() {
        int state = player.getCurrentState();
        if (state == TrimVideoPlayer.CURRENT_STATE_PLAYING) {
            player.onVideoPause();
        } else if (state == TrimVideoPlayer.CURRENT_STATE_PAUSE) {
            player.onVideoResume();
        } else {
            // Any state other than playing or paused, such as not yet started, plays from the
            // start of the range.
            player.setSeekOnStart(startTime);
            player.startPlayLogic();
        }
    }

    public void stopPlayback() {
        player.reset();
    }

    /** Back to the first part of the video, as when it was loaded. */
    public void cancelTrim() {
        player.reset();
        resetRange();
    }

    private void resetRange() {
        startTime = 0;
        // Example: a 60000 ms video with a 15 s limit gives endTime 15000 and the right thumb at
        // 0.25; a 10000 ms video gives 10000 and the thumb at 1.
        endTime = Math.min(duration, maxDuration);
        rangeSeekBar.setThumbValue(RangeSeekBarView.THUMB_LEFT, 0f);
        // This guards the division: with no duration, the right thumb goes to the bar's end.
        rangeSeekBar.setThumbValue(RangeSeekBarView.THUMB_RIGHT, duration == 0 ? 1f : (float) endTime / duration);
        // A value below 0 hides the playback line until progress is reported.
        rangeSeekBar.setPosition(-1f);
        updateRangeText();
    }

    private void updateRangeText() {
        rangeText.setText(VideoTrimmer.formatTime((int) startTime) + " - " + VideoTrimmer.formatTime((int) endTime));
    }

    private long timeAt(RangeSeekBarView bar, float x) {
        // Maps a pixel x on the bar to ms: with a 700 px bar and a 60000 ms video, x 350 gives
        // 30000. A bar that isn't laid out yet gives 0.
        return bar.getWidth() == 0 ? 0 : (long) (x / bar.getWidth() * duration);
    }

    private void onThumbMoved(RangeSeekBarView bar, int thumb, float x) {
        if (thumb == RangeSeekBarView.THUMB_LEFT) {
            startTime = timeAt(bar, x);
            // A thumb moved past the limit drags the other one along. With a 15000 ms limit and
            // the end at 20000, the start moves to 5000 and the left thumb jumps to that fraction;
            // the left thumb works the same way in reverse.
            if (endTime - startTime > maxDuration) {
                endTime = startTime + maxDuration;
                bar.setThumbValue(RangeSeekBarView.THUMB_RIGHT, (float) endTime / duration);
            }
        } else {
            endTime = timeAt(bar, x);
            if (endTime - startTime > maxDuration) {
                startTime = endTime - maxDuration;
                bar.setThumbValue(RangeSeekBarView.THUMB_LEFT, (float) startTime / duration);
            }
        }
        // Playback pauses while dragging, and the drag listener hears onDragStart on every move,
        // not only the first.
        player.onVideoPause();
        updateRangeText();
        if (dragListener != null) {
            dragListener.onDragStart();
        }
    }

    private void onThumbReleased() {
        // On release the player jumps to the start of the range, whichever thumb moved.
        player.seekTo(startTime);
        if (dragListener != null) {
            dragListener.onDragEnd();
        }
    }

    @Override
    public void onLeftThumbMoved(RangeSeekBarView rangeSeekBarView, int thumb, float x) {
        // Both thumbs share one handler, which tells them apart by the thumb id.
        onThumbMoved(rangeSeekBarView, thumb, x);
    }

    @Override
    public void onRightThumbMoved(RangeSeekBarView rangeSeekBarView, int thumb, float x) {
        onThumbMoved(rangeSeekBarView, thumb, x);
    }

    @Override
    public void onLeftThumbReleased(RangeSeekBarView rangeSeekBarView, int thumb, float x) {
        onThumbReleased();
    }

    @Override
    public void onRightThumbReleased(RangeSeekBarView rangeSeekBarView, int thumb, float x) {
        onThumbReleased();
    }

    /** Playback stops at the end of the picked part. */
    @Override
    public void onProgressChanged(int percent, int progress, float duration) {
        // progress here is the position in ms, because TrimVideoPlayer passes currentTime.
        // Dividing it by the field gives the fraction for the playback line; the float parameter
        // named duration shadows the field.
        if (this.duration > 0) {
            rangeSeekBar.setPosition((float) progress / this.duration);
        }
        // The player is stopped at endTime and sent back to startTime only while it is playing; a
        // paused position past the end is left as it is.
        if (progress >= endTime && player.getCurrentState() == TrimVideoPlayer.CURRENT_STATE_PLAYING) {
            player.onVideoPause();
            player.seekTo(startTime);
        }
    }

    /** Fills the strip with the frames read so far; called from the reading thread too. */
    @Override
    public void onThumbnailsLoaded(final LongSparseArray<Bitmap> bitmaps) {
        // Posts to the main thread so the views are only touched there; a delay of 0 runs it as
        // soon as possible.
        KeyedMainHandler.post("", new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < timeline.getChildCount(); i++) {
                    // The strip's child at index i takes the bitmap stored under key i; children
                    // with no bitmap keep what they already show.
                    Bitmap bitmap = bitmaps.get(i);
                    if (bitmap != null) {
                        ((ImageView) timeline.getChildAt(i)).setImageBitmap(bitmap);
                    }
                }
            }
        }, 0);
    }
}
