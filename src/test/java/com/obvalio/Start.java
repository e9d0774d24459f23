/*
 * Runs the app's launch in Robolectric and prints what happens, for manual inspection rather than
 * assertions. It can first place expansion files, sized per the asset manifest, in the app's obb
 * directory. It then creates each manifest service and registers its binder, so bindService
 * reaches it. Next it launches the launcher activity, runs each service the activity started, and
 * lets the main looper run. Finally it prints the visible view tree, any showing dialog and the
 * next activity the launcher started.
 */
package com.obvalio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the program as Android would: the manifest's MAIN/LAUNCHER activity, with the manifest's
 * services bound and started on request. Prints what the screen shows and which activity it starts.
 * mvn -q test -Dtest=Start [-Dexpansion=present]
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void start() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		// Registers <cache>/sdcard as external storage, so the obb path becomes
		// <cache>/sdcard/Android/obb/<package>.
		File obbDir = new File(ShadowEnvironment.addExternalDir(app.getCacheDir() + "/sdcard"), "Android/obb/" + app.getPackageName());
		if("present".equals(System.getProperty("expansion")))
		{
			Set<AssetDescriptor> files = new HashSet<AssetDescriptor>();
			KDLauncherActivity.readManifest(files, new InputStreamReader(app.getAssets().open("fsExtra.manifest")));
			for(AssetDescriptor file : files)
			{
				obbDir.mkdirs();
				try(RandomAccessFile out = new RandomAccessFile(new File(obbDir, file.file.getPath()), "rw"))
				{
					// Each file is only sized, with no content written; an entry of size 1048576
					// yields a file of that length.
					out.setLength(file.size);
				}
			}
		}
		Map<String, Service> services = new HashMap<String, Service>();
		for(ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services)
		{
			Service service = Robolectric.setupService(Class.forName(info.name).asSubclass(Service.class));
			services.put(info.name, service);
			// The binder comes from onBind(null) once per service, so every later bind gets this
			// same object.
			shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, info.name), service.onBind(null));
		}
		Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup() takes the activity through creation to resumed and visible, so its start-up
		// requests are already queued.
		Activity activity = Robolectric.buildActivity(Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class), main).setup().get();
		System.out.println("Started " + main.getComponent().getClassName());
		// Robolectric lists a bound service among the started ones too
		for(Intent start, last = null; (start = shadowOf(app).getNextStartedService()) != null; last = start)
		{
			// Only back-to-back duplicates are skipped; filterEquals compares action, data, type,
			// component and categories but not extras.
			if(start.filterEquals(last))
				continue;
			System.out.println("It starts the service " + start.getComponent().getClassName());
			services.get(start.getComponent().getClassName()).onStartCommand(start, 0, 1);
		}
		ShadowLooper.idleMainLooper();
		show(activity.getWindow().getDecorView(), "");
		AlertDialog dialog = (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
		if(dialog != null && dialog.isShowing())
			System.out.println("Dialog: " + shadowOf(dialog).getMessage());
		// Advances the clock ten seconds, so delayed posts run before the next started activity is
		// read.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		Intent next = shadowOf(activity).getNextStartedActivity();
		System.out.println(next == null ? "It starts no activity" : "It starts " + next.getComponent().getClassName() + " with " + next.getExtras());
	}

	/**
	 * Prints the visible view tree with two spaces per depth; a view that is not VISIBLE hides its
	 * whole subtree.
	 */
	static void show(View view, String indent)
	{
		if(view.getVisibility() != View.VISIBLE)
			return;
		System.out.println(indent + view.getClass().getSimpleName() + (view instanceof TextView ? ": " + ((TextView)view).getText() : ""));
		if(view instanceof ViewGroup)
			for(int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
				show(((ViewGroup)view).getChildAt(i), indent + "  ");
	}
}
