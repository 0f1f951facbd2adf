/*
 * Runs every bridge call once against a Robolectric activity, printing each result rather than
 * asserting it. Wifi and mobile networks and disk stats for the files folder are registered before
 * the bridge is built, so the reachability and free-space calls report those values. The started
 * install intent is read back from the activity, and the main looper is idled before the window
 * flags are printed.
 */
package org.example.ScriptBridge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/** The host's part under Robolectric: an Activity handed to JavaClass, as the script runtime hands it. */
@RunWith(RobolectricTestRunner.class)
public class ScriptRuntimeExample {
	@Test
	public void run() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// What a device has by itself: named wifi (up) and mobile (down) networks, and free blocks.
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		network(cm, ConnectivityManager.TYPE_WIFI, "WIFI", NetworkInfo.State.CONNECTED);
		network(cm, ConnectivityManager.TYPE_MOBILE, "MOBILE", NetworkInfo.State.DISCONNECTED);
		String files = activity.getFilesDir().getPath();
		// 2^20 available blocks of 4,096 bytes make 2^32 bytes, so the free GB printed below is 4.
		ShadowStatFs.registerStats(files, 1 << 21, 1 << 20, 1 << 20);

		JavaClass bridge = new JavaClass(activity);
		System.out.println("folders: " + bridge.getActivityCacheDir() + " " + bridge.getApplicationInternalPath()
				+ " " + bridge.getApplicationDBPath("app.db") + " " + bridge.getApplicationSourceDir());
		System.out.println("JarFileExists: " + bridge.JarFileExists("jars/one.jar"));
		// Copies into the activity's own files folder with overwrite set to 1, so reruns replace
		// the file.
		System.out.println("CopyJarFile: " + bridge.CopyJarFile("jars/one.jar", files + "/one.jar", 1));
		// The trailing slash marks the destination as a folder that receives the asset folder's
		// jars.
		System.out.println("CopyJarFiles: " + bridge.CopyJarFiles("jars", files + "/jars/", 1));
		// Wifi up and mobile down should print 1, the wifi bit alone.
		System.out.println("InternetReachability: " + bridge.InternetReachability());
		System.out.println("getMacAddress: " + bridge.getMacAddress());
		System.out.println("free GB: " + JavaClass.getAvailableSpaceInGB(files));
		// The copied jar is passed only to show the intent that results; nothing is installed
		// under Robolectric.
		JavaClass.InstallApk(files + "/one.jar");
		Intent install = shadowOf(activity).getNextStartedActivity();
		System.out.println("InstallApk: " + install.getAction() + " " + install.getData() + " " + install.getType());
		bridge.SetScreenOn();
		// Without idling, a flag change posted to the main thread would not yet show in the
		// printed flags.
		ShadowLooper.idleMainLooper();
		System.out.println("SetScreenOn, window flags: 0x" + Integer.toHexString(activity.getWindow().getAttributes().flags));
	}

	/**
	 * Sets the type name by reflection because newInstance takes none, then registers the entry on
	 * the shadowed manager for its type.
	 */
	private static void network(ConnectivityManager cm, int type, String name, NetworkInfo.State state) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true, state);
		ReflectionHelpers.setField(info, "mTypeName", name);
		shadowOf(cm).setNetworkInfo(type, info);
	}
}
