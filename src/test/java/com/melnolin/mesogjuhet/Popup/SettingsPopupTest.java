/*
 * Drives the settings popup of the main screen for two flows: setting a daily reminder and
 * resetting the downloaded content. Setup builds MainDesign, runs the queued looper tasks and taps
 * the settings card, so each test starts with the settings dialog as the latest dialog.
 * clickInLatestDialog taps a view and returns the dialog that is latest afterward, which lets a
 * test follow one dialog opening another. The reminder test checks the scheduled alarm against the
 * stored time and then runs the receiver to see the notification it posts. The reset test checks
 * that the tables are restored once and that a second reset on the same day is refused.
 */
package com.melnolin.mesogjuhet.Popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.melnolin.mesogjuhet.Database.MyDatabaseHelper;
import com.melnolin.mesogjuhet.MainDesign;
import com.melnolin.mesogjuhet.Model.PhrasesJSON;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.Reminder.AlarmReceiver;
import com.melnolin.mesogjuhet.TestContent;
import com.melnolin.mesogjuhet.Util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsPopupTest {

    private MainDesign main;

    @Before
    public void setUp() {
        TestContent.load();
        main = Robolectric.buildActivity(MainDesign.class).setup().get();
        // The queued startup tasks must run before the settings card is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.settingsCard).performClick();
    }

    /**
     * A click may open a new dialog, so the dialog returned is looked up again after the looper
     * has run.
     */
    private static Dialog clickInLatestDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // The toast's text is read from the R.id.text view inside the toast's own view.
        return ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void reminderSetInSettingsFiresItsNotification() {
        clickInLatestDialog(R.id.reminder_click);
        clickInLatestDialog(R.id.setTime);

        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        long shown = main.getSharedPreferences("reminder", Context.MODE_PRIVATE).getLong("time", 0);
        // The alarm's trigger time must be within 1000 ms of the time saved under
        // "reminder"/"time".
        assertTrue(Math.abs(alarm.getTriggerAtMs() - shown) < 1000);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());

        // The receiver is called directly with the intent the alarm carries, as the alarm would
        // call it when it fires.
        new AlarmReceiver().onReceive(main, fired);
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The receiver posts its notification under id 1.
        Notification posted = shadowOf(notifications).getNotification(1);
        assertEquals("channel_id", posted.getChannelId());
        assertEquals(main.getString(R.string.reminderNotification), posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void resetDownloadsTheContentAgainOnceADay() {
        // The first phrase table in CategoriesPhrasesJSON is used.
        String table = Constants.CategoriesPhrasesJSON.get(0);
        MyDatabaseHelper database = new MyDatabaseHelper(main);
        int rows = database.getPhrasesList(table).size();
        PhrasesJSON phrase = database.getPhrasesList(table).get(0);
        database.savePhrase(phrase, table);
        // After one phrase is saved and a copy is inserted, the table differs from the downloaded
        // content in both its saved rows and its row count.
        database.insertPhrase(phrase, table, () -> { });

        clickInLatestDialog(R.id.reset_database);
        Dialog reset = clickInLatestDialog(R.id.resetNow);
        assertEquals(main.getString(R.string.reset_database_successful), latestToast());
        // After a reset the row count is back to what it was before the copy was inserted, and
        // nothing is saved.
        assertEquals(rows, database.getPhrasesList(table).size());
        assertEquals(0, database.getSavedPhrasesList(table).size());

        // a second reset the same day is refused and leaves the tables as they are
        database.savePhrase(phrase, table);
        // The settings popup is opened again from the card before the second reset.
        main.findViewById(R.id.settingsCard).performClick();
        clickInLatestDialog(R.id.reset_database);
        clickInLatestDialog(R.id.resetNow);
        assertEquals(main.getString(R.string.reset_database_cant_today), latestToast());
        // The phrase saved after the first reset is still saved, so the refused reset did not
        // touch the tables.
        assertNotEquals(0, database.getSavedPhrasesList(table).size());
    }
}
