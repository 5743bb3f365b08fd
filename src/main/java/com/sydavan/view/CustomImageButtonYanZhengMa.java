/*
 * Draws a captcha box: a white rectangle holding code text from MyUtil.createCode and a refresh
 * icon near its right side. onMeasure derives every coordinate from the measured size, and onDraw
 * and the hit test read those values. A press that starts near the icon is remembered, and the
 * next ACTION_UP replaces the code, notifies the callback and redraws. Callers read the current
 * text with GetsTextCenterYZM and can force a new code with SetsTextCenterYZM, which does not fire
 * the callback.
 */
package com.sydavan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ProgressBar;

import com.GALVIZO.mainframework.R;
import com.VELLEREN.util.MyUtil;

public class CustomImageButtonYanZhengMa extends ProgressBar {

	protected Paint mPaint = new Paint();
	private int view_width = 0;
	private int view_height = 0;

	protected Paint mTextPaint = new Paint();

	// 验证码坐标位置和文字
	private int mTextCenterYZMX = 0;
	private int mTextCenterYZMY = 0;
	private int mTextCenterYZMSize = 0;
	/**
	 * The constructor replaces this initial value before the first draw.
	 */
	private String sTextCenterYZM = "G3F4";

	// 白色区域坐标和大小
	private float mWhiteCenterX = 0;
	private float mWhiteCenterY = 0;
	private float mWhiteCenterW = 0;
	private float mWhiteCenterH = 0;

	// 刷新的坐标位置和半径
	private int Refshcenterx = 0;
	private int Refshcentery = 0;
	private int Refshradio = 0;

	// false表示未按住 true表示按住刷新按钮
	private boolean pressstate = false;

	IYanZhengMaCoallBack icallBack = null;

	private Bitmap RefshBitmap;
	private Rect Refshsrcrect;
	private Rect Refshdstrect;

	/**
	 * Starts empty and is sized in onMeasure.
	 */
	private RectF mWhiteRectf;

	public interface IYanZhengMaCoallBack {
		void onClickButton(String state);
	}

	public void setOnClick(IYanZhengMaCoallBack iBack) {
		icallBack = iBack;
	}

	public CustomImageButtonYanZhengMa(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomImageButtonYanZhengMa(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mPaint.setTextAlign(Align.CENTER);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);

		mTextPaint.setAntiAlias(true);
		mTextPaint.setDither(true);
		mTextPaint.setTextAlign(Paint.Align.LEFT);
		mTextPaint.setColor(Color.BLACK);
		mWhiteRectf = new RectF(0, 0, 0, 0);
		RefshBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.refsh);
		Refshsrcrect = new Rect(0, 0, RefshBitmap.getWidth(),
				RefshBitmap.getHeight());
		Refshdstrect = new Rect(0, 0, 100, 100);

		sTextCenterYZM = MyUtil.createCode();
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
		view_width = MeasureSpec.getSize(widthMeasureSpec);
		view_height = MeasureSpec.getSize(heightMeasureSpec);

		// 验证码的坐标位置和大小
		mTextCenterYZMSize = (int) (view_height * 0.34f);
		// Example with a 1000x100 view: text size is 34, X is (int)164.89 = 164, and Y is 50 +
		// 34/3 = 61.
		mTextCenterYZMX = (int) (view_width * 0.16489f);
		mTextCenterYZMY = (int) (view_height * 0.5f) + mTextCenterYZMSize / 3;

		// 白色区域的坐标位置和大小
		mWhiteCenterX = view_width * 0.5f;
		mWhiteCenterY = view_height * 0.5f;
		mWhiteCenterW = view_width * 0.8617f;
		mWhiteCenterH = view_height * 0.757f;
		// The rectangle is centered on the view; in the example it spans (69.15,12.15) to
		// (930.85,87.85).
		mWhiteRectf.set(mWhiteCenterX - mWhiteCenterW / 2, mWhiteCenterY
				- mWhiteCenterH / 2, mWhiteCenterX + mWhiteCenterW / 2,
				mWhiteCenterY + mWhiteCenterH / 2);

		// 刷新图片的显示位置和大小
		Refshcenterx = (int) (view_width * 0.787234f);
		Refshcentery = (int) (view_height * 0.5f);
		// The radius comes from the height, not the width: (int)(32/2) = 16 in the example. With
		// center (787,50) this gives the destination (771,34,803,66).
		Refshradio = (int) ((view_height * 0.32) / 2);
		Refshdstrect.set(Refshcenterx - Refshradio, Refshcentery - Refshradio,
				Refshcenterx + Refshradio, Refshcentery + Refshradio);

	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		canvas.save();
		// 白色区域的画刷
		mPaint.setColor(Color.WHITE);
		canvas.drawRect(mWhiteRectf, mPaint);

		// 验证码文字
		mTextPaint.setColor(0xff7E8083);
		mTextPaint.setTextSize(mTextCenterYZMSize);
		canvas.drawText(sTextCenterYZM, mTextCenterYZMX, mTextCenterYZMY,
				mTextPaint);

		// 刷新图片
		canvas.drawBitmap(RefshBitmap, Refshsrcrect, Refshdstrect, mPaint);
		canvas.restore();
	}

	/**
	 * 处理触摸事件，点击刷新按钮时生成新的验证码
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (isTouchChildren(x, y)) {
				pressstate = true;
			}
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Only where the press started matters; the lift position is not checked.
			if (pressstate) {
				// 生成一个新的验证码
				sTextCenterYZM = MyUtil.createCode();
				// 回调函数
				icallBack.onClickButton("回调");
			}
			pressstate = false;
			this.invalidate();
		}
		// Consuming every event ensures this view receives the ACTION_UP that follows a press.
		return true;
	}

	/**
	 * 判断是否点击了刷新按钮
	 */
	private boolean isTouchChildren(float x, float y) {
		int newRefsh = this.Refshradio * 2;
		// The hit circle has twice the drawn radius. With radius 16 and center (787,50), a touch
		// at (810,60) gives 529 + 100 = 629 < 1024, which is a hit.
		return Math.pow(Refshcenterx - x, 2) + Math.pow(Refshcentery - y, 2) < (newRefsh * newRefsh);
	}

	/**
	 * 获取当前验证码的文字
	 */
	public String GetsTextCenterYZM() {
		return sTextCenterYZM;
	}
	
	/**
	 * 生成一个新的验证码
	 */
	public void SetsTextCenterYZM() {
		// 生成一个新的验证码
		sTextCenterYZM = MyUtil.createCode();
		// Unlike a tap on the icon, this path does not call the callback.
		this.invalidate();
	}
}
