/*
 * Draws a half-circle dial anchored at the bottom centre of the view, whose knob selects a speed
 * from 10 to 25, shown as "> N" beside a unit label. Here sweepAngleGray holds the knob's offset
 * from MinDegree (0 to 150), and onDraw adds MinDegree back to get the screen angle. A drag
 * converts the touch point to that offset, and updateSpeedText turns it into ispeed. Pressing the
 * knob copies the current speed into MyUtil.shangLightSpeed, and releasing it reports the new
 * speed to the callback. SetsweepAngleGray positions the knob from a given speed.
 */
package com.telvolin.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.VELLEREN.util.MyUtil;
import com.VELLEREN.util.MyUtilLanguage;

public class RoundProgressBarCustomLight extends HorizontalProgressBarWithNumber {

    /*上层控制按钮的回调模块*/
    public interface ICustomLightCoallBack {
        /**
         * Receives ispeed (10 to 25) when a knob drag ends.
         */
        public void onClickButton(int progress);
    }

    private float centerpointx = 0;       // 原点X坐标
    private float centerpointy = 0;       // 原点Y坐标
    private float blueRadius = 0;
    private float blueleft = 0;
    private float bluetop = 0;
    private float blueright = 0;
    private float bluebottom = 0;
    private float mBlueStrokeWidth = 0;

    private float mNumberRadius = 0;
    private float mTextErTongSize = 0;

    private int mTextLightX = 0;
    private int mTextLightY = 0;
    private int mTextLightSize = 0;
    private String sTextLightData = "> 21";

    private int mTextLiCheUnitX = 0;
    private int mTextLiCheUnitY = 0;
    private int mTextLiCheUnitSize = 0;
    private String sTextLiCheUnit = MyUtilLanguage.Display_QianMiHour;

    private float mCircleRadius = 0;
    private float mGrayCircleX = 0;
    private float mGrayCircleY = 0;
    private float mGrayPosRadius = 0;

    /**
     * Offset in degrees from MinDegree; touch and SetsweepAngleGray keep it within 0 to 150. The
     * initial 15 draws the knob at 30 degrees and yields speed 11.
     */
    private float sweepAngleGray = 15;   // 灰色圆的角度

    /**
     * Speed last derived by updateSpeedText; it holds 0 until onMeasure first runs
     * updateSpeedText.
     */
    private int ispeed = 0; //10-25
    private boolean pressstate = false;  // 是否选中

    private float MinDegree = 15;    // 逆时针向圆心的角度
    private float MaxDegree = 165;   // 逆时针向圆心的角度

    ICustomLightCoallBack icallBack = null;

    /**
     * Arc bounding box, allocated once and resized in place by onMeasure.
     */
    private RectF blueRectF;

