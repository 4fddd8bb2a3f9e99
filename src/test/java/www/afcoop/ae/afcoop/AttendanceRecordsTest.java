package www.afcoop.ae.afcoop;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class AttendanceRecordsTest extends AppScreens {

    /**
     * Waits until the load has filled the adapter, then collapses each run of spaces, so "W2001
     * Ali   Hassan" becomes "W2001 Ali Hassan" and the asserts do not depend on column padding.
     */
    private List<String> rows(Activity records) throws InterruptedException {
        ListView list = records.findViewById(R.id.hcm_empmasterlist);
        waitFor(() -> list.getAdapter().getCount() > 0);
        List<String> rows = new ArrayList<>();
        for (String row : rowTexts(list, R.id.pro_empmastername)) {
            rows.add(row.replaceAll(" +", " "));
        }
        return rows;
    }

    /** Chooses a status and a note, saves and confirms. */
    private void save(Activity records, int status, String note) {
        // Opens the entry form before the spinner and note are set; status is a spinner position,
        // and in these tests position 1 is saved as Absent.
        tap(records, R.id.addrecordsbtn);
        ((Spinner) records.findViewById(R.id.status_spinner)).setSelection(status);
        type(records, R.id.edit_hcmnotes, note);
        tap(records, R.id.btn_hcmsave);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Only the confirm dialog's positive button sends the save, and the request runs over the
        // network, so callers wait for the toast instead of asserting at once.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void workersOfTheLocationAreListedAndATapChoosesOne() throws Exception {
        staffSession("Dubai Mall", "2026-12-01", "Morning");
        ListView workers = open(HCM_WorkerList.class).findViewById(R.id.hcm_workerslist);
        waitFor(() -> workers.getAdapter().getCount() > 0);
        assertEquals(3, workers.getAdapter().getCount());
        tapRow(workers, R.id.pro_workername, "W2003");
        // The tap must store the worker before the records screen opens, since that screen shows
        // employeeselected on its button and then shows the entry form.
        assertEquals("W2003", prefs().getString("employeeselected", ""));
        Activity records = follow();
        assertEquals("W2003", text(records, R.id.btnemployeenames));
        assertEquals(View.VISIBLE, records.findViewById(R.id.addrecordslayout).getVisibility());
    }

    @Test
    public void savingAStatusAltersTheRecordAndTheReloadShowsIt() throws Exception {
        staffSession("Dubai Mall", "2026-12-01", "Morning");
        new SessionManager(app).createEmployeesession("W2002");
        Activity records = open(HCM_EmpMasterList.class);
        assertEquals(List.of("W2001 Ali Hassan Present", "W2002 Fatima Saeed Late"), rows(records));

        save(records, 1, "Called in sick");
        waitFor(() -> "Records altered successfully".equals(toast()));
        // After a save the screen starts itself again, so follow opens a new HCM_EmpMasterList
        // whose rows come from a fresh request.
        Activity reloaded = follow();
        assertEquals(HCM_EmpMasterList.class, reloaded.getClass());
        assertEquals(List.of("W2001 Ali Hassan Present", "W2002 Fatima Saeed Absent"), rows(reloaded));
    }

    @Test
    public void withoutAWorkerItAsksForOneAndAServerErrorIsShown() throws Exception {
        staffSession("Marina Walk", "2026-12-01", "Morning");
        Activity records = open(HCM_EmpMasterList.class);
        // The toast appears while the screen opens, because this session stores no
        // employeeselected.
        assertEquals("Select employee first!", toast());
        assertEquals(View.GONE, records.findViewById(R.id.addrecordslayout).getVisibility());
        tap(records, R.id.btnemployeenames);
        assertOpens(HCM_WorkerList.class);
        tap(records, R.id.actionback_btn);
        assertOpens(InterfaceEmployee.class);

        new SessionManager(app).createEmployeesession("W2001");
        save(open(HCM_EmpMasterList.class), 0, "");
        waitFor(() -> "No employee W2001 at Marina Walk.".equals(toast()));
    }
}
