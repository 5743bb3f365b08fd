/*
 * Draws a login-options strip: a save-password check icon with its label on the left, and two
 * right-aligned text links stacked on the right. Every position and size is worked out from the
 * measured size in onMeasure. onDraw and the hit tests only read those values, so the layout must
 * be measured before drawing or touch handling gives sensible results. onTouchEvent records which
 * area was pressed on ACTION_DOWN, and flips SavePwd at once if that area is the icon. On
 * ACTION_UP it passes the area code to the callback set with setOnClick, which must be set before
 * a tap completes.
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
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ProgressBar;

import com.GALVIZO.mainframework.R;
import com.VELLEREN.util.MyUtilLanguage;

public class CustomImageButtonSavePwd extends ProgressBar {

	protected Paint mPaint = new Paint();
	/**
	 * Set only in onMeasure, so both stay 0 until the view has been measured.
	 */
	private int view_width = 0;
	private int view_height = 0;

	protected Paint mTextPaint = new Paint();
	// 保存密码坐标位置和文字
	private int mTextCenterSaveX = 0;
	private int mTextCenterSaveY = 0;
	private int mTextCenterSaveSize = 0;
	private String sTextCenterSave = MyUtilLanguage.Display_PwdSave;

	// 忘记密码坐标位置和文字
	private int mTextCenterForgetX = 0;
	private int mTextCenterForgetY = 0;
	private int mTextCenterForgetSize = 0;
	private String sTextCenterForget = MyUtilLanguage.Display_PwdForget;

	// 注册账号坐标位置和文字
	private int mTextCenterZhuCeX = 0;
	private int mTextCenterZhuCeY = 0;
	private int mTextCenterZhuCeSize = 0;
	private String sTextCenterZhuCe = MyUtilLanguage.Display_Regis1;

	// 保存密码图标的坐标位置和半径
	private int Logincenterx = 0;
	private int Logincentery = 0;
	private int Loginradio = 0;

	// 0表示未按住 1表示保存密码 2表示忘记密码 3表示注册账号 4表示其他区域
	private int pressstate = 0;

	/**
	 * When true, onDraw overlays login2 on login1. It is flipped by each press on the icon and can
	 * be set directly through SetSavePwdState.
	 */
	private boolean SavePwd = false;

	ISavePwdCoallBack icallBack = null;

	private Bitmap LoginBitmap1;
	private Bitmap LoginBitmap2;
	private Rect Loginsrcrect;
	private Rect Logindstrect;
	private Rect Forgetrect;
	private Rect ZhuCerect;

	/**
	 * Receives the area code on finger lift; it is called for every completed tap, including code
	 * 4 for taps outside the three areas.
	 */
	public interface ISavePwdCoallBack {
		void onClickButton(int state);
	}

	public void setOnClick(ISavePwdCoallBack iBack) {
		icallBack = iBack;
	}

	public CustomImageButtonSavePwd(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomImageButtonSavePwd(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mPaint.setTextAlign(Align.CENTER);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);

		mTextPaint.setAntiAlias(true);
		mTextPaint.setDither(true);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setColor(Color.BLACK);
		LoginBitmap1 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.login1);
		LoginBitmap2 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.login2);
		// This source rectangle is also used when drawing login2, so both bitmaps are scaled into
		// the same destination square.
		Loginsrcrect = new Rect(0, 0, LoginBitmap1.getWidth(),
				LoginBitmap1.getHeight());
		// These 100x100 rectangles are placeholders that onMeasure overwrites.
		Logindstrect = new Rect(0, 0, 100, 100);
		Forgetrect = new Rect(0, 0, 100, 100);
		ZhuCerect = new Rect(0, 0, 100, 100);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
		view_width = MeasureSpec.getSize(widthMeasureSpec);
		view_height = MeasureSpec.getSize(heightMeasureSpec);

		// 保存密码文字的坐标位置和大小
		mTextCenterSaveSize = (int) (view_height * 0.3f);
		// Example with a 600x100 view: text size is 30, X is (int)119.592 = 119, and Y is 35 +
		// 30/3 = 45.
		mTextCenterSaveX = (int) (view_width * 0.19932f);
		mTextCenterSaveY = (int) (view_height * 0.35f)
				+ mTextCenterSaveSize / 3;

		// 忘记密码坐标位置和文字
		mTextCenterForgetSize = mTextCenterSaveSize;
		// With RIGHT alignment set in onDraw, an X equal to the view width makes the text end at
		// the right edge.
		mTextCenterForgetX = (int) (view_width * 1.0f);
		mTextCenterForgetY = (int) (view_height * 0.35f)
				+ mTextCenterSaveSize / 3;
		// The Forget area is the right 35% of the top half; in the 600x100 example it is
		// (390,0,600,50). The ZhuCe rectangle below covers the bottom half, (390,50,600,100).
		Forgetrect.set((int) (view_width * 0.65f), 0, view_width,
				(int) (view_height * 0.5f));

		// 注册账号坐标位置和文字
		mTextCenterZhuCeSize = mTextCenterSaveSize;
		mTextCenterZhuCeX = (int) (view_width * 1.0f);
		mTextCenterZhuCeY = (int) (view_height * 0.8f)
				+ mTextCenterSaveSize / 3;
		ZhuCerect.set((int) (view_width * 0.65f), (int) (view_height * 0.5f),
				view_width, view_height);

		// 保存密码图标的显示位置和大小
		Logincenterx = (int) (view_width * 0.0946f);
		Logincentery = (int) (view_height * 0.35f);
		// In the 600x100 example the center is (56,35) and the radius is (int)25.338 = 25, giving
		// the destination (31,10,81,60).
		Loginradio = (int) ((view_width * 0.08446) / 2);
		Logindstrect.set(Logincenterx - Loginradio, Logincentery - Loginradio,
				Logincenterx + Loginradio, Logincentery + Loginradio);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		canvas.save();
		//底部图片
		canvas.drawBitmap(LoginBitmap1, Loginsrcrect, Logindstrect, mPaint);
		// 选中时的图片
		if (SavePwd) {
			canvas.drawBitmap(LoginBitmap2, Loginsrcrect, Logindstrect, mPaint);
		}
		// 保存密码
		mTextPaint.setTextAlign(Align.LEFT);
		mTextPaint.setColor(0xff74777A);
		mTextPaint.setTextSize(mTextCenterSaveSize);
		canvas.drawText(sTextCenterSave, mTextCenterSaveX, mTextCenterSaveY,
				mTextPaint);

		// 忘记密码
		mTextPaint.setTextAlign(Align.RIGHT);
		mTextPaint.setColor(0xff0BA29B);
		mTextPaint.setTextSize(mTextCenterForgetSize);
		canvas.drawText(sTextCenterForget, mTextCenterForgetX,
				mTextCenterForgetY, mTextPaint);
		// 注册账号
		mTextPaint.setTextAlign(Align.RIGHT);
		mTextPaint.setColor(0xff0BA29B);
		mTextPaint.setTextSize(mTextCenterZhuCeSize);
		canvas.drawText(sTextCenterZhuCe, mTextCenterZhuCeX, mTextCenterZhuCeY,
				mTextPaint);
		canvas.restore();
	}

	/**
	 * 处理触摸事件，抬起时回调按下的区域
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The icon is tested first, so a point inside both the icon circle and a rectangle
			// counts as the icon.
			if (isSavePwd(x, y)) {
				// 0表示未按住 1表示保存密码 2表示忘记密码 3表示注册账号 4表示其他区域
				pressstate = 1;

				// The toggle happens on press, before the callback, so the callback already sees
				// the new state.
				SavePwd = !SavePwd;
			} else if (isForgetPwd(x, y)) {
				pressstate = 2;
			} else if (isZhuCe(x, y)) {
				pressstate = 3;
			} else {
				pressstate = 4;
			}

			this.invalidate();
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Any ACTION_DOWN leaves pressstate between 1 and 4, so a lift after a press always
			// fires the callback.
			if (pressstate > 0) {
				icallBack.onClickButton(pressstate);
			}
			pressstate = 0;
			this.invalidate();

		}
		// Returning true for every event keeps ACTION_UP coming to this view after ACTION_DOWN.
		return true;
	}

	/**
	 * 判断是否点击了保存密码
	 */
	private boolean isSavePwd(float x, float y) {
		int newradio = this.Loginradio * 2;
		// The hit circle has twice the drawn radius. With radius 25 and center (56,35), a touch at
		// (90,35) gives 34² = 1156 < 50² = 2500, which is a hit.
		return Math.pow(Logincenterx - x, 2) + Math.pow(Logincentery - y, 2) < (newradio * newradio);
	}

	/**
	 * 忘记密码
	 */
	private boolean isForgetPwd(float x, float y) {
		
		// Coordinates are truncated to int. Rect.contains excludes the right and bottom edges, so
		// x equal to the view width is not inside.
		return this.Forgetrect.contains((int) x, (int) y);
	}

	/**
	 * 注册账号
	 */
	private boolean isZhuCe(float x, float y) {
		
		return this.ZhuCerect.contains((int) x, (int) y);
	}

	/**
	 * 获取当前保存密码的状态
	 */
	public boolean GetSavePwdState() {
		return SavePwd;
	}

	/**
	 * 设置当前保存密码的状态
	 */
	public void SetSavePwdState(boolean state) {
		SavePwd = state;
		// This redraws with the new state but does not invoke the callback.
		this.invalidate();
	}
}
