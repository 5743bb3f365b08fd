/*
 * Draws a personal profile panel on a ProgressBar subclass entirely in onDraw: an avatar, three
 * icons with labels and values, a right arrow, two divider lines, and title, name and level text.
 * The constructor loads the bitmaps, builds their source rectangles and starts an asynchronous
 * avatar load that swaps the image and repaints. onMeasure turns the view size into every position
 * and text size as fractions of width and height, so drawing relies on measuring having run first.
 * SetData and SetSelfBitmap replace the shown content and repaint. A release after pressing the
 * arrow or the avatar circle reports 1 or 2 to the callback registered with setOnClick.
 */
package com.VELLEREN.mine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * @Description: 个人信息界面View
 *       显示个人等级、昵称、头像、积分、排名、总里程绘图
 * 
 */

public class MineViewMy extends ProgressBar {

	/**
	 * Strokes the two divider lines; its width is reset from the view height in onMeasure.
	 */
	protected Paint mPaint = new Paint();
	/**
	 * Draw filter that enables bitmap filtering and anti-aliasing when drawing
	 */
	protected PaintFlagsDrawFilter mPaintFlagsDrawFilter;
	/**
	 * The width of this View.
	 */
	protected int mRealWidth;
	/**
	 * The height of this View.
	 */
	protected int mRealHeight;

	// 头像位图的位置和半径
	private int TouXiangcenterx = 0, TouXiangcentery = 0, TouXiangradio = 0,
			SanBitmapRadio = 0;
	/**
	 * Centers of the three row icons, filled in by onMeasure; all three share JiFencenterx as
	 * their horizontal center.
	 */
	private int JiFencenterx = 0, JiFencentery = 0, PaiMingcenterx = 0,
			PaiMingcentery = 0, TotalLiChengcenterx = 0,
			TotalLiChengcentery = 0;
	/**
	 * Arrow circle: the same center and radius size its drawing rectangle and serve as its touch
	 * hit area.
	 */
	private int Rightradio = 0, Rightcenterx = 0, Rightcentery = 0;
	/**
	 * Press state: 0 for none, 1 for the arrow, 2 for the avatar; set on ACTION_DOWN and reported
	 * and cleared on ACTION_UP.
	 */
	private int IsPress = 0;

	/**
	 * Size from the last onMeasure, the base for every fractional position below.
	 */
	private int view_width = 0, view_height = 0;

	/**
	 * 中间文字属性
	 */
	protected Paint mTextPaint = new Paint();
	// "我的"文字大小、位置、颜色等属性
	private int mTextCenterMineX = 0, mTextCenterMineY = 0,
			mTextCenterMineSize = 0;
	private String sTextCenterMine = MyUtilLanguage.Display_Mine;

	// 昵称文字大小、位置、颜色等属性
	private int mTextCenterNameX = 0, mTextCenterNameY = 0,
			mTextCenterNameSize = 0;
	/**
	 * Placeholder nickname shown until SetData replaces it.
	 */
	private String sTextCenterName = "Nimo";

	// 等级文字大小、位置、颜色等属性
	private int mTextCenterLevelX = 0, mTextCenterLevelY = 0,
			mTextCenterLevelSize = 0;
	private String sTextCenterLevel = MyUtilLanguage.Display_Level2;

	// 积分文字大小、位置、颜色等属性
	private int mTextCenterJiFenX = 0, mTextCenterJiFenY = 0,
			mTextCenterJiFenSize = 0;
	private String sTextCenterJiFen = MyUtilLanguage.Display_LiCJiFen;

	// 排名文字大小、位置、颜色等属性
	private int mTextCenterPaiMingX = 0, mTextCenterPaiMingY = 0,
			mTextCenterPaiMingSize = 0;
	private String sTextCenterPaiMing = MyUtilLanguage.Display_BenZPaiMing;

	// 总里程文字大小、位置、颜色等属性
	private int mTextCenterTotalLiChengX = 0, mTextCenterTotalLiChengY = 0,
			mTextCenterTotalLiChengSize = 0;
	private String sTextCenterTotalLiCheng = MyUtilLanguage.Display_TotalLiCheng;

