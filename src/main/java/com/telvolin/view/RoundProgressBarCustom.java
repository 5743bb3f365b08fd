/*
 * Draws a ring gauge: a shadow bitmap behind a 280° arc track, with a second arc over it whose
 * sweep follows getProgress()/getMax(). Labels are drawn over it: a title, today's label, today's
 * value and unit, and a right-hand column for this week and last week split by an underscore
 * divider. The constructor reads the radius attribute, sets the paints and loads the bitmap.
 * onMeasure sets the arc rectangle, the bitmap rectangle and every text position and size in
 * proportion to the view size, and onDraw only reads them. SetsTextLiCheData replaces the value
 * text and redraws.
 */
package com.telvolin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.GALVIZO.mainframework.R;
import com.VELLEREN.util.MyUtil;
import com.VELLEREN.util.MyUtilLanguage;

public class RoundProgressBarCustom extends HorizontalProgressBarWithNumber
{
	/**
	 * 最大的画笔宽度
	 */
	private int mMaxPaintWidth;

	/**
	 * 半径
	 */
	private int mRadius = dp2px(30);

	/**
	 * Arc centre and stroke width, all set in onMeasure from the view size.
	 */
	private int mArcCenterX = 0;
	private int mArcCenterY = 0;
	private int mArcStrokeWidth = 0;
	private RectF drawArcRectF;// 画弧实例

	/**
	 * Side lengths of the square the shadow bitmap is scaled into.
	 */
	private float PowerBJWidth = 0;
	private float PowerBJheight = 0;

	// Bitmap变量
	private Bitmap BitmapPowerBJ;
	// Bitmap图片正常显示
	private Rect srcrectPowerBJ;
	// Bitmap图片放大，缩小显示
	private Rect dstrectPowerBJ;

	private int mTextCenterLiCheX = 0;
	private int mTextCenterLiCheY = 0;
	private int mTextCenterLiCheSize = 0;
	private String sTextCenterLiChe = MyUtilLanguage.Display_LiCheng;

	private int mTextCenterTodayLiCheX = 0;
	private int mTextCenterTodayLiCheY = 0;
	private int mTextCenterTodayLiCheSize = 0;
	private String sTextCenterTodayLiChe = MyUtilLanguage.Display_TodayLicheng;

	private int mTextLiCheDataX = 0;
	private int mTextLiCheDataY = 0;
	private int mTextLiCheDataSize = 0;
	private String sTextLiCheData = "12.3";

	private int mTextLiCheUnitX = 0;
	private int mTextLiCheUnitY = 0;
	private int mTextLiCheUnitSize = 0;
	private String sTextLiCheUnit = MyUtilLanguage.Display_QianMi;

	private int mTextBenZhouLiCheX = 0;
	private int mTextBenZhouLiCheY = 0;
	private int mTextBenZhouLiCheSize = 0;
	private String sTextBenZhouLiChe = MyUtilLanguage.Display_benWeekLicheng;

	private int mTextHengXianLiCheX = 0;
	private int mTextHengXianLiCheY = 0;
	private int mTextHengXianLiCheSize = 0;
	/**
	 * Underscores drawn as text act as a divider line between the two week labels.
	 */
	private String sTextHengXianLiChe = "_________";

	private int mTextShangZhouLiCheX = 0;
	private int mTextShangZhouLiCheY = 0;
	private int mTextShangZhouLiCheSize = 0;
	private String sTextShangZhouLiChe = MyUtilLanguage.Display_ShangWeekLicheng;

	/**
	 * A separate paint for text leaves mPaint in stroke style for the arcs.
	 */
	protected Paint mTextPaint = new Paint();

	public RoundProgressBarCustom(Context context)
	{
		this(context, null);
	}

	public RoundProgressBarCustom(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// The progress arc is made 2.5 times as thick as the unreached track.
		mReachedProgressBarHeight = (int) (mUnReachedProgressBarHeight * 2.5f);

		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBarCustom);
		mRadius = (int) ta.getDimension(R.styleable.RoundProgressBarCustom_customradius, mRadius);

		ta.recycle();

		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setStrokeCap(Paint.Cap.ROUND);

