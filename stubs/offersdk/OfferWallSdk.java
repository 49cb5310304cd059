/*
 * Stand-in for the offer-wall SDK (offersdk.OfferWallSdk): one shared builder that takes the app's
 * id and key, is built once, and reports each offer result to the listener: success with the
 * result's JSON when the wall is built and enabled, failure otherwise.
 */
package offersdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import offerwall.OfferWallListener;

public final class OfferWallSdk {
    private static final Builder builder = new Builder();

    private OfferWallSdk() {
    }

    public static Builder builder() {
        return builder;
    }

    public static final class Builder {
        private String appId;
        private String appKey;
        private Context context;
        private boolean built;
        private boolean enabled = true;
        private boolean pendingEnabled = true;
        private OfferWallListener listener;

        public Builder withAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder withAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder withContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder build() {
            built = appId != null && appKey != null && context != null;
            return this;
        }

        public void setListener(OfferWallListener listener) {
            this.listener = listener;
        }

        public Builder withUserEnabled(boolean enabled) {
            pendingEnabled = enabled;
            return this;
        }

        public void apply() {
            enabled = pendingEnabled;
        }

        public void closeOffers() {
            enabled = false;
        }

        public void reportResult(String offerId, String cost, int channel) {
            if (listener == null) {
                return;
            }
            if (!built || !enabled) {
                listener.onFailure("offer wall not ready");
                return;
            }
            try {
                listener.onSuccess(new JSONObject().put("appId", appId).put("offerId", offerId)
                        .put("cost", cost).put("channel", channel).toString());
            } catch (JSONException e) {
                listener.onFailure(e.getMessage());
            }
        }
    }
}
