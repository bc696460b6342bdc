package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's ad request: it only carries the content rating.
 */
public class AdRequest {
    static final int ERROR_CODE_NO_FILL = 3;
    // How long the ad network takes to answer a load.
    static final long ANSWER_DELAY_MS = 1000;
    final String maxAdContentRating;

    AdRequest(String maxAdContentRating) {
        this.maxAdContentRating = maxAdContentRating;
    }

    public static class Builder {
        private String maxAdContentRating;

        public Builder setMaxAdContentRating(String rating) {
            maxAdContentRating = rating;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(maxAdContentRating);
        }
    }
}