		mTextPaint.setAntiAlias(true);
		mTextPaint.setDither(true);

		mTextPaint.setTextAlign(Paint.Align.CENTER);

		mTextPaint.setColor(Color.BLACK);

		// Placeholder bounds; onMeasure overwrites all four edges before any drawing.
		drawArcRectF = new RectF(0, 0, mRadius * 2, mRadius * 2);// 用于确定圆弧的形状、大小、范围

		
		// In the layout editor the bitmap is decoded directly with BitmapFactory.
		if (isInEditMode())
		{
			BitmapPowerBJ = BitmapFactory.decodeResource(getResources(), R.drawable.shadow);
		} else
		{
			BitmapPowerBJ = MyUtil.LoadBitmapUseImageLoaderFromDrawable(context, R.drawable.shadow);
		}
		// The source rect spans the full bitmap, so the whole image is scaled into the destination
		// rect.
		srcrectPowerBJ = new Rect(0, 0, BitmapPowerBJ.getWidth(), BitmapPowerBJ.getHeight());
		// Placeholder, replaced by dstrectPowerBJ.set in onMeasure.
		dstrectPowerBJ = new Rect(0, 0, 100, 100);

	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		mMaxPaintWidth = Math.max(mReachedProgressBarHeight, mUnReachedProgressBarHeight);

		int expect = mRadius * 2 + mMaxPaintWidth + getPaddingLeft() + getPaddingRight();
		int width = resolveSize(expect, widthMeasureSpec);
		int height = resolveSize(expect, heightMeasureSpec);
		int realWidth = Math.min(width, height);
		mRadius = (realWidth - getPaddingLeft() - getPaddingRight() - mMaxPaintWidth) / 2;
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

		int view_width = MeasureSpec.getSize(widthMeasureSpec);
		int view_height = MeasureSpec.getSize(heightMeasureSpec);

		mArcCenterX = (int) (view_width * 0.5f);
		mArcCenterY = (int) (view_height * 0.625f);

		// The radius is tied to the view height: a 400 x 500 view gives centre (200, 312), radius
		// 143 and stroke width 38.
		mRadius = (int) (view_height * 0.286f);
		mArcStrokeWidth = (int) (view_height * 0.076f);

		// The rect is widened by half the stroke on each side; with the numbers above it becomes
		// 38, 150, 362, 474.
		drawArcRectF.left = mArcCenterX - mRadius - mArcStrokeWidth / 2;
		drawArcRectF.top = mArcCenterY - mRadius - mArcStrokeWidth / 2;
		drawArcRectF.right = mArcCenterX + mRadius + mArcStrokeWidth / 2;
		drawArcRectF.bottom = mArcCenterY + mRadius + mArcStrokeWidth / 2;

		// bitmap位置
		float mPowerCenterX = mArcCenterX;
		// The shadow is centred slightly above the arc centre and scaled to 2.21 times (radius +
		// stroke), e.g. 400 px, giving a rect of 0, 97, 400, 497.
		float mPowerCenterY = mArcCenterY - mRadius * 0.1f;
		PowerBJWidth = (mRadius + mArcStrokeWidth) * 2.21f;
		PowerBJheight = (mRadius + mArcStrokeWidth) * 2.21f;

		dstrectPowerBJ.set((int) (mPowerCenterX - PowerBJWidth / 2), (int) (mPowerCenterY - PowerBJheight / 2),
				(int) (PowerBJWidth / 2 + mPowerCenterX), (int) (PowerBJheight / 2 + mPowerCenterY));

		mTextCenterLiCheX = (int) (view_width * 0.5f);
		mTextCenterLiCheY = (int) (view_height * 0.15f);
		mTextCenterLiCheSize = (int) (view_height * 0.1f);

		mTextCenterTodayLiCheX = (int) (view_width * 0.5f);
		mTextCenterTodayLiCheY = (int) (view_height * 0.68f);
		mTextCenterTodayLiCheSize = (int) (view_height * 0.06f);

		mTextLiCheDataX = (int) (view_width * 0.5f);
		mTextLiCheDataY = (int) (view_height * 0.84f);
		mTextLiCheDataSize = (int) (view_height * 0.15f);

