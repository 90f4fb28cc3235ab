/*
 * Declares three fixed enum constants, ANDROID, IOS and WINDOWS_PHONE.
 */
package com.hcl.atf.taf;

public enum Common {
	ANDROID,
	IOS,
	WINDOWS_PHONE
}
