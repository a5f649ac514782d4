/*
 * Builds one row of the recommended-apps list from a stored house ad. It inflates the row layout
 * into itself, fills the icon, title and description from the DudeModel, and on a tap builds the
 * final link and hands it to ActionHelper.openLink.
 */
package toolimage.editor.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import app.ads.ActionHelper;
import app.ads.R;
import app.ads.data.repository.local.AdConstants;
import toolimage.editor.data.model.DudeModel;

/**
 * One recommended app (a stored house ad): its icon, title and description; a tap opens its
 * tracking url with {SOURCE} and {ADS_TYPE} filled in.
 */
public class RecommendItemView extends LinearLayout {

    public RecommendItemView(Context context, final DudeModel model) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // attachToRoot true makes this LinearLayout the parent of the inflated row, so the
        // findViewById calls below search inside it.
        LayoutInflater.from(context).inflate(R.layout.view_recommend_item, this, true);

        ImageView icon = findViewById(R.id.myImageViewRecommendIcon);
        TextView title = findViewById(R.id.myTextViewRecommendTitle);
        TextView description = findViewById(R.id.myTextViewRecommendDescription);

        // Picasso is skipped for a null or empty icon url, which leaves the image view as the
        // layout defines it. A load that fails shows the placeholder.
        if (model.getIconUrl() != null && !model.getIconUrl().isEmpty()) {
            Picasso.get()
                    .load(model.getIconUrl())
                    .placeholder(R.drawable.ic_placeholding)
                    .error(R.drawable.ic_placeholding)
                    .into(icon);
        }
        title.setText(model.getTitle());
        description.setText(model.getDescription());

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SOURCE is always 1 here and ADS_TYPE comes from AdConstants.adsType. For
                // example, "...?s={SOURCE}&t={ADS_TYPE}" with adsType "x" becomes "...?s=1&t=x".
                // The tracking url must be non-null when the row is tapped.
                String url = model.getTrackingUrl().replace("{SOURCE}", String.valueOf(1)).replace("{ADS_TYPE}", AdConstants.adsType);
                ActionHelper.openLink(getContext(), url);
            }
        });
    }
}
