/*
 * Checks on start-up that every expansion file listed in the bundled asset "fsExtra.manifest"
 * passes a size check, then launches the activity named by the KD_LAUNCH_EXE metadata after the
 * KD_LAUNCH_DELAY delay. If any file fails, onCreate starts KDDownloadService with a pending
 * intent that reopens this activity, builds a progress screen and waits for callbacks. Each new
 * state from a(int) sets the visibility of the content layout, a paused dialog and an error
 * dialog, and state 5 triggers the launch. Progress callbacks set the bar's range and position,
 * and downloaderClient is only touched in onResume and onStop once initViews has created it.
 */
package com.obvalio;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Messenger;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Collection;
import java.util.HashSet;

public class KDLauncherActivity extends LogoActivity
    implements com.google.android.vending.expansion.downloader.m {
    
    /**
     * Assigned only in a(Messenger), so it stays null until that callback arrives.
     */
    com.google.android.vending.expansion.downloader.n downloaderService;
    private AlertDialog errorDialog;
    private ProgressBar progressBar;
    private com.google.android.vending.expansion.downloader.p downloaderClient;
    private TextView statusText;
    /**
     * Filled by verifyExpansionFiles and read by launchMainActivity to build the KD_OBB_PATH
     * extra.
     */
    private Collection <AssetDescriptor> expansionFiles;
    private AlertDialog pausedDialog;
    /**
     * Starts at 0, so the first state reported that is not 0 always updates the UI, while repeated
     * reports of the current state are ignored.
     */
    private int currentState;

    public KDLauncherActivity () {
        expansionFiles = new HashSet <AssetDescriptor> ();
    }
    
    // Each manifest line holds a size, a separator and the file path after '/'
    static void readManifest (Collection <AssetDescriptor> collection, Reader reader) throws IOException {
        final BufferedReader lineReader = new BufferedReader (reader);

        String line;
        while ((line = lineReader.readLine ()) != null) {
            final String entryLine = line.trim ();
            // For "4096 /main.obb" the '/' is at index 5, so the size is "4096" (the char before
            // '/' is dropped) and the path is "main.obb". A blank line or one with no '/' makes
            // substring throw, which stops reading but keeps the entries added before it.
            final int pathStart = entryLine.indexOf ('/');
            final String filePath = entryLine.substring (pathStart + 1);
            final AssetDescriptor assetDesc = new AssetDescriptor ();
            assetDesc.size = Long.parseLong (entryLine.substring (0, pathStart - 1));
            assetDesc.file = new File (filePath);
            Log.i ("g5launcher", assetDesc.toString ());
            collection.add (assetDesc);
        }
    }
    
    private void initViews () {
        // Building the UI
        downloaderClient = com.google.android.vending.expansion.downloader.c.a (this, KDDownloadService.class);

        AbsoluteLayout layout = getContentLayout ();
        // ARGB value: black at alpha 0xA0, about 63% opaque, so the logo behind still shows
        // through.
        layout.setBackgroundColor (0xA0000000);

        DisplayMetrics metrics = getDisplayMetrics ();
        progressBar = new ProgressBar (this, null, android.R.attr.progressBarStyleHorizontal);
        // Half the screen wide and starting at a quarter, so it is centred. Integer division runs
        // left to right: at 1080 px wide and 480 dpi the height is 1080/40/2 = 13, then 13*480/240
        // = 26 px. The top edge is 4/5 of the height plus 60 px.
        progressBar.setLayoutParams (new AbsoluteLayout.LayoutParams (metrics.widthPixels / 2, metrics.widthPixels / 40 / 2 * metrics.densityDpi / 240,
                metrics.widthPixels / 4, metrics.heightPixels * 4 / 5 + metrics.densityDpi * 30 / 240));
        // Placeholder range that is replaced once a(DownloadProgressInfo) reports real values.
        progressBar.setMax (1000);
        layout.addView (progressBar);

        statusText = new TextView (this);
        // Two thirds wide from one sixth in, so it is centred. At 240 dpi the box runs from 75 px
        // above the 4/5 mark to 25 px below it, ending 5 px above the progress bar. Bottom gravity
        // keeps the text against that gap.
        statusText.setLayoutParams (new AbsoluteLayout.LayoutParams (metrics.widthPixels * 2 / 3, metrics.densityDpi * 100 / 240, metrics.widthPixels / 6, metrics.heightPixels * 4 / 5
                - metrics.densityDpi * 75 / 240));
        statusText.setTextColor (Color.WHITE);
        statusText.setShadowLayer (2f, 0f, 0f, Color.BLACK);
        statusText.setGravity (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        layout.addView (statusText);

        // Built once here and only shown or dismissed by a(int). Disabling outside-touch cancel
        // keeps a stray tap from closing it, but Back still cancels it.
        pausedDialog = new AlertDialog.Builder (this).create ();
        pausedDialog.setCanceledOnTouchOutside (false);
        pausedDialog.setMessage (getString (R.string.text_paused_cellular));
        pausedDialog.setOnCancelListener (new FinishOnCancelListener (this));
        pausedDialog.setButton (AlertDialog.BUTTON_POSITIVE, getString (R.string.text_button_resume_cellular), new RetryClickListener (this));
        pausedDialog.setButton (AlertDialog.BUTTON_NEUTRAL, getString (R.string.text_button_wifi_settings), new WifiSettingsClickListener (this));

        // Its message is set in a(int) each time it goes from hidden to shown.
        errorDialog = new AlertDialog.Builder (this).create ();
        errorDialog.setCanceledOnTouchOutside (false);
        errorDialog.setOnCancelListener (new FinishOnCancelListener (this));
        errorDialog.setButton (AlertDialog.BUTTON_NEUTRAL, getString (android.R.string.ok), new FinishOnClickListener (this));
    }

    private void launchMainActivity () {
            Intent intent = new Intent ();
            intent.setClassName (this, getMetaData ("KD_LAUNCH_EXE"));
            for (AssetDescriptor asset : expansionFiles) {
                // Each manifest path is resolved against the directory string returned by
                // l.a(this). Every entry writes the same extra key, so the intent keeps the path
                // of the entry visited last.
                final File file = new File (new File (com.google.android.vending.expansion.downloader.l.a (this)), asset.file.toString ());
                final String obbPath = file.getAbsolutePath ();
                intent.putExtra ("KD_OBB_PATH", obbPath);
            }
            // Runs through the inherited handler, so the launch happens after the KD_LAUNCH_DELAY
            // metadata value in milliseconds, not at once.
            handler.postDelayed (new LaunchIntentTask (this, intent), getMetaDataInt ("KD_LAUNCH_DELAY"));
    }
    
    /**
     * Maps the new state to four flags, with defaults of content shown, no dialogs and
     * indeterminate progress. States not listed, like 1 to 3, keep those defaults.
     */
    @Override
    public void a (int newState) {
        if (currentState != newState) {
            currentState = newState;
            // Set from the resource id. The same id is then resolved to text for the log and the
            // error dialog.
            statusText.setText (com.google.android.vending.expansion.downloader.l.a (newState));
            String stateStr = getString (com.google.android.vending.expansion.downloader.l.a (newState));
            Log.i ("g5launcher", stateStr);
            boolean showContent = true;
            boolean showPaused = false;
            boolean showError = false;
            boolean indeterminate = true;
            switch (newState) {
            case 1:
            case 2:
            case 3:
            default:
                break;

            // Returns before any view or dialog update, so the screen stays as it was while the
            // launch is pending.
            case 5:
                launchMainActivity ();
                return;

            // These states hide the content and show the error dialog with the state's own text.
            case 15:
            case 16:
            case 18:
            case 19:
                showContent = false;
                showError = true;
                indeterminate = false;
                break;

            // These states hide the content and show the paused dialog instead.
            case 8:
            case 9:
                showPaused = true;
                showContent = false;
                indeterminate = false;
                break;

            case 7:
            case 12:
            case 14:
                indeterminate = false;
                break;

            case 4:
                indeterminate = false;
                break;
            }

            // GONE removes the layout from the screen, and it is only written when the wanted
            // value differs.
            if (getContentLayout ().getVisibility () != (showContent ? View.VISIBLE : View.GONE)) {
                getContentLayout ().setVisibility (showContent ? View.VISIBLE : View.GONE);
            }
            if (pausedDialog.isShowing () != showPaused) {
                // Any exception from show or dismiss is printed and swallowed so the error dialog
                // and progress updates below still run.
                try {
                    if (showPaused)
                        pausedDialog.show ();			
                    else
                        pausedDialog.dismiss ();
                }
                catch (Exception e) {
                    e.printStackTrace ();
                }
            }
            if (errorDialog.isShowing () != showError) {
                try {
                    if (showError) {
                        // Only reached when the dialog is hidden, so moving from one error state
                        // to another while it is visible keeps the first message.
                        errorDialog.setMessage (stateStr);
                        errorDialog.show ();			
                    }
                    else
                        errorDialog.dismiss ();
                }
                catch (Exception e) {
                    e.printStackTrace ();
                }
            }
            progressBar.setIndeterminate (indeterminate);
        }
    }

    @Override
    public void a (Messenger m) {
        downloaderService = com.google.android.vending.expansion.downloader.h.a (m);
        // Hands the service this client's messenger so it can report back, then asks it for
        // progress.
        downloaderService.a (downloaderClient.a ());
        downloaderService.c ();
    }

    @Override
    public void a (DownloadProgressInfo progress) {
        // Both values are shifted right by 8 (divided by 256) before the int cast, keeping their
        // ratio. For example, 3,221,225,472 becomes 12,582,912, which is within int range.
        progressBar.setMax ((int) (progress.a >> 8));
        progressBar.setProgress ((int) (progress.b >> 8));
    }
    
    /**
     * Any failure to open or parse the manifest is printed and ignored. A missing manifest leaves
     * the set empty, so the method returns true and the app launches without a download.
     */
    boolean verifyExpansionFiles () {
        try {
            final InputStream is = getAssets ().open ("fsExtra.manifest");
            Reader reader = new InputStreamReader(is);

            readManifest (expansionFiles, reader);
            reader.close ();
        }
        catch (Exception e) {
            System.err.println (e);
        }
        
        for (AssetDescriptor asset : expansionFiles) {
            // l.a gets the relative path, the manifest size and false, and the first entry it
            // rejects ends the check with false.
            if(!com.google.android.vending.expansion.downloader.l.a (this, asset.file.toString(), asset.size, false))
                return false;
        }
        return true;
    }
    
    @Override
    public boolean onSearchRequested () {
        // Returning false reports that no search was started.
        return false;
    }
    
    /**
     * Super is never called, so Back alone does not close the activity. The user's choice goes to
     * one of the three listener classes.
     */
    @Override
    public void onBackPressed () {
        AlertDialog dlg = new AlertDialog.Builder (this).create ();
        dlg.setMessage (getString (R.string.text_close));
        dlg.setButton (AlertDialog.BUTTON_POSITIVE, getString (R.string.text_button_yes), new DismissAndFinishListener (this));
        dlg.setButton (AlertDialog.BUTTON_NEUTRAL, getString (R.string.text_button_no), new DismissFinishCleanupListener (this));
        dlg.setButton (AlertDialog.BUTTON_NEGATIVE, getString (R.string.text_button_cancel), new DismissListener (this));
        dlg.show ();
    }
    
    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        
        if (!verifyExpansionFiles()) {
            try {
                Intent thisIntent = getIntent ();
                // Reopens this same activity with the original action and categories. CLEAR_TOP
                // reuses an existing instance rather than stacking a new one.
                Intent intent = new Intent (this, getClass ());
                intent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setAction (thisIntent.getAction ());
                if (thisIntent.getCategories () != null)
                    for (String category : thisIntent.getCategories ())
                        intent.addCategory (category);
                // Request code 0 with FLAG_UPDATE_CURRENT replaces the extras of any earlier
                // pending intent with the same match instead of creating a second one.
                PendingIntent pendingIntent = PendingIntent.getActivity (this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                int startResult = com.google.android.vending.expansion.downloader.c.a (this, pendingIntent, KDDownloadService.class);
                
                // A nonzero result builds the progress UI and waits for callbacks. A zero result,
                // like a NameNotFoundException, falls through to the launch below.
                if (startResult != 0) {
                    initViews ();
                    return;
                }
            }
            catch (PackageManager.NameNotFoundException e) {
                    Log.e ("g5launcher", "Cannot find own package! MAYDAY!");
                    e.printStackTrace();
            }
        }

        launchMainActivity ();
    }

    @Override
    protected void onDestroy () {
        super.onDestroy ();
    }

    @Override
    protected void onResume () {
        // Null when initViews never ran because the files were already valid.
        if (null != downloaderClient)
            downloaderClient.a (this);
        super.onResume ();
    }

    @Override
    protected void onStop () {
        if (null != downloaderClient)
            downloaderClient.b (this);
        super.onStop ();
    }
}
