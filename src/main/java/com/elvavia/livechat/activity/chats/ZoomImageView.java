/*
 * Draws a bitmap fitted inside the view and lets the user pinch to zoom and drag with one finger.
 * onLayout stores the view size. onTouchEvent turns touches into a mode plus a scale, pinch center
 * or drag offset. onDraw rebuilds the matrix from those values and writes back the image's drawn
 * position and size, which the next touch uses for clamping. Only taps that neither move nor use a
 * second finger reach View's own handling, and isLongPress reports a still, held, single-finger
 * press.
 */
package com.elvavia.livechat.activity.chats;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ZoomImageView extends View {
    /**
     * Mode 1 skips drawing while this is null; the other modes read its size and so need a bitmap.
     */
    private Bitmap image = null;

    private Matrix matrix = new Matrix();
    /**
     * -1 in both tells the next single-finger move to take its own position as the start, so it
     * does not jump.
     */
    private float lastX = -1;
    private float lastY = -1;

    // 1 = fit to view, 2 = zooming in, 3 = zooming out, 4 = dragging
    private int mode = 1;

    /**
     * Set in onLayout and 0 until the first layout.
     */
    private int viewWidth;
    private int viewHeight;

    private boolean multiTouch;
    private double lastSpan;
    /**
     * scale maps bitmap pixels to view pixels; minScale is the fit scale from mode 1, and pinching
     * keeps scale between minScale and 4 * minScale.
     */
    private float scale;
    private float minScale;
    /**
     * Ratio of the current finger span to the previous one, used to move the image about the pinch
     * center.
     */
    private float scaleStep;
    private float pinchCenterX;
    private float pinchCenterY;

    private float dragX;
    private float dragY;
    /**
     * Top-left corner and size of the image as last drawn, in view coordinates; onDraw writes them
     * and the touch code clamps against them.
     */
    private float imageX;
    private float imageY;
    private float imageWidth;
    private float imageHeight;

    /**
     * Taken at ACTION_DOWN to tell a tap or long press from a drag.
     */
    private long downTime;
    private float downX;
    private float downY;
    private boolean moved;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Distance between pointers 0 and 1; callers only use it with at least two pointers down.
     */
    private static double spanDistance(MotionEvent event) {
        float x = Math.abs(event.getX(0) - event.getX(1));
        float y = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(x * x + y * y);
    }

    /**
     * Only the bitmap changes; mode, scale and matrix keep their values.
     */
    public final void setImage(Bitmap bitmap) {
        this.image = bitmap;
        invalidate();
    }

    public final boolean isLongPress() {
        // Evaluated when called: true more than 500 ms after ACTION_DOWN with one finger and no
        // move past 10 px.
        return !multiTouch && System.currentTimeMillis() - downTime > 500 && !moved;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        float y;
        float x;
        // Only the initial value of mode is 1; touch handling sets 2, 3 or 4 and nothing here sets
        // 1 again, so the fit layout is computed only until the first gesture.
        switch (mode) {
            case 1:
                if (image != null) {
                    matrix.reset();
                    // These locals shadow the fields, which are set through this. to the drawn
                    // size.
                    final int imageWidth = image.getWidth();
                    final int imageHeight = image.getHeight();
                    // An image that fits both ways is centered at its natural size; for example,
                    // 400x300 in a 1000x1000 view lands at tx = 300, ty = 350.
                    if (imageWidth <= viewWidth && imageHeight <= viewHeight) {
                        float tx = (viewWidth - image.getWidth()) / 2.0f;
                        float ty = (viewHeight - image.getHeight()) / 2.0f;
                        matrix.postTranslate(tx, ty);

                        imageX = tx;
                        imageY = ty;
                        minScale = 1f;
                        scale = 1f;

                        this.imageWidth = imageWidth;
                        this.imageHeight = imageHeight;
                    } else {
                        // Fits along the axis that overflows by the larger ratio. Example: a
                        // 2000x1000 bitmap in a 1000x1000 view is 2 times too wide and fits in
                        // height, so it is scaled by 0.5 and centered vertically at ty = 250.
                        if (imageWidth * 1.0f / viewWidth > imageHeight * 1.0f / viewHeight) {
                            float scaleX = viewWidth / (imageWidth * 1.0f);
                            matrix.postScale(scaleX, scaleX);
                            float ty = (viewHeight - imageHeight * scaleX) / 2.0f;
                            matrix.postTranslate(0, ty);

                            imageX = 0;
                            imageY = ty;
                            minScale = scaleX;
                            scale = scaleX;
                        } else {
                            float scaleY = viewHeight / (imageHeight * 1.0f);
                            matrix.postScale(scaleY, scaleY);
                            float tx = (viewWidth - imageWidth * scaleY) / 2.0f;
                            matrix.postTranslate(tx, 0);

                            imageX = tx;
                            imageY = 0;
                            minScale = scaleY;
                            scale = scaleY;
                        }

                        // The fields hold the drawn size, not the bitmap size.
                        this.imageWidth = minScale * imageWidth;
                        this.imageHeight = minScale * imageHeight;
                    }
                    canvas.drawBitmap(image, matrix, null);
                }
                break;
            default:
                canvas.drawBitmap(image, matrix, null);
                break;
            case 2:
            case 3:
                matrix.reset();
                matrix.postScale(scale, scale);
                final float width = image.getWidth() * scale;
                final float height = image.getHeight() * scale;

                float x2;
                float y2;
                // The test uses the width from the previous draw, so an image narrower than the
                // view stays centered on that axis.
                if (this.imageWidth < viewWidth) {
                    x2 = (viewWidth - width) / 2.0f;
                } else {
                    // Scales the left edge about the pinch center, x' = c + (x - c) * step; for
                    // example, imageX = -100, pinchCenterX = 500 and scaleStep = 1.1 give -160.
                    x2 = this.imageX * scaleStep + pinchCenterX * (1 - scaleStep);
                    // Clamped so that no gap opens on the left and the right edge does not come
                    // inside the view.
                    if (x2 > 0) {
                        x2 = 0;
                    } else if (viewWidth - x2 > width) {
                        x2 = viewWidth - width;
                    }
                }
                if (this.imageHeight < viewHeight) {
                    y2 = (viewHeight - height) / 2.0f;
                } else {
                    y2 = this.imageY * scaleStep + pinchCenterY * (1 - scaleStep);
                    if (y2 > 0) {
                        y2 = 0;
                    } else if (viewHeight - y2 > height) {
                        y2 = viewHeight - height;
                    }
                }

                matrix.postTranslate(x2, y2);

                imageX = x2;
                imageY = y2;
                imageWidth = width;
                imageHeight = height;
                canvas.drawBitmap(image, matrix, null);
                break;
            case 4:
                matrix.reset();
                // dragX and dragY hold only the movement since the previous event; imageX and
                // imageY collect them here.
                x = this.imageX + dragX;
                y = this.imageY + dragY;
                matrix.postScale(scale, scale);
                matrix.postTranslate(x, y);

                imageX = x;
                imageY = y;

                canvas.drawBitmap(image, matrix, null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The size is re-read only when the bounds change.
        if (changed) {
            viewWidth = getWidth();
            viewHeight = getHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                downX = event.getX();
                downY = event.getY();
                downTime = System.currentTimeMillis();
                multiTouch = false;
                moved = false;
                // Lets View start its own press tracking for click and long-click handling.
                super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The span is recorded only when the second finger lands; a third finger does not
                // restart it.
                if (event.getPointerCount() == 2) {
                    lastSpan = spanDistance(event);
                }
                // Stays true until the next ACTION_DOWN, so the rest of this gesture is not passed
                // on as a tap.
                multiTouch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                final int pointerCount = event.getPointerCount();
                if (pointerCount == 1) {
                    float x = event.getX();
                    float y = event.getY();
                    // After a pinch or a lift, the reset position makes this first move a zero
                    // drag instead of a jump.
                    if (lastX == -1 && lastY == -1) {
                        lastX = x;
                        lastY = y;
                    }
                    mode = 4;
                    dragX = x - lastX;
                    dragY = y - lastY;
                    // Horizontal motion is dropped when it would open a gap on the left or pull
                    // the right edge inside the view; a 600 px wide image centered in a 1000 px
                    // view has imageX = 200, so a small drag keeps it positive and dragX becomes
                    // 0.
                    if ((imageX + dragX) > 0) {
                        dragX = 0;
                    } else {
                        if (viewWidth - (imageX + dragX) > imageWidth) {
                            dragX = 0;
                        }
                    }
                    if ((imageY + dragY) > 0) {
                        dragY = 0;
                    } else {
                        if (viewHeight - (imageY + dragY) > imageHeight) {
                            dragY = 0;
                        }
                    }
                    invalidate();

                    lastX = x;
                    lastY = y;

                    // More than 10 px from the down point in either direction ends tap and
                    // long-press status for this gesture.
                    if (!moved && (Math.abs(lastX - downX) > 10 || Math.abs(lastY - downY) > 10)) {
                        moved = true;
                    }
                } else {
                    if (pointerCount == 2) {
                        float x1 = event.getX(0);
                        float y1 = event.getY(0);
                        float x2 = event.getX(1);
                        float y2 = event.getY(1);
                        pinchCenterX = (x1 + x2) / 2;
                        pinchCenterY = (y1 + y2) / 2;
                        double d = spanDistance(event);
                        // A growing span means zoom in (2); an equal or shrinking span means zoom
                        // out (3).
                        if (d > lastSpan) {
                            mode = 2;
                        } else {
                            mode = 3;
                        }
                        // Scales only while short of the limit in that direction; with minScale
                        // 0.5 the cap is 2.0, so scale 1.9 with step 1.2 becomes 2.28 and is
                        // clamped to 2.0.
                        if ((mode == 2 && scale < 4 * minScale) || (mode == 3 && scale > minScale)) {
                            scaleStep = (float) (d / lastSpan);
                            scale *= scaleStep;
                            if (scale > 4 * minScale) {
                                scale = 4 * minScale;
                            } else if (scale < minScale) {
                                scale = minScale;
                            }
                            invalidate();
                            // lastSpan advances only when a step is applied.
                            lastSpan = d;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // getPointerCount still counts the lifting finger, so 2 means one finger remains;
                // the reset stops its next move from jumping.
                if (event.getPointerCount() == 2) {
                    lastX = -1;
                    lastY = -1;
                }
                break;
            case MotionEvent.ACTION_UP:
                lastX = -1;
                lastY = -1;
                break;
        }
        // Only still, single-finger events reach View's handling, so drags and pinches do not
        // trigger clicks.
        if (!multiTouch && !moved) {
            super.onTouchEvent(event);
        }
        // Consumes every event so the view keeps receiving the rest of the gesture.
        return true;
    }
}
