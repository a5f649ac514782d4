/*
 * Shows the stored message history as a list and lets the user mark every message as read or open
 * one in a detail dialog. The history lives as one JSON string read and written through
 * AdsManager, and is parsed into the shared messages field. loadMessages fills that field,
 * markAllAsRead and openMessageDetail change read flags in it, and saveMessages writes it back.
 * onCreate must run before onResume, because onResume needs the views and preferences to reload
 * the list. onResume reloads the list on every visit and also opens a message passed in under the
 * "MessageData" extra.
 */
package com.wellerix.mirrorphotoeffectscute.reciever;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellerix.mirrorphotoeffectscute.Core.ui.MainActivity;
import com.wellerix.mirrorphotoeffectscute.R;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import app.ads.AdsManager;
import app.ads.ToastHelper;
import app.adapter.MessageAdapter;
import app.dialog.DetailDialogFragment;

import java.util.List;

import toolimage.editor.data.model.MessageBot;
import toolimage.editor.ui.screen.BaseActivity;

public class MessageActivity extends BaseActivity implements MessageAdapter.ItemClickListener {

    /**
     * Set once in initViews; loadMessages swaps its sections but never replaces the adapter
     * itself.
     */
    protected SectionedRecyclerViewAdapter adapter;

    private RecyclerView recyclerView;
    private LinearLayout noMessageLayout;
    private Toolbar toolbar;
    // Data
    private List<MessageBot> messages;
    private AdsManager appPreferences;

    /**
     * Parses the JSON into messages and rebuilds the list, showing the no-message layout when the
     * stored string or the parsed list is empty. When the string is empty, messages keeps its
     * previous value, which is null on a first visit.
     */
    private void loadMessages() {

        Gson gson = new Gson();
        String jsonMessages = appPreferences.getMessagesJson();

        if (!jsonMessages.isEmpty()) {
            messages = gson.fromJson(jsonMessages, new TypeToken<List<MessageBot>>() {}.getType());

            // Clearing sections first stops repeated onResume calls from stacking duplicate
            // sections.
            adapter.removeAllSections();
            if (messages.size() > 0) {

                MessageAdapter messageAdapter = new MessageAdapter(context, true, messages, this);
                this.adapter.addSection(messageAdapter);
                this.adapter.notifyDataSetChanged();

                noMessageLayout.setVisibility(View.GONE);
            } else {
                noMessageLayout.setVisibility(View.VISIBLE);
            }
        } else {
            noMessageLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        recyclerView = findViewById(R.id.recycleview);

        // no message layout
        noMessageLayout = findViewById(R.id.myLayoutNoMessage);
        // Hidden until loadMessages decides whether any messages exist.
        noMessageLayout.setVisibility(View.GONE);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
        recyclerView.addItemDecoration(dividerItemDecoration);

        adapter = new SectionedRecyclerViewAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sets the read flag on each unread message, and refreshes and persists only if at least one
     * flag changed. The confirmation toast shows even when nothing changed; a null or empty list
     * gives the no-message toast instead.
     */
    private void markAllAsRead() {
        if (messages != null && !messages.isEmpty()) {
            boolean isChange = false;
            for (int i = 0; i < messages.size(); i++) {
                if (!messages.get(i).isRead()) {
                    messages.get(i).setRead(true);
                    isChange = true;
                }
            }

            if (isChange) {
                adapter.notifyDataSetChanged();
                saveMessages();
            }

            ToastHelper.getInstance(this).show(getString(R.string.mark_all_message_as_read));
        } else {
            ToastHelper.getInstance(this).show(getString(R.string.no_message));
        }
    }

    /**
     * Overwrites the stored JSON with the whole in-memory list, so read flags set here survive the
     * next load.
     */
    private void saveMessages() {
        Gson gson = new Gson();
        String jsonMessages = gson.toJson(messages);
        AdsManager.getInstance(context).setMessagesJson(jsonMessages);
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes messages, the same list the MessageAdapter section was built from.
        openMessageDetail(messages.get(position), position);
    }

    @Override
    public void onBackPressed() {
        // With null data, returnToMain only finishes this activity and starts nothing.
        returnToMain(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        // Must be set before onResume, since loadMessages reads from it.
        appPreferences = AdsManager.getInstance(this);

        // Init views
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_message, menu);
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_mark:
                markAllAsRead();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // load messages
        loadMessages();

        // handler message
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Same key that MessageCenterReceiver and the dialog action use for the message.
            MessageBot message = extras.getParcelable("MessageData");
            if (message != null) {
                openMessageDetail(message, 0);
            }

            // clear this intent
            setIntent(new Intent());
        }
    }

    /**
     * Starts MainActivity, carrying the given extras, only when data is non-null; it finishes this
     * activity in every case.
     */
    private void returnToMain(Bundle data) {
        Intent intent = new Intent(this, MainActivity.class);
        if (data != null) {
            intent.putExtras(data);
            startActivity(intent);
        }

        finish();
    }

    /**
     * The read flag is set on the list entry at position, not on the passed object; from onResume,
     * position is 0.
     */
    private void openMessageDetail(MessageBot message, int position) {
        if (!message.isRead()) {
            messages.get(position).setRead(true);
            adapter.notifyDataSetChanged();
            saveMessages();
        }

        DetailDialogFragment dialog = DetailDialogFragment.newInstance(message);
        dialog.setActionListener(new DetailDialogFragment.OnActionListener() {
            @Override
            public void onAction(MessageBot message) {
                // Only a message with a non-empty action closes this screen and forwards it to
                // MainActivity with the "Message_action_from_message" flag; any other message
                // leaves the dialog as the only effect.
                if (message.getAction() != null && !message.getAction().isEmpty()) {
                    Bundle data = new Bundle();
                    data.putParcelable("MessageData", message);
                    data.putBoolean("Message_action_from_message", true);
                    returnToMain(data);
                }
            }
        });

        dialog.show(getSupportFragmentManager(), "Message_detail");
    }
}
