/*
 * Hosts the native library "main". onCreate loads it, starts the ObvaLioContext helper, sets up
 * notifications and passes a command line to native code. Lifecycle and memory events are
 * forwarded to native hooks, and onDestroy tears native state down and then ends the process.
 */
package com.obvalio;

import android.app.backup.BackupManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ObvaLioActivity extends BaseNativeActivity {

    /**
     * Bound from the "main" library loaded in onCreate. Calling one before that load fails with
     * UnsatisfiedLinkError.
     */
    private native void onCreateNative (String[] commandLine);
    private native void onDestroyNative ();
    private native void onLowMemNative ();
    private native void onPauseNative ();
    private native void onResumeNative ();

    /**
     * Started after the library loads and stopped in onDestroy. It also receives every activity
     * result and shows a dialog when the activity finishes.
     */
    private final ObvaLioContext m_NativeContext = new ObvaLioContext (this);
    /**
     * Told about data changes on every pause.
     */
    private final BackupManager m_BackupManager = new BackupManager (this);
    /**
     * True only after loadLibrary returned, and it guards the native teardown and the helper stop
     * in onDestroy.
     */
    private boolean m_IsNativeLoaded;

    /**
     * Must stay sorted in String natural order, with digits, then uppercase, then lowercase,
     * because onCreate searches it with Arrays.binarySearch, which is undefined on unsorted input.
     * Matches are exact and case-sensitive, hence both "MSM" and "msm".
     */
    private static final String [] LOWEND_BOARDS = new String [] {
            "7x27",
            "8x50",
            "A10",
            "A101IT",
            "A50",
            "A853",
            "BOARDIO",
            "E10i",
            "E15i",
            "EVE",
            "GT-I5500",
            "GT-I5500B",
            "GT-I5503",
            "GT-I5503T",
            "GT-I5508",
            "GT-I5700",
            "GT-I5800",
            "GT-I5801",
            "GT-I7680",
            "GT-I9088",
            "Jive",
            "LUSHAN",
            "MID",
            "MSM",
            "MULBERRY",
            "N600",
            "N80",
            "OMAP",
            "OMAP_SS",
            "OMS_TTD",
            "P722G",
            "P726CU",
            "P729B",
            "Picasso",
            "QSD8650A_ST1X",
            "S7",
            "SCH-R880",
            "SHI03",
            "SO-01B",
            "SPH-D700",
            "SPH-M910",
            "SPH-M920",
            "SonyEricssonE10a",
            "SonyEricssonE10i",
            "SonyEricssonE15i",
            "SonyEricssonSO-01B",
            "SonyEricssonX10a",
            "SonyEricssonX10i",
            "SonyEricssonX10iv",
            "U20a",
            "U20i",
            "U810",
            "U8220",
            "WT18i",
            "X10a",
            "X10i",
            "X8",
            "a1",
            "a10",
            "a50",
            "alessi",
            "aloha",
            "blade",
            "bravo",
            "calgary",
            "choles",
            "delta",
            "dream",
            "es209ra",
            "espresso",
            "eve",
            "g7a",
            "hero",
            "heroc",
            "imx51_BBG",
            "imx51_bbg",
            "inc",
            "joecdma",
            "k4",
            "latte",
            "legend",
            "lepad_001b",
            "lepad_001n",
            "lephone_001w",
            "lephone_002e",
            "lephone_002w",
            "liberty",
            "liquid_a1",
            "mahimahi",
            "marvel",
            "mooncake",
            "morr",
            "morrison",
            "motus",
            "msm",
            "msm7201a_surf",
            "msm7627_ffa",
            "passion",
            "pecan",
            "qilin",
            "qsd8250_surf",
            "qsd8650a_st1x",
            "qsd8k_s7",
            "raise",
            "reepad",
            "s7",
            "salsa",
            "sapphire",
            "sholes",
            "sholest",
            "shooter",
            "smdk6410",
            "streak",
            "supersonic",
            "swift",
            "tcc8900",
            "tcc8900_evm",
            "tg03",
            "thunderc",
            "thunderg",
            "titanium",
            "trout",
            "ttu_skt",
            "umts_sholes",
            "v9",
            "venue",
            "woody",
            "zii_lushan"
    };

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        m_NativeContext.onActivityResult (requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed () {
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        // Catching Throwable also covers UnsatisfiedLinkError from a missing library. The activity
        // then finishes, but super.onCreate still runs below.
        try {
            System.loadLibrary ("main");
            m_IsNativeLoaded = true;
            // Start helper
            m_NativeContext.start ();

            // Init notification
            ObvaLioNotification.init (this);

            List <String> commandList = new ArrayList <String> ();
            commandList.add (getPackageName ());
            final DisplayMetrics metrics = DeviceUtils.getDisplayMetrics (this);
            // For example, a 1280x720 screen on board "hero" is found (index 0 or more), so "-2x"
            // is not added. An unlisted board gives a negative index and adds it. A 480x800
            // portrait screen fails the width test. When BOARD is "unknown", DEVICE is looked up
            // instead.
            if (metrics.widthPixels >= 720 && metrics.heightPixels >= 480 &&
                Arrays.binarySearch (LOWEND_BOARDS, Build.BOARD.equals ("unknown") ? Build.DEVICE : Build.BOARD) < 0)
                commandList.add ("-2x");
            // The package name always comes first, with any "-2x" after it.
            onCreateNative (commandList.toArray (new String [commandList.size ()]));
        }
        catch (Throwable e) {
            e.printStackTrace ();
            finish ();
        }
        super.onCreate (savedInstanceState);
    }
    
    @Override
    protected void onDestroy () {
        // Native teardown runs before the helper stops; the process then exits, so no state
        // survives this activity. Neither runs when the library failed to load.
        if (m_IsNativeLoaded)
            onDestroyNative ();
        super.onDestroy ();

        // Stop helper
        if (m_IsNativeLoaded)
            m_NativeContext.stop ();
        // Run finalizers before exit
        System.runFinalization ();
        System.exit (0);
    }
    
    @Override
    public void onLowMemory () {
        onLowMemNative ();
        super.onLowMemory ();
    }

    @Override
    protected void onPause () {
        onPauseNative ();
        super.onPause ();
        if (isFinishing ()) {
            // Posted rather than called directly, so the dialog is shown after onPause returns and
            // only when the activity is finishing.
            m_Handler.post (new Runnable () {
                @Override
                public void run () {
                    m_NativeContext.showDialog (getAssets ());
                }
            });
        }
        // Runs on every pause, which asks the system to schedule a backup pass.
        m_BackupManager.dataChanged ();
    }

    @Override
    protected void onResume () {
        onResumeNative ();
        super.onResume ();
    }

    @Override
    public boolean onSearchRequested () {
        return false;
    }

    @Override
    public void onTrimMemory (int level) {
        // Every trim level, whatever its value, triggers the same native low-memory hook.
        onLowMemNative ();
        super.onTrimMemory (level);
    }
}