	/**
	 * 中间数字页属性
	 */
	protected Paint mTextNumPaint = new Paint();

	// 积分数字大小、位置、颜色等属性
	private int mTextCenterJiFenNumX = 0, mTextCenterJiFenNumY = 0,
			mTextCenterJiFenNumSize = 0;
	/**
	 * Placeholder values; SetData overwrites all three.
	 */
	private String sTextCenterJiFenNum = "35";

	// 排名数字大小、位置、颜色等属性
	private int mTextCenterPaiMingNumX = 0, mTextCenterPaiMingNumY = 0,
			mTextCenterPaiMingNumSize = 0;
	private String sTextCenterPaiMingNum = "25名";

	// 总里程数字大小、位置、颜色等属性
	private int mTextCenterTotalLiChengNumX = 0, mTextCenterTotalLiChengNumY = 0,
			mTextCenterTotalLiChengNumSize = 0;
	private String sTextCenterTotalLiChengNum = MyUtilLanguage.Display_LiChengNum;

	/**
	 * 中间恒线属性
	 */
	private int mCenterHengXianSize = 3, mCenterHengXianStartX = 0,
			mCenterHengXianStartY = 0, mCenterHengXianStopX = 0,
			mCenterHengXianStopY = 0, mCenterHengXianJianGe = 0;

	/**
	 * Receives the press code from onTouchEvent; stays null until setOnClick is called.
	 */
	IMineViewMyCoallBack icallBack = null;

	/**
	 * iD is 1 when the arrow was pressed and 2 when the avatar was.
	 */
	public interface IMineViewMyCoallBack {
		public void onClickButton(int iD);
	}

	public void setOnClick(IMineViewMyCoallBack iBack) {
		this.icallBack = iBack;
	}

