/*
 * Produces a device identifier, preferring hardware IDs and falling back to a random ID saved on
 * external storage. getDeviceId2 tries the IMEI, then the Wi-Fi MAC, then the saved file. Only
 * when all three give nothing does it generate an ID and write it, so later calls read the same
 * value back.
 */
package gnnt.MEBS.FrameWork.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import gnnt.MEBS.gnntUtil.tools.Path;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class DeviceIdUtils {
	/** The MAC that current platform versions report for every device instead of the real one. */
	private static final String PLACEHOLDER_MAC = "02:00:00:00:00:00";

	/**
	 * The "ad" and "am" prefixes mark an IMEI or MAC source; file and random IDs carry no prefix.
	 */
	public static String getDeviceId2(Context context) {
		String identity = "";
		if (!TextUtils.isEmpty(getImei(context))) {
			identity = "ad" + getImei(context);
		} else if (!TextUtils.isEmpty(getWifiMacAddress(context))
				&& !PLACEHOLDER_MAC.equals(getWifiMacAddress(context))) {
			// Reached only when the MAC is non-empty and differs from the placeholder, which would
			// be identical on every device.
			identity = "am" + getWifiMacAddress(context);
		} else {
			identity = readDeviceIdFromFile();
			if (TextUtils.isEmpty(identity)) {
				identity = generateRandomId();
				saveDeviceIdToFile(identity);
			}
		}
		return identity;
	}

	public static String getWifiMacAddress(Context ctx) {
		WifiManager wifi = (WifiManager) ctx
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	public static String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		return imei;
	}

	public static String generateRandomId() {
		Random random = new Random();
		long timeStamp = System.currentTimeMillis();
		// The low 31 bits of the clock go into the upper half and the random int into the lower
		// half; e.g. time bits 5 and random 7 give 5 << 32 | 7 = 21474836487.
		long base = 0x7fffffff;
		long hashid = (timeStamp & base) << 32
				| Math.abs(random.nextInt());
		return String.valueOf(hashid);
	}

	public static void saveDeviceIdToFile(String message) {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return;
		}
		// Skipped unless external storage is mounted; missing parent folders are created first,
		// and the file is overwritten, not appended.
		File file = new File(Path.getExternalStorageDirectory() + "deviceid.txt");
		FileOutputStream out = null;
		try {
			if (!file.getParentFile().exists()) {
				createDirectory(file.getParentFile());
			}
			out = new FileOutputStream(file, false);
			out.write(message.getBytes());
		} catch (Exception e) {
			Log.e("DeviceID", e.getMessage());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static String readDeviceIdFromFile() {
		File file = new File(Path.getExternalStorageDirectory() + "deviceid.txt");
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] buf = new byte[1024];
			// A single read of at most 1024 bytes; any failure, including a missing file, returns
			// null.
			int len = in.read(buf);
			return new String(buf, 0, len);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Creates ancestors recursively before the folder itself and logs failures instead of
	 * throwing.
	 */
	private static void createDirectory(File file) {
		if (file.getParentFile().exists()) {
			boolean mkDirFlag = file.mkdir();
			if (!mkDirFlag) {
				Log.e("DEVICEID", "创建文件夹失败！");
			}
		} else {
			createDirectory(file.getParentFile());
			boolean mkDirFlag = file.mkdir();
			if (!mkDirFlag) {
				Log.e("DEVICEID", "创建文件夹失败！");
			}
		}
	}
}
