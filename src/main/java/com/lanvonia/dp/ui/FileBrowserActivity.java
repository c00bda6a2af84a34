/*
 * Lets the user pick a folder, starting at the device's external storage directory. show() makes a
 * folder current, puts its subfolder names into the list the adapter displays, and refreshes the
 * view. Tapping a row enters that subfolder, Up moves to the parent, and Select ends the screen
 * with RESULT_OK and the current path under the extra key shown.
 */
package com.lanvonia.dp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvonia.DataPointDemo.R;
import com.lanvonia.dp.adapter.FileListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Folder picker: lists the folders of the current one, enters a folder on a tap, goes up, and
 * returns the current folder with RESULT_OK.
 */
public class FileBrowserActivity extends Activity implements View.OnClickListener {

	/**
	 * Which stored path the browsing is for: 1 internal, 2 external.
	 */
	public static int IS_INTERNAL;

	private File current;
	private TextView txtPath;
	/**
	 * The adapter holds this same list object, so show() must refill it in place; assigning a new
	 * list would leave the adapter showing the old one.
	 */
	private ArrayList<String> folders = new ArrayList<String>();
	private FileListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_browser);
		txtPath = (TextView) findViewById(R.id.txtPath);
		findViewById(R.id.btnUp).setOnClickListener(this);
		findViewById(R.id.btnSelect).setOnClickListener(this);
		ListView list = (ListView) findViewById(R.id.FolderList);
		adapter = new FileListAdapter(this, folders);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes the sorted names show() stored, and each name is resolved
				// against the folder currently shown.
				show(new File(current, folders.get(position)));
			}
		});
		show(Environment.getExternalStorageDirectory());
	}

	private void show(File folder) {
		current = folder;
		txtPath.setText(folder.getPath());
		folders.clear();
		// listFiles() returns null for a folder that cannot be read, and the loop guard then
		// leaves the list empty.
		File[] files = folder.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].isDirectory())
				folders.add(files[i].getName());
		}
		// String order is case sensitive, so "Zeta" sorts before "alpha".
		Collections.sort(folders);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnUp) {
			// At the file system root getParentFile() is null, and Up then does nothing.
			if (current.getParentFile() != null)
				show(current.getParentFile());
		} else {
			// Only btnUp and btnSelect use this listener, so every other click is Select.
			setResult(RESULT_OK, new Intent().putExtra(
					"ua.com.vassiliev.androidfilebrowser.directoryPathRet", current.getPath()));
			finish();
		}
	}
}
