/*
 * Gathers app-wide utilities bound to one Context: text and list handling, date parsing and
 * formatting, logging, toasts and dialogs, file locations under the app's external storage,
 * intents for pickers, the camera, email and store pages, network checks, and a licence check
 * between a free and a pro package. An instance keeps the context, the two package names, the app
 * name that roots every file folder, and the last toast it showed. The null-aware comparison
 * overloads all rest on compareNulls, every file location is built through getFolder, and
 * isProInstalled builds on isProInstalledOld, which builds on isAppInstalled.
 */
package com.cylavio.world._common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.cylavio.world.App;
import com.cylavio.world.Modules.Common.CommonHelper;
import com.cylavio.world.Modules.Common.Interfaces.Actions.IVoidAction;
import com.cylavio.world.Objects.Data.Base.DataObject;
import com.squareup.picasso.Callback;

import org.jsoup.parser.Parser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

public class Helper {
    private static final String CLASS_NAME = "Helper";
    /**
     * These are the storage formats that the convertToDate and convertToDateString overloads use
     * by default; getDateFormat always pairs them with Locale.US, so stored text does not change
     * with the device locale.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    protected Context context;
    /**
     * freePackageName and proPackageName feed both the store links and the licence checks at the
     * end of the class.
     */
    private String freePackageName;
    private String proPackageName;
    /**
     * Names the subfolder that getFolder puts under every external directory, so all file
     * locations share it.
     */
    public String app_name;
    public boolean hideActionbar = true;
    /**
     * Holds the last toast made by showToast(String, int, boolean), so a later call with
     * replacePrevious can cancel it.
     */
    private Toast toast;

    /**
     * onYes receives the dialog so the caller can use it; onNo receives nothing.
     */
    public interface OnActionConfirmation {
        void onYes(DialogInterface dialog);

        void onNo();
    }

    public Helper(Context context, String freePackageName, String proPackageName, String appName) {
        this.context = context;
        this.freePackageName = freePackageName;
        this.proPackageName = proPackageName;
        this.app_name = appName;
    }

    public Context getContext() {
        return context;
    }

    //region text & lists
    public boolean isNullOrEmpty(CharSequence value) {
        // Both null and zero length count as empty; a string of spaces is not empty.
        return value == null || value.length() == 0;
    }

    // no text and empty text are the same text
    public boolean isEqual(String a, String b) {
        // The comparison is case-sensitive, so isEqual(null, "") is true while isEqual("a", "A")
        // is false.
        return isNullOrEmpty(a) ? isNullOrEmpty(b) : a.equals(b);
    }

    public boolean containsIgnoreCase(String text, String part) {
        // It returns false if either argument is null. Both sides are lowercased with the default
        // locale, and an empty part matches any non-null text.
        return text != null && part != null && text.toLowerCase().contains(part.toLowerCase());
    }

    // nulls sort last
    private int compareNulls(Object a, Object b) {
        // This is only reached when at least one side is null. If both are null (a == b) it
        // returns 0; otherwise a null a gives 1, so a sorts after b, and a null b gives -1.
        return a == b ? 0 : a == null ? 1 : -1;
    }

    public int compareTo(String a, String b) {
        // Non-null strings compare case-insensitively, so "apple" comes before "Banana".
        return a == null || b == null ? compareNulls(a, b) : a.compareToIgnoreCase(b);
    }

    public int compareTo(int a, int b) {
        return Integer.compare(a, b);
    }

    public int compareTo(long a, long b) {
        return Long.compare(a, b);
    }

    public int compareTo(Date a, Date b) {
        return a == null || b == null ? compareNulls(a, b) : a.compareTo(b);
    }

    public int compareTo(Object a, Object b) {
        // Non-null objects compare by their toString text, ignoring case. For example, the
        // integers 10 and 9 compare as "10" and "9", so 10 sorts first.
        return a == null || b == null ? compareNulls(a, b) : compareTo(a.toString(), b.toString());
    }

    public <T> int compareFirstItem(List<T> a, List<T> b) {
        // A null or empty list counts as a null first item, so it sorts after any list that has
        // one.
        return compareTo(a == null || a.isEmpty() ? null : a.get(0), b == null || b.isEmpty() ? null : b.get(0));
    }