		mTextLiCheUnitX = (int) (view_width * 0.5f);
		mTextLiCheUnitY = (int) (view_height * 0.93f);
		mTextLiCheUnitSize = (int) (view_height * 0.06f);

		mTextBenZhouLiCheX = (int) (view_width * 0.8486f);
		mTextBenZhouLiCheY = (int) (view_height * 0.3255f);
		mTextBenZhouLiCheSize = (int) (view_height * 0.04f);

		mTextHengXianLiCheX = (int) (view_width * 0.8486f);
		mTextHengXianLiCheY = (int) (view_height * 0.339f);
		mTextHengXianLiCheSize = (int) (view_height * 0.04f);

		mTextShangZhouLiCheX = (int) (view_width * 0.8486f);
		mTextShangZhouLiCheY = (int) (view_height * 0.382);
		mTextShangZhouLiCheSize = (int) (view_height * 0.04f);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas)
	{
		canvas.save();

		// The shadow bitmap is drawn first so the arcs and text paint over it.
		canvas.drawBitmap(BitmapPowerBJ, srcrectPowerBJ, dstrectPowerBJ, null);

		mPaint.setColor(mUnReachedBarColor);
		mPaint.setStrokeWidth(mArcStrokeWidth);
		// Angles run clockwise from 3 o'clock, so starting at 130° and sweeping 280° ends at 50°,
		// leaving an 80° gap centred at the bottom.
		canvas.drawArc(drawArcRectF, 130, 280, false, mPaint);

		mPaint.setColor(mReachedBarColor);
		mPaint.setStrokeWidth(mArcStrokeWidth);
		// Float division: progress 50 of max 100 gives 140°, and anything that reaches 280° or
		// more is cut to the full track.
		float sweepAngle = getProgress() * 1.0f / getMax() * 280;
		if (sweepAngle >= 280)
		{
			sweepAngle = 280f;
		}
		canvas.drawArc(drawArcRectF, 130, sweepAngle, false, mPaint);

		// Text
		mTextPaint.setColor(0xFF0BA29B);// 里程
		mTextPaint.setTextSize(mTextCenterLiCheSize);
		// All labels are centre-aligned, so each x is the text's horizontal centre.
		canvas.drawText(sTextCenterLiChe, mTextCenterLiCheX, mTextCenterLiCheY, mTextPaint);

		mTextPaint.setColor(Color.BLACK);// 今日里程
		mTextPaint.setTextSize(mTextCenterTodayLiCheSize);
		canvas.drawText(sTextCenterTodayLiChe, mTextCenterTodayLiCheX, mTextCenterTodayLiCheY, mTextPaint);

		mTextPaint.setTextSize(mTextLiCheDataSize);// 今日里程数据
		canvas.drawText(sTextLiCheData, mTextLiCheDataX, mTextLiCheDataY, mTextPaint);

		mTextPaint.setTextSize(mTextLiCheUnitSize);// 今日里程单位
		canvas.drawText(sTextLiCheUnit, mTextLiCheUnitX, mTextLiCheUnitY, mTextPaint);

		mTextPaint.setColor(0xFF0BA29B);// 本周里程
		mTextPaint.setTextSize(mTextBenZhouLiCheSize);
		canvas.drawText(sTextBenZhouLiChe, mTextBenZhouLiCheX, mTextBenZhouLiCheY, mTextPaint);

		mTextPaint.setColor(Color.BLACK);// 分割线
		mTextPaint.setTextSize(mTextHengXianLiCheSize);
		canvas.drawText(sTextHengXianLiChe, mTextHengXianLiCheX, mTextHengXianLiCheY, mTextPaint);

		mTextPaint.setTextSize(mTextShangZhouLiCheSize);// 上周
		canvas.drawText(sTextShangZhouLiChe, mTextShangZhouLiCheX, mTextShangZhouLiCheY, mTextPaint);
		canvas.restore();
	}

	/**
	 * Replaces the displayed value text and calls invalidate so it shows on the next draw.
	 */
	public void SetsTextLiCheData(String value)// 今日里程数据
	{
		sTextLiCheData = value;
		invalidate();
	}

}
