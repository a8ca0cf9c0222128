/*
 * Builds the app's settings menu and the dialogs it opens from the host Activity: daily reminder
 * scheduling, feedback mail, rating, sharing, store links and a once-per-day database reset.
 * showSettingDialog is the entry point, and each card's listener calls one of the other public
 * methods. Several of those methods open their own Dialog with the same full-width, content-height
 * window setup. Two SharedPreferences files hold the shared state: "reminder" keeps the scheduled
 * trigger time under "time", with 0 meaning none, and MyPreferences keeps the instant of the last
 * successful reset. Reminder alarms are set and cancelled through a PendingIntent that is built
 * the same way each time the reminder screen opens, so a later cancel matches an alarm set
 * earlier.
 */
package com.melnolin.mesogjuhet.Popup;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationManagerCompat;

import com.melnolin.mesogjuhet.Database.Firebase.FireBaseStorage;
import com.melnolin.mesogjuhet.Interfaces.Method;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.Reminder.AlarmReceiver;
import com.melnolin.mesogjuhet.Util.Constants;
import com.melnolin.mesogjuhet.Util.MethodCalled;
import com.google.android.material.button.MaterialButton;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SettingsPopup {

    /**
     * Kept as an Activity rather than a plain Context because enableDisableNotifications needs
     * startActivityForResult.
     */
    public Activity context;
    MethodCalled method_called;
    /**
     * Backs the "time" key, which holds the epoch-millisecond trigger of the scheduled reminder or
     * 0 once stopped; a missing key is read as 0.
     */
    SharedPreferences sharedPreferencesReminder;
    /**
     * Holds LAST_RESET_DATE_KEY, which canResetDatabase reads and which is written only after a
     * reset succeeds.
     */
    SharedPreferences preferences;
    private static final String PREF_NAME = "MyPreferences";
    private static final String LAST_RESET_DATE_KEY = "LastResetDate";
    /**
     * Performs the remote delete, and its callbacks drive the progress bar and button state in
     * resetDatabase.
     */
    FireBaseStorage fireBaseStorage;

    /**
     * Both preference files are opened in private mode and the helpers are built once, so every
     * dialog from this instance shares them.
     */
    public SettingsPopup(Activity context) {
        this.context = context;
        method_called = new MethodCalled(context);
        sharedPreferencesReminder = context.getSharedPreferences("reminder", Context.MODE_PRIVATE);
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        fireBaseStorage = new FireBaseStorage(context);
    }

    /**
     * Opens the settings menu. Feedback, rate, share and reset close it before their own screen
     * appears, while privacy policy, more apps and reminder leave it open underneath.
     */
    public void showSettingDialog()
    {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_settings);
        dialog.show();
        // The size is applied after show(): full screen width, with the height following the
        // content. The same steps recur in every dialog in this class.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        CardView privacyPolicyCard = dialog.findViewById(R.id.privacy_policy_app);
        CardView moreAppCard = dialog.findViewById(R.id.more_app);
        CardView feedbackCard = dialog.findViewById(R.id.feedback_app);
        CardView rateCard = dialog.findViewById(R.id.rate_app);
        CardView shareCard = dialog.findViewById(R.id.share_card);
        CardView reminderCard = dialog.findViewById(R.id.reminder_click);
        CardView resetCard = dialog.findViewById(R.id.reset_database);

        privacyPolicyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyPolicyMethod();
            }
        });

        moreAppCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreAppMethod();
            }
        });

        feedbackCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackDialog();
                dialog.dismiss();
            }
        });

        rateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRatingDialog();
                dialog.dismiss();
            }
        });

        shareCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAppMethod();
                dialog.dismiss();
            }
        });

        reminderCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On devices below API 23 a tap on the reminder card does nothing, because the
                // reminder screen is opened here only when SDK_INT is at least M.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    reminderDialog();
            }
        });

        resetCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetDatabaseDialog();
                dialog.dismiss();
            }
        });

    }

    /**
     * Opens this app's system details page, addressed by a package: URI built from the package
     * name, where the user can turn notifications on or off.
     */
    public void enableDisableNotifications() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri_value = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri_value);
        // The request code comes back to the hosting Activity's onActivityResult when the user
        // leaves system settings.
        context.startActivityForResult(intent, Constants.REQUEST_CODE_Notification);
    }

    /**
     * Opens the privacy policy link from string resources in an app that handles ACTION_VIEW for
     * that URI.
     */
    public void privacyPolicyMethod() {
        Intent privacyIntent = new Intent(Intent.ACTION_VIEW);
        privacyIntent.setData(Uri.parse(context.getString(R.string.privacyPolicyLink)));
        context.startActivity(privacyIntent);
    }

    /**
     * Tries the store app's market: scheme first. If no activity can handle it, the
     * ActivityNotFoundException switches to the web store page for the same publisher listing.
     */
    public void moreAppMethod() {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://search?q=" + "pub:SampleStudio")));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/developer" + "?id=SampleStudio")));
        }
    }

    /**
     * Shows the reminder screen: the currently stored time, a shortcut to notification settings
     * when notifications are off, and buttons to set or stop an alarm at the picked time.
     */
    public void reminderDialog() {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_reminder);
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        TimePicker timePicker = dialog.findViewById(R.id.timepicker);


        MaterialButton setTimeButton = dialog.findViewById(R.id.setTime);
        MaterialButton stopTimeButton = dialog.findViewById(R.id.stopTime);
        MaterialButton checkNotificationButton = dialog.findViewById(R.id.checkNotification);
        TextView reminderTimeText = dialog.findViewById(R.id.reminderTime);

        // 0 means "no reminder", both when the key was never written and after stop.
        long getTimeFromSharedPreferences = sharedPreferencesReminder.getLong("time", 0);

        if (getTimeFromSharedPreferences != 0 ) {
            // Example: a stored trigger of today at 21:05 shows the reminderTime label followed by
            // "09:05 PM" in an English locale.
            reminderTimeText.setText(context.getString(R.string.reminderTime) + " " + getDateFromTriggerTime(getTimeFromSharedPreferences));
        }

        // The settings shortcut only appears while the app's notifications are blocked.
        boolean isReminderOn = NotificationManagerCompat.from(context).areNotificationsEnabled();
        if (isReminderOn)
            checkNotificationButton.setVisibility(View.GONE);

        checkNotificationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed first. The result of the settings visit goes back to the
                // Activity, not to this screen.
                enableDisableNotifications();
            }
        });

        // Request code 0 and an explicit AlarmReceiver intent give the same PendingIntent identity
        // each time this dialog opens, so stop cancels an alarm that was set in an earlier
        // session.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent pendingIntent;
        // From Android 12 (API 31) a PendingIntent must declare its mutability, so FLAG_IMMUTABLE
        // is added there. FLAG_UPDATE_CURRENT keeps an existing PendingIntent and replaces its
        // extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }else {
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        setTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checked again at tap time because the user may have changed the setting since
                // the dialog opened. Without permission nothing is scheduled or stored.
                boolean isReminderOn = NotificationManagerCompat.from(context).areNotificationsEnabled();

                if (!isReminderOn){
                    method_called.show_toast(context.getString(R.string.please_allow_notification));
                    return;
                }

                // On API 23 and above, setExactAndAllowWhileIdle lets the RTC_WAKEUP alarm fire in
                // Doze; older versions use setExact. Either call replaces any alarm already set
                // with the same PendingIntent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTimeFromTimePicker(timePicker),
                            pendingIntent);
                else
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTimeFromTimePicker(timePicker)
                            , pendingIntent);

                // The stored value is what the reminder screen shows the next time it opens.
                sharedPreferencesReminder.edit().putLong("time", triggerTimeFromTimePicker(timePicker)).apply();
                dialog.dismiss();
            }
        });

        stopTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writing 0 hides the time the next time the screen opens, and cancelling both the
                // alarm and the PendingIntent removes the schedule.
                sharedPreferencesReminder.edit().putLong("time", 0).apply();
                alarmManager.cancel(pendingIntent);
                pendingIntent.cancel();
                dialog.dismiss();
            }
        });

    }

    /**
     * Collects free text and hands it to a mail app as a prefilled message. The dialog stays open
     * after sending, so the user can come back to it.
     */
    public void feedbackDialog() {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_feadback);
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        final EditText feedbackText = dialog.findViewById(R.id.edit_text);
        MaterialButton send_button_feadback = dialog.findViewById(R.id.send_button);
        MaterialButton cancel_button = dialog.findViewById(R.id.anulo_button);

        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        send_button_feadback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty input gets a toast and nothing is sent. Text made only of whitespace
                // counts as non-empty and goes through.
                if (feedbackText.getText().toString().length() != 0) {
                    String body = feedbackText.getText().toString();
                    String subject = context.getString(R.string.feadback_subject) + " - " + context.getString(R.string.app_name);
                    // Subject and body pass through Uri.encode so that spaces, & and ? in the text
                    // cannot break the mailto query; cc is left blank.
                    String mailToWithAttachmentUrl = "mailto:" + context.getString(R.string.feadback_email) +
                            "?cc=" +
                            "&subject=" + Uri.encode(subject) +
                            "&body=" + Uri.encode(body);

                    // ACTION_SENDTO with a mailto: URI limits the choice to mail-capable apps.
                    // With none installed, the exception is swallowed and nothing visible happens.
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse(mailToWithAttachmentUrl));

                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // no mail app available
                    }
                } else
                    method_called.show_toast(context.getString(R.string.shkruani_diqka));
            }
        });
    }

    /**
     * Asks for a store rating. Only "rate now" leaves the app; "later" and "exit" just close the
     * dialog.
     */
    public void showRatingDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_rateapp);
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        MaterialButton rateNowButton = dialog.findViewById(R.id.rateNow);
        MaterialButton exitButton = dialog.findViewById(R.id.anulo_button);
        MaterialButton rateLaterButton = dialog.findViewById(R.id.rateLater);

        rateNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayStoreForRating();
                dialog.dismiss();
            }
        });

        rateLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Confirmation step for the reset. The reset keeps this dialog open until it succeeds, so a
     * failed attempt can be retried from it.
     */
    public void resetDatabaseDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_reset_database);
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        MaterialButton resetNowButton = dialog.findViewById(R.id.resetNow);
        MaterialButton exitButton = dialog.findViewById(R.id.cancel_action);
        ProgressBar progresIndicator = dialog.findViewById(R.id.progresIndicator);

        resetNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetDatabase(progresIndicator, v, dialog);
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }


    /**
     * Runs the reset through three gates in order: once per calendar day, then connectivity, then
     * the remote delete. The tapped button is disabled at the start to block repeat taps while the
     * work is pending. Every failing branch hides the progress bar and re-enables the button; on
     * success the dialog is dismissed instead.
     */
    private void resetDatabase(ProgressBar progresIndicator, View button, Dialog dialog) {

        button.setClickable(false);
        progresIndicator.setVisibility(View.VISIBLE);

        if (canResetDatabase()) {

            if (method_called.checkInternetConnectivity())
                fireBaseStorage.deleteAllTableAndResetDatabase(new Method() {
                    @Override
                    public void onMethodComplete() {
                        progresIndicator.setVisibility(View.GONE);
                        // Recorded only on success, so a failed or offline attempt does not use up
                        // the day's reset.
                        storeLastResetDate();
                        method_called.show_toast(context.getString(R.string.reset_database_successful));
                        dialog.dismiss();
                    }

                    @Override
                    public void onMethodFailed() {
                        progresIndicator.setVisibility(View.GONE);
                        method_called.show_toast(context.getString(R.string.please_check_internet_and_try_agin));
                        button.setClickable(true);
                    }
                });
            else {
                method_called.show_toast(context.getString(R.string.please_check_internet_and_try_agin));
                progresIndicator.setVisibility(View.GONE);
                button.setClickable(true);
            }

        } else {
            progresIndicator.setVisibility(View.GONE);
            method_called.show_toast(context.getString(R.string.reset_database_cant_today));
            button.setClickable(true);
        }

    }

    // Store the last reset date in SharedPreferences
    public void storeLastResetDate() {
        // Saves the current instant in epoch milliseconds, which canResetDatabase later reduces to
        // a calendar day.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(LAST_RESET_DATE_KEY, new Date().getTime());
        editor.apply();
    }

    // Check if the database can be reset for the current day
    public boolean canResetDatabase() {
        // -1 marks that no reset has been recorded yet.
        long lastResetTime = preferences.getLong(LAST_RESET_DATE_KEY, -1);
        if (lastResetTime == -1) {
            // Reset date not found, allow the first reset
            return true;
        } else {
            Date lastResetDate = new Date(lastResetTime);
            Calendar currentDate = Calendar.getInstance();
            Calendar lastResetCalendar = Calendar.getInstance();
            // Example: a reset at 23:50 on day 100 and a check at 00:10 on day 101 differ in
            // DAY_OF_YEAR, so a new reset is allowed; matching year and day give false. Both
            // calendars use the default time zone, so the day boundary is local midnight.
            lastResetCalendar.setTime(lastResetDate);

            // Compare year and day of the year to check if it's the same day
            return !(currentDate.get(Calendar.YEAR) == lastResetCalendar.get(Calendar.YEAR) &&
                    currentDate.get(Calendar.DAY_OF_YEAR) == lastResetCalendar.get(Calendar.DAY_OF_YEAR));
        }
    }

    /**
     * Opens this app's own store page by package name, using the market: scheme first and falling
     * back to the https page when no app handles it.
     */
    private void openPlayStoreForRating() {
        final String appPackageName = context.getPackageName();

        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Shares the app's web store link as plain text through a chooser, so the user picks the
     * target app each time.
     */
    public void shareAppMethod() {
        String shareBody = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.share_content)));
    }

    /**
     * Turns the picker's hour and minute into the next future epoch-millisecond instant at that
     * time of day, in the device's default time zone.
     */
    public long triggerTimeFromTimePicker(TimePicker timePicker) {

        int hour;
        int minute;

        // getHour and getMinute exist from API 23. Older devices use the deprecated getters, which
        // return the same 24-hour values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hour = timePicker.getHour();
            minute = timePicker.getMinute();
        }else {
            hour = timePicker.getCurrentHour();
            minute = timePicker.getCurrentMinute();
        }

        // Starts from now, so the date stays today and only the time of day is replaced.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        // Example: at 14:30, picking 09:15 gives today at 09:15:00, which is already past, so the
        // next step moves it to tomorrow at 09:15. Picking 18:00 stays today.
        calendar.set(Calendar.SECOND, 0);

        // Check if the selected time is in the past, set it for the next day
        if (Calendar.getInstance().after(calendar))
            calendar.add(Calendar.DAY_OF_YEAR, 1);

        return calendar.getTimeInMillis();
    }

    /**
     * Formats an epoch-millisecond instant as a 12-hour clock time with an AM/PM marker in the
     * default locale; the date part is dropped.
     */
    public String getDateFromTriggerTime(long triggerTime) {
        Date date = new Date(triggerTime);
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        return sdf.format(date);
    }



}