    public <T> List<T> sortDefault(List<T> list) {
        // The list is sorted in place and the same list is returned. Because T is unbounded, the
        // lambda resolves to compareTo(Object, Object), so items are ordered by their toString
        // text.
        Collections.sort(list, (a, b) -> compareTo(a, b));
        return list;
    }

    public <T> int findIndex(List<T> list, CommonHelper.OnFindAction<T> action) {
        // Returns the index of the first item the action accepts, or -1 when none does or the list
        // is empty.
        for (int i = 0; i < list.size(); i++) {
            if (action.isResult(list.get(i)))
                return i;
        }
        return -1;
    }

    public <T> List<T> getFiltered(List<T> list, CommonHelper.OnFindAction<T> action) {
        return CommonHelper.findAll(list, action);
    }

    public <T> List<T> getFiltered(List<T> list, String filter) {
        // Null items are dropped, and a null filter matches nothing because containsIgnoreCase
        // returns false for it.
        return CommonHelper.findAll(list, item -> item != null && containsIgnoreCase(item.toString(), filter));
    }

    public String join(Collection<?> items) {
        return join(items, ", ");
    }

    public String join(Collection<?> items, String separator) {
        // TextUtils.join uses each item's toString; [1, 2] becomes "1, 2", and an empty collection
        // becomes "".
        return TextUtils.join(separator, items);
    }

    public String join(Object[] items) {
        return join(Arrays.asList(items));
    }

    /**
     * The ids are joined with a bare comma, for example "3,7,12", which is the form parseIds reads
     * back.
     */
    public <T extends DataObject> String joinIds(List<T> items) {
        List<Integer> ids = new ArrayList<>();
        for (T item : items)
            ids.add(item.id);
        return join(ids, ",");
    }

    public List<Integer> parseIds(String ids) {
        List<Integer> result = new ArrayList<>();
        // Null or empty input gives an empty list. Each piece is trimmed before parsing, so "3, 7"
        // gives [3, 7]; a piece that is not a number, such as the empty middle of "3,,7", makes
        // Integer.parseInt throw NumberFormatException out of this method.
        for (String id : split(ids, ","))
            result.add(Integer.parseInt(id.trim()));
        return result;
    }

    public List<String> split(String value, String separator) {
        List<String> result = new ArrayList<>();
        if (!isNullOrEmpty(value))
            result.addAll(Arrays.asList(value.split(Pattern.quote(separator))));
        return result;
    }

    public String[] convertToStringArray(List<?> items) {
        String[] result = new String[items.size()];
        for (int i = 0; i < result.length; i++)
            result[i] = String.valueOf(items.get(i));
        return result;
    }

    public String padLeft(String value, int length, char padChar) {
        StringBuilder sb = new StringBuilder(value);
        // Characters are inserted at the front until the length is reached, so padLeft("7", 3,
        // '0') gives "007"; a value that is already long enough comes back unchanged.
        while (sb.length() < length)
            sb.insert(0, padChar);
        return sb.toString();
    }

    public String decodeHtml(String html) {
        // HTML entities such as &amp; become their characters, outside attribute rules; null
        // passes through.
        return html == null ? null : Parser.unescapeEntities(html, false);
    }

    public String getGUID() {
        // A random UUID in its 36-character text form.
        return UUID.randomUUID().toString();
    }
    //endregion

    //region dates
    public SimpleDateFormat getDateFormat(String pattern) {
        // A fresh formatter is built on every call, so no SimpleDateFormat instance is shared
        // between callers.
        return new SimpleDateFormat(pattern, Locale.US);
    }

    public Date convertToDate(String value, Date defaultValue) {
        return convertToDate(value, DATE_FORMAT, defaultValue);
    }

