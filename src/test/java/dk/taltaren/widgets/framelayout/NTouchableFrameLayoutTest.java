/*
 * Checks that NTouchableFrameLayout reports a touch's down, its moves and its end to its own
 * listeners while still passing each event on to its child view. The test builds a 100×100 layout
 * with one child filling it and sends two gestures. It then compares the combined order of layout
 * and child calls.
 */
package dk.taltaren.widgets.framelayout;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NTouchableFrameLayoutTest {

    private final List<String> calls = new ArrayList<>();

    private void touch(View v, int action, float x) {
        // Down time and event time are 0 and y is fixed at 10, so every point lies inside the
        // 100×100 child.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, 10, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void reportsDownMovesAndUpAndStillPassesThemOn() {
        Application app = RuntimeEnvironment.getApplication();
        NTouchableFrameLayout layout = new NTouchableFrameLayout(app);
        View child = new View(app);
        // Logs the masked action code: 0 is ACTION_DOWN, 1 ACTION_UP, 2 ACTION_MOVE. The lambda
        // returns add's result, true, so the child consumes each event it gets.
        child.setOnTouchListener((v, e) -> calls.add("child " + e.getActionMasked()));
        layout.addView(child, new FrameLayout.LayoutParams(100, 100));
        // Measuring and laying out give the layout and child real bounds; without them both are
        // 0×0 and touches would not reach the child.
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 100, 100);
        layout.setOnTouchListener(new NTouchableFrameLayout.NTouchableFrameLayoutOnTouchListener() {
            public void onTouchDown() { calls.add("down"); }
            public void onTouchCancel(boolean actionMoveFired) { calls.add("up " + actionMoveFired); }
        });
        layout.setOnMoveListener(first -> calls.add("move " + first));

        touch(layout, MotionEvent.ACTION_DOWN, 10);
        touch(layout, MotionEvent.ACTION_MOVE, 20);
        touch(layout, MotionEvent.ACTION_MOVE, 30);
        touch(layout, MotionEvent.ACTION_UP, 30);
        touch(layout, MotionEvent.ACTION_DOWN, 10);
        touch(layout, MotionEvent.ACTION_UP, 10);

        // In the first gesture, the first move reports true, the second false, and the end reports
        // true because a move happened. The second gesture has no move and ends with false. Each
        // layout report comes before the child's call for the same event.
        assertEquals(asList("down", "child 0", "move true", "child 2", "move false", "child 2", "up true", "child 1",
                "down", "child 0", "up false", "child 1"), calls);
    }
}
