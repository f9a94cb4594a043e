package com.solravel.logging;

/**
 * Event names passed to NativeLogger.log. NativeLogger compares them by string value, so two
 * constants with the same value are treated as the same event.
 */
public class LoggingConstants {

    // splash activity start
    public static final String SPLASH_START = "splash_activity_start";

    // react activity load
    public static final String MAIN_ACTIVITY_START = "main_activity_start";

    // main activity initLibraries
    public static final String MAIN_ACTIVITY_INIT_LIBRARIES = "main_activity_init_libraries";

    // splash activity bundle update
    public static final String SPLASH_BUNDLE_UPDATE = "splash_activity_bundle_update";

    // splash activity bundle update complete
    public static final String SPLASH_BUNDLE_UPDATE_COMPLETE = "splash_activity_bundle_update_complete";

    // splash activity start main activity
    public static final String SPLASH_START_MAIN_ACTIVITY = "splash_activity_start_main_activity";

    // main activity getReactNativeHost
    public static final String MAIN_ACTIVITY_GET_REACT_NATIVE_HOST = "main_activity_get_react_native_host";

    // main application start
    public static final String APP_START = "main_application_start";

    // main application initReactNativeHost
    public static final String APP_INIT_REACT_NATIVE_HOST = "main_application_init_react_native_host";

    // main application getReactNativePackages
    public static final String APP_GET_REACT_NATIVE_PACKAGES = "main_application_get_react_native_packages";

    // affinity react package createNativeModules
    public static final String AR_PACKAGE_CREATE_NATIVE_MODULES = "affinity_react_package_create_native_modules";

    // affinity react package createViewManagers
    public static final String AR_PACKAGE_CREATE_VIEW_MANAGERS = "affinity_react_package_create_view_managers";

    // when the react native index is mounted
	public static final String REACT_NATIVE_INDEX_MOUNTED = "react_native_index_mounted";

	// when the react native application has been configured
    public static final String REACT_NATIVE_APP_CONFIGURED = "react_native_app_configured";

    // when the react native home is mounted
	public static final String REACT_NATIVE_HOME_MOUNTED = "react_native_home_mounted";

    // essential user flows
    public static final String USER_FLOW_REACT_LOAD = "react_load";
    /**
     * These user-flow names are labels only. NativeLogger does not compare against them.
     */
    public static final String USER_FLOW_PRE_REACT = "pre_react_load";
    public static final String USER_FLOW_RN_APP_LOAD = "react_app_load";

    /**
     * RN_LOADED, RN_UI_LOADED and START_RN_LOADING repeat the values of
     * REACT_NATIVE_INDEX_MOUNTED, REACT_NATIVE_HOME_MOUNTED and MAIN_ACTIVITY_START. Changing one
     * side alone splits events that now count as one.
     */
    public static final String RN_LOADED = "react_native_index_mounted";
    public static final String RN_UI_LOADED = "react_native_home_mounted";
    public static final String START_RN_LOADING = "main_activity_start";

}
