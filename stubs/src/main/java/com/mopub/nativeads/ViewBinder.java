/* Stand-in for the MoPub native ads SDK (com.mopub.nativeads), which is an ad service: no ad is
 * ever served here; every request answers "no fill". Only the members the app calls. */
package com.mopub.nativeads;

import java.util.HashMap;
import java.util.Map;

/** Which layout an ad is drawn in and which of its views shows each asset. */
public class ViewBinder {
    final int layoutId;
    final Map<String, Integer> ids;

    private ViewBinder(Builder builder) {
        this.layoutId = builder.layoutId;
        this.ids = builder.ids;
    }

    public static class Builder {
        private final int layoutId;
        private final Map<String, Integer> ids = new HashMap<>();

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder mainImageId(int id) {
            return addExtra("mainImage", id);
        }

        public Builder iconImageId(int id) {
            return addExtra("iconImage", id);
        }

        public Builder titleId(int id) {
            return addExtra("title", id);
        }

        public Builder textId(int id) {
            return addExtra("text", id);
        }

        public Builder callToActionId(int id) {
            return addExtra("callToAction", id);
        }

        public Builder privacyInformationIconImageId(int id) {
            return addExtra("privacyInformationIconImage", id);
        }

        public Builder addExtra(String key, int id) {
            ids.put(key, id);
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
