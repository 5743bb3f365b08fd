/*
 * Gathers the appearance settings that numbered progress gauges draw with. The dp and sp defaults
 * are converted to pixels as the fields initialise. Values set in XML for the
 * HorizontalProgressBarWithNumber styleable then replace them, and the shared paint is primed with
 * the resulting text size and colour. Subclasses read the protected fields when they draw.
 */
package com.telvolin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.GALVIZO.mainframework.R;

/**
 * Base of the RoundProgressBarCustom* gauges: a ProgressBar that reads the
 * HorizontalProgressBarWithNumber attributes (bar heights and colours, text size, colour and
 * offset) into the fields its subclasses draw with.
 */
public class HorizontalProgressBarWithNumber extends ProgressBar
{
	private static final int DEFAULT_TEXT_SIZE = 10;
	/**
	 * An ARGB colour that is also the default for the reached bar.
	 */
	private static final int DEFAULT_TEXT_COLOR = 0XFFFC00D1;
	private static final int DEFAULT_COLOR_UNREACHED_COLOR = 0xFFD3D6DA;
	/**
	 * Heights and offset are in dp and the text size in sp; all are converted to pixels when the
	 * fields initialise.
	 */
	private static final int DEFAULT_HEIGHT_REACHED_PROGRESS_BAR = 2;
	private static final int DEFAULT_HEIGHT_UNREACHED_PROGRESS_BAR = 2;
	private static final int DEFAULT_SIZE_TEXT_OFFSET = 10;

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
	 * 是否显示文字
	 */
	protected boolean mIfDrawText = true;

	public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs)
	{
		// A style of 0 means no default style attribute is looked up.
		this(context, attrs, 0);
	}

	public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// Runs after the field initialisers, so each getDimension fallback is the already
		// converted default; for example, a 10 dp offset at density 2 falls back to 20 px.
		obtainStyledAttributes(attrs);
		// Set after the attributes are read, so the paint carries the XML text size and colour
		// rather than the defaults.
		mPaint.setTextSize(mTextSize);
		mPaint.setColor(mTextColor);
	}

	/**
	 * 获得自定义的样式属性
	 */
	private void obtainStyledAttributes(AttributeSet attrs)
	{
		final TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.HorizontalProgressBarWithNumber);
		mTextColor = attributes.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_text_color, DEFAULT_TEXT_COLOR);
		// XML dimensions come back as float pixels and are truncated to int.
		mTextSize = (int) attributes.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_text_size, mTextSize);
		// When no reached colour is given, the reached bar takes the text colour just read, not
		// the default.
		mReachedBarColor = attributes.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_reached_color, mTextColor);
		mUnReachedBarColor = attributes.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_unreached_color, DEFAULT_COLOR_UNREACHED_COLOR);
		mReachedProgressBarHeight = (int) attributes.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_reached_bar_height, mReachedProgressBarHeight);
		mUnReachedProgressBarHeight = (int) attributes.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_unreached_bar_height, mUnReachedProgressBarHeight);
		mTextOffset = (int) attributes.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_text_offset, mTextOffset);
		// A visibility of 0 means the text is drawn; any other value hides it, and a missing
		// attribute counts as 0.
		mIfDrawText = attributes.getInt(R.styleable.HorizontalProgressBarWithNumber_progress_text_visibility, 0) == 0;
		// The TypedArray goes back to the system here and must not be read afterwards.
		attributes.recycle();
	}

	protected int dp2px(int dpVal)
	{
		// The cast truncates toward zero: 2 dp at density 1.5 gives 3 px, and 1 dp at density 0.75
		// gives 0.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, getResources().getDisplayMetrics());
	}

	protected int sp2px(int spVal)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, getResources().getDisplayMetrics());
	}
}
