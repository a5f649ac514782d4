/*
 * Lists photo-frame categories fetched from a remote service and opens a detail screen for the
 * tapped one. onCreate builds the title bar and RecyclerView first, so the adapter exists before
 * the asynchronous callback started by loadFrames fills it. The callback decodes the response into
 * PhotoFrame objects held in frames, and the click handler indexes that same list, so adapter
 * positions and frames entries must stay in step. Every failure path dismisses the progress dialog
 * and shows an error dialog whose retry button calls loadFrames again.
 */
package com.wellerix.mirrorphotoeffectscute.Core.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.wellerix.mirrorphotoeffectscute.Core.network.ApiClientFactory;
import com.wellerix.mirrorphotoeffectscute.Core.network.RemoteServices;
import com.wellerix.mirrorphotoeffectscute.R;
import com.wellerix.mirrorphotoeffectscute.View.Object.PhotoFrame;
import com.wellerix.mirrorphotoeffectscute.View.Object.ServerConfig;

import adapters.CategoryAdapter;
import app.media.CryptoUtil;
import app.media.ImageUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PhotoFrameActivity extends BaseActivity  {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CategoryAdapter adapter;
    ArrayList<PhotoFrame> frames;
    ProgressDialog progressDialog;
    /**
     * Data key sent to the service and hashed together with the package name in each request.
     */
    String framesDataKey = "list_photo_frames";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoframe);
        frames = new ArrayList<>();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        initTitleBar();
        initRecyclerView();
        loadFrames();
    }

    /**
     * Shows the progress dialog, then sends the request; the result arrives later in success or
     * failure, and every branch of both dismisses the dialog.
     */
    private void loadFrames() {
        final String packageName = this.getPackageName();
        progressDialog.show();
        RemoteServices service = ApiClientFactory.create(true);
        // The request carries the service id and key from ServerConfig, this app's package name,
        // the data key, and ImageUtils.hashPair of the package name and data key.
        service.getData(ServerConfig.serviceId, ServerConfig.serviceKey, packageName,
                framesDataKey, ImageUtils.hashPair(packageName, framesDataKey), new Callback<Object>() {
                    @Override
                    public void success(Object jsonElement, Response response) {
                        // A null body is handled like a network failure.
                        if (null == jsonElement) {
                            progressDialog.dismiss();
                            showErrorDialog();
                        } else {
                            // The body is turned back into a JSON string, passed through
                            // ImageUtils.extractData and decrypted; the decrypted text must itself
                            // parse as a JSON object.
                            String dataResponse = new Gson().toJson(jsonElement);
                            try {
                                String inputData = CryptoUtil.decrypt(ImageUtils.extractData(dataResponse));
                                JSONObject jsonObject = new JSONObject(inputData);
                                // Items sit under the keys "0", "1" and so on, so the key count
                                // serves as the index bound: for keys "0", "1", "2" the length is
                                // 3 and i runs from 0 to 2, while a key that is absent gives null
                                // and is skipped.
                                int length = jsonObject.length();
                                for (int i = 0; i < length; i++) {
                                    JSONObject item = jsonObject.optJSONObject("" + i);
                                    if (item != null) {
                                        PhotoFrame photoFrame = new PhotoFrame();
                                        photoFrame.setName(item.optString("name"));
                                        photoFrame.setIcon(item.optString("icon"));
                                        photoFrame.setCover(item.optString("cover"));
                                        // The URL prefixes, name and type travel with the frame to
                                        // FrameDetailActivity when it is tapped.
                                        photoFrame.setUrlPrefixThumb(item.optString("url_prefix_thumb"));
                                        photoFrame.setTypeFrame(item.optInt("type_frame"));
                                        photoFrame.setUrlPrefix(item.optString("url_prefix"));
                                        JSONArray array = item.optJSONArray("list_img");
                                        // Without list_img the frame is kept with an empty image
                                        // list instead of failing the parse.
                                        if (array != null) {
                                            for (int n = 0; n < array.length(); n++) {
                                                photoFrame.getImages().add(array.getString(n));
                                            }
                                        }
                                        frames.add(photoFrame);
                                    }
                                }
                                // Reached only when every item parsed without throwing; the
                                // adapter receives the full list and redraws once.
                                adapter.addCategories(frames);
                                adapter.notifyDataSetChanged();
                                progressDialog.dismiss();
                            } catch (Exception e) {
                                progressDialog.dismiss();
                                showErrorDialog();
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressDialog.dismiss();
                        showErrorDialog();
                    }
                });
    }

    /**
     * Only the back button is wired here; it closes the screen without setting a result.
     */
    private void initTitleBar() {
        backButton = findViewById(R.id.btnLeft);
        titleText = findViewById(R.id.titleText);
        titleText.setText("Photo Frame");
        titleText.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerFrame);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The click position indexes frames directly, which relies on the adapter showing
        // categories in the same order as frames.
        adapter = new CategoryAdapter(this,  new CategoryAdapter.CategoryClickListener() {
            @Override
            public void onCategoryClick(int position) {
                Intent intent=new Intent(PhotoFrameActivity.this, FrameDetailActivity.class);

                // Every extra comes from the tapped frame: its image names, thumbnail and full URL
                // prefixes, name and frame type.
                intent.putExtra("framedata", frames.get(position).getImages());
                intent.putExtra("preFixThum", frames.get(position).getUrlPrefixThumb());
                intent.putExtra("preFix", frames.get(position).getUrlPrefix());
                intent.putExtra("name", frames.get(position).getName());
                intent.putExtra("type", frames.get(position).getTypeFrame());

                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Exit closes the screen; Try again calls loadFrames, which shows the progress dialog again
     * and sends a fresh request.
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
                loadFrames();
            }
        });
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.show();
    }
}
