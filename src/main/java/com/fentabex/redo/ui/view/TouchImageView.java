package com.fentabex.redo.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that fits the view and can be zoomed (pinch or double tap, up to MAX_ZOOM times the
 * fitted size) and panned while zoomed. The listener hears each zoom in.
 */
public class TouchImageView extends ImageView {

  public interface TouchImageViewListener {
    void zoomingPhoto();
  }

  private static final float MIN_ZOOM = 1f;
  private static final float MAX_ZOOM = 3f;
  private static final float DOUBLE_TAP_ZOOM = 2f;

  private final TouchImageViewListener listener;
  private final Matrix imageMatrix = new Matrix();
  private final float[] values = new float[9];
  private final PointF lastTouch = new PointF();
  private final ScaleGestureDetector scaleDetector;
  private final GestureDetector gestureDetector;
  /** Zoom relative to the fitted size: 1 is fitted. */
  private float zoom = 1f;

  public TouchImageView(Context context, TouchImageViewListener listener) {
    super(context);
    this.listener = listener;
    setScaleType(ScaleType.MATRIX);
    scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
      @Override public boolean onScale(ScaleGestureDetector detector) {
        zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        return true;
      }
    });
    gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      @Override public boolean onDoubleTap(MotionEvent e) {
        float target = zoom > MIN_ZOOM ? MIN_ZOOM : DOUBLE_TAP_ZOOM;
        zoomBy(target / zoom, e.getX(), e.getY());
        return true;
      }
    });
  }

  public boolean isZoomed() {
    return zoom > MIN_ZOOM;
  }

  @Override public void setImageDrawable(Drawable drawable) {
    super.setImageDrawable(drawable);
    fitImage();
  }

  @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    fitImage();
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    scaleDetector.onTouchEvent(event);
    gestureDetector.onTouchEvent(event);
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        lastTouch.set(event.getX(), event.getY());
        break;
      case MotionEvent.ACTION_MOVE:
        if (!scaleDetector.isInProgress() && isZoomed() && event.getPointerCount() == 1) {
          imageMatrix.postTranslate(event.getX() - lastTouch.x, event.getY() - lastTouch.y);
          keepInBounds();
        }
        lastTouch.set(event.getX(), event.getY());
        break;
      case MotionEvent.ACTION_POINTER_UP:
        // The remaining finger goes on from where it is, not from the lifted one.
        int remaining = event.getActionIndex() == 0 ? 1 : 0;
        lastTouch.set(event.getX(remaining), event.getY(remaining));
        break;
      default:
        break;
    }
    return true;
  }

  /**
   * Zoomed in, the image scrolls sideways until its edge shows; fitted, it never does, so the
   * pager turns the page.
   */
  @Override public boolean canScrollHorizontally(int direction) {
    if (!isZoomed() || getDrawable() == null) {
      return false;
    }
    imageMatrix.getValues(values);
    float x = values[Matrix.MTRANS_X];
    float width = getDrawable().getIntrinsicWidth() * values[Matrix.MSCALE_X];
    if (direction < 0) {
      return x < -1f;
    }
    return x + width > getWidth() + 1f;
  }

  private void zoomBy(float factor, float focusX, float focusY) {
    float newZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom * factor));
    factor = newZoom / zoom;
    zoom = newZoom;
    imageMatrix.postScale(factor, factor, focusX, focusY);
    keepInBounds();
    if (factor > 1f && listener != null) {
      listener.zoomingPhoto();
    }
  }

  /** Scales the image to fit the view, centred, and resets the zoom. */
  private void fitImage() {
    Drawable drawable = getDrawable();
    int viewWidth = getWidth();
    int viewHeight = getHeight();
    if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
        || viewWidth == 0 || viewHeight == 0) {
      return;
    }
    float fitScale = Math.min((float) viewWidth / drawable.getIntrinsicWidth(), (float) viewHeight / drawable.getIntrinsicHeight());
    zoom = 1f;
    imageMatrix.setScale(fitScale, fitScale);
    imageMatrix.postTranslate((viewWidth - drawable.getIntrinsicWidth() * fitScale) / 2f,
        (viewHeight - drawable.getIntrinsicHeight() * fitScale) / 2f);
    setImageMatrix(imageMatrix);
  }

  /** Centres the image on an axis where it is smaller than the view, and keeps its edges at the view's edges otherwise. */
  private void keepInBounds() {
    Drawable drawable = getDrawable();
    if (drawable == null) {
      setImageMatrix(imageMatrix);
      return;
    }
    imageMatrix.getValues(values);
    float width = drawable.getIntrinsicWidth() * values[Matrix.MSCALE_X];
    float height = drawable.getIntrinsicHeight() * values[Matrix.MSCALE_Y];
    float dx = correction(values[Matrix.MTRANS_X], width, getWidth());
    float dy = correction(values[Matrix.MTRANS_Y], height, getHeight());
    imageMatrix.postTranslate(dx, dy);
    setImageMatrix(imageMatrix);
  }

  private static float correction(float translation, float contentSize, float viewSize) {
    if (contentSize <= viewSize) {
      return (viewSize - contentSize) / 2f - translation;
    }
    if (translation > 0) {
      return -translation;
    }
    if (translation + contentSize < viewSize) {
      return viewSize - (translation + contentSize);
    }
    return 0;
  }
}
