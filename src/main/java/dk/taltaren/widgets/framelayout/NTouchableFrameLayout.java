package dk.taltaren.widgets.framelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A FrameLayout that reports the touches going to its children (e.g. a map) to its listeners;
 * the children still get every event.
 */
public class NTouchableFrameLayout extends FrameLayout {

    public interface NTouchableFrameLayoutOnTouchListener {
        void onTouchDown();

        /**
         * The gesture has ended (up or cancel).
         */
        void onTouchCancel(boolean actionMoveFired);
    }

    public interface NTouchableFrameLayoutOnMoveListener {
        /**
         * @param firstMoveCallback true for the first move of a gesture
         */
        void onMove(boolean firstMoveCallback);
    }

    private NTouchableFrameLayoutOnTouchListener mOnTouchListener;
    private NTouchableFrameLayoutOnMoveListener mOnMoveListener;
    private boolean mMoveFired;

    public NTouchableFrameLayout(Context context) {
        super(context);
    }

    public NTouchableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NTouchableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTouchListener(NTouchableFrameLayoutOnTouchListener listener) {
        mOnTouchListener = listener;
    }

    public void setOnMoveListener(NTouchableFrameLayoutOnMoveListener listener) {
        mOnMoveListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mMoveFired = false;
                if (mOnTouchListener != null)
                    mOnTouchListener.onTouchDown();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mOnMoveListener != null)
                    mOnMoveListener.onMove(!mMoveFired);
                mMoveFired = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mOnTouchListener != null)
                    mOnTouchListener.onTouchCancel(mMoveFired);
                break;
        }
        boolean handled = super.dispatchTouchEvent(ev);
        // Keep receiving the rest of the gesture while someone listens, even if no child takes it.
        return handled || mOnTouchListener != null || mOnMoveListener != null;
    }
}
