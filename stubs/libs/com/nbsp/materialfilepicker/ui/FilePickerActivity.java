// Stand-in for MaterialFilePicker (com.nbsp, not served from Maven): browses external storage, returns the tapped file's path.
package com.nbsp.materialfilepicker.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the external storage directory in sorted order, opens a tapped folder, and returns a
 * tapped file's absolute path as the result; Back climbs to the parent folder until it reaches the
 * storage root.
 */
public class FilePickerActivity extends ListActivity {

    public static final String RESULT_FILE_PATH = "result_file_path";
    public static final String ARG_SHOW_HIDDEN = "arg_filter_hidden";
    public static final String ARG_TITLE = "arg_title";

    private File directory;
    private final List<File> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(ARG_TITLE));
        open(Environment.getExternalStorageDirectory());
    }

    private void open(File dir) {
        directory = dir;
        boolean hidden = getIntent().getBooleanExtra(ARG_SHOW_HIDDEN, false);
        files.clear();
        File[] all = dir.listFiles();
        if (all != null) {
            for (File f : all) {
                if (hidden || !f.isHidden()) {
                    files.add(f);
                }
            }
        }
        Collections.sort(files);
        List<String> names = new ArrayList<>();
        for (File f : files) {
            names.add(f.isDirectory() ? f.getName() + "/" : f.getName());
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        File f = files.get(position);
        if (f.isDirectory()) {
            open(f);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(RESULT_FILE_PATH, f.getAbsolutePath()));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (!directory.equals(Environment.getExternalStorageDirectory()) && directory.getParentFile() != null) {
            open(directory.getParentFile());
        } else {
            super.onBackPressed();
        }
    }
}
