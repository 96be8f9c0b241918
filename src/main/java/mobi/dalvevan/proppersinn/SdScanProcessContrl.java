/*
 * Drives an animated progress value on the main thread, moving displayProgress toward a target on
 * each tick and reporting it to an IProcessChange listener until it reaches 100. A caller first
 * picks a mode: startTimed sets an elapsed/total pair whose ratio becomes the integer target,
 * while startDuration sets a start and target percentage plus a fixed per-tick step. startTimer
 * then zeroes both values and begins the self-reposting updateTask, which adds calculateSpeed's
 * increment on each run. finishProcess(false) makes the timed target jump to 100 so the value
 * speeds to the end, and finishProcess(true) stops the loop at once.
 */
package mobi.dalvevan.proppersinn;

import android.os.Handler;
import android.os.Looper;

import mobi.dalvevan.proppersinn.Iface.IProcessChange;

import app.boost.ui.LogUtil2;

public class SdScanProcessContrl {
    /**
     * Timed-mode numerator: progress is elapsedTime * 100 / totalTime. It is set by startTimed and
     * by finishProcess(false).
     */
    long elapsedTime;
    /**
     * Milliseconds used by startDuration's step calculation; a value of zero or less makes
     * calculateSpeed return 0.
     */
    int duration = 1000;
    /**
     * Integer target the display chases. It is recomputed from elapsed/total in timed mode and
     * held at startPercent in duration mode; at 100 or more getInterval switches to the 16 ms
     * tick.
     */
    public int progress;
    int targetProgress;
    float step;
    /**
     * Animated value reported to the listener; it moves at most 3 per tick because calculateSpeed
     * caps the speed.
     */
    public float displayProgress;
    ProcessContrlModel mode;
    float lowerThreshold =0.0f;
    float upperThreshold =0.0f;
    float middleThreshold =0.0f;
    final int defaultDuration = 6 * 1000;
    /**
     * Timed-mode base increment per tick: multiplied by 1.8 it gives 0.5, and multiplied by 5 it
     * gives about 1.39.
     */
    final float baseSpeed = 0.2777778f;
    final int fastInterval = 16;
    int pollInterval = 1000;
    private long totalTime;
    private boolean running;
    private long startTime;
    IProcessChange processListener;

    /**
     * Bound to the main looper, so updateTask and every listener call run on the UI thread.
     */
    private Handler handler;

    /**
     * The tick reads its delay before calculateSpeed can change progress, so the delay reflects
     * the target as it was at the start of the tick. It finishes through finishProcess(true) once
     * displayProgress reaches 100 and otherwise re-posts itself.
     */
    private Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            if (displayProgress >= 100f) {
                finishProcess(true);
            }

            int interval = getInterval();

            addProgress(calculateSpeed());

