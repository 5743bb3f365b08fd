/*
 * Draws a seven-bar chart with one vertical bar per value in mSevenProcess, scaled so that
 * maxvalue reaches full height. Each bar is capped by a circle showing its value to one decimal
 * place, with the numbers 1 to 7 under the bars and a heading string above them.
 * obtainStyledAttributes runs in the constructor. onMeasure turns the view size into every
 * coordinate and size, and onDraw only reads them, so nothing is placed correctly before the first
 * measure pass. SetSevenProcess replaces the seven values.
 */
package com.telvolin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.GALVIZO.mainframework.R;
import com.VELLEREN.util.MyUtil;
import com.VELLEREN.util.MyUtilLanguage;

public class HorizontalProgressBarSevenDay extends ProgressBar
{

	/**
	 * Text size is in sp and the offset in dp; sp2px and dp2px turn them into pixels in the field
	 * initialisers below.
	 */
	private static final int DEFAULT_TEXT_SIZE = 20;
	private static final int DEFAULT_TEXT_COLOR = 0XFFFFFFFF;
	private static final int DEFAULT_SIZE_TEXT_OFFSET = 10;

	// 灰色
	private static final int GRAY_COLOR = 0xFF585657;
	// 圆圈颜色
	private static final int DEFAULT_CIRCLE_COLOR = 0xFF595758;
	/**
	 * Lighter fill used for circles whose bar is no taller than the circle radius.
	 */
	private static final int DEFAULT_SMALLCIRCLE_COLOR = 0xFFCACACA;

	private static final int DEFAULT_COLOR_UNREACHED_COLOR = 0xFFD3D6DA;
	/**
	 * Bar heights in dp, converted to pixels by dp2px.
	 */
	private static final int DEFAULT_HEIGHT_REACHED_PROGRESS_BAR = 5;
	private static final int DEFAULT_HEIGHT_UNREACHED_PROGRESS_BAR = 2;

	
	/**
	 * 画笔对象
	 */
	protected Paint mPaint = new Paint();

	/**
	 * 字体颜色
	 */
	protected int mTextColor = DEFAULT_TEXT_COLOR;

	/**
	 * 字体大小
	 */
	protected int mTextSize = sp2px(DEFAULT_TEXT_SIZE);

	/**
	 * 字体到已完成进度条的统一偏移量
	 */
	protected int mTextOffset = dp2px(DEFAULT_SIZE_TEXT_OFFSET);

	/**
	 * 已完成进度条高度
	 */
	protected int mReachedProgressBarHeight = dp2px(DEFAULT_HEIGHT_REACHED_PROGRESS_BAR);
	/**
	 * 已完成进度条的颜色
	 */
	protected int mReachedBarColor = DEFAULT_TEXT_COLOR;
	/**
	 * 未完成进度条的颜色
	 */
	protected int mUnReachedBarColor = DEFAULT_COLOR_UNREACHED_COLOR;
	/**
	 * 未完成进度条的高度
	 */
	protected int mUnReachedProgressBarHeight = dp2px(DEFAULT_HEIGHT_UNREACHED_PROGRESS_BAR);

	/**
	 * View的可用宽度和高度
	 */
	protected int mRealWidth;
	protected int mRealHeight;

	
	/**
	 * All layout fields from here down are derived from the measured size in onMeasure and stay
	 * zero until then.
	 */
	private int view_width = 0, view_height = 0;
	private int SevenStartPosX = 0;// 7天展示柱状图x坐标起始点
	private int SevenStartPosY = 0;// 7天展示柱状图y坐标起始点
	private int SevenStopPosY = 0;// 7天展示柱状图y坐标终点，表示指定的最大值
	private int SevenJianGe = 0;// 7天展示柱状图间隔
	/**
	 * Pixel height of a bar whose value equals maxvalue, i.e. SevenStartPosY minus SevenStopPosY.
	 */
	private int SevenMaxHeight = 0;
	private int SevenLineWidth = 0;// 7天展示柱状图竖线粗细
	private int mCircleRadio = 0;// 圆圈半径
	private int mCircleTextSize = 0;// 圆圈内部的数据字号

	private int mSpecialTextCenterX = 0;// 本周平均位移X坐标
	private int mSpecialTextCenterY = 0;// 本周平均位移Y坐标
	private int mSpecialTextSize = 0;// 本周平均位移字号
	private String mSpecialText = MyUtilLanguage.Display_WeekDiTan;

