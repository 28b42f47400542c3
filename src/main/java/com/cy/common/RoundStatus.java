/*
 * Draws a circular progress ring and animates it toward a target value. Progress is kept in
 * percent as tenths of a percent, from 0 to 1000. runAnimation loads a two-entry queue whose
 * second entry is the target. Each draw posts message 0 to mHandler, which moves percent one step
 * toward that target, invalidates, and reposts after dealyMillis until the queue empties. reDraw
 * paints the ring from the fields set by runAnimation, StopAnimition and setAdjustCenterColor, so
 * those calls show up on the next draw.
 */
package com.cy.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.BribeNo.battery.R;

import java.util.LinkedList;
import java.util.Queue;

public class RoundStatus extends View {

    /**
     * These bounds are built once, on the first draw, from the view size at that moment, and are
     * then reused. roundMiddle is inset by _roundWidth, which sets the ring's thickness.
     */
    RectF roundBig;
    RectF roundMiddle;
    RectF roundShan;
    RectF roundSmall;
    Canvas canvas;
    Paint paint;
    /**
     * Read from the round_width attribute in init; it is 0 when the attribute is absent.
     */
    float _roundWidth;

    // 底色
    int backColor = Color.argb(255, 50, 51, 53);
    // 扇形的背景色
    int roundFrontColor = Color.argb(255, 33, 33, 33);
    // 外圆的背景色
    int roundBackColor = Color.argb(255, 18, 203, 9);
    //完成的色
    int roundLoadFinishColor = Color.argb(255, 58, 172, 54);

    int lineColor = Color.argb(255, 255, 255, 255);

    boolean loadFinish;
    boolean mStarted;

    long dealyMillis = 50;

    // 记录位置
    int percent;
    int step = 10; // 每次刷新的变化量

    /**
     * While this is true the progress wedge is not drawn, so only the plain outer ring shows.
     */
    boolean isRefresh = true;

    /**
     * Picks the ring color once loading has finished: 3 or 4 use roundBackColor, 2 uses a color
     * resource, and any other value gives red.
     */
    int type = 0;

    /**
     * Offset in whole percent, added on top of percent when drawing and when reporting.
     */
    int _span;

    int i = 0;

    /**
     * The queue is either empty or holds two entries, with the target second;
     * canNotChangeAngleByQueue reads index 1.
     */
    Queue<Integer> queue = new LinkedList<Integer>();

    public RoundStatus(Context context) {
        super(context);
        init(context, null);
    }

    public RoundStatus(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundStatus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.RoundStatus);

        _roundWidth = ta.getDimension(R.styleable.RoundStatus_round_width, 0);

        ta.recycle();

