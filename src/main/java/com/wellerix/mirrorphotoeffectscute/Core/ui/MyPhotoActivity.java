/*
 * Lists the images saved in imgDir in a two-column grid, newest first. Header items are inserted
 * among them, and items of view type 1 span both columns. onCreate sets the title, builds the
 * adapter over an empty photos list, starts LoadPhotosTask and creates the delete menu. The task
 * reads file entries in the background into its own list. On the main thread it merges them into
 * photos, sorts them, adds headers and refreshes the grid. Adapter positions index photos
 * directly, headers included. The share screen's result and the delete menu both remove items by
 * path or by position.
 */
package com.wellerix.mirrorphotoeffectscute.Core.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellerix.mirrorphotoeffectscute.R;
import com.wellerix.mirrorphotoeffectscute.View.Object.PhotoItem;
import com.wellerix.mirrorphotoeffectscute.View.customView.PhotoMenuView;

import adapters.PhotoAdapter;
import app.media.ImageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyPhotoActivity extends BaseActivity {
    private GridLayoutManager gridLayoutManager;
    private RecyclerView photoList;
    List<PhotoItem> photos;
    PhotoAdapter adapter;
    /**
     * Set by onDeleteClick and read by the delete button. It is an index into photos, so it counts
     * header items too.
     */
    int selectedPosition;
    PhotoMenuView photoMenu;
    TextView emptyText;

    public class LoadPhotosTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog;
        // filled off the main thread, handed to the list in onPostExecute
        List<PhotoItem> loaded = new ArrayList<>();

        public LoadPhotosTask() {
            progressDialog = new ProgressDialog(MyPhotoActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
        }

        protected String doInBackground(String... params) {
            // Every entry in the folder becomes an item, with no filter by file type.
            File[] files = new File(ImageUtils.imgDir).listFiles();
            // No folder yet: nothing has been saved.
            if (files == null) {
                return null;
            }
            for (File file : files) {
                PhotoItem photoItem = new PhotoItem(file.getPath());
                photoItem.setName(file.getName());
                // The date is fixed-width digits with the most significant field first, so
                // sortPhotos can compare dates as longs. A larger number means a later time.
                photoItem.setDate(getFileDate(file));
                loaded.add(photoItem);
            }
            return null;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        protected void onPostExecute(String result) {
            // photos is only changed on the main thread, here and in the click handlers.
            photos.addAll(loaded);
            sortPhotos();
            adapter.notifyDataSetChanged();
            updateEmptyView();
            progressDialog.dismiss();
        }
    }

    private void setupRecycler() {
        photos = new ArrayList<>();
        adapter = new PhotoAdapter(this, photos, new PhotoAdapter.PhotoActionListener() {
            @Override
            public void onItemClick(int position) {
                // Only the item's name is passed, under "saveName". Request code 222 is matched in
                // onActivityResult.
                startActivityForResult(new Intent(MyPhotoActivity.this, ShareActivity.class).putExtra("saveName", MyPhotoActivity.this.photos.get(position).getName()), 222);
            }

            @Override
            public void onDeleteClick(int position) {
                MyPhotoActivity.this.selectedPosition = position;
                MyPhotoActivity.this.photoMenu.showMenu();
            }
        });
        photoList = findViewById(R.id.recyclerView);
        photoList.setHasFixedSize(true);
        gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items of view type 1 take both of the 2 columns; all other items take one.
                if (MyPhotoActivity.this.adapter.getItemViewType(position) == 1) {
                    return 2;
                }
                return 1;
            }
        });
        photoList.setLayoutManager(gridLayoutManager);
        photoList.setItemAnimator(new DefaultItemAnimator());
        photoList.setAdapter(adapter);
    }

    /**
     * An empty list also returns true, so both no items and headers only show the empty text.
     */
    private boolean isAllHeaders() {
        boolean result = true;
        for (PhotoItem photoItem : photos) {
            if (!photoItem.isHeader()) {
                result = false;
                break;
            }
        }
        return result;
    }

    private void setupTitle() {
        backButton = findViewById(R.id.btnLeft);
        titleText = findViewById(R.id.titleText);
        titleText.setText("My Photo");
        titleText.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MyPhotoActivity.this.finish();
            }
        });
    }

    private LoadPhotosTask loadTask;

    private void loadPhotos() {
        loadTask = new LoadPhotosTask();
        // The thread-pool executor lets this load run in parallel with other AsyncTasks instead of
        // queuing behind them.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    protected void onDestroy() {
        // A screen closed while loading takes its loading dialog with it.
        loadTask.progressDialog.dismiss();
        super.onDestroy();
    }

    private String getFileDate(File file) {
        // Turns the last-modified time into a yyyyMMddHHmmss string in the default locale.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date(file.lastModified()));
    }

    // Orders photos newest first and inserts a header item every 11 positions
    private void sortPhotos() {
        // This is an insertion sort into descending date order. Headers are skipped, so any old
        // ones are dropped and rebuilt. Worked case: with 15 photos, headers land at positions 0
        // and 11. The list then holds 17 items, with 10 photos after the first header and 5 after
        // the second.
        List<PhotoItem> sorted = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            if (!photos.get(i).isHeader()) {
                long date = Long.parseLong(photos.get(i).getDate());
                if (sorted.isEmpty()) {
                    sorted.add(photos.get(i));
                } else {
                    boolean inserted = false;
                    for (int j = 0; j < sorted.size(); j++) {
                        // The strict comparison places a photo after others with the same date, so
                        // ties keep their read order.
                        if (date > Long.parseLong(sorted.get(j).getDate())) {
                            sorted.add(j, photos.get(i));
                            inserted = true;
                            break;
                        }
                    }
                    if (!inserted) {
                        sorted.add(photos.get(i));
                    }
                }
            }
        }
        if (!sorted.isEmpty()) {
            for (int i = 0; i < sorted.size(); i++) {
                // Each insertion grows the list by one, so the next multiple of 11 falls just past
                // ten photos.
                if (i % 11 == 0) {
                    sorted.add(i, new PhotoItem(true));
                }
            }
        }
        // Clears and refills the same list object that was handed to the adapter rather than
        // replacing the field.
        photos.clear();
        photos.addAll(sorted);
    }

    private void updateEmptyView() {
        // Shows the empty text whenever no real photo remains in photos.
        if (isAllHeaders()) {
            emptyText.setVisibility(View.VISIBLE);
            photoList.setVisibility(View.GONE);
            return;
        }
        emptyText.setVisibility(View.GONE);
        photoList.setVisibility(View.VISIBLE);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this screen's request code with an OK result is handled. The first non-header item
        // whose path equals the returned "path" is removed. Headers are not rebuilt, so a group
        // can end up with fewer than ten photos.
        if (requestCode == 222 && resultCode == RESULT_OK) {
            String path = data.getStringExtra("path");
            for (int i = 0; i < photos.size(); i++) {
                if (!photos.get(i).isHeader() && photos.get(i).getPath().equals(path)) {
                    photos.remove(i);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
            updateEmptyView();
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_photo);
        emptyText = findViewById(R.id.empty);
        setupTitle();
        setupRecycler();
        loadPhotos();
        // The menu's single click listener tells Cancel and Delete apart by view id and ignores
        // any other id.
        photoMenu = new PhotoMenuView(this, (LinearLayout) findViewById(R.id.mainLayout), new View.OnClickListener() {
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btnCancel:
                        MyPhotoActivity.this.photoMenu.hideMenu();
                        return;
                    case R.id.btnDeletePhoto:
                        // Deletes the file first, then drops the item at selectedPosition. Header
                        // positions stay as they were.
                        new File(MyPhotoActivity.this.photos.get(MyPhotoActivity.this.selectedPosition).getPath()).delete();
                        MyPhotoActivity.this.photos.remove(MyPhotoActivity.this.selectedPosition);
                        MyPhotoActivity.this.adapter.notifyDataSetChanged();
                        MyPhotoActivity.this.updateEmptyView();
                        MyPhotoActivity.this.photoMenu.hideMenu();
                        return;
                    default:
                        return;
                }
            }
        });
    }
}
