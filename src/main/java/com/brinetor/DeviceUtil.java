/*
 * Gathers device and install facts as static calls that keep no state of their own except the
 * persisted install id and the frequency file path. Values mostly come back as text, so a caller
 * can join them without converting.
 */
package com.brinetor;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.UUID;

public class DeviceUtil {

	// Tells cpu0's maximum frequency in kHz, where the device has it.
	static String sMaxCpuFreqFile = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";

	/**
	 * One id for the install: made on the first call and kept in the preferences.
	 */
	public static String getDeviceUUID(Context context) {
		SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
		// A null default means no id is stored yet; the first call generates and saves one, so
		// every later call returns the same 36-character text.
		String uuid = sp.getString("uuid", null);
		if (uuid == null) {
			uuid = generateUUID();
			// apply writes to disk in the background, but the in-memory preferences already hold
			// the value, so an immediate second call sees it.
			sp.edit().putString("uuid", uuid).apply();
		}
		return uuid;
	}

	/**
	 * The device's memory in MB, as text.
	 */
	public static String getTotalMemory(Context context) {
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
		// Integer division truncates: 2147483648 bytes gives "2048", and any remainder below 1 MB
		// is dropped.
		return String.valueOf(memoryInfo.totalMem / (1024 * 1024));
	}

	public static int getNumCores() {
		return Runtime.getRuntime().availableProcessors();
	}

	/**
	 * cpu0's maximum frequency in kHz, as text; "" when the device does not tell it.
	 */
	public static String getMaxCpuFreq() {
		try (BufferedReader reader = new BufferedReader(new FileReader(sMaxCpuFreqFile))) {
			String line = reader.readLine();
			// trim drops the trailing newline, so "1800000\n" gives "1800000"; an empty file gives
			// "".
			return line == null ? "" : line.trim();
		} catch (IOException e) {
			// A missing or unreadable file ends here with the same "" as an empty one.
			return "";
		}
	}

	public static String generateUUID() {
		return UUID.randomUUID().toString();
	}

	public static String getDeviceProductName(Context context) {
		return Build.MODEL;
	}
}