            if (displayProgress >= 100f) {
                finishProcess(true);
            } else {
                if (interval > 0) {
                    handler.postDelayed(this, interval);
                }
            }
        }
    };

    public enum ProcessContrlModel {
        PROCESSING, DURTION, FADE
    }

    /**
     * The increment is added even when stopped, but only while running is the value clamped to 100
     * and passed to the listener.
     */
    private void addProgress(float increment) {
        displayProgress += increment;
        if (running) {
            if (displayProgress >= 100f) {
                displayProgress = 100f;
            }
            processListener.onProcessChange(displayProgress);
        }
    }

    public SdScanProcessContrl(IProcessChange processListener) {
        this.processListener = processListener;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Both paths switch to timed mode. true stops now: it clears running so addProgress no longer
     * notifies, and it removes any queued tick. false sets elapsedTime to totalTime, so the next
     * calculateSpeed computes progress 100 and the display sprints to the end.
     */
    public void finishProcess(boolean asSoon) {
        mode = ProcessContrlModel.PROCESSING;
        if (asSoon) {
            running = false;
            handler.removeCallbacks(updateTask);
        } else {
            elapsedTime = totalTime;
        }
    }

    // 获取动画速度
    private int getInterval() {
        // Once the target reaches 100, the tick shortens from 100 ms to 16 ms so the final stretch
        // animates quickly.
        if (progress >= 100)
            return fastInterval;

        return 100;
    }

    /**
     * Returns the increment for one tick from the gap between displayProgress and the target. It
     * uses step in duration mode and baseSpeed otherwise, caps the result at 3, and returns 0 once
     * displayProgress reaches upperThreshold.
     */
    private float calculateSpeed() {

        float speed = 0;

        // A duration of zero or less gives no speed.
        if (displayProgress >= 100f || duration <= 0) {
            return speed;
        }

        float defaultSpeed = baseSpeed;

        // Only DURTION selects the step branch. PROCESSING, FADE or an unset mode fall to the
        // timed branch, which divides by totalTime, so startTimed must first supply a non-zero
        // total.
        if (mode == ProcessContrlModel.DURTION) {

            float stepSpeed = step;

            // Example: step 1.2, progress 20, target 80 and display 10 give a gap of 70 and a
            // lowerThreshold of 52; the display is below it, so speed is 1.8.
            if (progress < targetProgress) {
                if (displayProgress < targetProgress) {
                    float di = targetProgress - displayProgress;
                    lowerThreshold = displayProgress + di * 0.6f;
                    middleThreshold = displayProgress + di * 0.8f;
                    upperThreshold = displayProgress + di * 1f;

                    if (displayProgress <= lowerThreshold) {
                        speed = stepSpeed * 1.5f;
                    } else if (displayProgress <= middleThreshold) {
                        speed = stepSpeed * 0.5f;
                    } else if (displayProgress <= upperThreshold) {
                        speed = stepSpeed * 0.2f;
                    }
                } else {
                    speed = 0;
                }
            } else {
                // When progress has reached the target, the display is pushed toward progress with
                // the larger multipliers of 3 to 5 times step.
                if (displayProgress < progress) {
                    float di = 100 - displayProgress;
                    lowerThreshold = displayProgress + di * 0.6f;
                    middleThreshold = displayProgress + di * 0.8f;
                    upperThreshold = progress;

                    if (displayProgress <= lowerThreshold) {
                        speed = stepSpeed * 3f;
                    } else if (displayProgress <= middleThreshold) {
                        speed = stepSpeed * 4f;
                    } else if (displayProgress <= upperThreshold) {
                        speed = stepSpeed * 5;
                    }
                } else {
                    speed = 0;
                }
            }
            LogUtil2.log("speed:DURTION" + (speed));
        } else {
            // Timed target: elapsed 30 of total 100 gives 30. Long arithmetic truncates the
            // result, and totalTime must be non-zero.
            progress = (int) (elapsedTime * 100 / totalTime);

            if (progress < 100) {
                // Example: progress 30 and display 0 give a gap of 30 and a lowerThreshold of 18;
                // the display is below it, so speed is 0.2777778 × 1.8 = 0.5 per 100 ms tick.
                if (displayProgress < progress) {
                    float di = progress - displayProgress;
                    lowerThreshold = displayProgress + di * 0.6f;
                    middleThreshold = displayProgress + di * 0.8f;
                    upperThreshold = displayProgress + di * 1.1f;

                    if (displayProgress <= lowerThreshold) {
                        speed = defaultSpeed * 1.8f;
                    } else if (displayProgress <= middleThreshold) {
                        speed = defaultSpeed * 0.9f;
                    } else if (displayProgress <= upperThreshold) {
                        speed = defaultSpeed * 0.5f;
                    }
                } else {
                    speed = 0;
                }
            } else {
                // At progress 100, a display below it gets baseSpeed × 5 ≈ 1.39 per 16 ms tick.
                // upperThreshold is 100, so movement continues up to the end.
                if (displayProgress < progress) {
                    float di = 100 - displayProgress;
                    lowerThreshold = displayProgress + di * 0.6f;
                    middleThreshold = displayProgress + di * 0.8f;
                    upperThreshold = progress;

                    if (displayProgress <= lowerThreshold) {
                        speed = defaultSpeed * 5f;
                    } else if (displayProgress <= middleThreshold) {
                        speed = defaultSpeed * 6f;
                    } else if (displayProgress <= upperThreshold) {
                        speed = defaultSpeed * 7;
                    }

                } else {
                    speed = 0;
                }
                LogUtil2.log("speed:process" + (speed));
            }
        }

        // The cap keeps any single tick from adding more than 3 points.
        if (speed > 3) {
            speed = 3f;
        }

        // upperThreshold keeps its value from an earlier call when no branch above reset it. At or
        // beyond it, the tick adds nothing.
        return displayProgress >= upperThreshold ? 0: speed;
    }


    /**
     * Selects timed mode, and the elapsed/total ratio sets the target on the next tick. This does
     * not start the loop.
     */
    public void startTimed(long elapsedTime, long totalTime) {
        mode = ProcessContrlModel.PROCESSING;
        this.totalTime = totalTime;
        this.elapsedTime = elapsedTime;
    }

    /**
     * Selects duration mode with a fixed target. The step uses getInterval's current value, which
     * is 100 ms unless startPercent is 100 or more.
     */
    public void startDuration(int startPercent, int duration, int targetProgress) {
        mode = ProcessContrlModel.DURTION;
        this.progress = startPercent;
        this.duration = duration;
        this.targetProgress = targetProgress;
        int points = targetProgress - startPercent;
        int interval = getInterval();
        // Float division: 60 points × 100 ms / 5000 ms = 1.2. duration must be non-zero.
        step = (float) points * interval / this.duration;
    }

    /**
     * startTime is only stored. The call resets progress and display to zero and starts ticking,
     * so a startPercent given to startDuration beforehand is replaced by 0.
     */
    public void startTimer(long startTime) {
        this.startTime = startTime;
        restartUpdates();
    }

    private void restartUpdates() {
        running = true;
        progress = 0;
        displayProgress = 0;
        // Removing before posting keeps a single updateTask queued when startTimer is called
        // repeatedly.
        handler.removeCallbacks(updateTask);
        handler.post(updateTask);
    }
}