	/**
	 * Size of the day labels 1 to 7, set equal to mCircleTextSize in onMeasure.
	 */
	private int mTextSize1234567 = 0;
	private int languageid = 1;// 语言ID

	/**
	 * One value per bar; index 0 is the leftmost bar, labelled "1".
	 */
	protected float[] mSevenProcess;
	/**
	 * Value that maps to full bar height; the ratio is not clamped, so a value of 6 draws a bar
	 * twice SevenMaxHeight, above SevenStopPosY.
	 */
	private float maxvalue = 3;// 最大值

	public HorizontalProgressBarSevenDay(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// Styled attributes are read before the paint is set up, so the paint picks up the styled
		// text size and colour.
		obtainStyledAttributes(attrs);

		mPaint.setTextSize(mTextSize);
		mPaint.setColor(mTextColor);

		// With centre alignment the x passed to drawText is the text's horizontal centre, so
		// labels line up with the bar x positions.
		mPaint.setTextAlign(Paint.Align.CENTER);
		
		mPaint.setAntiAlias(true);
		
		// Sample data until SetSevenProcess is called: 3, 0.1, 0.2 … 0.6; the first value equals
		// maxvalue, so the first bar is drawn at full height.
		mSevenProcess = new float[]
		{ 1, 1, 1, 1, 1, 1, 1 };
		for (int i = 0; i < 7; i++)
		{
			mSevenProcess[i] = 0.1f * i;
		}
		mSevenProcess[0] = 3;
	}

	public HorizontalProgressBarSevenDay(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

		mRealWidth = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();
		mRealHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

		// Example: a 700 x 500 spec gives start x 91, spacing 91, baseline y 420, top y 200, max
		// bar height 220 and circle radius 29.
		view_width = MeasureSpec.getSize(widthMeasureSpec);
		view_height = MeasureSpec.getSize(heightMeasureSpec);

		SevenStartPosX = (int) (view_width * 0.13f);
		SevenStartPosY = (int) (view_height * 0.84f);
		SevenStopPosY = (int) (view_height * 0.4f);
		SevenJianGe = (int) (view_width * 0.13f);
		SevenMaxHeight = SevenStartPosY - SevenStopPosY;
		SevenLineWidth = (int) (view_width * 0.007f);
		mCircleRadio = (int) (view_width * 0.084f / 2f);
		mCircleTextSize = (int) (mCircleRadio * 1.2f);

		// Integer.parseInt throws NumberFormatException if the stored setting is not a decimal
		// integer.
		languageid = Integer.parseInt(MyUtil.Query_MyBasicInfo("locallanguage"));

		// Only the heading's x-centre depends on the language: 24% of the width for id 1, 50% for
		// id 2, 30% otherwise.
		if (languageid == 1)
		{
			mSpecialTextCenterX = (int) (view_width * 0.24f);

		} else if (languageid == 2)
		{
			mSpecialTextCenterX = (int) (view_width * 0.5f);
		} else
		{
			mSpecialTextCenterX = (int) (view_width * 0.3f);
		}

		mSpecialTextCenterY = (int) (view_height * 0.3f);// 本周平均Y坐标

		mSpecialTextSize = (int) (view_height * 0.1f);// 本周平均字号

		mTextSize1234567 = mCircleTextSize;
	}

