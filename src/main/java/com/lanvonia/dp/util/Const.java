/*
 * Holds the app's shared, mutable static settings: project, database and preference names, storage
 * paths, user messages, key strings and storage availability flags. The storage paths start from
 * the external storage directory when the class loads. changeStoragelocWithPackageName points them
 * at a new mount and rebuilds each derived path. Unless told not to, it then runs the Storage
 * checks for the app home, the mount and the log file, in that order.
 */
package com.lanvonia.dp.util;

import android.content.Context;
import android.os.Environment;

import java.io.IOException;

public class Const {

    public static Context CONTEXT;
    public static String NAME_OF_PROJECT = "DataPointDemo";
    public static String DB_NAME = NAME_OF_PROJECT + "_DB";
    public static String DATABASE_PATH = "/data/data/com.lanvonia.DataPointDemo/databases";
    public static final String PREF_FILE = NAME_OF_PROJECT + "_PREF";


    /**
     * Evaluated once when the class loads; a later mount (changeStoragelocWithPackageName) moves
     * STORAGE_PATH and the home, data and log paths below, but not LOCATION_OF_EXPORT_ZIP.
     */
    public static String STORAGE_PATH = Environment.getExternalStorageDirectory().getPath() + "/";
    public static String APP_HOME = STORAGE_PATH + "/" + NAME_OF_PROJECT;
    /**
     * This path has no separator of its own, so it depends on the trailing "/" in the initial
     * STORAGE_PATH to give "<root>/DataPointDemo".
     */
    public static String LOCATION_OF_EXPORT_ZIP = STORAGE_PATH + NAME_OF_PROJECT;
    public static String DATA_FILE_PATH = APP_HOME + "/DataFile";

    public static String SD_DATA_NOT_AVAILABLE_MESSAGE = "Sorry, Data were not found.";
    public static String SD_NOT_AVAILABLE_MESSAGE = "Internal & External SD Card path are required. Please use 'Set Path' From menu.";

    public static String INTERNAL_STORAGE_PATH = "INTERNAL_STORAGE_PATH";
    public static String EXTERNAL_STORAGE_PATH = "EXTERNAL_STORAGE_PATH";

    public static String PREVIOUS_MOUNT = "PREVIOUS_MOUNT";

    public static boolean isInternalStorageAvailable = false;
    public static boolean isExternalStorageAvailable = false;

    /**
     * Log Files
     */
    public static String DIR_LOG = APP_HOME + "/Log";
    public static String LOG_ZIP = APP_HOME + "/" + NAME_OF_PROJECT + ".zip";



    /**
     * Same as the three-argument form with resetFolder true, so the Storage checks always run.
     */
    public static void changeStoragelocWithPackageName(Context context, String mount) {
        changeStoragelocWithPackageName(context, mount, true);
    }

    public static void changeStoragelocWithPackageName(Context context, String mount, boolean resetFolder) {

        // Each line builds on the one above it, so the order matters; for example, mount "/mnt/sd"
        // gives APP_HOME "/mnt/sd/DataPointDemo" and LOG_ZIP
        // "/mnt/sd/DataPointDemo/DataPointDemo.zip".
        STORAGE_PATH = mount;
        APP_HOME = STORAGE_PATH + "/" + NAME_OF_PROJECT;
        DATA_FILE_PATH = APP_HOME + "/DataFile";
        DIR_LOG = APP_HOME + "/Log";
        LOG_ZIP = APP_HOME + "/" + NAME_OF_PROJECT + ".zip";



        // With resetFolder false, only the in-memory paths change and no directory check runs.
        if (!resetFolder)
            return;

        try {
            Storage.verifyAppHomePath();
            Storage.verifyStoragePath(mount);
            Storage.verifyLogFile();


        } catch (IOException e) {
            // Failures are printed and swallowed, so STORAGE_PATH and the paths derived from it
            // keep their new values.
            e.printStackTrace();
        }


    }

}
