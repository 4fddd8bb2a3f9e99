/*
 * Tests the points history list and the receipt for a chosen year. The gold member's session is
 * written directly with createUserSession1 instead of a login, then the list loads its years from
 * the backend. Tapping a year either opens that year's receipt, returns to the card with the
 * server's message when the year has no record, or for the newest year stores the year and opens
 * the card at once.
 */
package www.afcoop.ae.afcoop;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;

public class PointsHistoryTest extends AppScreens {

    /** The history of the gold member, whose records are for 2019, 2020, 2022, 2023 and 2024. */
    private ListView history() throws InterruptedException {
        language("English");
        // The card number and card type match what a login stores for the gold member, so the list
        // and receipt ask the server about that member's card.
        new SessionManager(app).createUserSession1("Omar", "Nasser", "0", "35", "4000987654321", "1", "omar",
                "omar@mail.example", "0507654321", "18450.75");
        ListView years = open(SHP_PointsList.class).findViewById(R.id.shp_pointslist);
        waitFor(() -> years.getAdapter().getCount() > 0);
        return years;
    }

    private static boolean opens(Intent intent, Class<?> screen) {
        // Compares the started component's class name with the screen's; an intent with no
        // component would throw here.
        return intent.getComponent().getClassName().equals(screen.getName());
    }

    @Test
    public void aYearOpensTheReceiptOfThatYear() throws Exception {
        ListView years = history();
        // Six rows, one more than the years that have records, because a year without a record is
        // still listed.
        assertEquals(6, years.getAdapter().getCount());
        tapRow(years, R.id.pro_pointsname, "2022");
        // The receipt starts only after a network answer, so the test waits for it; the chosen
        // year travels in the returnyear extra.
        Intent receipt = awaitStart(intent -> opens(intent, HistoryPointsReceipt.class));
        assertEquals("2022", receipt.getStringExtra("returnyear"));
        // Opening the receipt with that same intent lets it read the year the list passed on.
        Activity screen = open(HistoryPointsReceipt.class, receipt);
        assertEquals("2022", text(screen, R.id.historypointsyear));
        assertEquals("4000987654321", text(screen, R.id.historypointscardnumber));
        assertEquals("17420.25", text(screen, R.id.historypointstotalsales));
        assertEquals("35", text(screen, R.id.outputnoshares));
        assertEquals("10%", text(screen, R.id.outputnetprofit));
        assertEquals("1750.00", text(screen, R.id.outputsharereward));
        assertEquals("17000.00", text(screen, R.id.outputvaluecovered));
        assertEquals("3", text(screen, R.id.outputrewardspercentage));
        // The expected figures agree with each other: 3 percent of the 17000.00 value covered is
        // 510.00.
        assertEquals("510.00", text(screen, R.id.outputtotalrewards));
        tap(screen, R.id.actionback_btn);
        assertOpens(UserActivity.class);
    }

    @Test
    public void aYearWithoutARecordShowsTheServerMessageAndReturnsToTheCard() throws Exception {
        tapRow(history(), R.id.pro_pointsname, "2021");
        awaitStart(intent -> opens(intent, UserActivity.class));
        assertEquals("No points record for card 4000987654321 in 2021.", toast());
    }

    @Test
    public void thisYearAndTheBackButtonReturnToTheCard() throws Exception {
        ListView years = history();
        tapRow(years, R.id.pro_pointsname, "2024");
        // The newest year needs no server call: the card is already started when the tap returns,
        // and the year is kept under yearselected.
        assertOpens(UserActivity.class);
        assertEquals("2024", prefs().getString("yearselected", ""));
        // The list's context is its screen, so this taps that screen's back button.
        tap((Activity) years.getContext(), R.id.actionback_btn);
        assertOpens(UserActivity.class);
    }
}
