/*
 * Drives the voice-recording overlay. `startAnimation` finds the views in the recording layout and
 * starts their left and right frame animations. It keeps them started with a runnable reposted
 * every 100 ms, and runs a one-second timer that counts elapsed time and writes it to the duration
 * text on the handler's thread. `stopAnimation` undoes all three. The view registers as a
 * `RecorderHelper` state listener only while it is visible. A separate handler plays a scale
 * animation, chosen by the recorder's current amplitude, on the first hidden animation layer, and
 * `AnimWatcher` hides the layer again when that animation ends.
 */
package com.baidu.quickmind;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.quickmind.audioRecorder.RecorderHelper;
import com.baidu.quickmind.utils.QuickmindUtil;

import java.util.Timer;
import java.util.TimerTask;

public class RecordStatusView extends RelativeLayout implements RecorderHelper.OnStateChangedListener {

    private static final String TAG = "RecordStatusView";

    /**
     * Created on the constructing thread; the delayed state change and the 100 ms animation loop
     * are posted here.
     */
    private final Handler mHandler = new Handler();
    private ImageView mMaxAmplitudeImageView = null;
    private ImageView mRecordTopImageView = null;
    private ProgressBar mPrepareProgressBar = null;
    private TextView mStateTextView = null;
    private ImageView mRecordBgImageView = null;

    /**
     * The four animations match the four amplitude bands (0 to 3) picked in `handler`; up to six
     * layers can be tracked.
     */
    private static final int ANIMATION_COUNT = 4;
    private static final int MAX_ANIMATION_LAYER_COUNT = 6;
    /**
     * Layers get consecutive ids from this base; for example, the third layer created gets 2048 +
     * 2 = 2050.
     */
    private static final int ANIMATION_LAYER_ID_BASE = 2048;
    /**
     * The timer sends this as `what`, but `updateTimeHandler` does not inspect it.
     */
    private static int TIMER_CALLBACK = 0x800;
    private static final int TIMER_CALLBACK_NEXT_FRAME = 0x800;
    private static final int TIMER_CALLBACK_NEW_LAYER = 0x900;
    AnimationDrawable animLeft;
    AnimationDrawable animRight;
    private TextView recordTime;
    private static final int DELAY_TIME = 600;

    private RecorderHelper recorder = RecorderHelper.getInstance();
    private RelativeLayout[] mAnimationViews;
    private Animation[] mAnimations;
    private int mAnimationLayerCount = 0;
    private Timer mTimer = null;
    /**
     * Volatile because the timer thread adds to it while `updateTimeHandler` reads it on the
     * handler's thread.
     */
    private volatile long mDuration;
    private Timer mRecordTime = null;

    public RecordStatusView(Context context) {
        super(context);
        init(context);
    }


