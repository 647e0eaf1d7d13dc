package org.velritor.extension.applovin;

/**
 * Wrapper class that allows the use of resources in a library project.
 */
public final class R {
	/**
	 * This is pretty much the same as the R.java class except we follow the
	 * hierarchy of the android.R class.
	 */
	public static final class string {
		public static final int common_google_play_services_unknown_issue = 0x7f040010;
	}
	
    public static final class integer {
            // Resource id of the Google Play services version integer.
        public static final int google_play_services_version = 0x7f050000;
    }
	
}
