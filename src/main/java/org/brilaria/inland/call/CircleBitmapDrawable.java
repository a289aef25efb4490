package org.brilaria.inland.call;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class CircleBitmapDrawable extends Drawable {

    public Bitmap bitmap;
    public Paint paint;
    public BitmapShader shader;
    public int size;
    public int radius;

    public CircleBitmapDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        radius = size / 2;
    }

    public void draw(Canvas canvas) {
        canvas.drawCircle(radius, radius, radius, paint);
    }

    public int getIntrinsicHeight() {
        return size;
    }

    public int getIntrinsicWidth() {
        return size;
    }

    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
