/*
 * Mostly static helpers for the keyboard, dialogs, connectivity, image bytes, date and time
 * formatting, distance, runtime permissions and session handling. On an auth failure volleyError
 * calls sessionExpiredPopup, which shows a toast through the shared static toast field and then
 * calls logoutAndClearData to wipe the session and SQLite tables and reopen the login screen.
 * Several date helpers chain together: isSyncedBefore24Hrs and getDifferenceInMinutes both go
 * through convertDateFormat, and getDifferenceInMinutes parses with SERVER_DATE_TIME_FORMAT. Many
 * helpers catch exceptions and fall back to the input, Date.toString(), null or a sentinel instead
 * of throwing.
 */
package com.draretro.Utility;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.draretro.Model.SQLite_DataHelper;
import com.draretro.Model.SessionManager;
import com.draretro.Network.NetworkConstants;
import com.draretro.Network.VolleyResponseListener;
import com.draretro.Network.VolleySingleton;
import com.draretro.R;
import com.draretro.View.LoginActivity;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Utility class to hold common methods which are used throughout the application.
 *
 */
public class Utils {
    public static String SavedImageFolder = "/RoamingPatrol/";
    public static String TempImageFolder = "/temp";
    /**
     * Matches a local part of letters, digits and ._%+-, then @, a domain of letters, digits, dots
     * or hyphens, and a final dot with a 2 to 64 letter suffix.
     */
    public static String EmailRegex = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,64}";
    /**
     * The lookaheads require at least one letter, one digit and one of the symbols $@!%*#?&, and
     * the character class then allows only those characters, 8 to 30 of them in total.
     */
    public static String PasswordRegex = "^(?=.*[A-Za-z])(?=.*\\d)(?=.*[$@$!%*#?&])[A-Za-z\\d$@$!%*#?&]{8,30}$";
    /**
     * Used by getDifferenceInMinutes for both parsing and formatting, so input strings must follow
     * this pattern.
     */
    public static String SERVER_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static String englishLanguageId = "1";
    /**
     * Shared by sessionExpiredPopup so that repeated calls can check whether a session-expired
     * toast is already showing; it stays null until the first call.
     */
    public static Toast toast;
    public static AlertDialog alertDialog;
    public static Boolean inLoginScreen = false;

    /**
     * Method to hide the keypad
     *
     * @param mActivity
     */
    public static void hideKeypad(Activity mActivity) {
        // Needs a view with focus: getCurrentFocus returns null when none has it, and
        // getWindowToken is then called on null.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Common message dialog box
     *
     * @param context
     * @param message
     * @param mOptClickListener
     */
    public static void showDialog(Context context, String message, DialogInterface.OnClickListener mOptClickListener) {
         // Builds the platform AlertDialog, not the androidx type imported above. Dismissing it
         // with back or an outside tap skips the listener, because it only fires on the ok button.
         new android.app.AlertDialog.Builder(context)
                .setTitle(context.getResources().getString(R.string.app_name))
                .setMessage(message)
                .setPositiveButton("ok", mOptClickListener)
                .setCancelable(true)
                .create()
                .show();
    }

    /**
     * Validating context is having connectivity or not
     *
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo returns null, so the result is false rather
        // than an exception.
        return activeNetwork != null && activeNetwork.isConnected();
    }


    /**
     * get data as byte[] from drawable
     *
     * @param context
     * @param imageId
     * @return
     */
    public static byte[] getFileDataFromDrawable(Context context, int imageId) {
        // The cast requires the resource to be a BitmapDrawable. PNG is lossless, so the quality
        // argument of 0 has no effect on the output.
        Bitmap bitmap = ((BitmapDrawable) ContextCompat.getDrawable(context, imageId)).getBitmap();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Random number generator for local purpose
     *
     * @return
     */


    public static int getRandomNumber() {
        Random r = new Random();
        // nextInt(61) yields 0 to 60, so the result lies between 20 and 80 inclusive.
        return r.nextInt(61) + 20;
    }

    /**
     * Getting string from object using gson
     *
     * @param object
     * @return
     */
    public static String getStringFromObject(Object object) {
        // Serializes the object's fields to a JSON string with default Gson settings.
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    /**
     * Decoding bitmap based upon width and height
     *
     * @param context
     * @param uri
     * @return
     * @throws IOException
     */
    public static Bitmap decodeBitmapUri(Context context, Uri uri) throws IOException {
        int targetWidth = 600;
        int targetHeight = 600;
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        // The first pass reads only the image dimensions into outWidth and outHeight and allocates
        // no pixels.
        bmpFactoryOptions.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bmpFactoryOptions);
        }
        // Integer division against the 600 target, for example a 2400x1800 image gives ratios 4
        // and 3.
        int widthRatio = bmpFactoryOptions.outWidth / targetWidth;
        int heightRatio = bmpFactoryOptions.outHeight / targetHeight;
        bmpFactoryOptions.inJustDecodeBounds = false;
        // Taking the smaller ratio keeps both sides at or above 600 where possible, so the example
        // above decodes with sample size 3 to 800x600. For images under 600 on a side the ratio is
        // 0, which BitmapFactory treats as 1.
        bmpFactoryOptions.inSampleSize = Math.min(widthRatio, heightRatio);
        // The stream is opened a second time because the bounds pass consumed the first one.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, bmpFactoryOptions);
        }
    }

    /**
     * Reading bytes from file and converting it to byte[]
     *
     * @param filepaths
     * @return
     */
    public static byte[] getByteArrayFromFilePath(String filepaths) {
        // Strips brackets and commas so that a list-style string such as "[/path/a.jpg]" becomes
        // the plain path "/path/a.jpg".
        String filesPath = filepaths.replace("[", "");
        filesPath = filesPath.replace("]", "");
        filesPath = filesPath.replace(",", "");
        byte[] fileAsByteArray = new byte[0];
        try {
            // An empty path skips the read and returns the zero-length array created above.
            if (filesPath != null && !filesPath.isEmpty()) {
                File file = new File(filesPath);
                // Sized from the file length cast to int; a missing file reports length 0, and
                // opening it then fails and is only logged.
                fileAsByteArray = new byte[(int) file.length()];
                BufferedInputStream bufferedInputStream;
                try {
                    bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
                    bufferedInputStream.read(fileAsByteArray, 0, fileAsByteArray.length);
                    bufferedInputStream.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("Utils", "bytes==> "+fileAsByteArray);
        return fileAsByteArray;
    }

    /**
     * Reads and returns file data as a byte array.
     *
     * @param fileUri Local file Uri.
     * @return File data as a Byte array.
     */
    public static byte[] readBytesFromFile(String[] fileUri) {
        FileInputStream inputStream = null;
        byte[] bytes = null;
        try {
            // Only the first element is read, so the array must hold at least one path; an empty
            // array throws past the IOException catch.
            File file = new File(fileUri[0]);
            bytes = new byte[(int) file.length()];
            inputStream = new FileInputStream(file);
            // A single read call fills the array sized from the file length. If the stream cannot
            // be opened, the preallocated array is still returned.
            inputStream.read(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bytes;
    }

    public static void volleyError(VolleyError error, Activity mActivity) {
        // Only authentication failures are acted on here; all other error types are ignored.
        if (error instanceof AuthFailureError) {
            sessionExpiredPopup(mActivity);
        }
    }

    public static void volleyErrorTypes(VolleyError error, Activity mActivity) {
        // Checked in this order so that NoConnectionError, which extends NetworkError in Volley,
        // gets its own message before the broader NetworkError branch. Types that match none of
        // these show nothing.
        if (error instanceof TimeoutError) {
            Toast.makeText(mActivity, "Network connectivity is too slow. Please try again", Toast.LENGTH_LONG).show();
        } else if (error instanceof NoConnectionError) {
            Toast.makeText(mActivity, "Please check your internet connection and try again", Toast.LENGTH_LONG).show();
        } else if (error instanceof ServerError) {
            Toast.makeText(mActivity, "Something went wrong. Plaese try again", Toast.LENGTH_LONG).show();
        } else if (error instanceof NetworkError) {
            Toast.makeText(mActivity, "Unable to connect to internet. Please check your connection", Toast.LENGTH_LONG).show();
        }
    }

    public static void sessionExpiredPopup(Activity mActivity) {
        try {
            // On the first call toast is null, so this throws and the catch branch builds and
            // shows the toast. Later calls show a new toast only if the previous one is no longer
            // on screen.
            if (!toast.getView().isShown()) {
                toast = Toast.makeText(mActivity, mActivity.getString(R.string.session_expired_msg), Toast.LENGTH_LONG);
                toast.show();
            }
        } catch (Exception e) {
            toast = Toast.makeText(mActivity, mActivity.getString(R.string.session_expired_msg), Toast.LENGTH_LONG);
            toast.show();
        }
        // The logout runs whether or not a toast was shown.
        Utils.logoutAndClearData(mActivity);
    }

    public static void logoutAndClearData(Activity mActivity) {
        // The login flag is cleared, then stored session data, then every SQLite table, before the
        // login screen is started.
        SessionManager sessionManager = new SessionManager(mActivity);
        sessionManager.setLogin(false);
        sessionManager.ClearSessionManager(); //clearing session manager login data.
        SQLite_DataHelper.getInstance(mActivity).deleteAllTables();//clearing sqlite data.
        Intent intent = new Intent(mActivity, LoginActivity.class); // relaunching to login screen.
        // CLEAR_TOP together with finish() removes the calling activity so back does not return
        // into the logged-out screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    public static String formatCurrentDate() {
        String formattedDate = null;
        try {
            String datePattern = "yyyy-MM-dd HH:mm:ss";
            Date date = new Date();
            // Locale.US keeps ASCII digits whatever the device language is.
            SimpleDateFormat sdf = new SimpleDateFormat(datePattern, Locale.US);
            formattedDate = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If formatting threw, the caller still gets a non-null string from Date.toString(),
        // though in a different layout.
        return (formattedDate == null ? new Date().toString() : formattedDate);
    }

    public static String getCurrentDateForSync() {
        String formattedDate = null;
        try {
            // Day, month and four-digit year with no separators, eight characters in all.
            String datePattern = "ddMMyyyy";
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat(datePattern, Locale.US);
            formattedDate = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (formattedDate == null ? new Date().toString() : formattedDate);
    }

    public static String getCameraTime() {
        String formattedDate = null;
        try {
            // Year first with an underscore before the time, so these strings sort in time order.
            String datePattern = "yyyyMMdd_HHmmss"; //24 hr format
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat(datePattern, Locale.US);
            formattedDate = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (formattedDate == null ? new Date().toString() : formattedDate);
    }

    public static String getFileNameWithLastIndex(String s) {
        // Returns the text after the last slash, for example "/a/b/c.jpg" gives "c.jpg". With no
        // slash, lastIndexOf gives -1, so the whole string comes back.
        return s.substring(s.lastIndexOf("/")+1);
    }

    /**
     * Calculating distance between current location and destination latitude and Longitude.
     *
     * @param lat1
     * @param lon1
     * @param lat2
     * @param lon2
     * @return
     */
    public static double distance(double lat1, double lon1, double lat2,
                                  double lon2) {
        double theta = lon1 - lon2;
        // Spherical law of cosines: the cosine of the central angle between the two points, with
        // inputs in degrees converted to radians.
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
                + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2))
                * Math.cos(deg2rad(theta));
        // For two equal points rounding can put the sum a hair above 1, where acos gives NaN.
        dist = Math.acos(Math.min(dist, 1.0));
        dist = rad2deg(dist);
        // Degrees of arc times 60 nautical miles per degree times 1.1515 statute miles per
        // nautical mile, so the result is in statute miles. Two points one degree of latitude
        // apart give 60 × 1.1515 = 69.09.
        dist = dist * 60 * 1.1515;
        return (dist);
    }

    private static double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    private static double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }

    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        // Looks up the MediaStore image row whose DATA column equals the file's absolute path.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            // When a row exists, its _ID is appended to the images collection URI to form the
            // content URI.
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // With no row, a new one is inserted only if the file exists on disk; otherwise the
            // method returns null.
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    public static String getConvertedServerDateTimeStringFromLocalDateTime() {
        String formattedDate = null;
        try {
            String datePattern = "yyyy-MM-dd HH:mm:ss";
            Date date = new Date();
            // Same pattern as formatCurrentDate but with the default locale, so the digits follow
            // the device language.
            SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
            formattedDate = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (formattedDate == null ? new Date().toString() : formattedDate);
    }

    public static String getTimeAgo(String time) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date past = dateFormat.parse(time);
            Date now = new Date();

            long seconds = TimeUnit.MILLISECONDS.toSeconds((now.getTime() - past.getTime()));
            long minutes = TimeUnit.MILLISECONDS.toMinutes((now.getTime() - past.getTime()));
            long hours = TimeUnit.MILLISECONDS.toHours((now.getTime() - past.getTime()));
            long days = TimeUnit.MILLISECONDS.toDays((now.getTime() - past.getTime()));

            // A time in the future or at or before the epoch yields null rather than a label.
            if (past.getTime() <= now.getTime() && past.getTime() > 0) {
                // Buckets by elapsed time: under 60 s shows seconds, under 2 min "a minute ago",
                // under 50 min the minutes, and 50 to 89 min "an hour ago". For example 75 minutes
                // gives "an hour ago", while 120 minutes gives "2 hours ago".
                if (seconds < 60) {
                    return seconds + " seconds ago";
                } else if (minutes < 2) {
                    return "a minute ago";
                } else if (minutes < 50) {
                    return minutes + " minutes ago";
                } else if (minutes < 90) {
                    return "an hour ago";
                } else if (hours < 24) {
                    return hours + " hours ago";
                } else if (hours < 48) {
                    return "yesterday";
                } else if (days < 30) {
                    return days + " days ago";
                } else if ((days / 30) < 30) {
                    return (days / 30) + " month ago";
                } else {
                    // From 900 days on, shows the absolute date and time in a 12-hour layout.
                    DateFormat ago = new SimpleDateFormat("dd MMM yyyy hh:mm a");
                    final Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(past.getTime());
                    return ago.format(cal.getTime());
                }
            } else {
                return null;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, such as text that does not match the pattern, and
        // returns the input unchanged.
        return time;
    }

    public static String getFormattedDateTimeStringForChatScreen(String time) {
        String formattedDateTime = time;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date finalDateTimePast = formatter.parse(time);

            final Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(finalDateTimePast.getTime());
            Date past = cal.getTime();
            Date now = new Date();

            // Every branch below formats the same hh:mm a clock time, so any past time shows as a
            // 12-hour time. Future times, epoch values and unparseable input are returned as
            // given.
            if (past.getTime() <= now.getTime() && past.getTime() > 0) {
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                Calendar today = Calendar.getInstance();
                if (today.get(Calendar.DAY_OF_MONTH) == (cal.get(Calendar.DAY_OF_MONTH))) {
                    formattedDateTime = "" + sdf.format(cal.getTime());
                } else if ((today.get(Calendar.DAY_OF_MONTH) - (cal.get(Calendar.DAY_OF_MONTH))) == 1) {
                    formattedDateTime = "" + sdf.format(cal.getTime());
                } else {
                    sdf = new SimpleDateFormat("hh:mm a");
                    formattedDateTime = "" + sdf.format(cal.getTime());
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return formattedDateTime;
    }

    public static String getFormattedDateTimeStringForChatScreenFromSeconds(long ts) {
        // The input is in seconds and Calendar works in milliseconds.
        ts = ts * 1000;
        try {
            final Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(ts);

            SimpleDateFormat time = new SimpleDateFormat("hh:mm a");
            Calendar today = Calendar.getInstance();
            // Compares only the day of the month, so a timestamp from the same day number in
            // another month also shows as a clock time; any other day shows as a full month name,
            // day and year.
            if (today.get(Calendar.DAY_OF_MONTH) == (cal.get(Calendar.DAY_OF_MONTH))) {
                return time.format(cal.getTime());
            }
            SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd, yyyy");
            return sdf.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String convertDateFormat(String dateString, String sourceFormat, String targetFormat) {

        // Empty input returns "", and a null input throws. If parsing fails, parsedDate stays null
        // and format then throws to the caller.
        if (dateString.equals("")) {
            return "";
        }
        Log.d("date", dateString + "---" + sourceFormat + "---" + targetFormat);
        // Both patterns use the default locale, so month names in the target format follow the
        // device language.
        SimpleDateFormat sdf = new SimpleDateFormat(sourceFormat);
        Date parsedDate = null;
        try {
            parsedDate = sdf.parse(dateString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SimpleDateFormat formatter = new SimpleDateFormat(targetFormat);
        String newFormat = formatter.format(parsedDate);
        Log.d("Lead Response", newFormat);
        return newFormat;
    }

    private static final  String sourceFormat = "HH:mm:ss";
    private static final  String targetFormat = "hh:mm a";

    public static String convertTimeFormat(String timeString) {

        // Turns a 24-hour time into 12-hour form, for example "14:05:00" gives "02:05 PM" in an
        // English locale. Empty input returns "", and null input throws.
        if (timeString.equals("")) {
            return "";
        }
        Log.d("date", timeString + "---HH:mm:ss" + "---hh:mm a");
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        Date parsedDate = null;
        try {
            parsedDate = sdf.parse(timeString);
        } catch (ParseException e) {
            e.printStackTrace();
            // Unparseable text comes back unchanged instead of reaching format with a null date.
            return timeString;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a");
        String newFormat = formatter.format(parsedDate);
        Log.d("Lead Response", newFormat);
        return newFormat;
    }

    public static boolean marshmallowPermission(Context mContext, Activity mActivity) {
        SessionManager sessionManager = new SessionManager(mContext);
        // Runtime permissions exist only from API 23, so older devices skip the checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(Constants.PERMISSION_TAG, "Permission is granted");
                sessionManager.setPermissionGranted(true);
                return true;
            } else {
                // Requests only the permissions still missing, so those already granted are not
                // asked for again.
                List<String> permissionsList = new ArrayList<>();

                if (ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                if (ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    permissionsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }
                if (ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    permissionsList.add(Manifest.permission.CAMERA);
                }
                String[] permissionsArray = permissionsList.toArray(new String[permissionsList.size()]);
                Log.v(Constants.PERMISSION_TAG, "Permission is revoked");
                // The request is asynchronous: the answer arrives in the activity's permission
                // result callback with code 124, and this method returns false before the user has
                // chosen.
                ActivityCompat.requestPermissions(mActivity, permissionsArray, Constants.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                sessionManager.setPermissionGranted(false);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(Constants.PERMISSION_TAG, "Permission is granted");
            sessionManager.setPermissionGranted(true);
            return true;
        }
    }

    public static Boolean isTimeZoneAutomatic(Context mContext) {
        // Both automatic time and automatic time zone must be on; a missing setting defaults to 0
        // and counts as off.
        int state = 1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // From API 17 these settings are read from Settings.Global; older releases use
            // Settings.System.
            if (Settings.Global.getInt(mContext.getContentResolver(), Settings.Global.AUTO_TIME, 0) != 1
                    || Settings.Global.getInt(mContext.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 0) != 1)
                state = 0;
        } else {
            if (Settings.System.getInt(mContext.getContentResolver(), Settings.System.AUTO_TIME, 0) != 1
                    || Settings.System.getInt(mContext.getContentResolver(), Settings.System.AUTO_TIME_ZONE, 0) != 1)
                state = 0;
        }
        return state == 0 ? false : true;
    }

    /**
     * Method to return the date and time in the format specified.
     */
    public static String getDateTime() {
        // The same dd-MM-yyyy HH:mm:ss pattern that isSyncedBefore24Hrs uses to parse the stored
        // last sync time.
        String strDateFormat = "dd-MM-yyyy HH:mm:ss"; // Set required date format
        SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);
        return sdf.format(new Date());
    }

    public static Boolean isSyncedBefore24Hrs(SessionManager manager) {
        // With no recorded sync, a sync is treated as due.
        if (!manager.getLastSyncTime().isEmpty()) {
            try {
                // Today and the stored sync date, both reduced to yyyyMMdd. Those integers compare
                // in date order.
                String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
                String lastSyncDay = convertDateFormat(manager.getLastSyncTime(), "dd-MM-yyyy HH:mm:ss", "yyyyMMdd");

                //Converting the dates to integer
                int lastSyncDate = 0;
                int currentDate = 0;

                try {
                    currentDate = Integer.parseInt(today);
                    lastSyncDate = Integer.parseInt(lastSyncDay);
                } catch (NumberFormatException e) {
                    lastSyncDate = 0;
                    e.printStackTrace();
                }
                // Compares calendar days, not elapsed hours: a sync stored at 23:59 and checked at
                // 00:01 the next day returns true after two minutes, while one earlier the same
                // day returns false. If today's string cannot be parsed both values stay 0, giving
                // false.
                if (currentDate > lastSyncDate) {
                    return true;
                } else {
                    return false;
                }

            } catch (android.net.ParseException e) {
                // If the stored time does not match the pattern, convertDateFormat throws, the
                // exception lands in the general catch below, and the method returns false.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return true;
        }
        return false;
    }

    public static void getUserRestrictedStatusByLogin(Activity activity) {
        try {
            SessionManager sessionManager = new SessionManager(activity);
            // The listener is registered under the same USERSTATUS key that postMethod is given
            // below, before the request is sent. Failures are ignored, so the stored status is
            // left as it was.
            VolleySingleton.getInstance(activity.getApplicationContext()).addResponseListener(NetworkConstants.USERSTATUS, new VolleyResponseListener() {
                @Override
                public void onFailure(String message, VolleyError error, int req_code) {

                }

                @Override
                public void onSuccess(String message, String response, int req_code) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.optString("status");
                        String restricted_status = jsonObject.optString("restricted_status");
                        // The restricted status is stored only when the response status is
                        // "Success", ignoring case.
                        if (status.equalsIgnoreCase("Success")) {
                            sessionManager.setUserRestrictedStatus(restricted_status);
                        }
                    } catch (Exception e) {

                    }
                }
            });
            // Sends the stored user name, id and password from the session, with an empty fcmkey.
            HashMap<String, String> parameters = new HashMap<>();
            parameters.put("username", sessionManager.getUserName());
            parameters.put("userid", sessionManager.getUserId());
            parameters.put("password", sessionManager.getUserPwd());
            parameters.put("fcmkey", "");
            VolleySingleton.getInstance(activity.getApplicationContext()).postMethod(NetworkConstants.USERSTATUS, NetworkConstants.USERSTATUS_ID, NetworkConstants.getConstants(NetworkConstants.USERSTATUS), parameters);
        } catch (Exception e) {

        }
    }

    public static long getDifferenceInMinutes(String date) {
        DateFormat m_ISODateTimeFormat = new SimpleDateFormat(Utils.SERVER_DATE_TIME_FORMAT, Locale.ENGLISH);
        try {
            // Passing the same format as source and target routes the input through
            // convertDateFormat, so an empty string comes back as "" and then fails to parse here.
            Date mDate = m_ISODateTimeFormat.parse(Utils.convertDateFormat(date, Utils.SERVER_DATE_TIME_FORMAT, Utils.SERVER_DATE_TIME_FORMAT));
            String sdate = m_ISODateTimeFormat.format(new Date());
            // Formatting and reparsing the current time drops its milliseconds, so both times have
            // whole-second precision.
            Date currentTime = m_ISODateTimeFormat.parse(sdate);
            Long duration = currentTime.getTime() - mDate.getTime();
            // Adds one minute before truncating to whole minutes, for example 90 seconds elapsed
            // becomes 150 seconds, which gives 2; a time equal to now gives 1.
            long dif = TimeUnit.MILLISECONDS.toMinutes(duration + (1000 * 60));
            Log.e("Get min diff", "->" + dif);
            return dif;
        } catch (Exception e) {
            // Any parse or format failure returns the fixed value 1000 instead of throwing.
            return 1000;
        }
    }
}
