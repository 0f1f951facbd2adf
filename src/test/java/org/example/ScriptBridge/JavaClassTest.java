/*
 * Robolectric tests of the JavaClass bridge against a real Activity built in setUp, so each test
 * starts from a fresh activity and bridge. They cover the folder getters and their placeholder
 * when no activity is given, asset lookup and copying under a temporary folder, network
 * reachability as bit flags, the wifi MAC address, free space in four units, the APK install
 * intent and the keep-screen-on window flag.
 */
package org.example.ScriptBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.view.WindowManager;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class JavaClassTest {
	/**
	 * Gives each test its own empty folder, removed afterwards, as the copy destination.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private Activity activity;
	private JavaClass bridge;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		bridge = new JavaClass(activity);
	}

	@Test
	public void reportsFoldersAndPlaceholderWithoutActivity() {
		assertEquals(activity.getCacheDir().getPath(), bridge.getActivityCacheDir());
		assertEquals(activity.getFilesDir().getPath(), bridge.getApplicationInternalPath());
		assertEquals(activity.getDatabasePath("app.db").getPath(), bridge.getApplicationDBPath("app.db"));
		assertTrue(bridge.getApplicationSourceDir().endsWith("app.apk"));
		// A bridge built with no activity answers every folder query with the same placeholder
		// string instead of a path.
		JavaClass unset = new JavaClass();
		assertEquals("Stupid!!!", unset.getActivityCacheDir());
		assertEquals("Stupid!!!", unset.getApplicationInternalPath());
		assertEquals("Stupid!!!", unset.getApplicationDBPath("app.db"));
		assertEquals("Stupid!!!", unset.getApplicationSourceDir());
	}

	@Test
	public void checksAssets() {
		// Returns 1 when the asset exists in the APK's assets and 0 when it does not.
		assertEquals(1, bridge.JarFileExists("jars/one.jar"));
		assertEquals(0, bridge.JarFileExists("jars/none.jar"));
	}

	@Test
	public void copiesOneAsset() throws Exception {
		File dest = new File(tmp.getRoot(), "one.jar");
		assertEquals(1, bridge.CopyJarFile("jars/one.jar", dest.getPath(), 1));
		assertEquals("one", Files.readString(dest.toPath()));
		// Overwrites the copy so the next call can show whether a flag of 0 leaves an existing
		// file untouched: it still returns 1 but the file keeps "kept".
		Files.writeString(dest.toPath(), "kept");
		assertEquals(1, bridge.CopyJarFile("jars/two.jar", dest.getPath(), 0));
		assertEquals("kept", Files.readString(dest.toPath()));
		// A missing asset makes the copy report 0.
		assertEquals(0, bridge.CopyJarFile("jars/none.jar", new File(tmp.getRoot(), "x").getPath(), 1));
	}

	@Test
	public void copiesJarsOfAFolder() throws Exception {
		String dest = tmp.getRoot().getPath() + "/out/";
		// Copies the folder's .jar assets only: skip.db sits in the same asset folder but must not
		// appear at the destination.
		assertEquals(1, bridge.CopyJarFiles("jars", dest, 1));
		assertEquals("one", Files.readString(new File(dest, "one.jar").toPath()));
		assertEquals("two", Files.readString(new File(dest, "two.jar").toPath()));
		assertFalse(new File(dest, "skip.db").exists());
		// An empty destination path makes the call report 0.
		assertEquals(0, bridge.CopyJarFiles("jars", "", 1));
	}

	@Test
	public void reportsReachabilityAsBitFlags() {
		// Wifi sets bit 1 and mobile sets bit 2, so both connected gives 1 + 2 = 3.
		assertEquals(0, reachability(false, false));
		assertEquals(1, reachability(true, false));
		assertEquals(2, reachability(false, true));
		assertEquals(3, reachability(true, true));
	}

	/**
	 * Registers both networks on every call, so the result reflects only the two flags passed in
	 * and not a state left by an earlier call.
	 */
	private int reachability(boolean wifi, boolean mobile) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		network(cm, ConnectivityManager.TYPE_WIFI, "WIFI", wifi);
		network(cm, ConnectivityManager.TYPE_MOBILE, "MOBILE", mobile);
		return bridge.InternetReachability();
	}

	private void network(ConnectivityManager cm, int type, String name, boolean connected) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true,
				connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		// newInstance takes no type name, so it is written by reflection to give each entry a name
		// like a device's.
		ReflectionHelpers.setField(info, "mTypeName", name);
		shadowOf(cm).setNetworkInfo(type, info);
	}

	@Test
	public void reportsMacAddress() {
		WifiManager wm = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wm.getConnectionInfo()).setMacAddress("02:11:22:33:44:55");
		assertEquals("02:11:22:33:44:55", bridge.getMacAddress());
	}

	@Test
	public void measuresFreeSpace() {
		// 393,216 blocks of 4,096 bytes: 1.5 GB, which truncates to 1
		ShadowStatFs.registerStats("/data", 1 << 20, 393216, 393216);
		// The stat registers 393,216 available blocks, and 393,216 × 4,096 = 1,610,612,736 bytes;
		// each larger unit divides the one before it by 1,024.
		assertEquals(1610612736L, JavaClass.getAvailableSpaceInBytes("/data"));
		assertEquals(1572864, JavaClass.getAvailableSpaceInKB("/data"));
		assertEquals(1536, JavaClass.getAvailableSpaceInMB("/data"));
		assertEquals(1, JavaClass.getAvailableSpaceInGB("/data"));
	}

	@Test
	public void startsApkInstall() {
		// InstallApk is static, yet its intent is found on this activity, so it depends on the
		// activity handed to the bridge in setUp.
		JavaClass.InstallApk("/sdcard/app.apk");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.fromFile(new File("/sdcard/app.apk")), intent.getData());
		assertEquals("application/vnd.android.package-archive", intent.getType());
	}

	@Test
	public void keepsScreenOn() {
		bridge.SetScreenOn();
		// Runs the tasks queued on the main looper before the flag is read, so a change posted to
		// the UI thread has been applied.
		ShadowLooper.idleMainLooper();
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
	}
}
