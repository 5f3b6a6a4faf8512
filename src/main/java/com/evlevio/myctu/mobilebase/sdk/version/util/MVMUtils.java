/*
 * Formats byte counts for display.
 */
package com.evlevio.myctu.mobilebase.sdk.version.util;

import java.util.Locale;

/**
 * 通用工具类
 * 
 */
public class MVMUtils {

	/**
	 * 把字节数转换成易读的大小：B、KB 或 MB
	 * 
	 * @param size
	 *            字节数
	 * @return String 例如 512B、1.50KB、2.00MB
	 */
	public static String getFileSize(long size) {
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			// Units are binary, so 1536 bytes gives 1.50KB; Locale.US keeps a dot as the decimal
			// mark whatever the device's locale.
			return String.format(Locale.US, "%.2fKB", size / 1024f);
		}
		return String.format(Locale.US, "%.2fMB", size / (1024f * 1024f));
	}
}
