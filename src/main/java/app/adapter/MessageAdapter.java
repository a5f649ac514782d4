/*
 * Binds a list of MessageBot entries into one section of a sectioned RecyclerView, with a native
 * ad in the section's header slot and one row per message. The library asks getContentItemsTotal
 * for the row count, builds holders through getItemViewHolder and getHeaderViewHolder, and then
 * calls the two bind methods. A tap on a row goes to ItemClickListener with that row's position.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import app.core.R;
import app.ads.listener.AdResponseListener;
import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import java.util.List;

import toolimage.editor.data.model.MessageBot;
import toolimage.editor.ui.widget.medium.NativeAdsLayout;

public class MessageAdapter extends Section {
    /**
     * Optional; when it is null, row taps do nothing.
     */
    private ItemClickListener itemClickListener;
    private List<MessageBot> messages;

    /**
     * Receives the index into messages of the tapped row, the same index onBindItemViewHolder used
     * to look the message up.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Holder for the header slot; the header layout has to contain myNativeAdsLayout.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {
        public NativeAdsLayout adLayout;

        public AdViewHolder(View view) {
            super(view);
            this.adLayout = view.findViewById(R.id.myNativeAdsLayout);
        }
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView dateView;
        private ConstraintLayout rootLayout;
        private TextView titleView;

        MessageViewHolder(View view) {
            super(view);
            this.rootLayout = view.findViewById(R.id.root);
            this.dateView = view.findViewById(R.id.myTextViewDate);
            this.titleView = view.findViewById(R.id.myTextViewTitle);
            this.iconView = view.findViewById(R.id.myImageViewIcon);
        }
    }

    /**
     * lightTheme picks the light item layout, otherwise the dark one. The header slot gets
     * item_message_header.
     */
    public MessageAdapter(Context context, boolean lightTheme, List<MessageBot> messages, ItemClickListener itemClickListener) {
        super(SectionParameters.builder().itemResourceId(lightTheme ? R.layout.item_message_light : R.layout.item_message_dark).headerResourceId(R.layout.item_message_header).build());
        this.messages = messages;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getContentItemsTotal() {
        // Row count for the section; every index below it is a valid position in
        // onBindItemViewHolder.
        return this.messages.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new MessageViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new AdViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);
        final AdViewHolder adViewHolder = (AdViewHolder) holder;
        // The response listener is registered before loadAd is called, so a failure reported
        // during the load hides the header instead of leaving an empty ad area.
        adViewHolder.adLayout.setOnLoadedResponse(new AdResponseListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed() {
                adViewHolder.adLayout.setVisibility(View.GONE);
            }
        });
        // Made visible again on each bind, since a holder reused after an earlier failure may
        // still be GONE.
        adViewHolder.adLayout.setVisibility(View.VISIBLE);
        adViewHolder.adLayout.loadAd();
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
        // With an empty or null list nothing is bound, and the row keeps whatever it showed
        // before.
        if (this.messages != null && this.messages.size() > 0) {
            final MessageBot messageBot = this.messages.get(position);
            // If the icon can't be loaded, Picasso shows ic_placeholding instead.
            Picasso.get().load(messageBot.getIcon()).error(R.drawable.ic_placeholding).into(messageViewHolder.iconView);
            messageViewHolder.titleView.setText(messageBot.getTitle());
            // Unread messages get a bold title and read ones a normal title; both cases are set
            // explicitly because row views are recycled.
            if (messageBot.isRead()) {
                messageViewHolder.titleView.setTypeface(null, Typeface.NORMAL);
            } else {
                messageViewHolder.titleView.setTypeface(null, Typeface.BOLD);
            }
            messageViewHolder.dateView.setText(messageBot.getDate());
            // The click handler captures position as it was at bind time and passes that value to
            // the listener.
            messageViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MessageAdapter.this.itemClickListener != null) {
                        MessageAdapter.this.itemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }
}