    public RecordStatusView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }


    public RecordStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    /**
     * Registering on show and removing on hide keeps the recorder from calling back into a hidden
     * overlay.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            RecorderHelper.getInstance().addOnStateChangedListener(this);
        } else {
            RecorderHelper.getInstance().removeListener(this);
        }
    }

    Runnable mUpdateAmplitudeRunnable = new Runnable() {
        public void run() {
            updateAmplitudeView();
        }
    };

    /**
     * Runs on the thread that constructed the view and writes the latest duration; for example,
     * after three ticks it formats 3000 ms.
     */
    private Handler updateTimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            recordTime.setText(QuickmindUtil.formatTimeHHMMSS(mDuration));
            super.handleMessage(msg);
        }
    };

    /**
     * `true` resets the count to 0, shows it, and replaces any running timer so only one ticks at
     * a time. `false` only cancels. `recordTime` must already be set by `startAnimation`.
     */
    private void startTimer(boolean inLoop) {
        if (inLoop) {
            mDuration = 0;

            recordTime.setText(QuickmindUtil.formatTimeHHMMSS(mDuration));
            if (mRecordTime != null) {
                mRecordTime.cancel();
                mRecordTime = null;
            }

            mRecordTime = new Timer();
            mRecordTime.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // Each tick adds one second in milliseconds, then posts to the handler because
                    // the `TextView` cannot be updated from the timer thread.
                    mDuration += 1000;
                    Message mesasge = new Message();
                    mesasge.what = TIMER_CALLBACK;
                    updateTimeHandler.sendMessage(mesasge);

                }
            }, 1000, 1000);

        } else {
            if (mRecordTime != null) {
                mRecordTime.cancel();
                mRecordTime = null;
            }
        }
    }

    /**
     * Scans the layers in order and plays only on the first one that exists and is hidden. If
     * every layer is null or already visible, nothing plays.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // play on the first hidden layer, scaled by the current amplitude level
            for (int i = 0; i < MAX_ANIMATION_LAYER_COUNT; i++) {
                if (null != mAnimationViews[i]
                        && mAnimationViews[i].getVisibility() == View.GONE) {
                    // Bands: below 4000 gives 0, below 10000 gives 1, below 18000 gives 2,
                    // anything else gives 3; for example, an amplitude of 12000 plays animation
                    // index 2.
                    int amp = recorder.getMaxAmplitude();
                    int index;
                    if (amp < 4000) {
                        index = 0;
                    } else if (amp < 10000) {
                        index = 1;
                    } else if (amp < 18000) {
                        index = 2;
                    } else {
                        index = 3;
                    }
                    playAnimation(mAnimationViews[i], index);
                    break;
                }
            }
        }
    };

    private Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    /**
     * Allocates the layer and animation arrays with every slot null. `handler` skips null layers,
     * so nothing plays until slots are filled.
     */
    public void init(Context context) {

        recorder = RecorderHelper.getInstance();
        mAnimationViews = new RelativeLayout[MAX_ANIMATION_LAYER_COUNT];
        mAnimations = new Animation[ANIMATION_COUNT];
        for (int i = 0; i < MAX_ANIMATION_LAYER_COUNT; i++) {
            mAnimationViews[i] = null;
        }
        for (int i = 0; i < ANIMATION_COUNT; i++) {
            mAnimations[i] = null;
        }
    }


    private void updateAmplitudeView() {

    }


    /**
     * RECORDING_STATE shows the overlay with the progress bar, then swaps in the recording images
     * after 500 ms. The image views are touched only when mStateTextView is set.
     */
    public void updateRecordStatusView(int recordStatus) {
        switch (recordStatus) {
            case RecorderHelper.RECORDING_STATE:
                setVisibility(View.VISIBLE);

                if (mStateTextView != null) {

                    mRecordTopImageView.setVisibility(View.GONE);
                    mMaxAmplitudeImageView.setVisibility(View.GONE);
                    mRecordBgImageView.setVisibility(View.GONE);
                    mPrepareProgressBar.setVisibility(View.VISIBLE);
                }

                // The reveal uses the same `mStateTextView` guard as the hide above, so both
                // happen or neither. The amplitude image stays hidden after the reveal.
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (mStateTextView != null) {
                            mPrepareProgressBar.setVisibility(View.GONE);
                            mRecordTopImageView.setVisibility(View.VISIBLE);
                            mRecordBgImageView.setVisibility(View.VISIBLE);
                        }

                        updateAmplitudeView();
                    }
                }, 500);

                break;
            case RecorderHelper.RECORD_TOO_SHORT_STATE:
                updateTooshortView();
                break;
            case RecorderHelper.RECORD_CANCEL_STATE:
                updateCancelRecordView();
                break;
            default:
                break;
        }
    }


    private void updateCancelRecordView() {

    }


    private void updateTooshortView() {

    }


    /**
     * Requires a `recording_layout` child containing both animation images and the duration text.
     * `recordTime` is assigned here, which is why `startTimer(true)` comes after it.
     */
    public void startAnimation() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        RelativeLayout recordingLayout = (RelativeLayout) findViewById(R.id.recording_layout);
        ImageView animationLeft = (ImageView) recordingLayout
                        .findViewById(R.id.animation_left);
        ImageView animationRight = (ImageView) recordingLayout
                        .findViewById(R.id.animation_right);
        recordTime = (TextView) recordingLayout
                        .findViewById(R.id.recorder_duration);
        // Each background must be an animation-list drawable, since `getBackground` is cast to
        // `AnimationDrawable` just below.
        animationLeft.setBackgroundResource(R.anim.recording_anim_left);
        animationRight.setBackgroundResource(R.anim.recording_anim_right);

        animLeft = (AnimationDrawable) animationLeft.getBackground();
        animRight = (AnimationDrawable) animationRight.getBackground();

        mHandler.post(loadingRunnable);
        startTimer(true);
    }


    /**
     * Inflates a hidden layer positioned above the mic and adds it to the recording layout. Its id
     * comes from the current count, and the count is then incremented so the next layer gets a new
     * id.
     */
    private RelativeLayout newAnimationLayer() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        RelativeLayout recordingLayout = (RelativeLayout) findViewById(R.id.recording_layout);
        RelativeLayout animationLayer = (RelativeLayout) inflater.inflate(
                        R.layout.anim_layer, null);
        animationLayer.setId(ANIMATION_LAYER_ID_BASE + mAnimationLayerCount);

        LayoutParams layoutParams = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.mic);
        animationLayer.setLayoutParams(layoutParams);
        animationLayer.setVisibility(View.GONE);
        recordingLayout.addView(animationLayer);
        mAnimationLayerCount++;
        return animationLayer;
    }


    /**
     * Offsets the resource id by index, which relies on the four scale animations having
     * consecutive ids starting at recording_anim_l1.
     */
    private void playAnimation(View animView, int index) {
        // Starts the scale animation, then makes the layer visible. Because it is no longer
        // `GONE`, `handler` skips this layer until `AnimWatcher` hides it.
        Animation anim = AnimationUtils.loadAnimation(getContext(),
                        R.anim.recording_anim_l1 + index);
        anim.setAnimationListener(new AnimWatcher(animView));
        animView.startAnimation(anim);
        animView.setVisibility(View.VISIBLE);
    }

    Runnable loadingRunnable = new Runnable() {

        @Override
        public void run() {
            if (animLeft != null) {
                animLeft.start();
            }

            if (animRight != null)
                animRight.start();

            // Reposts itself every 100 ms, starting both drawables each time, until
            // `stopAnimation` removes it.
            mHandler.postDelayed(loadingRunnable, 100);
        }
    };


    public void stopAnimation() {
        // The loop is removed before the drawables are stopped, so a pending repost cannot restart
        // them.
        mHandler.removeCallbacks(loadingRunnable);
        if (animRight != null)
            animRight.stop();
        if (animLeft != null)
            animLeft.stop();
        // Cancels the duration timer; the duration text keeps its last value.
        startTimer(false);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }


    /**
     * Clears and hides the layer it watches when its animation ends, so the layer can play again.
     */
    private class AnimWatcher implements Animation.AnimationListener {

        private final View mView;

        AnimWatcher(View view) {
            mView = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Clearing the animation and returning the layer to `GONE` makes it the next candidate
            // for `handler`.
            mView.clearAnimation();
            mView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStateChanged(int state) {

    }


    @Override
    public void onError(int error) {

    }
}
