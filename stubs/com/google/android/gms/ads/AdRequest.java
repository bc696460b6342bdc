package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's ad request. There is no ad network here to read the content rating, so the
 * request carries nothing.
 */
public class AdRequest {
    static final int ERROR_CODE_NO_FILL = 3;
    // How long the ad network takes to answer a load.
    static final long ANSWER_DELAY_MS = 1000;

    public static class Builder {
        public Builder setMaxAdContentRating(String rating) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