	/**
	 * Constructor used for layout inflation; delegates with defStyle 0.
	 */
	public MineViewMy(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MineViewMy(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Turns on bitmap filtering and anti-aliasing for the scaled bitmaps; applied to the
		// canvas in onDraw.
		mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(0,
				Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextAlign(Align.CENTER);
		mPaint.setAntiAlias(true); // 是否使用抗锯齿功能
		// Stroke style, because this paint only draws lines.
		mPaint.setStyle(Style.STROKE);
		mPaint.setStrokeCap(Cap.BUTT);
		mPaint.setColor(0xFF3A393B); // 设置画笔颜色
		mPaint.setStrokeWidth(3); // 设置画笔粗细

		/**
		 * 中间文字属性
		 */
		mTextPaint.setAntiAlias(true);
		mTextPaint.setDither(true);
		mTextPaint.setTextAlign(Align.CENTER);
		mTextPaint.setColor(0xFF000000);

		/**
		 * 中间数字属性
		 */
		mTextNumPaint.setAntiAlias(true);
		mTextNumPaint.setDither(true);
		// Left alignment makes each value string start at one shared X column.
		mTextNumPaint.setTextAlign(Align.LEFT);
		mTextNumPaint.setColor(0xFF3A393B);
		Typeface font = Typeface.create(Typeface.SANS_SERIF,
		Typeface.BOLD);
		mTextNumPaint.setTypeface(font);// 设置字体样式

		// In the layout editor the icons are decoded straight from resources; at runtime they go
		// through MyUtil's loader instead.
		if (isInEditMode()) {
			TouXiangBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.touxiangsmall);
			JiFenBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.mine01);
			PaiMingBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.mine02);
			TotalLiChengBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.mine03);
			RightBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.rightarrow);

		} else {
			TouXiangBitmap = MyUtil.LoadBitmapUseImageLoaderFromDrawable(
					context, R.drawable.touxiangsmall);
			JiFenBitmap = MyUtil.LoadBitmapUseImageLoaderFromDrawable(context,
					R.drawable.mine01);
			PaiMingBitmap = MyUtil.LoadBitmapUseImageLoaderFromDrawable(
					context, R.drawable.mine02);
			TotalLiChengBitmap = MyUtil.LoadBitmapUseImageLoaderFromDrawable(
					context, R.drawable.mine03);
			RightBitmap = MyUtil.LoadBitmapUseImageLoaderFromDrawable(context,
					R.drawable.rightarrow);
			// The saved avatar path is loaded asynchronously; until that finishes, the default
			// drawable avatar is shown.
			try {
				// 头像加载
				String buftouxiangpath = MyUtil
						.Query_MyBasicInfo("touxiangpath");
				ImageLoader.getInstance().loadImage(buftouxiangpath,
				new SimpleImageLoadingListener() {

					@Override
					public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
						// The new bitmap may differ in size, so the source rectangle is rebuilt to
						// cover all of it before repainting.
						TouXiangBitmap = loadedImage;
						// 头像位图的大小
						TouXiangsrcrect = new Rect(0, 0,
								TouXiangBitmap.getWidth(),TouXiangBitmap.getHeight());
						invalidate(); // 刷新自定义视图
					}

				});

			
			} catch (Exception e) {
				// A failure only logs the message and keeps the default avatar.
				MyUtil.DisPlayMyLogTag("mylogT", e.getMessage());
			}

		}

		// Each source rectangle covers the whole bitmap, so drawBitmap scales it into the
		// destination; the 100x100 destinations are placeholders until onMeasure sets them.
		TouXiangsrcrect = new Rect(0, 0, TouXiangBitmap.getWidth(),
				TouXiangBitmap.getHeight());
		TouXiangdstrect = new Rect(0, 0, 100, 100);

		JiFensrcrect = new Rect(0, 0, JiFenBitmap.getWidth(), JiFenBitmap.getHeight());
		JiFendstrect = new Rect(0, 0, 100, 100);

		PaiMingsrcrect = new Rect(0, 0, PaiMingBitmap.getWidth(),PaiMingBitmap.getHeight());
		PaiMingdstrect = new Rect(0, 0, 100, 100);

		TotalLiChengsrcrect = new Rect(0, 0, TotalLiChengBitmap.getWidth(),
				TotalLiChengBitmap.getHeight());
		TotalLiChengdstrect = new Rect(0, 0, 100, 100);

		Rightsrcrect = new Rect(0, 0, RightBitmap.getWidth(),
				RightBitmap.getHeight());
		Rightdstrect = new Rect(0, 0, 100, 100);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {

		// MeasureSpec封装的是布局要求，由父容器建议的，它由size和mode两部分组成。
		// mode有三种类型：MeasureSpec.UNSPECIFIED、 MeasureSpec.EXACTLY和MeasureSpec.AT_MOST。
		//
		// MeasureSpec.UNSPECIFIED：子元素想要设置成多大就可以设置成多大。
		// 一般适用于系统内部，即系统布局，或者你自定义的控件中。
		// MeasureSpec.EXACTLY：父容器已经为子元素确定了一个精确的大小，子元素不得超过这个大小限制。
		// MeasureSpec.AT_MOST：父容器为子元素提供了一个最大尺寸，子元素不得超过这个大小限制。
		//
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
		// Every layout value below is a fraction of these sizes. For a 720x1000 view: the title
		// sits at (360, 80) with size 60, and the avatar is centered at (360, 275) with radius
		// 105, giving the rectangle 255,170 to 465,380.
		view_width = MeasureSpec.getSize(widthMeasureSpec); // 视图宽度
		view_height = MeasureSpec.getSize(heightMeasureSpec); // 视图高度

		// 中间文字属性
		mTextCenterMineX = (int) (view_width * 0.500F);
		mTextCenterMineY = (int) (view_height * 0.080357F);
		mTextCenterMineSize = (int) (view_height * 0.060893F);

		// 头像位图的大小
		TouXiangcenterx = (int) (view_width * 0.500F);
		TouXiangcentery = (int) (view_height * 0.275F);
		TouXiangradio = (int) (view_height * 0.105357F);
		TouXiangdstrect.set(TouXiangcenterx - TouXiangradio, TouXiangcentery
				- TouXiangradio,TouXiangcenterx + TouXiangradio, TouXiangcentery + TouXiangradio);

		// 中间文字属性
		mTextCenterNameX = (int) (view_width * 0.500F);
		mTextCenterNameY = (int) (view_height * 0.431250F);
		mTextCenterNameSize = (int) (view_height * 0.029464F);

		mTextCenterLevelX = (int) (view_width * 0.500F);
		mTextCenterLevelY = (int) (view_height * 0.475F);
		mTextCenterLevelSize = (int) (view_height * 0.033930F);

		// 三个大图标大小和位置
		SanBitmapRadio = (int) (view_height * 0.074110F) / 2;
		JiFencenterx = (int) (view_width * 0.141700F);
		JiFencentery = (int) (view_height * 0.666964F);
		JiFendstrect.set(JiFencenterx - SanBitmapRadio, JiFencentery - SanBitmapRadio,JiFencenterx + SanBitmapRadio, JiFencentery + SanBitmapRadio);

		// The three icons form one column; their rows fall at 666, 758 and 852 for height 1000.
		PaiMingcenterx = JiFencenterx;
		PaiMingcentery = (int) (view_height * 0.758930F);
		PaiMingdstrect.set(PaiMingcenterx - SanBitmapRadio, PaiMingcentery - SanBitmapRadio,PaiMingcenterx + SanBitmapRadio, PaiMingcentery + SanBitmapRadio);

		TotalLiChengcenterx = JiFencenterx;
		TotalLiChengcentery = (int) (view_height * 0.852680F);
		TotalLiChengdstrect.set(TotalLiChengcenterx - SanBitmapRadio, TotalLiChengcentery - SanBitmapRadio,TotalLiChengcenterx + SanBitmapRadio, TotalLiChengcentery + SanBitmapRadio);

		// 右箭头大小和位移
		Rightradio = (int) (view_height * 0.02F);
		Rightcenterx = (int) (view_width * 0.890280F);
		// The arrow sits on the middle row and uses its own radius, 20 for height 1000.
		Rightcentery = PaiMingcentery;
		Rightdstrect.set(Rightcenterx - Rightradio, Rightcentery - Rightradio,Rightcenterx + Rightradio, Rightcentery + Rightradio);

		/**
		 * 中间文字属性
		 */
		mTextCenterJiFenSize = (int) (view_height * 0.02857);
		mTextCenterJiFenX = (int) (view_width * 0.255556F);
		mTextCenterJiFenY = JiFencentery + mTextCenterJiFenSize / 2;
		mTextCenterPaiMingSize = mTextCenterJiFenSize;
		mTextCenterPaiMingX = mTextCenterJiFenX;
		mTextCenterPaiMingY = PaiMingcentery + mTextCenterPaiMingSize / 3;
		mTextCenterTotalLiChengSize = mTextCenterJiFenSize;
		mTextCenterTotalLiChengX = mTextCenterJiFenX;
		mTextCenterTotalLiChengY = TotalLiChengcentery + mTextCenterTotalLiChengSize / 3;

		/**
		 * 中间数字属性
		 */
		mTextCenterJiFenNumSize = (int) (mTextCenterJiFenSize * 1.5F);
		mTextCenterJiFenNumX = (int) (view_width * 0.6416667);
		mTextCenterJiFenNumY = JiFencentery
				+ (int) (mTextCenterJiFenNumSize * 0.45F);

		mTextCenterPaiMingNumSize = (int) (mTextCenterJiFenSize * 1.5F);
		mTextCenterPaiMingNumX = mTextCenterJiFenNumX;
		mTextCenterPaiMingNumY = PaiMingcentery + (int) (mTextCenterJiFenNumSize * 0.40F);

		mTextCenterTotalLiChengNumSize = (int) (mTextCenterJiFenSize * 1.5F);
		mTextCenterTotalLiChengNumX = mTextCenterJiFenNumX;
		mTextCenterTotalLiChengNumY = TotalLiChengcentery + (int) (mTextCenterJiFenNumSize * 0.40F);

		/**
		 * 中间恒线属性
		 */
		mCenterHengXianSize = (int) (view_height * 0.0035);
		mCenterHengXianStartX = (int) (view_width * 0.093060F);
		mCenterHengXianStartY = (int) (view_height * 0.713393);
		mCenterHengXianStopX = (int) (view_width * 0.915280F);
		mCenterHengXianStopY = mCenterHengXianStartY;
		mCenterHengXianJianGe = (int) (view_height * 0.095536);
		mPaint.setStrokeWidth(mCenterHengXianSize); // 设置画笔粗细

	}

	private Bitmap TouXiangBitmap, JiFenBitmap, PaiMingBitmap,TotalLiChengBitmap, RightBitmap;
	private Rect TouXiangsrcrect, TouXiangdstrect, JiFensrcrect,JiFendstrect, PaiMingsrcrect, PaiMingdstrect, TotalLiChengsrcrect,TotalLiChengdstrect, Rightsrcrect, Rightdstrect;

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// save/restore keeps the draw filter set here from outlasting this draw.
		canvas.save();
		canvas.setDrawFilter(mPaintFlagsDrawFilter);
		// 头像
		canvas.drawBitmap(TouXiangBitmap, TouXiangsrcrect, TouXiangdstrect, null);
		canvas.drawBitmap(JiFenBitmap, JiFensrcrect, JiFendstrect, null);
		canvas.drawBitmap(PaiMingBitmap, PaiMingsrcrect, PaiMingdstrect, null);
		canvas.drawBitmap(TotalLiChengBitmap, TotalLiChengsrcrect,TotalLiChengdstrect, null);
		canvas.drawBitmap(RightBitmap, Rightsrcrect, Rightdstrect, null);

		// 画恒线
		canvas.drawLine(mCenterHengXianStartX, mCenterHengXianStartY,mCenterHengXianStopX, mCenterHengXianStopY, mPaint);
		// The second line is the first one shifted down by the gap.
		canvas.drawLine(mCenterHengXianStartX, mCenterHengXianStartY+ mCenterHengXianJianGe, mCenterHengXianStopX,mCenterHengXianStopY + mCenterHengXianJianGe, mPaint);

		/**
		 * 中间文字绘制
		 */
		// 标题
		mTextPaint.setTextAlign(Align.CENTER);
		mTextPaint.setColor(0xFF0BA29B);
		mTextPaint.setTextSize(mTextCenterMineSize);
		canvas.drawText(sTextCenterMine, mTextCenterMineX, mTextCenterMineY,mTextPaint);

		// 昵称
		mTextPaint.setColor(0xFF3A393B);
		mTextPaint.setTextSize(mTextCenterNameSize);
		canvas.drawText(sTextCenterName, mTextCenterNameX, mTextCenterNameY,mTextPaint);

		// 等级显示
		mTextPaint.setColor(0xFF3A393B);
		mTextPaint.setTextSize(mTextCenterLevelSize);
		canvas.drawText(sTextCenterLevel, mTextCenterLevelX,mTextCenterLevelY, mTextPaint);

		// 积分、排名、总里程标签
		mTextPaint.setTextAlign(Align.LEFT);
		mTextPaint.setTextSize(mTextCenterJiFenSize);
		canvas.drawText(sTextCenterJiFen, mTextCenterJiFenX, mTextCenterJiFenY, mTextPaint);
		mTextPaint.setTextSize(mTextCenterPaiMingSize);
		canvas.drawText(sTextCenterPaiMing, mTextCenterPaiMingX,mTextCenterPaiMingY, mTextPaint);
		mTextPaint.setTextSize(mTextCenterTotalLiChengSize);
		canvas.drawText(sTextCenterTotalLiCheng, mTextCenterTotalLiChengX, mTextCenterTotalLiChengY, mTextPaint);

		/**
		 * 中间数字绘制
		 */
		mTextNumPaint.setTextSize(mTextCenterJiFenNumSize);
		canvas.drawText(sTextCenterJiFenNum, mTextCenterJiFenNumX,mTextCenterJiFenNumY, mTextNumPaint);
		mTextNumPaint.setTextSize(mTextCenterPaiMingNumSize);
		canvas.drawText(sTextCenterPaiMingNum, mTextCenterPaiMingNumX,mTextCenterPaiMingNumY, mTextNumPaint);
		mTextNumPaint.setTextSize(mTextCenterTotalLiChengNumSize);
		canvas.drawText(sTextCenterTotalLiChengNum,mTextCenterTotalLiChengNumX, mTextCenterTotalLiChengNumY,mTextNumPaint);

		canvas.restore();
	}

	/*
	 * 触摸事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// Arrow is tested before avatar, so if a point hit both, the avatar's code 2 would win.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (isTouchJianTou(x, y))
				IsPress = 1;
			if (isTouchTouXiang(x, y))
				IsPress = 2;
		}

		// Release reports the press recorded at ACTION_DOWN even if the finger moved off the
		// target meanwhile.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (IsPress > 0)
				icallBack.onClickButton(IsPress);
			IsPress = 0;

		}

		// Consuming every event is what makes ACTION_UP arrive after ACTION_DOWN.
		return true;
	}

	/**
	 * 方法描述：判定是否点击右箭头
	 */
	private boolean isTouchJianTou(float x, float y) {
		// Compares squared distance with squared radius, avoiding a square root; the test is
		// strict. With radius 20, a touch offset by (12, 16) gives 144 + 256 = 400, which is not
		// below 400, so it misses.
		double MOVE_ZERO = Math.pow((Rightcenterx - x), 2)
				+ Math.pow((Rightcentery - y), 2);
		if (MOVE_ZERO < (Rightradio * Rightradio))
			return true;
		else
			return false;
	}

	/**
	 * Same circle test against the avatar center and radius.
	 */
	private boolean isTouchTouXiang(float x, float y) {
		double MOVE_ZERO = Math.pow((TouXiangcenterx - x), 2)
				+ Math.pow((TouXiangcentery - y), 2);
		if (MOVE_ZERO < (TouXiangradio * TouXiangradio))
			return true;
		else
			return false;
	}

	/**
	 * 设置个人信息，等级，积分，排名等信息
	 */

	public void SetData(String name, String levelname, String level,
			String Jifen, String paiming, String TotalLiCheng) {
		String slevel = "";

		// Only 1, 2 and 3 pick their own level names; every other result falls to LevelName0.
		int ilevelname = MyUtil.ConvertStringToInt(levelname, 0);
		if (ilevelname == 1) {
			slevel = MyUtilLanguage.Display_LevelName1;
		} else if (ilevelname == 2) {
			slevel = MyUtilLanguage.Display_LevelName2;
		} else if (ilevelname == 3) {
			slevel = MyUtilLanguage.Display_LevelName3;
		} else {
			slevel = MyUtilLanguage.Display_LevelName0;
		}

		sTextCenterName = name;
		// Builds the level line as name, a space, the level number, then the suffix, for example a
		// level name followed by " 5" and the suffix.
		sTextCenterLevel = slevel + " " + level + MyUtilLanguage.Display_Level;
		sTextCenterJiFenNum = Jifen;
		sTextCenterPaiMingNum = paiming;
		sTextCenterTotalLiChengNum = TotalLiCheng;

		// Repaints with the new strings; layout sizes are unchanged, so long values are not shrunk
		// to fit.
		invalidate();
	}

	/**
	 * bitmapself must be non-null, because its width and height are read at once to rebuild the
	 * source rectangle.
	 */
	public void SetSelfBitmap(Bitmap bitmapself) {
		TouXiangBitmap = bitmapself;
		TouXiangsrcrect = new Rect(0, 0, TouXiangBitmap.getWidth(),TouXiangBitmap.getHeight());
		invalidate();

	}

}
