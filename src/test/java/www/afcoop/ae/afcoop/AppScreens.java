package www.afcoop.ae.afcoop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * What the tests do as a user would: open screens, tap, type, and follow the screens the app
 * starts, with the backend stand-in running.
 */
@RunWith(AppTestRunner.class)
public abstract class AppScreens {

    protected final Application app = RuntimeEnvironment.getApplication();

    protected SharedPreferences prefs() {
        return app.getSharedPreferences("AFCOOP", Context.MODE_PRIVATE);
    }

    protected void language(String language) {
        new SessionManager(app).createLanguagesession(language);
    }

    /** Khalid (P1001) logged in as staff, with the location, date and shift of the records chosen. */
    protected void staffSession(String location, String date, String shift) {
        language("English");
        SessionManager session = new SessionManager(app);
        session.createprojectloginsession("khalid", "P1001");
        session.createLocationsession(location);
        session.createDatesession(date);
        session.createShiftsession(shift);
    }

    /** Types the member's credentials on the login screen and taps its login button. */
    protected void memberLogin(String username, String password, String language) {
        language(language);
        Activity login = open(LoginActivityEN.class);
        type(login, R.id.login_input_username, username);
        type(login, R.id.login_input_password, password);
        tap(login, R.id.btn_login);
    }

    /** Starts the app as a device does: the activity that the MAIN/LAUNCHER intent resolves to. */
    protected Activity launch() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        main.setClassName(app, launcher.activityInfo.name);
        return open(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main);
    }

    /** Opens a screen as the system does: created, started, resumed and shown. */
    protected <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(app, screen));
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen that the app asked for last. */
    protected Activity follow() throws ClassNotFoundException {
        Intent intent = lastStarted();
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** The screens started since the last call, oldest first. */
    protected List<Intent> started() {
        List<Intent> intents = new ArrayList<>();
        for (Intent intent = shadowOf(app).getNextStartedActivity(); intent != null; intent = shadowOf(app).getNextStartedActivity()) {
            intents.add(0, intent);
        }
        return intents;
    }

    protected Intent lastStarted() {
        List<Intent> intents = started();
        return intents.isEmpty() ? null : intents.get(intents.size() - 1);
    }

    /** Waits until the app starts a screen that matches, and gives its intent. */
    protected Intent awaitStart(Predicate<Intent> wanted) throws InterruptedException {
        List<Intent> intents = new ArrayList<>();
        waitFor(() -> {
            intents.addAll(started());
            return intents.stream().anyMatch(wanted);
        });
        return intents.stream().filter(wanted).findFirst().get();
    }

    protected void assertOpens(Class<? extends Activity> screen) {
        Intent intent = lastStarted();
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
    }

    protected void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    protected void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts that the list's rows show, top to bottom. */
    protected List<String> rowTexts(ListView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Taps the row of a list that shows the given text. */
    protected void tapRow(ListView list, int textId, String text) {
        int i = rowTexts(list, textId).indexOf(text);
        if (i < 0) {
            throw new AssertionError("No row " + text);
        }
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the network and background threads answer until the condition holds (15 s at most). */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        assertTrue("timed out waiting; last toast: " + toast(), condition.getAsBoolean());
    }
}
