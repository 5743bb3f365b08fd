/*
 * Draws a title bar on a ProgressBar subclass: a left-arrow bitmap and a centred caption, both
 * placed by onMeasure from fixed ratios of the measured size. onTouchEvent treats a press that
 * starts inside the circle around the arrow as a click. When the finger lifts, it calls the
 * callback registered through setOnClick with 1. onDraw does not invoke the ProgressBar's own
 * drawing.
 */
package com.VELLEREN.mine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.GALVIZO.mainframework.R;
import com.VELLEREN.util.MyUtil;
import com.VELLEREN.util.MyUtilLanguage;

public class MainMineMapTitle extends ProgressBar {

	protected Paint mPaint = new Paint();
	protected int mRealHeight;
	protected int mRealWidth;

	private int Leftradio = 0;
	private int Leftcenterx = 0;
	private int Leftcentery = 0;
	private boolean IsPress = false;

	private int view_width = 0;
	private int view_height = 0;

	// 排名字样
	protected Paint mTextPaint = new Paint();
	// 显示我的字样-位置信息
	protected Paint mTextPaint_wryh = new Paint();

	// 排名-位置
	private int mTextCenterPaiMingX = 0;
	private int mTextCenterPaiMingY = 0;
	// 排名-大小
	private int mTextCenterPaiMingSize = 0;
	// 显示排名的值
	private String sTextCenterPaiMing = MyUtilLanguage.Display_Friend2;

	// 显示排名数字变量
	protected Paint mTextNumPaint = new Paint();

	/**
	 * Must be set before the first completed tap, because onTouchEvent calls it without a null
	 * check.
	 */
	IMainMineMapTitleCoallBack icallBack = null;

	public void setOnClick(IMainMineMapTitleCoallBack iBack) {
		icallBack = iBack;
	}

	public interface IMainMineMapTitleCoallBack {
		void onClickButton(int Item);
	}

	public MainMineMapTitle(Context context) {
		this(context, null);
	}

	public MainMineMapTitle(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MainMineMapTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.BUTT);
		mPaint.setColor(0xFF3A393B);
		mPaint.setStrokeWidth(3);

		mTextPaint.setAntiAlias(true);
		mTextPaint.setDither(true);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setColor(0xFF000000);

		mTextPaint_wryh.setAntiAlias(true);
		mTextPaint_wryh.setDither(true);
		mTextPaint_wryh.setTextAlign(Paint.Align.LEFT);
		mTextPaint_wryh.setColor(0xFF000000);

		mTextNumPaint.setAntiAlias(true);
		mTextNumPaint.setDither(true);
		mTextNumPaint.setTextAlign(Paint.Align.LEFT);
		mTextNumPaint.setColor(0xFFF45D65);

		Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		mTextNumPaint.setTypeface(font);

		// In layout-editor preview the arrow is decoded straight from resources; at runtime it
		// goes through MyUtil's loader.
		if (isInEditMode()) {
			LeftBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.leftarrow);
		} else {
			LeftBitmap = MyUtil.LoadBitmapUseImageLoaderFromDrawable(context,
					R.drawable.leftarrow);
		}
		// The source rect covers the whole bitmap, so drawBitmap scales it into Leftdstrect. The
		// 100×100 destination applies only until onMeasure resets it.
		Leftsrcrect = new Rect(0, 0, LeftBitmap.getWidth(),
				LeftBitmap.getHeight());
		Leftdstrect = new Rect(0, 0, 100, 100);
	}

	private Bitmap LeftBitmap;
	private Rect Leftsrcrect, Leftdstrect;

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {

		// The spec sizes are used as given, whatever the measure mode.
		this.view_width = View.MeasureSpec.getSize(widthMeasureSpec);
		this.view_height = View.MeasureSpec.getSize(heightMeasureSpec);

		setMeasuredDimension(view_width, view_height);

		// 高度比例系数
		float mdis_scale = 3.483f;

		// 排名
		float mdis_paiming_x = 0.5f;
		float mdis_paiming_y = 0.2105263f;
		float mdis_paiming_size = 0.162679f;
		mTextCenterPaiMingX = (int) (view_width * mdis_paiming_x);
		// Vertical values are height × ratio × 3.483. For a 1080×120 view, the caption sits at x
		// 540 with baseline y 87 and text size 67. The arrow has radius 25 and is centred at (106,
		// 92), so Leftdstrect becomes (81, 67, 131, 117).
		mTextCenterPaiMingY = (int) (view_height * mdis_paiming_y * mdis_scale);
		mTextCenterPaiMingSize = (int) (view_height * mdis_paiming_size * mdis_scale);

		float mdis_r = 0.06f;
		float mdis_paiming_center_x = 0.0986f;
		float mdis_paiming_center_y = 0.22249f;

		Leftradio = (int) (view_height * mdis_r * mdis_scale);
		Leftcenterx = (int) (view_width * mdis_paiming_center_x);
		Leftcentery = (int) (view_height * mdis_paiming_center_y * mdis_scale);

		Leftdstrect.set(Leftcenterx - Leftradio, Leftcentery - Leftradio,
				Leftcenterx + Leftradio, Leftcentery + Leftradio);
	};

	@Override
	protected synchronized void onDraw(Canvas canvas) {

		canvas.save();
		// Bitmap filtering and anti-aliasing smooth the arrow as it is scaled into its square.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				(Paint.FILTER_BITMAP_FLAG) | (Paint.ANTI_ALIAS_FLAG)));

		canvas.drawBitmap(LeftBitmap, Leftsrcrect, Leftdstrect, null);

		// 画排名
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setColor(0xFFF45D65);
		mTextPaint.setTextSize(mTextCenterPaiMingSize);
		// drawText treats y as the baseline. The paint's alignment is set to CENTER before drawing
		// and back to LEFT after.
		canvas.drawText(sTextCenterPaiMing, mTextCenterPaiMingX,
				mTextCenterPaiMingY, mTextPaint);
		mTextPaint.setTextAlign(Paint.Align.LEFT);

		canvas.restore();

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Only the down position is tested. The up may land anywhere and still fires the
			// callback if the press began on the arrow.
			if (isTouchChildren(x, y)) {
				IsPress = true;
			}
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (IsPress == true) {
				icallBack.onClickButton(1);
			}
			IsPress = false;
		}

		// Returning true consumes every event, which is what lets this view receive the ACTION_UP
		// that follows a down.
		return true;
	}

	private boolean isTouchChildren(float x, float y) {
		// 点中child
		if (Math.pow(Leftcenterx - x, 2) + Math.pow(Leftcentery - y, 2) < Leftradio
				* Leftradio) {
			return true;
		} else {
			return false;
		}
	}

}
