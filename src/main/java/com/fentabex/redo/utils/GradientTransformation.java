/*
 * Picasso transformation that darkens an image with a vertical gradient: each pixel is multiplied
 * by a colour running from gray at the top to white at the bottom, so the top darkens and the
 * bottom stays as it was.
 */
package com.fentabex.redo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class GradientTransformation implements Transformation {
    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap destination = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());

        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        // The gradient spans exactly the bitmap height, so MIRROR only affects points outside it;
        // the gray channel 0x79 is 121 of 255, about 47% brightness at the top.
        LinearGradient gradient = new LinearGradient(0, 0, 0, source.getHeight(), 0xFF797979, 0xFFFFFFFF, Shader.TileMode.MIRROR);

        ComposeShader composeShader = new ComposeShader(shader, gradient, PorterDuff.Mode.MULTIPLY);

        Canvas canvas = new Canvas(destination);
        Paint paint = new Paint();
        paint.setShader(composeShader);
        paint.setAntiAlias(true);
        canvas.drawPaint(paint);

        // Picasso expects a transformation that returns a new bitmap to recycle the source, and
        // the source must not be used after this.
        source.recycle();

        return destination;
    }

    @Override
    public String key() {
        // Picasso uses this key in its cache key, so changing the effect without changing the key
        // can return stale cached images.
        return "degrade";
    }
}
