/*
 * An ImageView that draws its image cropped to a circle, with an optional white text label over
 * its middle. onDraw paints a filled circle into an offscreen square bitmap, masks the image into
 * it, then copies the result to the view's canvas. settextstr stores the label and requests a
 * redraw.
 */
package com.evvivo.a36zhen.zidingyi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class Yuan extends ImageView {

    private Paint paint;
    private TextPaint textPaint;
    private String   str=null;
    public Yuan(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public Yuan(Context context) {
     this(context,null);
    }

    public Yuan(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    private void init() {
        textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(20);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        paint = new Paint();
        paint.setAntiAlias(true);
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // The drawable must be a BitmapDrawable for this cast.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        if (bitmap == null) {
            return;
        }
        // The diameter is the shorter side: a 200x150 view gives 150, which makes a circle of
        // radius 75 drawn at the top-left.
        int width = getWidth()>getHeight()?getHeight():getWidth();
        Bitmap newbitmap =Bitmap.createBitmap(width ,width , Bitmap.Config.ARGB_8888);
        Canvas newcanvas =new Canvas(newbitmap);
        newcanvas.drawCircle(width/2,width/2,width/2,paint);
        // SRC_IN keeps image pixels only where the circle was already drawn, which gives the round
        // crop.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        newcanvas.drawBitmap(bitmap,new Rect(0,0,bitmap.getWidth(),bitmap.getHeight()),new Rect(0,0,width,width),paint);
        canvas.drawBitmap(newbitmap,new Rect(0,0,newbitmap.getWidth(),newbitmap.getHeight()),new Rect(0,0,width,width),null);
        if (str!=null){
            // The text is centered horizontally, and its baseline sits 1.5 times the font's bottom
            // metric below the vertical center.
            canvas.drawText(str,   getWidth()/2 -  textPaint.measureText(str)/2, getHeight()/2  + 1.5f * (textPaint.getFontMetrics().bottom),textPaint);
        }
    }

    public void settextstr(String str) {
        this.str = str;
        invalidate();
    }
}
