/*
 * Draws a circular progress ring and passes each progress update on to an optional listener. The
 * paints are set up once in the constructor. setSecurityLevel or setProgressColor recolours the
 * arc. onProcessChange stores the percent and schedules a redraw, in which onDraw paints the full
 * track and then the arc over it.
 */
package mobi.dalvevan.proppersinn.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import mobi.dalvevan.proppersinn.Iface.IProcessChange;
import mobi.dalvevan.proppersinn.R;
import mobi.dalvevan.proppersinn.entity.info.VirusEntity;

/**
 * The scan's progress ring: a white track filled clockwise from the top in the level's colour.
 */
public class ScanProgressView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private IProcessChange iProcessChange;

    public ScanProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The arc is 70% as thick as the white track and has round caps. Both strokes are centred
        // on the same oval, so the arc stays inside the track's band.
        float width = getResources().getDimension(R.dimen.home_ring_width);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(width);
        trackPaint.setColor(Color.WHITE);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(width * 0.7f);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        // Yellow until setSecurityLevel or setProgressColor changes it.
        progressPaint.setColor(getResources().getColor(R.color.yellow_main));
    }

    public void setiProcessChange(IProcessChange iProcessChange) {
        this.iProcessChange = iProcessChange;
    }

    public void setSecurityLevel(VirusEntity.SecurityLevel level) {
        // DANGER maps to red, RISK to yellow, and anything else, null included, to blue.
        int color = level == VirusEntity.SecurityLevel.DANGER ? R.color.red_main
                : level == VirusEntity.SecurityLevel.RISK ? R.color.yellow_main : R.color.blue_main;
        setProgressColor(getResources().getColor(color));
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    /**
     * percent 0..100.
     */
    public void onProcessChange(float percent) {
        // invalidate must be called on the UI thread, so this method must be too. The listener is
        // told after the redraw is scheduled, on the same thread.
        progress = percent;
        invalidate();
        if (iProcessChange != null) {
            iProcessChange.onProcessChange(percent);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the track width keeps the whole stroke inside the view. For example, a
        // 200 px view with a 20 px track gets an oval from 10 to 190.
        float inset = trackPaint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // The arc starts at -90°, the top, and sweeps clockwise by 3.6° per percent. For example,
        // 25 gives 90°, ending at the right.
        canvas.drawArc(oval, -90, 360 * progress / 100f, false, progressPaint);
    }
}
