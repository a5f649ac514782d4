/*
 * Lets the user pick a sticker image. It fetches sticker categories from the remote service, shows
 * one tappable view per category, and fills a grid with the images of the selected category.
 * Tapping a grid image downloads it and returns its local file path to the calling activity. The
 * stickers list is filled by loadStickers and then read by index from both the category views and
 * showCategory, so those indexes are positions in that list. No progress dialog is shown while the
 * request runs.
 */
package com.wellerix.mirrorphotoeffectscute.Core.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.wellerix.mirrorphotoeffectscute.Core.network.ApiClientFactory;
import com.wellerix.mirrorphotoeffectscute.Core.network.DownloadTask;
import com.wellerix.mirrorphotoeffectscute.Core.network.RemoteServices;
import com.wellerix.mirrorphotoeffectscute.R;
import com.wellerix.mirrorphotoeffectscute.View.Object.ServerConfig;
import com.wellerix.mirrorphotoeffectscute.View.Object.Sticker;
import com.wellerix.mirrorphotoeffectscute.View.customView.StickerItemView;

import adapters.FrameAdapter;
import app.media.CryptoUtil;
import app.media.ImageUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class StickerActivity extends BaseActivity{
    ArrayList<Sticker> stickers;
    GridView gridView;
    LinearLayout categoryLayout;
    /**
     * Data key sent to the service and hashed with the package name in each request.
     */
    String stickersDataKey = "list_stickers";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);
        gridView = findViewById(R.id.gridView);
        categoryLayout = findViewById(R.id.caterory);
        stickers = new ArrayList<>();
        initTitleBar();
        loadStickers();
    }

    /**
     * Builds a fresh adapter from the chosen category's image names and URL prefix; the click
     * listener captures that adapter, so a tapped position is resolved against the category that
     * was shown when the grid was set up.
     */
    private void showCategory(int pos) {
        final FrameAdapter adapter = new FrameAdapter(this,stickers.get(pos).getImages(),stickers.get(pos).getUrlPrefix());
        adapter.setMode(1);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                downloadSticker(adapter, position);

            }
        });
    }

    /**
     * Each view is bound with its own index i, and its selection callback passes that index back
     * to showCategory.
     */
    private void addCategoryViews() {
        for (int i = 0; i < stickers.size(); i++) {
            StickerItemView view = new StickerItemView(this);
            view.bind(stickers.get(i).getIcon(), stickers.get(i).getName(), i);
            view.setListener(new StickerItemView.StickerItemListener() {
                @Override
                public void onCategorySelected(int pos) {
                    showCategory(pos);
                }
            });
            categoryLayout.addView(view);
        }
    }

    /**
     * Sends the request asynchronously; on success it parses the data into stickers, builds the
     * category bar and shows the first category, while a null body, a network failure or any
     * thrown exception leads to the error dialog.
     */
    private void loadStickers() {
        final String packageName = this.getPackageName();
        RemoteServices service = ApiClientFactory.create(true);
        service.getData(ServerConfig.serviceId, ServerConfig.serviceKey, packageName,
                stickersDataKey, ImageUtils.hashPair(packageName,stickersDataKey), new Callback<Object>() {
                    @Override
                    public void success(Object jsonElement, Response response) {
                        if (null == jsonElement) {
                            showErrorDialog();
                        } else {
                            String dataResponse = new Gson()
                                    .toJson(jsonElement);
                            try {
                                // The decoding runs in order: JSON string, then
                                // ImageUtils.extractData, then CryptoUtil.decrypt, then a JSON
                                // object.
                                String inputData = CryptoUtil.decrypt(ImageUtils.extractData(dataResponse));
                                JSONObject jsonObject = new JSONObject(inputData);
                                // Items are looked up under the keys "0" up to length minus one; a
                                // missing key gives null and is skipped.
                                int length = jsonObject.length();
                                for (int i = 0; i < length; i++) {
                                    JSONObject item = jsonObject.optJSONObject("" + i);
                                    if (item != null) {
                                        Sticker sticker=new Sticker();
                                        sticker.setName(item.optString("name"));
                                        sticker.setIcon(item.optString("icon"));
                                        sticker.setUrlPrefix(item.optString("url_prefix"));
                                        JSONArray array = item.optJSONArray("list_img");
                                        // Without list_img the category still appears, with an
                                        // empty image list.
                                        if (array != null) {
                                            for (int n = 0; n < array.length(); n++) {
                                                sticker.getImages().add(array.getString(n));
                                            }
                                        }
                                        stickers.add(sticker);
                                    }
                                }
                                // If no item parsed, stickers is empty and showCategory(0) throws
                                // IndexOutOfBoundsException, which the catch below turns into the
                                // error dialog.
                                addCategoryViews();
                                showCategory(0);

                            } catch (Exception e) {
                                showErrorDialog();
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        showErrorDialog();
                    }
                });
    }

    private void initTitleBar() {
        backButton = findViewById(R.id.btnLeft);
        titleText = findViewById(R.id.titleText);
        titleText.setText("Pick sticker");
        titleText.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Exit closes the screen without a result; Try again calls loadStickers and sends a new
     * request.
     */
    private void showErrorDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.error_title);
        builder.setMessage(R.string.message_network);
        builder.setNegativeButton(R.string.exit_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               finish();
            }
        });
        builder.setPositiveButton(R.string.try_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                loadStickers();
            }
        });
        builder.show();
    }


    /**
     * The full URL is the adapter's base URL followed directly by the tapped image name; a prefix
     * P and a name a.png give Pa.png.
     */
    private void downloadSticker(FrameAdapter adapter, int position) {
        final String url=adapter.getBaseUrl() + adapter.getItem(position);

        // The md5 of the URL goes to DownloadTask as the name, and the completion handler rebuilds
        // the same name under ImageUtils.emoDir, so both sides must hash the identical URL string.
        new DownloadTask(StickerActivity.this, new DownloadTask.DownloadListener() {
            @Override
            public void onDownloadFailed() {
                // A failed download only shows a toast; the screen stays open, so another image
                // can be tried.
                Toast.makeText(StickerActivity.this, "Download fail...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDownloadCompleted() {
                String absolutePath = ImageUtils.emoDir + File.separator
                        + CryptoUtil.md5(url);

                // The caller reads the sticker's file path from the idRes extra.
                setResult(Activity.RESULT_OK,
                        new Intent().putExtra(
                                "idRes", absolutePath));
                finish();
            }
        }, CryptoUtil.md5(url)).execute(url );
    }
}