        // The handler is built with the no-argument constructor, so it runs on the looper of the
        // thread creating the view. On message 0 it stops the loop once the queue is empty;
        // otherwise it redraws and schedules the next step.
        mHandler = new Handler() {

            @SuppressLint("HandlerLeak")
            @Override
            public void handleMessage(Message msg) {

                if (msg.what == 0) {
                    if (canNotChangeAngleByQueue()) {
                        mStarted = false;
                    } else {
                        if (mStarted) {
                            invalidate();
                            mHandler.sendEmptyMessageDelayed(0, dealyMillis);
                        }
                    }
                }
            }
        };
    }

    Handler mHandler;
    Runnable runnable;
    Runnable percentChange;

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        this.canvas = canvas;

        reDraw();

        // Runs after every draw, so the listener sees each stepped value.
        if (percentChange != null) {
            percentChange.run();
        }

        // Once percent reaches 1000 the listener is dropped and is not run on later draws.
        if (percentChange != null && percent == 1000) {
            percentChange = null;
        }

        // Kicks the handler after every draw. This is what starts the stepping after runAnimation,
        // which does not invalidate by itself.
        mHandler.sendEmptyMessage(0);
    }

    private int getSpanedPercent(){
        // Example: percent 950 with span 10 gives 1050, which is clamped to 1000.
        int _percent = percent + _span * 10;
        if (_percent > 1000){
            _percent = 1000;
        } else if (_percent < 0){
            _percent = 0;
        }
        return _percent;
    }

    private void reDraw() {

        // Converts tenths of a percent into sweep degrees, so 500 becomes 180.
        int dest = getSpanedPercent() * 360 / 1000;

        if (roundBig == null) {
            roundBig = new RectF(0.6f, 0.6f, getWidth() - 0.6f,
                    getHeight() - 0.6f);
        }

        if (roundShan == null) {
            roundShan = new RectF(0f, 0f, getWidth(), getHeight());
        }

        if (roundMiddle == null) {
            roundMiddle = new RectF(_roundWidth, _roundWidth, getWidth()
                    - _roundWidth, getHeight() - _roundWidth);
        }

        if (roundSmall == null) {
            roundSmall = new RectF(_roundWidth * 2, _roundWidth * 2,
                    getWidth() - _roundWidth * 2, getHeight() - _roundWidth
                    * 2);
        }

        if (paint == null) {
            paint = new Paint();
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        if (loadFinish) {
            paint.setXfermode(new PorterDuffXfermode(
                    PorterDuff.Mode.SRC_OVER));
            if (type == 3 || type == 4) {
                paint.setColor(roundBackColor);
            } else if (type == 2) {
                paint.setColor(getResources().getColor(
                        R.color.billow_blow_yellow));
            } else {
                paint.setColor(Color.RED);
            }
            // Drawing the back-colored middle oval over the filled outer oval leaves only a ring
            // of width _roundWidth.
            canvas.drawOval(roundBig, paint);
            paint.setColor(backColor);
            canvas.drawOval(roundMiddle, paint);
        } else {
            paint.setXfermode(new PorterDuffXfermode(
                    PorterDuff.Mode.SRC_OVER));
            paint.setColor(roundBackColor);
            canvas.drawOval(roundBig, paint);
            if (!(isRefresh)) {
                paint.setColor(roundFrontColor);
                // The wedge starts at the top (-90 degrees) and sweeps clockwise. The middle oval
                // drawn next hides its center, so only the ring part of the wedge shows.
                canvas.drawArc(roundShan, -90, dest, true, paint);
            }
            paint.setColor(backColor);
            canvas.drawOval(roundMiddle, paint);
        }
    }

    /**
     * Moves percent by at most step toward the target and returns false while work remains. When
     * percent already equals the target it clears the queue, so the next call returns true and the
     * handler stops. Example with step 1: going from 10 toward 12 gives 11, then 12, then the
     * queue is cleared.
     */
    private boolean canNotChangeAngleByQueue() {

        if (!queue.isEmpty()) {
            Object[] o = queue.toArray();
            Integer d = (Integer) o[1];

            if (percent == d) {
                queue.clear();

                return false;
            } else if (percent > d) {

                percent = percent - step > d ? (percent - step) : d;

                return false;
            } else {
                percent = percent + step < d ? (percent + step) : d;

                return false;
            }
        }

        return true;
    }

    public void runAnimation(float endPercent, boolean isLoadFinish,
                             boolean isRefresh, Runnable _runnable, Runnable _percentChange) {

        loadFinish = isLoadFinish;
        this.isRefresh = isRefresh;
        runnable = _runnable;
        percentChange = _percentChange;
        // Starts from 10 with step 1 every 500 ms, so reaching a target of 500 takes 490 ticks,
        // about 245 seconds.
        percent = 10;
        mStarted = true;
        step = 1;
        dealyMillis = 500;

        queue.clear();

        queue.add(0);
        queue.add(formatPercent(endPercent));
    }

    private int formatPercent(float number) {
        // Anything above 100 gives 1000 and anything below 0 gives 0. Otherwise the number is
        // truncated to an int before multiplying, so 45.7 becomes 450.
        return number * 10 > 1000 ? 1000 : number < 0 ? 0 : (int) number * 10;
    }

    //设置位置
    public void setSpan(int span){
        this._span = span;
    }

    public void StopAnimition(Runnable r) {

        // Pending step messages are removed, and with the queue cleared the handler stops at its
        // next check. The view is not invalidated here.
        mHandler.removeMessages(0);

        type = 3;
        mStarted = false;
        loadFinish = true;
        isRefresh = false;
        runnable = null;
        percentChange = null;
        percent = 0;

        queue.clear();
    }

    public void setStartPotison(boolean isRun) {
        if (!isRun) {
            percent = 0;
        }
    }

    public int getPercent() {
        // Returns whole percent by integer division, so 455 becomes 45.
        return getSpanedPercent() / 10;
    }

    public void setAdjustCenterColor(int type, boolean isLoadFinish,
                                     boolean isRefresh) {
        this.loadFinish = isLoadFinish;
        this.isRefresh = isRefresh;
        this.type = type;
        invalidate();
    }
}
