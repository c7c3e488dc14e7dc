/*
 * Static helpers used across the screens: date and time strings, messages and dialogs, keyboard
 * hiding, connectivity and service checks, and the start of background work. The shared executor
 * runs check-in deletion off the main thread. mainHandler gives a way back to the main looper.
 * Each formatting call builds its own SimpleDateFormat in the default locale. Stored dates
 * therefore share the "dd-MM-yyyy" pattern, but their digits follow the device locale.
 */
package com.zensanix;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.parse.ParseUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.callbacks.CheckInQuery;
import app.callbacks.DialogClickListener;
import sync.CloudSyncThread;

/**
 * Helpers shared by the screens: messages, alerts, keyboard, connectivity and the date strings
 * the app stores ("dd-MM-yyyy" dates, "HH:mm" times).
 */
public final class AppUtils {
    /**
     * Cached pool: threads are created as needed and reused when idle.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Told whether the device date agrees with the server date. */
    public interface MockDateListener {
        void onDateChecked(boolean isRealDate);
    }

    public static String currentDate() {
        // A new formatter on each call, so no SimpleDateFormat instance is shared between threads.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
    }

    public static String currentTime() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }

    public static String currentTimestamp() {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /** month is 0-based, as DatePicker gives it. */
    public static String formatDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Hour, minute and second keep the current time's values, which the date-only pattern
        // drops. Calendar is lenient, so month 0 with day 32 becomes "01-02-" of that year.
        calendar.set(year, month, day);
        return new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(calendar.getTime());
    }

    /** Every day from start to end, both included, at start's time of day. */
    public static ArrayList<Date> getDatesBetween(Date start, Date end) {
        ArrayList<Date> dates = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(start);
        // The loop compares full timestamps, not calendar days, so the time of day decides whether
        // the last day is included.
        while (!calendar.getTime().after(end)) {
            dates.add(calendar.getTime());
            calendar.add(Calendar.DATE, 1);
        }
        return dates;
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showIconAlert(int icon, Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setIcon(icon)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** Icon alert whose button takes the activity to the planning screen. */
    public static void showActivityAlert(Context context, String title, String message, int icon, Activity activity) {
        new AlertDialog.Builder(context)
                .setIcon(icon)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogClickListener(2, activity))
                .show();
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view must be attached for the keyboard to close.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @SuppressWarnings("deprecation")
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // False when there is no active network, or when the network exists but is not connected.
        return info != null && info.isConnected();
    }

    @SuppressWarnings("deprecation")
    public static boolean isLocationServiceRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : am.getRunningServices(Integer.MAX_VALUE)) {
            // Matched by LocationService's class name.
            if (LocationService.class.getName().equals(service.service.getClassName())) return true;
        }
        return false;
    }

    /** Sends what the device pinned and has not sent yet. */
    public static void setup(Context context) {
        // Each call starts a new CloudSyncThread.
        new CloudSyncThread(context).start();
    }

    /** Deletes the user's check-ins of that date still waiting for their activity. */
    public static void removeCheckIn(Context context, ParseUser user, String fecha) {
        // Runs on the shared executor, so the caller is not blocked.
        executor.execute(new CheckInQuery(context, user, fecha));
    }
}
