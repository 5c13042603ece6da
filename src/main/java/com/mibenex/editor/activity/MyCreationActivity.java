/*
 * Shows the files in Constant.CREATION_PATH as a two-column grid and opens CreationDetailActivity
 * for a tapped file. onPhotoClick records the position in index and starts the detail screen for a
 * result. A RESULT_OK in onActivityResult then removes that position from fileList and tells the
 * adapter. The back button and the detail launch both run inside callbacks passed to
 * CoreSDK.showThenDoSth.
 */
package com.mibenex.editor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mibenex.editor.Constant;
import com.mibenex.editor.R;
import com.mibenex.editor.adapter.MyCreationAdapter;
import com.mibenex.editor.callback.PhotoCallback;
import com.mibenex.editor.util.RecyclerItemDecoration;
import com.core.corelibrary_v2.CoreSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class MyCreationActivity extends BaseActivity implements View.OnClickListener, PhotoCallback {

    private ArrayList<File> fileList;
    private MyCreationAdapter adapter;
    /**
     * Identifies the detail screen's reply in onActivityResult.
     */
    private static final int REQUEST_CODE = 6001;
    /**
     * Position of the last tapped item, kept across the detail round trip so the result removes
     * the right row, also when the activity is recreated meanwhile (saved in onSaveInstanceState).
     */
    private int index;

    @Override
    protected String insertAd() {
        return Constant.MY_CREATION_INSERT;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the tapped position so a result that arrives after recreation still removes
            // the right row.
            index = savedInstanceState.getInt("index");
        }

        setContentView(R.layout.activity_my_creation);

        ((TextView) findViewById(R.id.title)).setText(R.string.myCreation);

        findViewById(R.id.back).setOnClickListener(this);

        RecyclerView creationRecycler = findViewById(R.id.creationRecycler);

        GridLayoutManager manager = new GridLayoutManager(MyCreationActivity.this, 2);
        creationRecycler.setLayoutManager(manager);

        creationRecycler.addItemDecoration(new RecyclerItemDecoration(10, 2));

        File creationDir = new File(Constant.CREATION_PATH);
        // mkdir creates only the last directory level; if it fails, onCreate returns before any
        // adapter is set and the grid stays empty.
        if (!creationDir.exists()) {
            if (!creationDir.mkdir()) {
                return;
            }
        }

        File[] files = creationDir.listFiles();
        // listFiles() returns null when the directory cannot be read
        if (files == null) {
            files = new File[0];
        }
        // Copied into an ArrayList because Arrays.asList is fixed-size and onActivityResult
        // removes entries; the order is whatever listFiles returns, not sorted.
        fileList = new ArrayList<>(Arrays.asList(files));

        adapter = new MyCreationAdapter(this, fileList);
        // Registers this activity for item taps, which arrive in onPhotoClick.
        adapter.addPhotoCallback(this);
        creationRecycler.setAdapter(adapter);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", index);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.back) {
            CoreSDK.showThenDoSth(insertManager, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    finish();
                    return null;
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // Removes by int position. For example, after a tap on the fourth tile (index 3) that
            // entry goes, the tiles after it shift up one place, and notifyItemRemoved reports
            // just that one row instead of a full refresh.
            fileList.remove(index);
            adapter.notifyItemRemoved(index);
        }
    }

    @Override
    public void onPhotoClick(int position) {

        index = position;

        Intent intent = new Intent(MyCreationActivity.this, CreationDetailActivity.class);
        Bundle bundle = new Bundle();
        // The path is read at tap time, before the ad callback runs, and sent as a string under
        // SavePath inside a bundle keyed CreationDetail; the detail screen must read both keys.
        bundle.putString("SavePath", String.valueOf(fileList.get(position)));
        intent.putExtra("CreationDetail", bundle);

        CoreSDK.showThenDoSth(insertManager, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Launches only when the list holds at least one file; the request code ties the
                // reply back to onActivityResult.
                if (fileList != null && !fileList.isEmpty()) {
                    startActivityForResult(intent, REQUEST_CODE);
                }
                return null;
            }
        });
    }
}
