package dk.kk.bif.stemplet.registerflow;

import android.widget.ExpandableListView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import dk.kk.bif.stemplet.*;
import static dk.kk.bif.stemplet.registerflow.Steps.*;

@RunWith(RobolectricTestRunner.class)
public class DbgTest {
    @Rule public AppRule app = new AppRule();
    @Test public void dbg() throws Exception {
        MainFragmentActivity main = mainScreen(app);
        tap(view(main, R.id.fragment_frontpage_register_incident_btn));
        ExpandableListView elv = (ExpandableListView) view(main, R.id.fragment_register_step2_elv);
        System.out.println("DBG children=" + elv.getChildCount() + " w=" + elv.getWidth() + " h=" + elv.getHeight() + " exp0=" + elv.isGroupExpanded(0) + " count=" + elv.getCount());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        System.out.println("DBG children=" + elv.getChildCount() + " w=" + elv.getWidth() + " h=" + elv.getHeight() + " exp0=" + elv.isGroupExpanded(0) + " count=" + elv.getCount());
        System.out.println("DBG texts=" + AppRule.texts(elv));
        System.out.println("DBG root=" + main.getWindow().getDecorView().getWidth());
    }
}
