/*
 * Holds two process-wide static strings, both empty until something sets them.
 */
package com.brinetor.gjwow;

public class LastLoginHelp {
	public static String mPlayerName = "";
	public static String mGameid = "";
}
