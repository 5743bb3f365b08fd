/*
 * Draws a ranking card by hand: a centred header label, an avatar bitmap, a back-arrow bitmap,
 * name and level lines, a bold "NO." rank figure and a bottom rule. onMeasure turns the measured
 * width and height into every position and size as fixed fractions, and onDraw only paints from
 * those fields, so a measure pass must come before drawing. The constructor installs default
 * bitmaps and, outside the layout editor, starts an asynchronous avatar load that replaces the
 * avatar when done. SetData and SetSelfBitmap change the shown content and invalidate; a tap that
 * starts inside the arrow's circle reports index 1 through the listener.
 */
package com.VELLEREN.mine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class MineViewPaiMing extends ProgressBar {
	protected Paint mPaint = new Paint(); // 画笔

	private int TouXiangcenterx = 0;
	private int TouXiangcentery = 0;
	/**
	 * Half the side of the square the avatar is scaled into, set in onMeasure.
	 */
	private int TouXiangradio = 0;

	/**
	 * Used both as half the side of the arrow's square and as the radius of its touch circle.
	 */
	private int Leftradio = 0;
	private int Leftcenterx = 0;
	private int Leftcentery = 0;

	/**
	 * Set by a down inside the arrow circle and cleared by every up, so only a press that began on
	 * the arrow fires the callback.
	 */
	private boolean IsPress = false;

	private int view_width = 0;
	private int view_height = 0;

	protected int mRealWidth; // 实际的宽度
	protected int mRealHeight; // 实际的高度

	protected Paint mTextPaint = new Paint(); // 画笔
	protected Paint mTextPaint_wryh = new Paint(); // 画笔

	// 中部-排名
	private int mTextCenterPaiMingX = 0;
	private int mTextCenterPaiMingY = 0;
	private int mTextCenterPaiMingSize = 0;
	private String sTextCenterPaiMing = MyUtilLanguage.Display_BenZPaiMing;

	// 中部-姓名
	private int mTextCenterNameX = 0;
	private int mTextCenterNameY = 0;
	private int mTextCenterNameSize = 0;
	private String sTextCenterName = "Alex";

	// 等级
	private int mTextCenterLevelX = 0;
	private int mTextCenterLevelY = 0;
	private int mTextCenterLevelSize = 0;
	private String sTextCenterLevel = MyUtilLanguage.Display_Level2;

	// 排名数字
	protected Paint mTextNumPaint = new Paint(); // 画笔
	private int mTextCenterPaiMingNumX = 0;
	private int mTextCenterPaiMingNumY = 0;
	private int mTextCenterPaiMingNumSize = 0;
	private String sTextCenterPaiMingNum = "NO.36";

	// 底部横线
	private int mCenterHengXianSize = 3;
	private int mCenterHengXianStartX = 0;
	private int mCenterHengXianStartY = 0;
	private int mCenterHengXianStopX = 0;
	private int mCenterHengXianStopY = 0;

	// 监听器
	IMineViewPaiMingCoallBack icallBack = null;

	/**
	 * The only index passed here is 1, for the back arrow.
	 */
	public interface IMineViewPaiMingCoallBack {
		public void onClickButton(int idx);
	}

	/**
	 * onTouchEvent calls this listener directly on a finished arrow tap, so set it before the view
	 * can receive touches.
	 */
	public void setOnClick(IMineViewPaiMingCoallBack iBack) {
		this.icallBack = iBack;
	}

	private Bitmap TouXiangBitmap;
	private Bitmap LeftBitmap;
	/**
	 * Covers the whole bitmap so the entire image is scaled into the destination; rebuilt whenever
	 * the avatar bitmap is replaced.
	 */
	private Rect TouXiangsrcrect;
	private Rect TouXiangdstrect;
	private Rect Leftsrcrect;
	private Rect Leftdstrect;

	public MineViewPaiMing(Context context) {
		this(context, null);
	}

	public MineViewPaiMing(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MineViewPaiMing(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mPaint.setTextAlign(Align.CENTER);
		// 设置是否抗锯齿
		mPaint.setAntiAlias(true);
		// 设置画笔风格，空心或者实心
		mPaint.setStyle(Style.STROKE);
		// 设置线帽样式
		mPaint.setStrokeCap(Cap.BUTT);
		// The stroke width set next lasts only until onMeasure sets a size based on the view
		// height.
		mPaint.setColor(0xFF3A393B);
		// 设置空心边框宽度
		mPaint.setStrokeWidth(3);

		mTextPaint.setAntiAlias(true);
		mTextPaint.setDither(true);
		mTextPaint.setTextAlign(Align.CENTER);
		mTextPaint.setColor(Color.BLACK);

		mTextPaint_wryh.setAntiAlias(true);
		mTextPaint_wryh.setDither(true);
		mTextPaint_wryh.setTextAlign(Align.LEFT);
		mTextPaint_wryh.setColor(Color.BLACK);

		// 排名数字
		mTextNumPaint.setAntiAlias(true);
		mTextNumPaint.setDither(true);
		mTextNumPaint.setTextAlign(Align.LEFT);
		mTextNumPaint.setColor(0xFF0BA29B);
		Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		mTextNumPaint.setTypeface(font);

		// In the layout editor preview the resources are decoded directly; at runtime the defaults
		// come through MyUtil and the stored avatar path is then requested.
		if (isInEditMode()) {

			TouXiangBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.touxiangsmall);
			LeftBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.leftarrow);
		} else {
			TouXiangBitmap = MyUtil
					.LoadBitmapUseImageLoaderFromDrawable(context,
							R.drawable.touxiangsmall);
			LeftBitmap = MyUtil.LoadBitmapUseImageLoaderFromDrawable(
					context, R.drawable.leftarrow);
			try {
				String buftouxiangpath = MyUtil
						.Query_MyBasicInfo("touxiangpath");
				// The load runs asynchronously, so the default avatar is drawn until
				// onLoadingComplete swaps it in.
				ImageLoader.getInstance().loadImage(buftouxiangpath,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {

							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								// Failures are only logged; the default avatar stays in place.
								switch (failReason.getType()) {
								case IO_ERROR:
									MyUtil.DisPlayMyLogTag("mylogT",
											"排名处加载图片：IO_ERROR");
									break;
								case DECODING_ERROR:
									MyUtil.DisPlayMyLogTag("mylogT",
											"排名处加载图片：DECODING_ERROR");
									break;
								case OUT_OF_MEMORY:
									MyUtil.DisPlayMyLogTag("mylogT",
											"排名处加载图片：OUT_OF_MEMORY");
									break;
								case UNKNOWN:
									MyUtil.DisPlayMyLogTag("mylogT",
											"排名处加载图片：UNKNOWN");
									break;
								default:
									break;
								}

							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								// The source rect must follow the new bitmap's size, otherwise
								// only part of it, or a stretched area, would be drawn.
								TouXiangBitmap = loadedImage;
								TouXiangsrcrect = new Rect(0, 0,
										TouXiangBitmap.getWidth(),
										TouXiangBitmap.getHeight());
								invalidate(); // 刷新
								MyUtil.DisPlayMyLogTag("mylogT", "排名处加载图片");
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
								MyUtil.DisPlayMyLogTag("mylogT", "排名处加载图片：取消");
							}
						});
			} catch (Exception e) {
				// Any exception from the path query or the load request is logged and the default
				// avatar is kept.
				MyUtil.DisPlayMyLogTag("mylogT", e.getMessage());
			}
		}

		// Built from whichever avatar bitmap is current at this point; the destination rects are
		// 100x100 placeholders until onMeasure sets real bounds.
		TouXiangsrcrect = new Rect(0, 0, TouXiangBitmap.getWidth(),
				TouXiangBitmap.getHeight());
		TouXiangdstrect = new Rect(0, 0, 100, 100);

		Leftsrcrect = new Rect(0, 0, LeftBitmap.getWidth(),
				LeftBitmap.getHeight());
		Leftdstrect = new Rect(0, 0, 100, 100);
	}

	/**
	 * Uses the raw spec sizes whatever the measure mode. Example for 1000x1000: avatar centre
	 * (172, 799), radius (int)220.1/2 = 110, giving rect 62,689,282,909.
	 */
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		// 控件view宽
		view_width = MeasureSpec.getSize(widthMeasureSpec);
		// 控件view高
		view_height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(view_width, view_height);// 设置view大小
		// 中部-文字
		mTextCenterPaiMingX = (int) (view_width * 0.5f);
		mTextCenterPaiMingY = (int) (view_height * 0.2105263f);
		mTextCenterPaiMingSize = (int) (view_height * 0.162679f);

		// 中部-头像
		TouXiangcenterx = (int) (view_width * 0.17222f);
		TouXiangcentery = (int) (view_height * 0.799043f);
		// The cast to int happens before halving, so the radius is an integer division of the
		// truncated diameter.
		TouXiangradio = (int) (view_height * 0.2201f) / 2;
		TouXiangdstrect.set(TouXiangcenterx - TouXiangradio, TouXiangcentery
				- TouXiangradio, TouXiangcenterx + TouXiangradio,
				TouXiangcentery + TouXiangradio);

		// 中部-姓名
		mTextCenterNameX = (int) (view_width * 0.27639f);
		mTextCenterNameY = (int) (view_height * 0.76f);
		mTextCenterNameSize = (int) (view_height * 0.09f);

		// 中部-等级
		mTextCenterLevelX = (int) (view_width * 0.27639f);
		mTextCenterLevelY = (int) (view_height * 0.85f);
		mTextCenterLevelSize = (int) (view_height * 0.09f);

		// 排名数字
		mTextCenterPaiMingNumX = (int) (view_width * 0.6917f);
		mTextCenterPaiMingNumY = (int) (view_height * 0.8014f);
		mTextCenterPaiMingNumSize = (int) (view_height * 0.1f);

		// 左上-返回箭头
		Leftradio = (int) (view_height * 0.06f);
		Leftcenterx = (int) (view_width * 0.0986f);
		Leftcentery = (int) (view_height * 0.22249f);
		Leftdstrect.set(Leftcenterx - Leftradio, Leftcentery - Leftradio,
				Leftcenterx + Leftradio, Leftcentery + Leftradio);

		// 底部-横线
		mCenterHengXianSize = (int) (view_height * 0.007177);
		mCenterHengXianStartX = (int) (view_width * 0.0875f);
		mCenterHengXianStartY = (int) (view_height * 0.971292);
		mCenterHengXianStopX = (int) (view_width * 0.9125f);
		// Same Y at both ends keeps the rule horizontal.
		mCenterHengXianStopY = mCenterHengXianStartY;
		mPaint.setStrokeWidth(mCenterHengXianSize);

	};

	/**
	 * super.onDraw is not called, so none of ProgressBar's own drawing appears; only the elements
	 * below are painted.
	 */
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// The draw filter turns on anti-aliasing and bitmap filtering, which smooths the scaled
		// avatar and arrow.
		canvas.save();
		// 抗锯齿
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));

		// -----中部-头像------
		canvas.drawBitmap(TouXiangBitmap, TouXiangsrcrect, TouXiangdstrect,
				null);

		// 左上-返回箭头
		canvas.drawBitmap(LeftBitmap, Leftsrcrect, Leftdstrect, null);

		// 底部-横线
		canvas.drawLine(mCenterHengXianStartX, mCenterHengXianStartY,
				mCenterHengXianStopX, mCenterHengXianStopY, mPaint);

		// 中部-文字-排名
		mTextPaint.setTextAlign(Align.CENTER);
		// mTextPaint is shared by three texts and keeps its state between calls and frames, so
		// align, colour and size are reset before each one.
		mTextPaint.setColor(0xFF0BA29B);
		mTextPaint.setTextSize(mTextCenterPaiMingSize);
		canvas.drawText(sTextCenterPaiMing, mTextCenterPaiMingX,
				mTextCenterPaiMingY, mTextPaint);
		// 中部-文字-姓名
		mTextPaint.setTextAlign(Align.LEFT);
		mTextPaint.setColor(0xFF3A393B);
		mTextPaint.setTextSize(mTextCenterNameSize);
		canvas.drawText(sTextCenterName, mTextCenterNameX, mTextCenterNameY,
				mTextPaint);
		// 中部-文字-等级
		mTextPaint.setColor(0xFF3A393B);
		mTextPaint.setTextSize(mTextCenterLevelSize);
		canvas.drawText(sTextCenterLevel, mTextCenterLevelX,
				mTextCenterLevelY, mTextPaint);
		// 排名数字
		mTextNumPaint.setTextSize(mTextCenterPaiMingNumSize);
		canvas.drawText(sTextCenterPaiMingNum, mTextCenterPaiMingNumX,
				mTextCenterPaiMingNumY, mTextNumPaint);

		canvas.restore();
	};

	/**
	 * Always returns true, so the view consumes every touch. The release point is not checked: an
	 * up anywhere fires the callback if the down was on the arrow.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& isTouchChildren(x, y)) {
			IsPress = true;
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (IsPress == true) {
				// 点击事件
				icallBack.onClickButton(1);
			}
			IsPress = false;
		}

		return true;
	}

	// 判断点击区域是否是返回键
	private boolean isTouchChildren(float x, float y) {
		// A strict inside-the-circle test. Example with centre (98, 222) and radius 60: a touch at
		// (140, 260) gives 42² + 38² = 3208 < 3600, so it hits.
		return Math.pow((Leftcenterx - x), 2)
				+ Math.pow((Leftcentery - y), 2) < Leftradio * Leftradio;
	}

	/**
	 * 设置界面数据
	 * 
	 * @param name 稱呼
	 * @param levelname 稱呼級別（1,2,3）
	 * @param level 级别
	 * @param paiming 排名
	 */
	public void SetData(String name, String levelname, String level,
			String paiming) {
		// levelname is parsed with default 0. Only 1, 2 or 3 select a specific title; anything
		// else, including unparsable text, keeps LevelName0.
		String sbasedisplay = MyUtilLanguage.Display_LevelName0;
		int ilevelname = MyUtil.ConvertStringToInt(levelname, 0);
		if (ilevelname == 1) {
			sbasedisplay = MyUtilLanguage.Display_LevelName1;
		} else if (ilevelname == 2) {
			sbasedisplay = MyUtilLanguage.Display_LevelName2;
		} else if (ilevelname == 3) {
			sbasedisplay = MyUtilLanguage.Display_LevelName3;
		}
		this.sTextCenterName = name;
		// Example: title T, level "5" gives "T 5" followed by Display_Level; paiming "36" gives
		// "NO.36".
		this.sTextCenterLevel = sbasedisplay + " " + level
				+ MyUtilLanguage.Display_Level;
		this.sTextCenterPaiMingNum = "NO." + paiming;

		invalidate();
	}

	/**
	 * 設置自己的BitMap
	 * 
	 * @param bitmapself 自己的BitMap
	 */
	public void SetSelfBitmap(Bitmap bitmapself) {
		// The bitmap must be non-null because its size is read at once. If the avatar load started
		// in the constructor completes later, its image replaces this one.
		this.TouXiangBitmap = bitmapself;
		TouXiangsrcrect = new Rect(0, 0, TouXiangBitmap.getWidth(),
				TouXiangBitmap.getHeight());
		invalidate();
	}
}
