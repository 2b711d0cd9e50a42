/*
 * Text span that draws its characters over a rounded rectangle in its own background color and
 * reports a width padded beyond the measured text.
 */
package com.fentabex.redo.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundedBackgroundSpan extends ReplacementSpan {
  public static final int ROUNDED_RECT = 5;
  private final int backgroundColor;
  private final int textColor;
  private final int padding = 20;

  public RoundedBackgroundSpan(int backgroundColor, int textColor) {
    super();
    this.backgroundColor = backgroundColor;
    this.textColor = textColor;
  }

  @Override
  public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
    // Adds the 20 px padding twice, so text that measures 60 px reports a width of 100.
    return (int) (paint.measureText(text.subSequence(start, end).toString()) + padding + padding);
  }

  @Override
  public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
    String line = text.subSequence(start, end).toString();
    float width = paint.measureText(line);

    RectF rect = new RectF(x, top, x + width + padding, bottom);
    paint.setColor(backgroundColor);
    // The corner radius ROUNDED_RECT is 5 px on both axes, and the rectangle covers the line from
    // top to bottom.
    canvas.drawRoundRect(rect, ROUNDED_RECT, ROUNDED_RECT, paint);

    // The shared Paint keeps textColor after drawing.
    paint.setColor(textColor);
    canvas.drawText(text, start, end, x, y, paint);

  }
}
