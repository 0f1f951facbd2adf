package org.example.ScriptBridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.StatFs;
import android.util.Log;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class JavaClass {

	/**
	 * Static, so every instance shares whichever activity was passed to the most recent
	 * constructor.
	 */
	private static Activity mActivity = null;

	public JavaClass() {
		// Clears the shared activity for all existing instances, not just this one.
		mActivity = null;
	}

	public JavaClass(Activity a) {
		mActivity = a;
	}

	/**
	 * Returns the placeholder text instead of a path while no activity is set.
	 */
	public String getActivityCacheDir() {
		String szDir = "Stupid!!!";

		if (mActivity != null) {
			szDir = mActivity.getCacheDir().getPath();
		}

		return szDir;
	}

	public String getApplicationInternalPath() {
		String szDir = "Stupid!!!";

		if (mActivity != null) {
			szDir = mActivity.getFilesDir().getPath();
		}

		return szDir;
	}

	public String getApplicationDBPath(String szName) {
		String szDir = "Stupid!!!";

		if (mActivity != null) {
			szDir = mActivity.getDatabasePath(szName).getPath();
		}

		return szDir;
	}

	public String getApplicationSourceDir() {
		String szDir = "Stupid!!!";

		if (mActivity != null) {
			szDir = mActivity.getApplicationContext().getApplicationInfo().sourceDir;
			Log.i("JavaClass", "source dir:"+szDir);
		}

		return szDir;
	}

	/**
	 * Returns 1 if the asset can be opened and 0 otherwise; the stream is opened only to probe for
	 * it and is then closed.
	 */
	public int JarFileExists(String szFilename) {
		InputStream istr=null;
		boolean    bFileExist=false;
		AssetManager assets = mActivity.getAssets();

		try {
			istr = assets.open(szFilename);
			bFileExist = true;
		} catch (IOException e) {
			/* file is not in the assets */
		}

		if (istr != null) {
			try {
				istr.close();
			}catch (IOException e) {
			}

			istr = null;
		}

		/* return success */
		if (bFileExist) {
			return 1;
		} else {
			Log.i("JavaClass", "Unable to find!!!:"+szFilename);
		}

		return 0;
	}

	/**
	 * Returns 1 on success and also when the copy is skipped because szDest already exists and
	 * nAlways is 0. Returns 0 on any IO failure.
	 */
	public int CopyJarFile(String szFile, String szDest, int nAlways) {
		InputStream istr=null;
		OutputStream os=null;

		try {
			/* if we don't want to always copy, don't if the file exists */
			if (!(nAlways == 0 && (new File(szDest).exists()))) {
				AssetManager assets = mActivity.getAssets();

				istr = assets.open(szFile);

				/* Get os output stream */
				os = new FileOutputStream(szDest);

				byte data[] = new byte[4096];

				/* read in data and output */
				for (int count = 0; (count = istr.read(data)) > 0; ) {
					os.write(data, 0, count);
				}
				/* close the streams */
				os.close();
				os = null;

				istr.close();
				istr = null;
			}

			/* return success */
			return 1;

		} catch (IOException e) {
			Log.i("JavaClass", "ERROR!!!!IO Exception: "+e.toString());
			e.printStackTrace();
		} finally {
			/* close the streams an IO failure left open */
			try {
				if (os != null) os.close();
			} catch (IOException e) {
			}
			try {
				if (istr != null) istr.close();
			} catch (IOException e) {
			}
		}

		/* return failure */
		return 0;
	}

	public int CopyJarFiles(String szFiledir, String szDest, int nAlways) {
		Log.i("JavaClass", "Getting jar files!!!!!!");
		if (szDest.length() == 0) {


			Log.i("JavaClass", "Not copying jar files");

			return 0;
		}

 		String szSrcDir;

		szSrcDir = mActivity.getApplicationContext().getApplicationInfo().sourceDir;

		Log.i("JavaClass", "source dir:"+szSrcDir);

		Log.i("JavaClass", "Copying jar files!!!!!!");

		AssetManager assetManager = mActivity.getAssets();
		String[] files = null;
		try {
			files = assetManager.list(szFiledir);
		} catch (Exception e) {
			Log.e("read * ERROR", e.toString());e.printStackTrace();
		}

		File des_files = new File(szDest);

		/* make the output directory if it doesn't exist */
		if (!des_files.exists()) {
			des_files.mkdirs();
		}

		/* copy over files */
		for  (int nIndex=0; nIndex < files.length; nIndex++) {

			/* skip database files */
			if (!files[nIndex].endsWith(".db")) {
				Log.i("JavaClass", "Jarfile:"+nIndex+":"+files[nIndex]);

				// The name is appended directly, so szDest must end in a separator: "/data/x/"
				// plus "a.jar" gives "/data/x/a.jar". A failed copy is logged but does not change
				// the return value of 1.
				CopyJarFile(szFiledir.length() == 0 ? files[nIndex] : szFiledir+"/"+files[nIndex],
						szDest+files[nIndex], nAlways);
			}
		}

		Log.i("JavaClass", "Getting jar files Done!!!!!!");

		return 1;
	}

	public int InternetReachability() {
		int    nStatus = 0;
		ConnectivityManager cm;
		NetworkInfo         ni[];

		/* get the Connectivity manager */
		cm  = (ConnectivityManager)mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);

		/* get the network info for connection */
		ni  = cm.getAllNetworkInfo();

		/* check for type of connection */
		for (NetworkInfo nInfo:ni) {

			/* check for wifi */
			if (nInfo.getTypeName().equalsIgnoreCase("WIFI")) {

				/* check for the infor being connected */
				if (nInfo.isConnected()) {
					// Bit flags: 1 is wifi connected, 2 is mobile connected, 3 is both and 0 is
					// neither.
					nStatus|=1;
				} /* end of isConnected */
			}     /* end of typeIsWifi  */

			/* check for mobile */
			if (nInfo.getTypeName().equalsIgnoreCase("MOBILE")) {

				/* check for the infor being connected */
				if (nInfo.isConnected()) {
					nStatus|=2;
				} /* end of isConnected */
			}     /* end of typeIsMobile */
		}         /* end of foreach     */

		return nStatus;
	}

	public String getMacAddress() {
		WifiManager        wm;
		WifiInfo           wi;
		String             szMac;

		/* get the wifi manager */
		wm = (WifiManager)mActivity.getSystemService(Context.WIFI_SERVICE);

		/* get the connection info */
		wi = wm.getConnectionInfo();

		/* get the mac address */
		szMac = wi.getMacAddress();

		/* return to the caller */
		return szMac;
	}

	public static long getAvailableSpaceInBytes(String szPath){  
		long         nFreeSpace = 0;  
		StatFs       stat;  

		/* read free space into a file stat structure */  
		stat = new StatFs(szPath);  

		/* determine the size of the free memory */  
		nFreeSpace = ((long) stat.getAvailableBlocks() *  stat.getBlockSize());  

		/* return to the caller */  
		return nFreeSpace;  
	}

	public static long getAvailableSpaceInKB(String szPath) {  
		return getAvailableSpaceInBytes(szPath)/1024;  
	}  

	public static long getAvailableSpaceInMB(String szPath) {  
		return getAvailableSpaceInKB(szPath)/1024;  
	}  

	/**
	 * Each step divides by 1024 and truncates, so 1,610,612,736 bytes gives 1 rather than 1.5.
	 */
	public static long getAvailableSpaceInGB(String szPath) {  
		return getAvailableSpaceInMB(szPath)/1024;  
	}  

	public static void InstallApk(String szPath) {
		Intent intent;

		/* log output */ 
		Log.i("JavaClass", "About to install:"+szPath);

		/* create the intent to install package */
		intent = new Intent(Intent.ACTION_VIEW); 
		intent.setDataAndType(Uri.fromFile(new File(szPath)),  
				"application/vnd.android.package-archive");  

		/* and start it */
		mActivity.startActivity(intent);
	}

	public void SetScreenOn() {
		/* window changes belong on the UI thread */
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		});
	}

}
