package www.afcoop.ae.afcoop;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class ListsShownAgainTest extends AppScreens {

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

    @Test
    public void theFourListScreensListEachRowOnceWhenShownAgain() throws Exception {
        staffSession("Dubai Mall", "2026-12-01", "Morning");
        assertRowsOnceWhenShownAgain(HCM_EmpMasterList.class, R.id.hcm_empmasterlist, R.id.pro_empmastername);
        assertRowsOnceWhenShownAgain(HCM_LocationList.class, R.id.hcm_locationlist, R.id.pro_locationname);
        assertRowsOnceWhenShownAgain(HCM_WorkerList.class, R.id.hcm_workerslist, R.id.pro_workername);
        assertRowsOnceWhenShownAgain(SHP_PointsList.class, R.id.shp_pointslist, R.id.pro_pointsname);
    }
}