	/**
	 * 获得自定义的样式属性
	 * 
	 * @param attrs
	 */
	private void obtainStyledAttributes(AttributeSet attrs)
	{
		// 获取自定义属性和默认值
		TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HorizontalProgressBarWithNumber);
		// The reached colour falls back to the text colour.
		mTextColor = mTypedArray.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_text_color,
				DEFAULT_TEXT_COLOR);
		// getDimension returns pixels; the int cast truncates, and the sp-based default is used
		// when the attribute is absent.
		mTextSize = (int) mTypedArray.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_text_size,
				mTextSize);

		mReachedBarColor = mTypedArray.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_reached_color,
				mTextColor);

		mUnReachedBarColor = mTypedArray.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_unreached_color,
				DEFAULT_COLOR_UNREACHED_COLOR);

		mReachedProgressBarHeight = (int) mTypedArray.getDimension(
				R.styleable.HorizontalProgressBarWithNumber_progress_reached_bar_height, mReachedProgressBarHeight);

		mUnReachedProgressBarHeight = (int) mTypedArray.getDimension(
				R.styleable.HorizontalProgressBarWithNumber_progress_unreached_bar_height, mUnReachedProgressBarHeight);

		mTextOffset = (int) mTypedArray.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_text_offset,
				mTextOffset);
		mTypedArray.recycle();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas)
	{
		canvas.save();

		float[] radio7 = new float[7];
		float[] progressPosX7 = new float[7];
		String[] text7 = new String[7];

		for (int i = 0; i < 7; i++)
		{
			radio7[i] = mSevenProcess[i] / maxvalue;
			// Bar height in pixels: a value of 1.5 with maxvalue 3 gives ratio 0.5, so 110 px when
			// SevenMaxHeight is 220.
			progressPosX7[i] = (int) (SevenMaxHeight * radio7[i]);

			// Formatted with the default locale, so the decimal separator can be a comma.
			text7[i] = String.format("%.1f", mSevenProcess[i]);
		}

		// 先画柱状图
		mPaint.setColor(GRAY_COLOR);
		// The stroke width of the paint becomes the bar thickness.
		mPaint.setStrokeWidth(SevenLineWidth);;
		// 7个柱状直线
		for (int i = 0; i < 7; i++)
		{
			// Bar i stands at x = SevenStartPosX + i * SevenJianGe and grows upward from the
			// baseline, because screen y increases downward.
			canvas.drawLine(SevenStartPosX + SevenJianGe * i, SevenStartPosY, SevenStartPosX + SevenJianGe * i,
					SevenStartPosY - progressPosX7[i], mPaint);
		}

		// 圆圈
		for (int i = 0; i < 7; i++)
		{
			// A bar shorter than the radius would leave the circle hanging below the baseline, so
			// such circles rest on the baseline instead.
			if (progressPosX7[i] <= mCircleRadio)
			{
				mPaint.setColor(DEFAULT_SMALLCIRCLE_COLOR);
				canvas.drawCircle(SevenStartPosX + SevenJianGe * i,
						SevenStartPosY - mCircleRadio - SevenLineWidth / 2, mCircleRadio, mPaint);
			} else
			{
				mPaint.setColor(DEFAULT_CIRCLE_COLOR);
				canvas.drawCircle(SevenStartPosX + SevenJianGe * i, SevenStartPosY - progressPosX7[i]
						- SevenLineWidth / 2, mCircleRadio, mPaint);
			}
		}

		// Text 圆圈内的数据
		mPaint.setColor(Color.WHITE);
		mPaint.setTextSize(mCircleTextSize);
		for (int i = 0; i < 7; i++)
		{
			if (progressPosX7[i] <= mCircleRadio)
			{
				// Adding half the text size to the circle centre y drops the text baseline so the
				// digits sit roughly centred in the circle.
				canvas.drawText(text7[i], SevenStartPosX + SevenJianGe * i, SevenStartPosY - mCircleRadio
						- SevenLineWidth * 1.5f + mCircleTextSize / 2, mPaint);
			} else
			{
				canvas.drawText(text7[i], SevenStartPosX + SevenJianGe * i, SevenStartPosY - progressPosX7[i]
						- SevenLineWidth * 1.5f + mCircleTextSize / 2, mPaint);
			}
		}

		// Text 1 2 3 4 5 6 7 显示的文字
		mPaint.setColor(DEFAULT_CIRCLE_COLOR);
		mPaint.setTextSize(mTextSize1234567);
		for (int i = 0; i < 7; i++)
		{

			// Day labels sit one text height below the bar baseline.
			canvas.drawText(String.valueOf(i + 1), SevenStartPosX + SevenJianGe * i, SevenStartPosY + mCircleTextSize
					* 1.0f, mPaint);
		}

		// 显示左边的前缀
		mPaint.setTextSize(mSpecialTextSize);
		canvas.drawText(mSpecialText, mSpecialTextCenterX, mSpecialTextCenterY, mPaint);

		canvas.restore();
	}

	protected int dp2px(int dpVal)
	{
		// Converts dp to pixels with the display metrics; the int cast truncates, so 2.6 px
		// becomes 2.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, getResources().getDisplayMetrics());
	}

	protected int sp2px(int spVal)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, getResources().getDisplayMetrics());
	}

	/**
	 * Only stores the values and does not call invalidate, so callers must trigger a redraw to see
	 * them.
	 */
	public void SetSevenProcess(float value1, float value2, float value3, float value4, float value5, float value6,
			float value7)
	{
		mSevenProcess[0] = value1;
		mSevenProcess[1] = value2;
		mSevenProcess[2] = value3;
		mSevenProcess[3] = value4;
		mSevenProcess[4] = value5;
		mSevenProcess[5] = value6;
		mSevenProcess[6] = value7;
	}

}
