/*
 * Draws a half-circle dial anchored at the bottom centre of the view, where the user drags a knob
 * between 15 and 165 degrees to choose a radius from 30 to 3000, shown as the large centre number.
 * onMeasure derives all geometry from the measured size and restores the last angle from MyUtil's
 * stored setting "localweilanradio". onDraw paints the arc, marker, knob and scale labels, and
 * onTouchEvent turns drags into angles. Each angle change runs JiaoZhengAngle to clamp it and then
 * updateSpeedText to map it to iwlradio. A finished drag reports iwlradio to the registered
 * callback and stores the angle back.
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

public class RoundProgressBarCustomFence extends HorizontalProgressBarWithNumber {

    /*上层控制按钮的回调模块*/
    public interface ICustomFenceCoallBack {
        /**
         * Receives iwlradio (30 to 3000) when a knob drag ends with ACTION_UP or ACTION_CANCEL.
         */
        public void onClickButton(int progress);
    }

    /**
     * The marker spans sweepAngleGray - 1.5 to sweepAngleGray + 1.5 degrees, a 3-degree block
     * centred on the knob angle.
     */
    private float blueAngle = 1.5f;      // 蓝色指示块的半角宽度

    private float centerpointx = 0;       // 原点X坐标
    private float centerpointy = 0;       // 原点Y坐标
    private float blueRadius = 0;
    private float blueleft = 0;
    private float bluetop = 0;
    private float blueright = 0;
    private float bluebottom = 0;
    private float mBlueStrokeWidth = 0;

    /*刻度数字*/
    protected Paint mTextPaint = new Paint();
    private float mNumberRadius = 0;
    private float mTextErTongSize = 0;

    private int mTextRadiusX = 0;
    private int mTextRadiusY = 0;
    private int mTextRadiusSize = 0;
    private String sTextRadiusData = MyUtilLanguage.Display_BanJing;

    private int mTextWeiLanX = 0;
    private int mTextWeiLanY = 0;
    private int mTextWeiLanSize = 0;
    private String sTextWeiLanData = "30";

    private int mTextLiCheUnitX = 0;
    private int mTextLiCheUnitY = 0;
    private int mTextLiCheUnitSize = 0;
    private String sTextLiCheUnit = MyUtilLanguage.Display_Mi;

    private float mCircleRadius = 0;
    private float mGrayCircleX = 0;
    private float mGrayCircleY = 0;
    private float mGrayPosRadius = 0;

    /**
     * Knob angle in degrees, measured from the left end of the arc toward the right;
     * JiaoZhengAngle keeps it within MinDegree..MaxDegree, and it is saved as text under
     * "localweilanradio".
     */
    private float sweepAngleGray = 15;   // 灰色圆的角度

    /**
     * Set only by an ACTION_DOWN that lands near the knob; while it is true, every touch event
     * moves the knob.
     */
    private boolean pressstate = false;  // 是否选中

    private float MinDegree = 15;    // 逆时针向圆心的角度
    private float MaxDegree = 165;   // 逆时针向圆心的角度

    /**
     * Angles at which the six scale labels 30, 100, 500, 1K, 2K and 3K are drawn; they are also
     * the breakpoints of the piecewise-linear mapping in updateSpeedText, so moving one changes
     * both.
     */
    private float textAngle1 = 0;
    private float textAngle2 = 0;
    private float textAngle3 = 0;
    private float textAngle4 = 0;
    private float textAngle5 = 0;
    private float textAngle6 = 0;

    /**
     * Radius value derived from sweepAngleGray; it starts at 30 and is what GetRadio and the
     * callback return.
     */
    private int iwlradio = 30;

    ICustomFenceCoallBack icallBack = null;

    /**
     * Bounding box of the arc's circle, allocated once and updated in place by onMeasure so that
     * onDraw allocates nothing.
     */
    private RectF blueRectF;

    public RoundProgressBarCustomFence(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true); // 设置画笔为抗锯齿
        mPaint.setDither(true);  // 设定是否使用图像抖动处理，会使绘制出来的图片颜色更加平滑和饱满，图像更加清晰
        mPaint.setTextAlign(Paint.Align.CENTER);  // 设置文字对齐方式，取值：align.CENTER、Align.LEFT或Align.RIGHT
        mTextPaint.setAntiAlias(true); // 设置画笔为抗锯齿
        mTextPaint.setDither(true);  // 设定是否使用图像抖动处理，会使绘制出来的图片颜色更加平滑和饱满，图像更加清晰
        mTextPaint.setTextAlign(Paint.Align.CENTER);  // 设置文字对齐方式，取值：align.CENTER、Align.LEFT或Align.RIGHT
        mTextPaint.setColor(Color.BLACK);
        // Created with zero size; onMeasure fills in the real bounds.
        blueRectF = new RectF(blueleft, bluetop, blueright, bluebottom);
    }

    /**
     * 设置自定义按钮的回调
     */
    public void setOnClick(ICustomFenceCoallBack iBack) {
        icallBack = iBack;
    }

    public RoundProgressBarCustomFence(Context context) {
        this(context, null);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the spec sizes directly whatever the mode, so the view takes exactly the size its
        // parent offers.
        int view_width = View.MeasureSpec.getSize(widthMeasureSpec);
        int view_height = View.MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(view_width, view_height);

        // The circle's centre sits on the bottom edge, so only the upper half (the 180-to-360
        // degree arc) is visible.
        centerpointx = (int) (view_width * 0.5f);
        centerpointy = view_height;

        // The radius is limited by the tighter dimension; e.g. a 720x300 view gives min(265, 182)
        // = 182.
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
        // Labels sit one stroke width outside the arc's centre line.
        mNumberRadius = blueRadius + mBlueStrokeWidth;

        mTextRadiusSize = (int) (view_height * 0.08f);
        mTextRadiusX = (int) (view_width * 0.32f);
        mTextRadiusY = (int) (view_height * 0.895f) + mTextRadiusSize / 2;

        mTextWeiLanSize = (int) (view_height * 0.2f);
        mTextWeiLanX = (int) (view_width * 0.5f);
        mTextWeiLanY = (int) (view_height * 0.843f) + mTextWeiLanSize / 2;

        mTextLiCheUnitSize = (int) (view_height * 0.08f);
        mTextLiCheUnitX = (int) (view_width * 0.68f);
        mTextLiCheUnitY = (int) (view_height * 0.895f) + mTextLiCheUnitSize / 2;

        textAngle1 = 15;  //30
        textAngle2 = 40;  //100
        textAngle3 = 60;  //500
        textAngle4 = 100; //1K
        textAngle5 = 140; //2K
        textAngle6 = 165; //3K

        // Skipped in the layout editor; the restored angle is clamped before any text is derived
        // from it.
        if (!this.isInEditMode()) {
            sweepAngleGray = Float.parseFloat(MyUtil.Query_MyBasicInfo("localweilanradio"));
            JiaoZhengAngle();
        }
        // Recomputes iwlradio and the centre text from the current angle so that the first draw
        // matches them.
        updateSpeedText();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Order matters: the grey track goes down first, then the coloured marker over it, then
        // the knob, with the text on top.
        canvas.save();
        mPaint.setStyle(Paint.Style.STROKE); // 非填充
        // 灰色底条
        mPaint.setColor(0xFFCACACA);
        mPaint.setStrokeWidth(mBlueStrokeWidth);
        canvas.drawArc(blueRectF, 180, 180, false, mPaint); // 左上角定点坐标和右下角定点坐标

        // 蓝色进度条
        mPaint.setColor(0xFF0BA29B);
        mPaint.setStrokeWidth(mBlueStrokeWidth);
        // The start angle is 180 + sweepAngleGray - blueAngle; e.g. at sweepAngleGray 40 the
        // marker spans 218.5 to 221.5 canvas degrees.
        canvas.drawArc(blueRectF, 180 + sweepAngleGray - blueAngle, 2 * blueAngle, false, mPaint);
        // 灰色移动块
        mGrayPosRadius = blueRadius - (mBlueStrokeWidth * 0.5f + mCircleRadius * 2);
        // Since cos(90 - a) = sin(a), the knob sits at (cx - r·cos a, cy - r·sin a). So a = 15
        // puts it just above the left end, 90 straight above the centre and 165 near the right
        // end. These coordinates are kept for isTouchChildren.
        mGrayCircleY = centerpointy - (float) (mGrayPosRadius * Math.cos((90.0 - sweepAngleGray) / 180.0 * Math.PI));
        mGrayCircleX = centerpointx - (float) (mGrayPosRadius * Math.cos((sweepAngleGray) / 180 * Math.PI));
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xFF595758);
        canvas.drawCircle(mGrayCircleX, mGrayCircleY, mCircleRadius, mPaint);

        // 绘制数字
        float texty = 0;
        float textx = 0;

        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(mTextErTongSize);
        // Each label uses the knob's polar formula, but at mNumberRadius and at its own fixed
        // angle.
        texty = centerpointy - (float) (mNumberRadius * Math.cos((90.0 - textAngle1) / 180.0 * Math.PI));
        textx = centerpointx - (float) (mNumberRadius * Math.cos((textAngle1) / 180 * Math.PI));
        canvas.drawText("30", textx, texty, mTextPaint);

        texty = centerpointy - (float) (mNumberRadius * Math.cos((90.0 - textAngle2) / 180.0 * Math.PI));
        textx = centerpointx - (float) (mNumberRadius * Math.cos((textAngle2) / 180 * Math.PI));
        canvas.drawText("100", textx, texty, mTextPaint);

        texty = centerpointy - (float) (mNumberRadius * Math.cos((90.0 - textAngle3) / 180.0 * Math.PI));
        textx = centerpointx - (float) (mNumberRadius * Math.cos((textAngle3) / 180 * Math.PI));
        canvas.drawText("500", textx, texty, mTextPaint);

        texty = centerpointy - (float) (mNumberRadius * Math.cos((90.0 - textAngle4) / 180.0 * Math.PI));
        textx = centerpointx - (float) (mNumberRadius * Math.cos((textAngle4) / 180 * Math.PI));
        canvas.drawText("1K", textx, texty, mTextPaint);

        texty = centerpointy - (float) (mNumberRadius * Math.cos((90.0 - textAngle5) / 180.0 * Math.PI));
        textx = centerpointx - (float) (mNumberRadius * Math.cos((textAngle5) / 180 * Math.PI));
        canvas.drawText("2K", textx, texty, mTextPaint);

        texty = centerpointy - (float) (mNumberRadius * Math.cos((90.0 - textAngle6) / 180.0 * Math.PI));
        textx = centerpointx - (float) (mNumberRadius * Math.cos((textAngle6) / 180 * Math.PI));
        canvas.drawText("3K", textx, texty, mTextPaint);

        mTextPaint.setTextSize(mTextRadiusSize);
        canvas.drawText(sTextRadiusData, mTextRadiusX, mTextRadiusY, mTextPaint);

        // 绘制文字
        mTextPaint.setTextSize(mTextWeiLanSize);
        canvas.drawText(sTextWeiLanData, mTextWeiLanX, mTextWeiLanY, mTextPaint);

        mTextPaint.setTextSize(mTextLiCheUnitSize);
        canvas.drawText(sTextLiCheUnit, mTextLiCheUnitX, mTextLiCheUnitY, mTextPaint);

        canvas.restore();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(); // 控件坐标系，左上角为原点
        float y = event.getY();

        // A press starts a drag only if it lands within the knob's hit circle; elsewhere the event
        // is consumed but nothing moves.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isTouchChildren(x, y)) {
                pressstate = true;
            }
        }

        // Ending the drag reports iwlradio and persists the angle. pressstate is cleared
        // afterwards so that this release does not run the move code below.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (pressstate) {
                icallBack.onClickButton(iwlradio);
                MyUtil.Update_MyBasicInfo("localweilanradio", String.valueOf(sweepAngleGray));
            }
            pressstate = false;
        }

        // Also runs on the initial ACTION_DOWN, so the knob jumps to the touch point at once and
        // then follows each move.
        if (pressstate) {
            // Clamping keeps the point within the view's width and not below the centre line, so
            // the angle stays in the upper half-plane.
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

            // Left of centre both differences are positive and atan gives 0 to 90 degrees. Right
            // of centre the denominator is negative, so atan is negative and adding 180 maps it to
            // 90 to 180. E.g. a point 50 px right of and 50 px above the centre gives atan(-1) =
            // -45, then 135. Directly above the centre the float division yields Infinity and atan
            // gives 90.
            float atanvalue = (centerpointy - y) / (centerpointx - x);
            sweepAngleGray = (float) Math.toDegrees(Math.atan(atanvalue));
            if (x > centerpointx) {
                sweepAngleGray += 180f;
            }
            JiaoZhengAngle();
            updateSpeedText();
            invalidate();
        }

        return true;
    }

    // 点击必须在圆范围内才动
    private boolean isTouchChildren(float x, float y) {
        float radiobuf = mCircleRadius * 4;   // 触摸判定半径为4倍圆半径
        // Compares squared distances to avoid a square root. It uses mGrayCircleX/Y from the last
        // onDraw, so it tests against where the knob was last drawn.
        return (Math.pow(mGrayCircleX - x, 2) + Math.pow(mGrayCircleY - y, 2)) < radiobuf * radiobuf;
    }

    // 设置角度
    public void SetSweepAngleGray(float fAngle) {
        // Applies an external angle through the same clamp, text update and repaint as a drag,
        // then persists it; unlike a drag it does not call the callback.
        sweepAngleGray = fAngle;
        JiaoZhengAngle();
        updateSpeedText();
        invalidate();
        MyUtil.Update_MyBasicInfo("localweilanradio", String.valueOf(sweepAngleGray));
    }

    // 获取围栏半径大小
    public int GetRadio() {
        // Returns the value updateSpeedText last computed, without recomputing it.
        return iwlradio;
    }

    /**
     * Clamps sweepAngleGray to 15..165 degrees, keeping the knob off the ends of the arc; callers
     * run it before updateSpeedText, whose segments assume that range.
     */
    private void JiaoZhengAngle() {
        if (sweepAngleGray < MinDegree) {
            sweepAngleGray = MinDegree;
        }

        if (sweepAngleGray > MaxDegree) {
            sweepAngleGray = MaxDegree;
        }
    }

    /**
     * Maps the angle to iwlradio piecewise-linearly between consecutive label angles, truncating
     * to int. E.g. 50 degrees lies in the 40-60 segment: bilv = 10/20 = 0.5, giving 100 + 400*0.5
     * = 300. Each segment is open at its low end, so exactly 40 is handled by the 15-40 segment
     * and yields 100.
     */
    private void updateSpeedText() {
        //30m-100m你拖动屏幕时是线性的
        //100m-500m我觉得也是线性的
        float bilv;
        if (sweepAngleGray <= textAngle1)  // 30
        {
            iwlradio = 30;
        }
        if (sweepAngleGray <= textAngle2 && sweepAngleGray > textAngle1)//100
        {
            bilv = (sweepAngleGray - textAngle1) / (textAngle2 - textAngle1);
            iwlradio = (int) (30 + 70 * bilv);
        }
        if (sweepAngleGray <= textAngle3 && sweepAngleGray > textAngle2) //500
        {
            bilv = (sweepAngleGray - textAngle2) / (textAngle3 - textAngle2);
            iwlradio = (int) (100 + 400 * bilv);
        }
        if (sweepAngleGray <= textAngle4 && sweepAngleGray > textAngle3)// 1K
        {
            bilv = (sweepAngleGray - textAngle3) / (textAngle4 - textAngle3);
            iwlradio = (int) (500 + bilv * 500);
        }
        if (sweepAngleGray <= textAngle5 && sweepAngleGray > textAngle4)// 2K
        {
            bilv = (sweepAngleGray - textAngle4) / (textAngle5 - textAngle4);
            iwlradio = (int) (1000 + bilv * 1000);
        }
        if (sweepAngleGray <= textAngle6 && sweepAngleGray > textAngle5)// 3K
        {
            bilv = (sweepAngleGray - textAngle5) / (textAngle6 - textAngle5);
            iwlradio = (int) (2000 + bilv * 1000);
        }
        if (sweepAngleGray > textAngle6)// 3K
        {
            iwlradio = 3000;
        }
        // The centre text is rebuilt here, so onDraw only reads sTextWeiLanData.
        sTextWeiLanData = String.format("%d", iwlradio);
    }
}
