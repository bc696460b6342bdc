/*
 * Main menu screen. onCreate inflates the layout, finds the banner and button views and wires
 * their click handlers. onResume re-reads the Pandora flags each time the screen comes to the
 * front, decides which buttons appear, and picks which banner source is visible: AdMob, the
 * Pandora banner, or the AppBrain banner with its icon. The AdMob interstitial that onResume
 * creates is the one the ads button later shows. onBackPressed finishes the activity stack,
 * sometimes after an end splash, depending on two Pandora values.
 */
package com.brarerel.instrumentalmusic;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.appbrain.AdId;
import com.appbrain.AppBrainBanner;
import com.appbrain.InterstitialBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pandora.Banner.ad;
import com.pandora.Pandora;

public class MenuActivity extends Activity {
    ad pandora_banner;
    private AppBrainBanner appBrain;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    ImageView appbrain_icon,adsBtn,pri;
    RelativeLayout appBtn,share,rate,enter;
    /**
     * Created again on each ads-button click when the AdMob interstitial is not loaded.
     */
    private InterstitialBuilder interstitialBuilder;





    /**
     * adsBtn follows showExchangeAds() directly. appBtn is hidden when the app-list code is zero
     * or less; otherwise it is only ever shown here, either now or by one of the delayed checks
     * below.
     */
    public void checkBtnAds() {


        if(Pandora.get().showExchangeAds()){

            adsBtn.setVisibility(View.VISIBLE);

        }
        else {

            adsBtn.setVisibility(View.GONE);

        }

        if(Pandora.get().get_Applist_Code()>0) {



            if (Pandora.get().is_ApplistStatus_Ready()) {
                if (Pandora.get().get_ApplistStatus()) {
                    appBtn.setVisibility(View.VISIBLE);
                }
            }
            else {
                // App list status not known yet, check again later
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Pandora.get().is_ApplistStatus_Ready()) {
                            if (Pandora.get().get_ApplistStatus()) {
                                appBtn.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, 4000);
            }


            // Separate check after 20 s. The special app list can reveal appBtn even when the
            // regular status was false.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {


                    if (Pandora.get().is_SpacialApplist_Ready()) {
                        if (Pandora.get().get_spacialApplist()) {
                            appBtn.setVisibility(View.VISIBLE);
                        }
                    }


                }
            }, 20000);

        }
        else {

            appBtn.setVisibility(View.GONE);

        }




    }







    /**
     * Runs on every return to the foreground, so buttons and the banner choice reflect current
     * Pandora values. Rate and share are only ever made visible here, never hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();


        // Must run after onCreate has assigned adsBtn and appBtn.
        checkBtnAds();

        if(Pandora.get().is_RateAddress_Ready()) {
            if (Pandora.get().get_RateAddress() != null) {
                rate.setVisibility(View.VISIBLE);
            }
        }


        if(Pandora.get().is_ShareAddress_Ready()) {
            if (Pandora.get().get_ShareAddress() != null) {
                share.setVisibility(View.VISIBLE);
            }
        }


        // Ads are set up when either the banner code is positive or exchange ads are on. With both
        // off, nothing is loaded and only a log line is written.
        if(Pandora.get().get_Banner_Code()>0 || Pandora.get().showExchangeAds()) {

            if(Pandora.get().showExchangeAds()) {


                        // The content-rating string caps what AdMob may return. The same cap is
                        // used for every request in this method.
                        final AdRequest adRequest = new AdRequest.Builder()
                                .setMaxAdContentRating(getResources().getString(R.string.content_rating))
                                .build();
                        mAdView.loadAd(adRequest);



                      // A new interstitial is created and loaded on each resume, replacing the one
                      // previously held in mInterstitialAd.
                      mInterstitialAd = new InterstitialAd(this);
                      mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_fullscreen_banner));
                      mInterstitialAd.loadAd(new AdRequest.Builder()
                              .setMaxAdContentRating(getResources().getString(R.string.content_rating))
                              .build());


                      // Reloading on close lets the next ads-button click show a fresh ad without
                      // waiting for another resume.
                      mInterstitialAd.setAdListener(new AdListener(){
                          @Override
                          public void onAdClosed() {
                              mInterstitialAd.loadAd(new AdRequest.Builder()
                                      .setMaxAdContentRating(getResources().getString(R.string.content_rating))
                                      .build());

                          }
                      });






                    // If AdMob fails, it falls back to the Pandora banner when the banner code is
                    // known, otherwise to the AppBrain banner and icon. All other views are
                    // hidden, so only one source shows.
                    mAdView.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {

                            if(Pandora.get().is_Banner_Code_Ready()){
                                mAdView.setVisibility(View.GONE);
                                pandora_banner.setVisibility(View.VISIBLE);
                                appBrain.setVisibility(View.GONE);
                                appbrain_icon.setVisibility(View.GONE);
                            }
                            else {
                                appBrain.setVisibility(View.VISIBLE);
                                appbrain_icon.setVisibility(View.VISIBLE);
                                pandora_banner.setVisibility(View.GONE);
                                mAdView.setVisibility(View.GONE);
                            }
                        }
                    });


                    // Example: code 1 shows the Pandora banner. Code 2 keeps AdMob if its load is
                    // still in progress, otherwise shows Pandora. When the code is not ready yet,
                    // AdMob is shown and the failure listener above chooses a fallback.
                    if(Pandora.get().is_Banner_Code_Ready()){

                            if(Pandora.get().get_Banner_Code()==1){
                                pandora_banner.setVisibility(View.VISIBLE);
                                mAdView.setVisibility(View.GONE);
                                appBrain.setVisibility(View.GONE);
                                appbrain_icon.setVisibility(View.GONE);
                            }
                            else {
                                if (mAdView.isLoading()) {
                                    mAdView.setVisibility(View.VISIBLE);
                                    pandora_banner.setVisibility(View.GONE);
                                    appBrain.setVisibility(View.GONE);
                                    appbrain_icon.setVisibility(View.GONE);
                                }
                                else {
                                    pandora_banner.setVisibility(View.VISIBLE);
                                    mAdView.setVisibility(View.GONE);
                                    appBrain.setVisibility(View.GONE);
                                    appbrain_icon.setVisibility(View.GONE);
                                }

                            }
                        }
                        else {
                            mAdView.setVisibility(View.VISIBLE);
                            pandora_banner.setVisibility(View.GONE);
                            appBrain.setVisibility(View.GONE);
                            appbrain_icon.setVisibility(View.GONE);
                        }





            }
            else{

                // With exchange ads off, the outer test guarantees a positive banner code here. So
                // the Pandora banner always shows and no AdMob request is made.
                if(Pandora.get().get_Banner_Code()>0){

                    pandora_banner.setVisibility(View.VISIBLE);
                    mAdView.setVisibility(View.GONE);
                    appBrain.setVisibility(View.GONE);
                    appbrain_icon.setVisibility(View.GONE);

                }


            }

        }
        else {

            Log.i("checkAds","No_Ads");

        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.manba);




        // These lookups must follow setContentView, since they search the layout it inflated.
        pandora_banner= findViewById(R.id.pandora_banner);
        appBrain= findViewById(R.id.appbrain);
        mAdView= findViewById(R.id.adView);
        appbrain_icon= findViewById(R.id.appbrain_icon);






        appBtn= findViewById(R.id.apps);
        adsBtn= findViewById(R.id.ads);
        pri=findViewById(R.id.privacy);
        share=findViewById(R.id.share);
        rate= findViewById(R.id.rate);
        enter=findViewById(R.id.enter);







        appBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Pandora.get().displayAppList();

            }
        });


        adsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // Only the exchange-ads case acts. A positive splash code alone passes the outer
                // test but shows nothing.
                if(Pandora.get().get_Splash_Code()>0 || Pandora.get().showExchangeAds()){

                    if(Pandora.get().showExchangeAds()) {



                        // mInterstitialAd is assigned in onResume under the same showExchangeAds()
                        // condition.
                        if(mInterstitialAd.isLoaded()){

                            mInterstitialAd.show();

                        }
                        else {


                            // AppBrain fallback when AdMob has no loaded interstitial: preload,
                            // then show on the same builder.
                            interstitialBuilder = InterstitialBuilder
                                    .create()
                                    .setAdId(AdId.HOME_SCREEN)
                                    .preload(MenuActivity.this);
                            interstitialBuilder.show(MenuActivity.this);
                            

                        }



                    }




                }




            }
        });



        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getApplicationContext(), MyList.class);
                startActivity(i);

            }
        });


        pri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The privacy URL comes from a string resource and is opened by whichever app
                // handles ACTION_VIEW for it.
                String url = getString(R.string.privacy_link);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });



        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                // onResume made this button visible only when the rate address was non-null. The
                // address is parsed as a URI and opened.
                startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(Pandora.get().get_RateAddress())));

            }
        });




        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The share text is the Pandora share address, sent as plain text through the
                // system chooser.
                String shareBody = Pandora.get().get_ShareAddress();
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.installl));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent,"Share via"));

            }
        });





    }



    /**
     * Example: with exchange ads on and splash code 0, the app just exits. With exchange ads on
     * and code 2, or with exchange ads off at any code, displayEndSplash is called first.
     */
    @Override
    public void onBackPressed() {

        // Finishes this activity and those below it in the task that share its affinity, before
        // the splash logic runs.
        finishAffinity();

        if (Pandora.get().showExchangeAds()) {
            if (Pandora.get().get_Splash_Code() > 0) {
                Pandora.get().displayEndSplash();
                super.onBackPressed();
            } else {


                super.onBackPressed();



            }
        } else {

            Pandora.get().displayEndSplash();
            super.onBackPressed();
        }



    }








}
