/*
 * Stand-in for FloatingView's manager (jp.co.recruit_lifestyle.android.floatingview), which no
 * registry here serves. It puts each view into the WindowManager as an overlay window at the
 * position in its Options; a drag moves it and shows the trash icon at the bottom centre, a
 * touch that does not move is a click, and a release over the trash removes the views and calls
 * onFinishFloatingView(). Shape, margin, move direction and the initial animation are kept but
 * not drawn.
 */
package jp.co.recruit_lifestyle.android.floatingview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class FloatingViewManager {
    public static final int MOVE_DIRECTION_DEFAULT = 0;
    public static final int MOVE_DIRECTION_LEFT = 1;
    public static final int MOVE_DIRECTION_RIGHT = 2;
    public static final int MOVE_DIRECTION_NONE = 3;
    public static final int MOVE_DIRECTION_NEAREST = 4;
    public static final int DISPLAY_MODE_SHOW_ALWAYS = 1;
    public static final int DISPLAY_MODE_HIDE_ALWAYS = 2;
    public static final int DISPLAY_MODE_HIDE_FULLSCREEN = 3;

    private final Context mContext;
    private final FloatingViewListener mListener;
    private final WindowManager mWindowManager;
    private final List<View> mViews = new ArrayList<View>();
    private final ImageView mTrashView;
    private final WindowManager.LayoutParams mTrashParams;
    private int mFixedTrashIcon;
    private int mActionTrashIcon;
    private int mDisplayMode = DISPLAY_MODE_SHOW_ALWAYS;

    public static class Options {
        public float shape = 1.0f;
        public int overMargin;
        public int moveDirection = MOVE_DIRECTION_DEFAULT;
        public int floatingViewX;
        public int floatingViewY;
        public boolean animateInitialMove = true;
    }

    public FloatingViewManager(Context context, FloatingViewListener listener) {
        mContext = context;
        mListener = listener;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mTrashView = new ImageView(context);
        mTrashParams = overlayParams();
    }

    public void setFixedTrashIconImage(int resId) {
        mFixedTrashIcon = resId;
    }

    public void setActionTrashIconImage(int resId) {
        mActionTrashIcon = resId;
    }

    public void addViewToWindow(final View view, Options options) {
        final WindowManager.LayoutParams params = overlayParams();
        params.x = options.floatingViewX;
        params.y = options.floatingViewY;
        view.setOnTouchListener(new View.OnTouchListener() {
            final int slop = ViewConfiguration.get(mContext).getScaledTouchSlop();
            float downX, downY;
            int startX, startY;
            boolean dragging;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startX = params.x;
                        startY = params.y;
                        dragging = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!dragging && Math.abs(dx) < slop && Math.abs(dy) < slop) {
                            break;
                        }
                        if (!dragging) {
                            dragging = true;
                            showTrash();
                        }
                        params.x = startX + (int) dx;
                        params.y = startY + (int) dy;
                        mWindowManager.updateViewLayout(v, params);
                        mTrashView.setImageResource(isOverTrash(event) ? mActionTrashIcon : mFixedTrashIcon);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!dragging) {
                            v.performClick();
                            break;
                        }
                        hideTrash();
                        if (isOverTrash(event)) {
                            removeAllViewToWindow();
                            mListener.onFinishFloatingView();
                        } else {
                            // In this stub, onTouchFinished is called only for drops outside the
                            // trash, so isFinishing is always false. A drop on the trash goes
                            // straight to onFinishFloatingView. The library also reports drops on
                            // the trash through onTouchFinished, with isFinishing set to true.
                            mListener.onTouchFinished(false, params.x, params.y);
                        }
                        break;
                }
                return true;
            }
        });
        // DISPLAY_MODE_HIDE_FULLSCREEN shows the view here like DISPLAY_MODE_SHOW_ALWAYS, because
        // only HIDE_ALWAYS hides it. The library instead hides the views while a fullscreen app is
        // showing.
        view.setVisibility(mDisplayMode == DISPLAY_MODE_HIDE_ALWAYS ? View.GONE : View.VISIBLE);
        mWindowManager.addView(view, params);
        mViews.add(view);
    }

    public void removeAllViewToWindow() {
        hideTrash();
        for (View view : mViews) {
            mWindowManager.removeViewImmediate(view);
        }
        mViews.clear();
    }

    /** Kept for the views added later too. */
    public void setDisplayMode(int displayMode) {
        mDisplayMode = displayMode;
        for (View view : mViews) {
            view.setVisibility(displayMode == DISPLAY_MODE_HIDE_ALWAYS ? View.GONE : View.VISIBLE);
        }
    }

    private WindowManager.LayoutParams overlayParams() {
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        return params;
    }

    /** The trash area: a square of twice the icon's size, centred at the bottom of the screen. */
    private boolean isOverTrash(MotionEvent event) {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        int size = trashSize() * 2;
        return Math.abs(event.getRawX() - metrics.widthPixels / 2f) <= size / 2f
                && event.getRawY() >= metrics.heightPixels - size;
    }

    private int trashSize() {
        return (int) (56 * mContext.getResources().getDisplayMetrics().density);
    }

    private void showTrash() {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        mTrashParams.width = trashSize();
        mTrashParams.height = trashSize();
        mTrashParams.x = (metrics.widthPixels - trashSize()) / 2;
        mTrashParams.y = metrics.heightPixels - trashSize() * 3 / 2;
        mTrashView.setImageResource(mFixedTrashIcon);
        mWindowManager.addView(mTrashView, mTrashParams);
    }

    private void hideTrash() {
        if (mTrashView.getParent() != null) {
            mWindowManager.removeViewImmediate(mTrashView);
        }
    }
}
