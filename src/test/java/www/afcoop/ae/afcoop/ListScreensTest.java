package www.afcoop.ae.afcoop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class ListScreensTest extends AppScreens {

    /** The texts of the list's rows once the screen's load has ended. */
    private List<String> loaded(ListView list, int textId) throws InterruptedException {
        waitFor(() -> list.getAdapter().getCount() > 0 && !ShadowDialog.getLatestDialog().isShowing());
        return rowTexts(list, textId);
    }

    /** Shows the screen, then stops and starts it again as the system does when the user comes back. */
    private void assertRowsOnceWhenShownAgain(Class<? extends Activity> screen, int listId, int textId) throws InterruptedException {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        ListView list = controller.get().findViewById(listId);
        List<String> first = loaded(list, textId);
        controller.pause().stop().restart().resume();
        assertEquals(first, loaded(list, textId));
    }

    /**
     * Holds the screen's load until it is shown, then runs it: until the UI thread hands the rows
     * on, the list view and its adapter must still agree on the count.
     */
    private void assertRowsHandedOnOnTheUiThread(Class<? extends Activity> screen, int listId) {
        List<Runnable> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ListView list = Robolectric.buildActivity(screen).setup().get().findViewById(listId);
        loads.forEach(Runnable::run);
        assertEquals(list.getCount(), list.getAdapter().getCount());
        idle();
        assertTrue(list.getCount() > 0);
        assertEquals(list.getCount(), list.getAdapter().getCount());
    }

    @Test
    public void theFourListScreensChangeTheirRowsOnlyOnTheUiThread() {
        staffSession("Dubai Mall", "2026-12-01", "Morning");
        assertRowsHandedOnOnTheUiThread(HCM_EmpMasterList.class, R.id.hcm_empmasterlist);
        assertRowsHandedOnOnTheUiThread(HCM_LocationList.class, R.id.hcm_locationlist);
        assertRowsHandedOnOnTheUiThread(HCM_WorkerList.class, R.id.hcm_workerslist);
        assertRowsHandedOnOnTheUiThread(SHP_PointsList.class, R.id.shp_pointslist);
    }

    @Test
    public void theFourListScreensListEachRowOnceWhenShownAgain() throws Exception {
        staffSession("Dubai Mall", "2026-12-01", "Morning");
        assertRowsOnceWhenShownAgain(HCM_EmpMasterList.class, R.id.hcm_empmasterlist, R.id.pro_empmastername);
        assertRowsOnceWhenShownAgain(HCM_LocationList.class, R.id.hcm_locationlist, R.id.pro_locationname);
        assertRowsOnceWhenShownAgain(HCM_WorkerList.class, R.id.hcm_workerslist, R.id.pro_workername);
        assertRowsOnceWhenShownAgain(SHP_PointsList.class, R.id.shp_pointslist, R.id.pro_pointsname);
    }
}
