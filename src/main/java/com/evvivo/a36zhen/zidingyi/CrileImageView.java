/*
 * Shows an image clipped to a centred circle and can fetch that image from a URL on a background
 * thread. crileima records the latest URL, downloads a bitmap through getBitmap on a new thread,
 * and posts it to the given handler. The posted step sets the bitmap only if its URL is still the
 * latest one. onDraw builds the clip again on every frame, so the circle follows the view's
 * current size.
 */
package com.evvivo.a36zhen.zidingyi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evvivo.a36zhen.util.DownUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 圆形头像
 */
public class CrileImageView extends ImageView {

    private Path path = new Path();
    // The url asked for last; an older download that finishes late is dropped.
    private String url;

    public CrileImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle sits in the middle, its diameter is the shorter view edge.
        int width = getWidth() > getHeight() ? getHeight() : getWidth();
        path.reset();
        // For a 200×120 view the circle is centred at (100, 60) with radius 60, so the wider sides
        // are cut off.
        path.addCircle(getWidth() / 2f, getHeight() / 2f, width / 2f, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    /**
     * Loads the picture at url on a thread and sets it through handler. A null url shows nothing.
     */
    public void crileima(final String url, final Handler handler) {
        this.url = url;
        if (url == null) {
            setImageDrawable(null);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This runs off the main thread, so the view is only touched inside the runnable
                // posted to the handler.
                final Bitmap bitmap = getBitmap(url);
                // A failed or undecodable download leaves the current image as it is.
                if (bitmap == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(CrileImageView.this.url)) {
                            setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }).start();
    }

    private static Bitmap getBitmap(String url) {
        HttpURLConnection conn = null;
        try {
            // The address goes through DownUtil.url like the app's other requests; both connecting
            // and reading give up after 10 seconds.
            conn = (HttpURLConnection) new URL(DownUtil.url(url)).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            try {
                // decodeStream returns null when the data is not an image, and crileima then drops
                // the result.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
