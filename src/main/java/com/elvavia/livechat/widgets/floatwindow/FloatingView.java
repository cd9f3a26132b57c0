/*
 * Draws a small draggable overlay view in its own system window, which attach and detach add to
 * and remove from the WindowManager. The shared layoutParams hold the window position. attach sets
 * a starting spot, onTouchEvent moves the window once a press has been held past 200 ms, and on
 * release snapToEdge pins it to the left or right edge. The direction field links touch handling
 * to drawing, since onDraw uses it to choose which half of the background gets the xfermode pass.
 * screenWidth is refreshed whenever a touch arrives under a different orientation than the one
 * last stored.
 */
package com.elvavia.livechat.widgets.floatwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class FloatingView extends View {
    private final String TAG = FloatingView.class.getSimpleName();

    public enum Direction {
        left,
        right,
        move
    }

    private Paint paint;
    private Bitmap bitmap;

    private int viewWidth, viewHeight;
    private int defaultWidth, defaultHeight;
    private int screenWidth;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    private boolean attached;
    private PorterDuffXfermode xfermode;
    /**
     * Starts as right, so the first attach places the window in the top-right corner; it becomes
     * move while dragging and left or right after a snap.
     */
    private Direction direction = Direction.right;

    /**
     * Raw screen coordinates of the previous pointer position, used to turn each move event into a
     * window offset delta.
     */
    private int lastRawX, lastRawY;

    /**
     * Orientation at the last screen-size refresh, compared on every touch to notice rotation.
     */
    private int orientation;

    public FloatingView(Context context) {
        super(context);
        init();
    }

    private void init() {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        layoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // Top-left gravity makes layoutParams.x and y plain offsets from the screen's top-left
        // corner, which the drag clamping and the edge-snapping math rely on.
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        // Touches outside the window pass to the windows behind it, and the overlay never takes
        // key focus.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        paint = new Paint();
        paint.setAntiAlias(true);

        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP);
        bitmap = ((BitmapDrawable) getResources().getDrawable(2131165270)).getBitmap();

        defaultWidth = 180;
        defaultHeight = 120;

        updateScreenSize();
    }

    /**
     * Runs on every drag move event, but it only vibrates on the first one of a gesture, because
     * onTouchEvent sets isLongClick right after this call and ACTION_DOWN resets it.
     */
    private void vibrateOnDragStart() {
        if(!isLongClick){
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

            vibrator.vibrate(100);
        }
    }

    // Sticks the view to the nearer horizontal screen edge
    private void snapToEdge(int x, int y) {
        // For example, with screenWidth 1080 and a measured width of 180, a release at x 700 is
        // past 540, so the window goes to x 900; a release at x 500 goes to 0.
        if (x > screenWidth / 2) {
            direction = Direction.right;
            layoutParams.x = screenWidth - getMeasuredWidth();
        } else {
            direction = Direction.left;
            layoutParams.x = 0;
        }
    }

    /**
     * EXACTLY takes the parent's size, AT_MOST caps the default, and any other mode keeps the
     * default; for example, a default of 180 with AT_MOST 100 gives 100.
     */
    private int resolveMeasuredSize(int defaultSize, int spec) {
        int specMode = MeasureSpec.getMode(spec);
        int specSize = MeasureSpec.getSize(spec);
        int result = defaultSize;
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(defaultSize, specSize);
        }
        return result;
    }

    private void updateScreenSize() {
        orientation = getResources().getConfiguration().orientation;
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The canvas is cleared first so the translucent RGBA window shows nothing from the
        // previous frame.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        paint.setColor(Color.parseColor("#00000000"));

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(0, 0, viewWidth, viewHeight, 20, 20, paint);
        } else {
            RectF r = new RectF(0, 0, viewWidth, viewHeight);
            canvas.drawRoundRect(r, 20, 20, paint);
        }

        // The xfermode pass covers the half nearer the edge the window is docked to: the left half
        // for left and the right half for right, while move skips it.
        switch (direction) {
            case left:
                paint.setXfermode(xfermode);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    canvas.drawRoundRect(0, 0, viewWidth / 2, viewHeight, 0, 0, paint);
                } else {
                    RectF rectF = new RectF(0, 0, viewWidth / 2, viewHeight);
                    canvas.drawRoundRect(rectF, 0, 0, paint);
                }
                break;
            case right:
                paint.setXfermode(xfermode);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    canvas.drawRoundRect(viewWidth / 2, 0, viewWidth, viewHeight, 0, 0, paint);
                } else {
                    RectF rectF = new RectF(viewWidth / 2, 0, viewWidth, viewHeight);
                    canvas.drawRoundRect(rectF, 0, 0, paint);
                }
                break;
            case move:
                break;
        }

        // The xfermode is reset before the white card is drawn so that only the half-rectangle
        // pass above uses it.
        paint.setXfermode(null);
        paint.setColor(Color.WHITE);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(10, 10, viewWidth - 10, viewHeight - 10, 20, 20, paint);
        } else {
            RectF rectF = new RectF(10, 10, viewWidth - 10, viewHeight - 10);
            canvas.drawRoundRect(rectF, 20, 20, paint);
        }

        // The bitmap is centred by integer halving; for example, a 180-wide view with a 64-wide
        // bitmap draws it at x 58.
        canvas.drawBitmap(bitmap, (viewWidth - bitmap.getWidth()) / 2, (viewHeight - bitmap.getHeight()) / 2, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Each axis is resolved against its own spec.
        viewWidth = resolveMeasuredSize(defaultWidth, widthMeasureSpec);
        viewHeight = resolveMeasuredSize(defaultHeight, heightMeasureSpec);

        // These fields are stored so that onDraw sizes its shapes to the measured size.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    long lastMoveTime;
    long touchDownTime;
    /**
     * True once the current press has turned into a drag; it stays true after ACTION_UP until the
     * next ACTION_DOWN.
     */
    boolean isLongClick;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (windowManager != null) {
            // Rotation changes the screen width, so it is re-read before any position math uses
            // it.
            if (getResources().getConfiguration().orientation != orientation) {
                updateScreenSize();
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.d(TAG, "onTouch: ACTION_DOWN");
                    touchDownTime = System.currentTimeMillis();
                    isLongClick=false;
                    // Before the 200 ms threshold, moves do not update these values, so the first
                    // drag step jumps by all movement since the press. For example, going from raw
                    // (300, 400) to (320, 390) shifts the window by (20, -10).
                    lastRawX = (int) event.getRawX();
                    lastRawY = (int) event.getRawY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    lastMoveTime = System.currentTimeMillis();
                    // Dragging only starts once the press has lasted longer than 200 ms
                    if (lastMoveTime - touchDownTime > 200) {
                        vibrateOnDragStart();
                        isLongClick=true;
                        Log.d(TAG, "onTouch: isLongClick=" + isLongClick);

                        int currentX = (int) event.getRawX();
                        int currentY = (int) event.getRawY();
                        int gapX = currentX - lastRawX;
                        int gapY = currentY - lastRawY;

                        lastRawX = currentX;
                        lastRawY = currentY;

                        layoutParams.x += gapX;
                        layoutParams.y += gapY;

                        // Only the left and top edges are clamped here; the horizontal position is
                        // set again by the snap on release.
                        if (layoutParams.x < 0) {
                            layoutParams.x = 0;
                        }

                        if (layoutParams.y < 0) {
                            layoutParams.y = 0;
                        }

                        // invalidate runs only on the change to move, so the background redraws
                        // once per drag rather than on every move event.
                        if (direction != Direction.move) {
                            direction = Direction.move;
                            invalidate();
                        }

                        windowManager.updateViewLayout(this, layoutParams);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    Log.d(TAG, "onTouch: ACTION_UP");

                    // A short tap leaves the window where it is and falls through to the
                    // superclass handling below.
                    if(isLongClick){
                        snapToEdge((int) event.getRawX(), (int) event.getRawY());
                        invalidate();
                        windowManager.updateViewLayout(this, layoutParams);
                    }
                    break;
            }
        }
        // Drags are consumed here, while short presses go to View.onTouchEvent, so normal click
        // handling still works for taps.
        if(isLongClick){
            return true;
        }else{
            return super.onTouchEvent(event);
        }
    }

    public void attach() {
        if (!attached) {
            // (0, 0) with a right direction is the untouched initial state, so the window starts
            // at the top right. For example, 1080 - 180 puts it at x 900.
            if (layoutParams.x == 0 && layoutParams.y == 0 && direction == Direction.right) {
                layoutParams.x = screenWidth - defaultWidth;
                layoutParams.y = 0;
            }
            // A window that was detached mid-drag is snapped to an edge before being shown again.
            if (direction == Direction.move) {
                snapToEdge(layoutParams.x, layoutParams.y);
            }
            // The attached flag guards addView and removeView, so repeated attach or detach calls
            // are ignored.
            windowManager.addView(this, layoutParams);
            attached = true;
        }
    }

    public void detach() {
        if (attached) {
            windowManager.removeView(this);
            attached = false;
        }
    }
}