    public Date convertToDate(String value, String format, Date defaultValue) {
        // Null, empty or unparsable text gives defaultValue. DateFormat.parse reads from the
        // start, so text after a matching date is ignored rather than rejected.
        if (isNullOrEmpty(value))
            return defaultValue;
        try {
            return getDateFormat(format).parse(value);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    public Date convertToDateTime(String value) {
        // This expects the full timestamp with milliseconds and returns null, not a default, when
        // the text does not match.
        return convertToDate(value, DATE_TIME_FORMAT, null);
    }

    public String convertToDateString(Date value) {
        return convertToDateString(value, DATE_FORMAT);
    }

    public String convertToDateString(Date value, String format) {
        return value == null ? null : getDateFormat(format).format(value);
    }

    public String convertToDateTimeString(Date value) {
        return convertToDateString(value, DATE_TIME_FORMAT);
    }

    public String convertToUIDateString(Date value) {
        // The UI formats follow the device's default locale, unlike the fixed storage formats
        // above; this one uses MEDIUM style and the next uses SHORT.
        return value == null ? null : DateFormat.getDateInstance(DateFormat.MEDIUM).format(value);
    }

    public String convertToUIDateStringSmall(Date value) {
        return value == null ? null : DateFormat.getDateInstance(DateFormat.SHORT).format(value);
    }

    public String convertToUIDateStringSystem(Date value) {
        // This follows the user's system date setting, and a null date gives "" here where the two
        // methods above return null.
        return value == null ? "" : android.text.format.DateFormat.getDateFormat(context).format(value);
    }
    //endregion

    //region logging
    public void logDebug(String tag, String message) {
        // String.valueOf turns a null message into the text "null".
        Log.d(tag, String.valueOf(message));
    }

    public void logDebug(String tag, String method, String message) {
        Log.d(tag, method + ": " + message);
    }

    public void logVerbose(String tag, String method, String message) {
        Log.v(tag, method + ": " + message);
    }

    public void logWarn(String tag, String method, String message) {
        Log.w(tag, method + ": " + message);
    }

    public void logException(String tag, Exception ex) {
        // The exception message may be null; the stack trace is logged through the third argument
        // either way.
        Log.e(tag, ex.getMessage(), ex);
    }
    //endregion

    //region dialogs & toasts
    public void showToast(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    public void showToast(String message, int duration) {
        showToast(message, duration, false);
    }

    public void showToast(String message, int duration, boolean replacePrevious) {
        // Only an explicit replacePrevious cancels the earlier toast; otherwise toasts queue one
        // after another.
        if (replacePrevious && toast != null)
            toast.cancel();
        // The newest toast is always remembered, whether or not the previous one was cancelled.
        toast = Toast.makeText(context, message, duration);
        toast.show();
    }

    public void showToast(Context context, String message) {
        // This uses the given context and does not update the toast field, so replacePrevious can
        // never cancel this toast.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public boolean showDialog(Activity activity, DialogFragment dialog) {
        try {
            // The dialog's simple class name is used as the fragment tag. FragmentManager throws
            // IllegalStateException when a dialog is shown after the activity's state is saved;
            // that case is logged and reported as false.
            dialog.show(activity.getFragmentManager(), dialog.getClass().getSimpleName());
            return true;
        } catch (IllegalStateException ex) {
            logException(CLASS_NAME, ex);
            return false;
        }
    }

    public AlertDialog.Builder getAlertDialogBuilder(Activity activity, String title, String message) {
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(Html.fromHtml(message.replace("\n", "<br/>")));
    }

    public void showInfoDialog(Activity activity, String title, String message) {
        // A null listener means OK just closes the dialog.
        getAlertDialogBuilder(activity, title, message).setPositiveButton("OK", null).show();
    }

    public void showConfirmationDialog(Activity a, String title, String message, OnActionConfirmation onAction) {
        showConfirmationDialog(a, title, message, "Yes", "No", onAction);
    }

    public void showConfirmationDialog(Activity a, String title, String message, String yesText, String noText, final OnActionConfirmation onAction) {
        getAlertDialogBuilder(a, title, message)
                .setPositiveButton(yesText, (dialog, which) -> onAction.onYes(dialog))
                .setNegativeButton(noText, (dialog, which) -> onAction.onNo())
                .show();
    }

    public void showConfirmationDialog(Activity a, String title, String message, String button1, IVoidAction action1, String button2, IVoidAction action2, String button3, IVoidAction action3) {
        getAlertDialogBuilder(a, title, message)
                .setPositiveButton(button1, onClick(action1))
                .setNegativeButton(button2, onClick(action2))
                .setNeutralButton(button3, onClick(action3))
                .show();
    }

    private DialogInterface.OnClickListener onClick(IVoidAction action) {
        return action == null ? null : (dialog, which) -> action.execute();
    }

    public Dialog showScreenBlockingDialog(Activity activity, String title, String message, String subMessage) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setTitle(title);
        // A sub-message, when given, follows the message after a blank line.
        dialog.setMessage(isNullOrEmpty(subMessage) ? message : message + "\n\n" + subMessage);
        // The dialog cannot be closed by the user, so the caller must dismiss the returned Dialog
        // itself.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    private ImageView showImageDialog(Context context) {
        // A full-screen, title-less dialog holding one ImageView that closes the dialog on tap.
        // The view is returned empty, so the caller loads the picture into it after the dialog is
        // already showing.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(context);
        image.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(image);
        dialog.show();
        return image;
    }

    public void showImageDialogFromFile(Activity activity, String filename) {
        App.getPicasso().load(new File(filename)).into(showImageDialog(activity));
    }

    public void showImageDialogFromUrl(Context context, String url) {
        showImageDialogFromUrl(context, url, null);
    }

    public void showImageDialogFromUrl(Context context, String url, final String fallbackUrl) {
        final ImageView image = showImageDialog(context);
        App.getPicasso().load(url).into(image, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Exception e) {
                // On failure, the fallback URL is tried once, with no callback, so a failing
                // fallback leaves the view empty.
                if (!isNullOrEmpty(fallbackUrl))
                    App.getPicasso().load(fallbackUrl).into(image);
            }
        });
    }

