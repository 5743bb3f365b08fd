/*
 * Shows one drawable across the whole view, cropping a centered band of it so the drawn region
 * keeps the view's aspect ratio. The constructor loads the bitmap, directly from resources in the
 * layout editor and otherwise through the app's loader helper. onMeasure computes the source crop
 * and destination rectangles from the measured size, and onDraw stretches that crop over the view.
 * onMeasure must run before a meaningful draw, because both rectangles start as placeholders.
 */
package com.belvarel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.GALVIZO.mainframework.R;
import com.VELLEREN.util.MyUtil;

public class MyWelcomeImageView extends ImageView {
    protected Paint mPaint = new Paint();
    protected PaintFlagsDrawFilter mPaintFlagsDrawFilter= new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);//设置画布屏幕效果，抗锯齿
    private int view_width=0,view_height=0;
    /**
     * Crop geometry in bitmap pixels, recomputed on every measure pass.
     */
    private int bitmapcenterx=0,bitmapcentery=0,newbitmapw=0,newbitmaph=0,oldbitmapw=0,oldbitmaph=0;
    private Bitmap WelcomeBitmap;
    private Rect srcrect,dstrect;

    public MyWelcomeImageView(Context context) {
        this(context,null);
    }

    public MyWelcomeImageView(Context context, AttributeSet attrs){
        this(context, attrs,0);
    }

    public MyWelcomeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mPaint.setStyle (Paint.Style.STROKE);//绘制空心圆
        mPaint.setAntiAlias(true);//设置抗锯齿
        mPaint.setDither(true);
        mPaint.setTextAlign(Paint.Align.CENTER);//设置中间对齐

        if(this.isInEditMode())
        {
            WelcomeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ui1_1);
        }
        else
        {
            WelcomeBitmap= MyUtil.LoadBitmapUseImageLoaderFromDrawable(context, R.drawable.ui1_1);
        }

        // Placeholder rectangles, the full bitmap and a 100x100 target; onMeasure replaces both.
        srcrect = new Rect(0, 0, WelcomeBitmap.getWidth(), WelcomeBitmap.getHeight());
        dstrect = new Rect(0, 0, 100, 100);
    }

    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        view_width= MeasureSpec.getSize(widthMeasureSpec);
        view_height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(view_width,view_height);

        oldbitmapw=WelcomeBitmap.getWidth();//获取原始图片宽度
        oldbitmaph=WelcomeBitmap.getHeight();//获取原始图片高度
        bitmapcenterx=oldbitmapw/2;//获取原始图片中心X
        bitmapcentery=oldbitmaph/2;//获取原始图片中心Y
        newbitmapw=oldbitmapw;//计算新的宽度,这里采用和原始图片宽度相同
        // view_width must be non-zero here, because it is the divisor. Example: a 1080x1920 bitmap
        // in a 1080x1800 view gives newbitmaph 1800, so the crop keeps the full width and drops 60
        // rows at the top and 60 at the bottom.
        newbitmaph=newbitmapw*view_height/view_width;//计算新的高度，防止拉伸，变形。

        // The crop is centered on the bitmap's middle; for the example above it is (0, 60, 1080,
        // 1860).
        srcrect.set((int)(bitmapcenterx-newbitmapw/2), (int)(bitmapcentery-newbitmaph/2), (int)(bitmapcenterx+newbitmapw/2), (int)(bitmapcentery+newbitmaph/2));//确定好截取区域
        dstrect.set(0, 0, view_width, view_height);//确定好矩形拉伸到画布上的大小
    }

    protected void onDraw(Canvas canvas){
        canvas.setDrawFilter(mPaintFlagsDrawFilter);//设置画布屏幕效果，抗锯齿
        // Null paint: the canvas draw filter alone supplies antialiasing and bitmap filtering.
        canvas.drawBitmap(WelcomeBitmap, srcrect, dstrect, null);//拉伸图片到画布上
        // Runs after the custom draw, so any image set on the ImageView itself is painted over the
        // crop.
        super.onDraw(canvas);
    }
}
