package org.velritor.extension.facebook;

/**
 * Wrapper class that allows the use of resources in a library project.
 */
public final class R {
	/**
	 * This is pretty much the same as the R.java class except we follow the
	 * hierarchy of the android.R class.
	 */
	public static final class string {
		public static final int facebook_app_id = 0x7f040020;
	}
	
}
