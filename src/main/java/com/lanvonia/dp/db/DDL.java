package com.lanvonia.dp.db;

import android.content.res.AssetManager;

import com.lanvonia.dp.util.Const;
import com.lanvonia.dp.util.Log;
import com.lanvonia.dp.util.Storage;

import java.io.File;
import java.io.InputStream;

/**
 * Runs one-time setup steps chosen by version; only version 0 has a step, and any other value does
 * nothing.
 */
public class DDL {

	public static void upgrade(int version) {
		if (version == 0)
			doUpdate0();
	}

	/**
	 * Copy the bundled database from the assets if it does not exist yet.
	 */
	private static void doUpdate0() {

		try {

			// The database lives where the context opens it (DataAccess).
			Const.DATABASE_PATH = Const.CONTEXT.getDatabasePath(Const.DB_NAME).getParent();
			// The copy target must exist before the file is checked or written.
			Storage.veirfyDataBasePath();
			File f = new File(Const.DATABASE_PATH + "/" + Const.DB_NAME);
			// An existing database file is never overwritten; the asset is copied only when the
			// file is missing.
			if (!f.exists()) {
				AssetManager ass = Const.CONTEXT.getResources().getAssets();
				InputStream is = ass.open(Const.DB_NAME);
				Storage.copy(is, Const.DATABASE_PATH + "/" + Const.DB_NAME);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Failures are logged and swallowed, so the caller cannot tell whether the copy
			// happened.
			Log.error("DDL.doUpdate0()", e);
		}
	}

}