    public RoundProgressBarCustomLight(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true); // 设置画笔为抗锯齿
        mPaint.setDither(true);  // 设定是否使用图像抖动处理，会使绘制出来的图片颜色更加平滑和饱满，图像更加清晰
        mPaint.setTextAlign(Paint.Align.CENTER);  // 设置文字对齐方式，取值：align.CENTER、Align.LEFT或Align.RIGHT
        blueRectF = new RectF(blueleft, bluetop, blueright, bluebottom);
    }

    /**
     * 设置自定义按钮的回调
     */
    public void setOnClick(ICustomLightCoallBack iBack) {
        icallBack = iBack;
    }

    public RoundProgressBarCustomLight(Context context) {
        this(context, null);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int view_width = View.MeasureSpec.getSize(widthMeasureSpec);
        int view_height = View.MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(view_width, view_height);

        // The centre sits on the bottom edge, and the radius is bounded by the tighter dimension.
        centerpointx = (int) (view_width * 0.5f);
        centerpointy = view_height;

        blueRadius = Math.min((int) (view_width * 0.36944f), (int) (view_height * 0.60731f));
        mBlueStrokeWidth = (int) (view_width * 0.0639f);

        blueleft = centerpointx - blueRadius;
        bluetop = centerpointy - blueRadius;
        blueright = centerpointx + blueRadius;
        bluebottom = centerpointy + blueRadius;
        blueRectF.left = blueleft;
        blueRectF.top = bluetop;
        blueRectF.right = blueright;
        blueRectF.bottom = bluebottom;

        mCircleRadius = (int) (view_width * 0.02361f);
        mTextErTongSize = mBlueStrokeWidth * 0.6f;
        mNumberRadius = blueRadius + mBlueStrokeWidth;

        mTextLightSize = (int) (view_height * 0.2f);
        mTextLightX = (int) (view_width * 0.428f);
        mTextLightY = (int) (view_height * 0.843f) + mTextLightSize / 2;

        mTextLiCheUnitSize = (int) (view_height * 0.08f);
        mTextLiCheUnitX = (int) (view_width * 0.632f);
        mTextLiCheUnitY = (int) (view_height * 0.895f) + mTextLiCheUnitSize / 2;
        // Derives the initial text from the current offset before the first draw.
        updateSpeedText();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();
        mPaint.setStyle(Paint.Style.STROKE); // 非填充
        // 灰色底条
        mPaint.setColor(0xFFCACACA);
        mPaint.setStrokeWidth(mBlueStrokeWidth);
        canvas.drawArc(blueRectF, 180, 180, false, mPaint); // 左上角定点坐标和右下角定点坐标

        // Converts the stored offset back to a screen angle in 15..165.
        float anglebuf = MinDegree + sweepAngleGray;
        // 蓝色进度条
        mPaint.setColor(0xB20BA29B);
        mPaint.setStrokeWidth(mBlueStrokeWidth);
        // Fills from the knob to the right end: it starts at 180 + anglebuf and sweeps 180 -
        // anglebuf, so it always ends at 360. E.g. anglebuf 60 draws from 240 through 360.
        canvas.drawArc(blueRectF, 180 + anglebuf, 180 - anglebuf, false, mPaint);

        // 灰色移动块
        mGrayPosRadius = blueRadius - (mBlueStrokeWidth * 0.5f + mCircleRadius * 2);
        // The knob sits at (cx - r·cos a, cy - r·sin a) with a = anglebuf; isTouchChildren tests
        // against this stored position.
        mGrayCircleY = centerpointy - (float) (mGrayPosRadius * Math.cos((90.0 - anglebuf) / 180.0 * Math.PI));
        mGrayCircleX = centerpointx - (float) (mGrayPosRadius * Math.cos((anglebuf) / 180 * Math.PI));
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xFF595758);
        canvas.drawCircle(mGrayCircleX, mGrayCircleY, mCircleRadius, mPaint);

        // 绘制数字
        float texty = 0;
        float textx = 0;
        // Labels are placed at the fixed angles 15, 60, 120 and 165, one stroke outside the arc's
        // centre line; their positions do not follow the speed mapping.
        float textAngle = 15;
        texty = centerpointy - (float) (mNumberRadius * Math.cos((90.0 - textAngle) / 180.0 * Math.PI));
        textx = centerpointx - (float) (mNumberRadius * Math.cos((textAngle) / 180 * Math.PI));
        // One paint serves the arc, the knob and the text, so the colour must be reset here after
        // the knob's grey fill.
        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(mTextErTongSize);
        canvas.drawText("10", textx, texty, mPaint);

        textAngle = 60;
        texty = centerpointy - (float) (mNumberRadius * Math.cos((90.0 - textAngle) / 180.0 * Math.PI));
        textx = centerpointx - (float) (mNumberRadius * Math.cos((textAngle) / 180 * Math.PI));
        drawText(canvas, "15", textx, texty, mPaint, 0.0f);

        textAngle = 120;
        texty = centerpointy - (float) (mNumberRadius * Math.cos((90.0 - textAngle) / 180.0 * Math.PI));
        textx = centerpointx - (float) (mNumberRadius * Math.cos((textAngle) / 180 * Math.PI));
        drawText(canvas, "20", textx, texty, mPaint, 0.0f);

        textAngle = 165;
        texty = centerpointy - (float) (mNumberRadius * Math.cos((90.0 - textAngle) / 180.0 * Math.PI));
        textx = centerpointx - (float) (mNumberRadius * Math.cos((textAngle) / 180 * Math.PI));
        drawText(canvas, "25", textx, texty, mPaint, 0.0f);

        mPaint.setTextSize(mTextLightSize);
        drawText(canvas, sTextLightData, mTextLightX, mTextLightY, mPaint, 0.0f);

        mPaint.setTextSize(mTextLiCheUnitSize);
        drawText(canvas, sTextLiCheUnit, mTextLiCheUnitX, mTextLiCheUnitY, mPaint, 0.0f);

        canvas.restore();
    }

    /**
     * Rotates the canvas about the text anchor only for a nonzero angle, then rotates it back so
     * later drawing is unaffected; every call here passes 0.
     */
    void drawText(Canvas canvas, String text, float x, float y, Paint paint, float angle) {
        if (angle != 0)
            canvas.rotate(angle, x, y);
        canvas.drawText(text, x, y, paint);
        if (angle != 0)
            canvas.rotate(-angle, x, y);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(); // 控件坐标系，左上角为原点
        float y = event.getY();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Saves the speed in effect before the drag into MyUtil.shangLightSpeed, then starts
            // the drag.
            if (isTouchChildren(x, y)) {
                MyUtil.shangLightSpeed = ispeed;  // 速度赋值
                pressstate = true;
            }
        }

        // Reports the final speed on release or cancel; clearing pressstate here stops this event
        // from moving the knob.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (pressstate) {
                icallBack.onClickButton(ispeed);
            }
            pressstate = false;
        }

        if (pressstate) {
            if (y < 0) {
                y = 0;
            }

            if (y > centerpointy) {
                y = centerpointy;
            }

            if (x < 0) {
                x = 0;
            }

            if (x > centerpointx * 2) {
                x = centerpointx * 2;
            }

            // The atan mapping gives 0 to 90 degrees left of centre and, after adding 180, 90 to
            // 180 right of it.
            float atanvalue = (centerpointy - y) / (centerpointx - x);
            sweepAngleGray = (float) Math.toDegrees(Math.atan(atanvalue));
            if (x > centerpointx) {
                sweepAngleGray += 180f;
            }

            // Clamps to the screen range 15..165, then stores the result as an offset in 0..150.
            if (sweepAngleGray < MinDegree) {
                sweepAngleGray = MinDegree;
            }

            if (sweepAngleGray > MaxDegree) {
                sweepAngleGray = MaxDegree;
            }
            sweepAngleGray -= MinDegree;
            updateSpeedText();
            invalidate();
        }

        return true;
    }

    // 点击必须在圆范围内才动
    private boolean isTouchChildren(float x, float y) {
        float radiobuf = mCircleRadius * 4;   // 触摸判定半径为4倍圆半径
        return (Math.pow(mGrayCircleX - x, 2) + Math.pow(mGrayCircleY - y, 2)) < radiobuf * radiobuf;
    }

    private void updateSpeedText() {
        // Linear mapping: offset 0 gives 10 and 150 gives 25; e.g. offset 75 gives 10 + 15*0.5 =
        // 17.5, truncated to 17.
        float bilv = sweepAngleGray / (MaxDegree - MinDegree);
        float fspeed = 10 + 15 * bilv;
        ispeed = (int) fspeed; //10-25
        sTextLightData = String.format("> %d", ispeed);
    }

    // 按速度设置角度
    public void SetsweepAngleGray(int serverspeed) {
        // Reverses updateSpeedText's mapping: it clamps the speed to 10..25 and converts it to an
        // offset, e.g. 20 gives (10/15)*150 = 100, drawn at 115 degrees. It repaints but neither
        // persists the value nor calls the callback.
        if (serverspeed < 10) {
            serverspeed = 10;
        }

        if (serverspeed > 25) {
            serverspeed = 25;
        }

        float bilv = (serverspeed - 10) / 15.0f;
        sweepAngleGray = (MaxDegree - MinDegree) * bilv;
        updateSpeedText();
        invalidate();
    }
}