    public void enableDisableView(View view, boolean enabled) {
        // The method recurses through every descendant, because setting the flag on a group does
        // not change its children.
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                enableDisableView(group.getChildAt(i), enabled);
        }
    }

    public ColorStateList getColorStateListFromAttribute(Context context, int attr) {
        // Reads one attribute from the context's theme, then recycles the TypedArray. The result
        // is null when the attribute has no colour.
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        ColorStateList result = a.getColorStateList(0);
        a.recycle();
        return result;
    }

    public static void forceOverflowMenuOnAllDevices(Activity activity) {
        try {
            // Uses reflection to set ViewConfiguration's private sHasPermanentMenuKey to false, so
            // the action bar shows its overflow menu even on devices with a menu key. Any failure
            // is only logged as a warning.
            Field field = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            field.setAccessible(true);
            field.setBoolean(ViewConfiguration.get(activity), false);
        } catch (Exception ex) {
            Log.w(CLASS_NAME, "forceOverflowMenuOnAllDevices: " + ex);
        }
    }
    //endregion

    //region files
    private File getFolder(Context context, String type, String folder) {
        // The folder is the app-specific external directory for type (null means its root), then
        // app_name, then folder; an empty folder gives the app_name directory itself. The result
        // of mkdirs is ignored.
        File dir = new File(context.getExternalFilesDir(type), app_name + File.separator + folder);
        dir.mkdirs();
        return dir;
    }

    public String getBackupFileLocation(Activity activity, String name) {
        // Backups go under the Downloads directory, exports under Documents/app_name/folder,
        // images under Pictures, and logs under the external files root.
        return new File(getFolder(activity, Environment.DIRECTORY_DOWNLOADS, ""), name).getPath();
    }

    public String getExportFileLocation(String folder, String filename) {
        return new File(getFolder(context, Environment.DIRECTORY_DOCUMENTS, folder), filename).getPath();
    }

    public String getImageFileLocationExternal(String filename) {
        return new File(getFolder(context, Environment.DIRECTORY_PICTURES, ""), filename).getPath();
    }

    public String getLogFileLocation(String filename) {
        return new File(getFolder(context, null, ""), filename).getPath();
    }

    public boolean hasCustomImages() {
        // listFiles returns null when the path is not a readable directory, which counts as having
        // no custom images.
        File[] files = getFolder(context, Environment.DIRECTORY_PICTURES, "").listFiles();
        return files != null && files.length > 0;
    }

    public boolean isFile(String filename) {
        return new File(filename).isFile();
    }

    public void deleteFile(String filename) {
        // The boolean result of delete is ignored, so a missing file is not reported.
        new File(filename).delete();
    }

    public void saveToSD(Bitmap bitmap, String location, int quality) {
        try (FileOutputStream out = new FileOutputStream(location)) {
            // The output is always JPEG, whatever the location's extension; quality runs from 0 to
            // 100, and failures are only logged.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (Exception ex) {
            logException(CLASS_NAME, ex);
        }
    }

    public String getAssetContent(String filename) {
        try (InputStream in = context.getAssets().open(filename)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole asset is read in 4 KB chunks and then decoded as UTF-8. It returns null if
            // the asset cannot be opened or read.
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1)
                out.write(buffer, 0, count);
            return out.toString("UTF-8");
        } catch (IOException ex) {
            logException(CLASS_NAME, ex);
            return null;
        }
    }

    public Bitmap getBitmapFromSourceCamera(Intent data) {
        // Reads the bitmap that the camera app puts in the "data" extra. It returns null when
        // there is no intent or no extras.
        return data == null || data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
    }

    public Bitmap getBitmapFromSourceOther(Intent data, Activity activity) {
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
            // Decodes the whole image from the picked content URI. It returns null when opening
            // fails, and BitmapFactory also gives null for data it cannot decode.
            return BitmapFactory.decodeStream(in);
        } catch (Exception ex) {
            logException(CLASS_NAME, ex);
            return null;
        }
    }
    //endregion

    //region intents
    public void startFileBrowser(Fragment fragment, int requestCode, String title, String mimeType, String extension) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType(mimeType)
                .addCategory(Intent.CATEGORY_OPENABLE);
        // The extension only appears in the chooser title; the offered files are filtered by MIME
        // type alone.
        fragment.startActivityForResult(Intent.createChooser(intent, String.format("%s (%s)", title, extension)), requestCode);
    }

    public void startOtherDataIntent(Activity activity, int requestCode, String title) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, title), requestCode);
    }

    public void startCameraIntent(Activity activity, int requestCode, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public void sendEmail(Context context, String to, String subject, String body) {
        // The mailto scheme with the address as its body limits the chooser to email apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", to, null))
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(Intent.createChooser(intent, "Send email"));
    }

    public void openExternalBrowser(Activity activity, String url) {
        // startActivity throws ActivityNotFoundException when nothing can open the URL.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void openGooglePlay(Activity activity, String packageName) {
        try {
            // The market: link opens the store app; when no app handles it, the store web page
            // opens in a browser instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException ex) {
            openExternalBrowser(activity, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    public void openGooglePlay_FreeVersion(Activity activity) {
        openGooglePlay(activity, freePackageName);
    }

    public void openGooglePlay_ProVersion(Activity activity) {
        openGooglePlay(activity, proPackageName);
    }
    //endregion

    //region network
    private boolean isConnected(Context context, boolean wifiOnly) {
        // There is no active network when the info is null. With wifiOnly, the active network must
        // also be Wi-Fi, so a connection over mobile data gives false.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected() && (!wifiOnly || info.getType() == ConnectivityManager.TYPE_WIFI);
    }

    public boolean isNetworkAvailable() {
        return isConnected(context, false);
    }

    public boolean isNetworkAvailable(Activity activity) {
        return isConnected(activity, false);
    }

    public boolean isWiFiAvailable() {
        return isConnected(context, true);
    }
    //endregion

    //region packages & licence
    public boolean isAppInstalled(String packageName) {
        try {
            // NameNotFoundException is taken to mean the package is not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }

    /** The pro key package is installed, whatever its signature. */
    public boolean isProInstalledOld() {
        return isAppInstalled(proPackageName);
    }

    /** The pro key package is installed and signed with the same key as this app. */
    public boolean isProInstalled() {
        // Signatures are compared between freePackageName and proPackageName. The installed check
        // runs first and short-circuits, so checkSignatures is only asked when the pro package is
        // present.
        return isProInstalledOld()
                && context.getPackageManager().checkSignatures(freePackageName, proPackageName) == PackageManager.SIGNATURE_MATCH;
    }

    public boolean isPremium_v2() {
        // Returns exactly the isProInstalled result.
        return isProInstalled();
    }
    //endregion
}
