/*
 * Stand-in for FloatingView's listener (jp.co.recruit_lifestyle.android.floatingview), which no
 * registry here serves.
 */
package jp.co.recruit_lifestyle.android.floatingview;

public interface FloatingViewListener {
    void onFinishFloatingView();

    void onTouchFinished(boolean isFinishing, int x, int y);
}
