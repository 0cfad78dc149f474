/*
 * Static mutable fields that any class can read or change globally.
 */
package com.dalrerio.constants;

public class Constants {
	public static int recipientID=0;
	public static boolean onFrontPage=true;
	public static boolean showLoading=false;
}
