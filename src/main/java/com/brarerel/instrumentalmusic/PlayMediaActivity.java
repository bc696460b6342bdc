/*
 * Plays audio tracks stored on external storage from a list loaded out of the MyData database,
 * showing each track's title, description text and thumbnail, and lets the user pause, seek, step
 * to the previous or next track and share the file. onCreate reads the starting index from the
 * launching intent, fills Collections, and calls updateView then playMusic; playMusic starts the
 * one-second Handler loop in startProgress, which advances the seek bar and moves to the next
 * track when the elapsed count reaches the duration. Tracks whose isdownloaded flag is "0" are
 * fetched through CloudConnection after a confirmation dialog, and the broadcast receiver marks
 * and plays the track when the download reports completion. The fields selected, stop, TimePlaying
 * and mp are shared by the listeners, the loop and the receiver, all running on the main thread,
 * and onResume also picks which ad banner to show.
 */
package com.brarerel.instrumentalmusic;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.appbrain.AppBrainBanner;
import com.appbrain.InterstitialBuilder;
import com.bumptech.glide.Glide;
import com.example.cloudassistance.CloudConnection;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pandora.Banner.ad;
import com.pandora.Pandora;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class PlayMediaActivity extends AppCompatActivity {
    /**
     * Rows from MyData.getAllData2(), indexed by selected; fillCollection replaces this list after
     * a row is marked downloaded.
     */
    public List<Sample> Collections;
    /**
     * Main-thread handler that drives the one-second progress loop;
     * removeCallbacksAndMessages(null) on it is how the code stops that loop.
     */
    Handler ha;
    ImageView prev, next,imageSong;
    /**
     * The checked state means paused: checking it pauses mp and sets stop, unchecking it starts mp
     * and clears stop.
     */
    ToggleButton playing;
    /**
     * Current player; playMusic releases and replaces it for each track, so a reference to the old
     * one is not valid after a track change.
     */
    MediaPlayer mp;
    private CloudConnection connectionInstance;
    private ProgressDialog mdialog;
    protected ImageView showText;

    protected ImageView imageSongsmall;
    Typeface font;
    TextView tv, tvl,songName;
    SeekBar seek;
    MyData myDb ;
    LinearLayout share;
    /**
     * Index into Collections of the shown track; -1 is set by onStop when chooser is 0, and
     * onResume then opens MyList and finishes.
     */
    int selected=-1;
    /**
     * Set to 0 in onCreate and to 1 in onResume and onBackPressed; onStop releases the player and
     * clears selected only while it is 0.
     */
    int chooser=0;
    ad pandora_banner;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    private AppBrainBanner appBrain;
    private InterstitialBuilder interstitialBuilder;

    public JustifiedTextView poemContent;
    protected ImageView zoomIn,zoomOut;
    ImageView  appbrain_icon;
    /**
     * Text size in sp for poemContent; the zoom buttons move it in steps of 2 and keep it between
     * 12 and 30.
     */
    float size=16;
    public RelativeLayout coverr;
    static final String TARGET_BASE_PATH="/sdcard/appname/voices/";
    private RoundCornerProgressBar progress;

    /**
     * Restarts an idle player, returns to MyList when no track is selected, then chooses which
     * banner to show from the Pandora settings.
     */
    @Override
    protected void onResume() {
        super.onResume();


        // An idle player is restarted only if the toggle is unchecked, meaning the user had not
        // paused it; either way the toggle is then set unchecked.
        if(mp!=null && !mp.isPlaying())
        {
            if(!playing.isChecked())
            {
                mp.start();
            }
            playing.setChecked(false);
        }
        // From here on onStop skips its release block, so leaving for another screen keeps the
        // player alive.
        chooser=1;
        // selected is set to -1 by onStop; in that case the list screen is opened instead and this
        // activity finishes.
        if(selected==-1)
        {
            Intent in=new Intent(getApplicationContext(),MyList.class);
            startActivity(in);
            finish();
        }





            // No banner code and no exchange ads: nothing is loaded and the banners keep the
            // visibility the layout gave them.
            if (Pandora.get().get_Banner_Code() <= 0 && Pandora.get().showExchangeAds() == false) {


                Log.i("checkAds", "No_Ads");


            } else if (Pandora.get().showExchangeAds()) {

                // Exchange ads enabled: loads the AdMob banner and an interstitial, each with the
                // content rating taken from resources.
                AdRequest adRequest = new AdRequest.Builder()
                        .setMaxAdContentRating(getResources().getString(R.string.content_rating))
                        .build();
                mAdView.loadAd(adRequest);


                //show exchange admob InterstitialAd

                mInterstitialAd = new InterstitialAd(this);
                mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_fullscreen_banner));
                mInterstitialAd.loadAd(new AdRequest.Builder()
                        .setMaxAdContentRating(getResources().getString(R.string.content_rating))
                        .build());

                // Each time the interstitial is closed, a fresh ad is requested.
                mInterstitialAd.setAdListener(new AdListener() {
                    public void onAdClosed() {
                        //load next
                        AdRequest adRequest = new AdRequest.Builder()
                                .setMaxAdContentRating(getResources().getString(R.string.content_rating))
                                .build();
                        mInterstitialAd.loadAd(adRequest);
                    }
                });


                //show exchange admob Banner


                mAdView.setAdListener(new AdListener() {

                    // If the AdMob banner fails to load, the Pandora banner takes its place when
                    // its code is ready; otherwise the AppBrain banner and icon are shown.
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        //show pandora Banner

                        if (Pandora.get().is_Banner_Code_Ready()) {


                            mAdView.setVisibility(View.GONE);


                            pandora_banner.setVisibility(View.VISIBLE);
                            appBrain.setVisibility(View.GONE);
                            appbrain_icon.setVisibility(View.GONE);

                        } else
                         {
                             appBrain.setVisibility(View.VISIBLE);
                             appbrain_icon.setVisibility(View.VISIBLE);
                             pandora_banner.setVisibility(View.GONE);
                             mAdView.setVisibility(View.GONE);
                         }

                    }

                });


                // show pandora banner
                if (Pandora.get().is_Banner_Code_Ready()) {

                    // Banner code 1 forces the Pandora banner; any other ready code shows AdMob
                    // while its request is still loading, and Pandora once it is not.
                    if (Pandora.get().get_Banner_Code() == 1) {

                        pandora_banner.setVisibility(View.VISIBLE);
                        mAdView.setVisibility(View.GONE);
                        appBrain.setVisibility(View.GONE);
                        appbrain_icon.setVisibility(View.GONE);


                    } else {
                        if (mAdView.isLoading()) {
                            mAdView.setVisibility(View.VISIBLE);
                            pandora_banner.setVisibility(View.GONE);
                            appBrain.setVisibility(View.GONE);
                            appbrain_icon.setVisibility(View.GONE);


                        } else {
                            pandora_banner.setVisibility(View.VISIBLE);
                            mAdView.setVisibility(View.GONE);
                            appBrain.setVisibility(View.GONE);
                            appbrain_icon.setVisibility(View.GONE);

                        }
                    }


                } else {

                    // Pandora not ready: the AdMob banner is shown, and the failure listener above
                    // handles a failed load.
                    mAdView.setVisibility(View.VISIBLE);
                    pandora_banner.setVisibility(View.GONE);
                    appBrain.setVisibility(View.GONE);
                    appbrain_icon.setVisibility(View.GONE);

                }

            } else {

                // No exchange ads but a positive banner code: only the Pandora banner is shown.
                if (Pandora.get().get_Banner_Code() > 0) {
                    pandora_banner.setVisibility(View.VISIBLE);
                    mAdView.setVisibility(View.GONE);
                    appBrain.setVisibility(View.GONE);
                    appbrain_icon.setVisibility(View.GONE);
                }
            }






    }


    /**
     * Builds the full-screen player screen, loads the track list, registers the download receiver
     * and starts the track at the intent's position.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_play_media_new);


        // Audio files live directly under this folder and thumbnails under its thumbnail
        // subfolder; both are found by the last path segment of their link.
        picDir = new File(Environment.getExternalStorageDirectory()
                + "/" + getString(R.string.app_name) + "/");

        picDirPhoto = new File(Environment.getExternalStorageDirectory()
                + "/" + getString(R.string.app_name) + "/thumbnail");

        // tv and tvl are looked up before initView because initView sets their typeface.
        tv=findViewById(R.id.tv);
        tvl=findViewById(R.id.tvl);
        pandora_banner = findViewById(R.id.pandora_banner);
        appBrain = findViewById(R.id.appbrain);

        mAdView = findViewById(R.id.adView);//admobBanner
        appbrain_icon=findViewById(R.id.appbrain_icon);


        chooser=0;
        initView();

        // When the extra is missing, index 1 is used.
        selected= getIntent().getIntExtra("position", 1);
        Log.e("robinnnn", "--" + selected);

        // The list must be loaded before updateView and playMusic index into it.
        myDb = new MyData(this);
        Collections = myDb.getAllData2();
        // Download-finished broadcasts arrive on this action; onDestroy unregisters the receiver.
        registerReceiver(downloadSingleFileRecevier,
                new IntentFilter("DEFUALT_DOWNLOAD_FILE_RECEIVER"));
        updateView(selected);
        playMusic(selected);

        // The seek bar counts whole seconds: a 185000 ms track gives a max of 185.
        seek.setMax(mp.getDuration()/1000);
        tv.setText(getTime(mp.getDuration() / 1000));
        tvl.setText("0:00");
        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Last reported position, kept so the seek happens once, when the finger lifts, rather
            // than on every change.
            int progress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                progress = progresValue;

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Converts seconds back to milliseconds and syncs TimePlaying, so the end-of-track
                // check in startProgress counts from the new position.
                mp.seekTo(progress * 1000);
                TimePlaying = progress;
            }
        });

        // Text mode: hides the cover and shows the description with the zoom buttons.
        showText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coverr.setVisibility(View.GONE);
                zoomIn.setVisibility(View.VISIBLE);
                zoomOut.setVisibility(View.VISIBLE);
                detail.setVisibility(View.VISIBLE);
            }
        });

        // Back to cover mode, hiding the text and zoom controls.
        imageSongsmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("DDD","dddd");
                zoomIn.setVisibility(View.GONE);
                zoomOut.setVisibility(View.GONE);
                coverr.setVisibility(View.VISIBLE);
                detail.setVisibility(View.GONE);
            }
        });

        // Grows the text by 2 sp; from 16 the steps are 18 up to 30, and a press at 30 reaches 32,
        // which is pulled back to 30.
        zoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                size = size + 2;
                if (size == 32)
                    size = 30;
                poemContent.setTextSize(size);
            }
        });


        // Shrinks the text by 2 sp with a floor at 12: a press at 12 gives 10, which is reset to
        // 12; both equality checks only match because size stays even.
        zoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                size=size-2;
                if (size == 10)
                    size=12;
                poemContent.setTextSize(size);
            }
        });
        // While stop is true, the progress loop keeps ticking but does not advance the seek bar or
        // TimePlaying.
        playing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if(playing.isChecked()){

                    mp.pause();
                    stop=true;

                }else{
                    stop=false;
                    mp.start();

                }

            }
        });

        // Steps back one track, wrapping from 0 to the last index. An undownloaded track opens the
        // download prompt and leaves playback paused; otherwise the old loop is cleared and the
        // new track is shown and played.
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playing.setBackgroundResource(R.drawable.playpause);

                mp.pause();
                selected = selected -1;
                if(selected<0)
                    selected = Collections.size()-1;
                // isdownloaded is a string flag, and "0" means the file is not on disk yet;
                // DownNext(0) tells the prompt this move was backward so that a decline can undo
                // it.
                if(Collections.get(selected).getIsdownloaded().equals("0")){
                    DownNext(0);
                    stop=true;
                    playing.setChecked(true);
                }else{
                seek.setProgress(0);

                stop=true;

                tvl.setText("00:00");
                // Clearing the old loop before playMusic posts a new one keeps a single one-second
                // tick running.
                ha.removeCallbacksAndMessages(null);

                // Publishes the new index through MyList's static field.
                MyList.SELECTED_POSITION=selected;


                    updateView(selected);

                playMusic(selected);
                playing.setChecked(false);

            }}
        });

        // Mirror of prev: steps forward, wrapping from the last index to 0, and passes 1 to
        // DownNext.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playing.setBackgroundResource(R.drawable.playpause);
                mp.pause();
                selected = selected +1;
                if(selected==Collections.size())
                    selected = 0;
                if(Collections.get(selected).getIsdownloaded().equals("0")){
                    DownNext(1);
                    stop=true;
                    playing.setChecked(true);

                }else{
                tv.setText("00:00");


                seek.setProgress(0);

                ha.removeCallbacksAndMessages(null);

                stop=true;
                MyList.SELECTED_POSITION=selected;

                    updateView(selected);

                playMusic(selected);

                playing.setChecked(false);}
            }
        });
        backing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Shares the current track's file from picDir as an audio/mp3 stream through the system
        // chooser.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());

                File fileWithinMyDir = new File(picDir + "/"+getFileNameFromDownloadLink(Collections.get(selected).getLink()));

                Intent shareIntent =new Intent(Intent.ACTION_SEND);
                Uri screenshotUri = Uri.fromFile(fileWithinMyDir);
                shareIntent.setType("audio/mp3");
                shareIntent.putExtra(Intent.EXTRA_STREAM,screenshotUri);
                startActivity(Intent.createChooser(shareIntent,"به اشتراک گذاری..."));
            }
        });
    }
    /**
     * Seconds counted by the progress loop for the current track; compared with the duration in
     * whole seconds to detect the end.
     */
    int TimePlaying=0;
    /**
     * True while paused or while waiting on a download; the progress loop stops counting while it
     * is set.
     */
    boolean stop=false;



    /**
     * Runs when the download broadcast arrives: the progress dialog is closed and the view is
     * refreshed for selected on any result.
     */
    BroadcastReceiver downloadSingleFileRecevier = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isCompleted = intent.getBooleanExtra("download_file_single_completed", false);
            // mdialog is created by DownNext's confirm button just before the download starts.
            if (mdialog.isShowing()) {
                mdialog.dismiss();
            }
            MyList.SELECTED_POSITION=selected;

                updateView(selected);
            if (isCompleted) {
                // Only a completed download marks the row as downloaded and plays the track.
                EditJasonDown(selected);
                playMusic(selected);
                playing.setChecked(false);
            }

        }
    };

    /**
     * Writes the row back with isdownloaded "1", keeping its other fields, then reloads
     * Collections so the flag checks in prev, next and the loop see the change.
     */
    public void EditJasonDown(int pos)
    {

        myDb.updateDB(Collections.get(pos).getTitle(), Collections.get(pos).getLink(),  Collections.get(pos).getThumbnail(),
                Collections.get(pos).getDesc(),
                "1", Collections.get(pos).getId());

        fillCollection();
    }
    /**
     * Formats seconds as mm:ss and drops whole hours: 125 gives 02:05, and 3725 also gives 02:05.
     */
    private String getTime(int seconds) {
        int rem = seconds % 3600;
        int mn = rem / 60;
        int sec = rem % 60;

        return String.format("%02d", mn) + ":" + String.format("%02d", sec);
    }
    /**
     * Replaces the list with a fresh query; the clear acts on the old list object before the field
     * is reassigned.
     */
    public void fillCollection() {
        Collections.clear();
        Collections = myDb.getAllData2();
    }

    /**
     * A network that is connected or still connecting counts as online; with no active network the
     * result is false.
     */
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
    /**
     * Builds a dialog that cannot be cancelled, with a transparent background, so only its own
     * buttons close it.
     */
    private Dialog showSingleOptionTextDialog(Context mContext) {
        Dialog textDialog = new Dialog(mContext, R.style.DialogAnimation);
        textDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        textDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        textDialog.setContentView(R.layout.dialog_singleoption_final);
        textDialog.setCancelable(false);
        return textDialog;
    }

    /**
     * Asks whether to download the track at selected, which the caller has already moved to. sel
     * is 0 after prev and 1 after next, and it decides which way a decline moves selected back.
     */
    public void DownNext(final int sel)
    {


        final Dialog dialog = showSingleOptionTextDialog(this);
        TextView tvDialogHeading = dialog
                .findViewById(R.id.tvDialogHeading);
        TextView tvDialogText = dialog
                .findViewById(R.id.tvDialogText);
        TextView tvDialogSubmit = dialog
                .findViewById(R.id.tvDialogSubmit);
        TextView tvDialogdec = dialog
                .findViewById(R.id.tvDialogdecline);


        tvDialogHeading.setText(R.string.attention);
        tvDialogText.setText(R.string.exitt);
        tvDialogSubmit.setText(R.string.Yes);
        tvDialogdec.setText(R.string.No);

        tvDialogSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvl.setText("00:00");
                // The link comes from selected at press time, and the receiver later marks and
                // plays selected, so both refer to the same row only while selected is unchanged;
                // the progress dialog cannot be cancelled and covers the other buttons meanwhile.
                if (isConnected()) {
                    connectionInstance = CloudConnection
                            .getInstance(PlayMediaActivity.this);
                    connectionInstance.downloadFileFromCloudByURL(
                            Collections.get(selected).getLink(),
                            picDir);

                    mdialog = new ProgressDialog(PlayMediaActivity.this);
                    mdialog.setMessage(getString(R.string.waittt));
                    mdialog.setCancelable(false);
                    mdialog.show();
                } else {
                    Toast.makeText(
                            getApplicationContext(),
                            getString(R.string.connect_int),
                            Toast.LENGTH_LONG).show();
                }
                // Runs whether or not a download started, so any remaining tick is cleared.
                ha.removeCallbacksAndMessages(null);
                dialog.dismiss();

            }
        });

        tvDialogdec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining restores the previously selected track
                if(sel==0)
                {
                    // Example: prev moved selected from 0 to the last index; sel 0 adds 1, giving
                    // the list size, which the second check wraps back to 0.
                    selected = selected +1;
                    }
                else{
                    selected = selected - 1;
                }
                if(selected<0)
                    selected = Collections.size()-1;
                if(selected==Collections.size())
                    selected = 0;



                dialog.dismiss();
            }
        });

        dialog.show();


    }

    File picDir;
    File picDirPhoto;
    public LinearLayout detail;
    LinearLayout backing;

    /**
     * Binds most views and creates the Handler; it must run after setContentView and after tv and
     * tvl are found, since it sets their typeface.
     */
    public void initView() {

        // Font.ttf is loaded from assets and used for the title, the time labels and the
        // description.
        font = Typeface.createFromAsset(getApplicationContext().getAssets(),"Font.ttf");
        showText = findViewById(R.id.showText);
        poemContent=findViewById(R.id.poemContent);

        imageSongsmall=findViewById(R.id.imageview_small);

        zoomIn = findViewById(R.id.zoomIn);
        zoomOut = findViewById(R.id.zoomOut);


        detail = findViewById(R.id.detail);
        coverr=findViewById(R.id.cover);
        next=findViewById(R.id.next);
        prev=findViewById(R.id.prev);
        songName=findViewById(R.id.musicname);
        backing=findViewById(R.id.backpress);
        share=findViewById(R.id.share);
        imageSong = findViewById(R.id.imageSong);

        progress=findViewById(R.id.prog);

        seek=findViewById(R.id.seekBar1);


        playing=findViewById(R.id.playing);
        // The toggle shows only its background, so all of its text is cleared.
        playing.setText(null);
        playing.setTextOn(null);
        playing.setTextOff(null);

        songName.setTypeface(font);
        tv.setTypeface(font);
        tvl.setTypeface(font);

        // Created on the main thread, so posted ticks run there and may touch views.
        ha=new Handler();
    }

    /**
     * Stops and frees the player before leaving; chooser is set first so the onStop that follows
     * skips its own release.
     */
    @Override
    public void onBackPressed(){
        chooser=1;
        ha.removeCallbacksAndMessages(null);
        if (mp != null) {
            mp.pause();
            mp.stop();
            mp.release();
        }
        super.onBackPressed();
    }
    /**
     * Takes the text after the last slash: a link ending in /songs/a.mp3 gives a.mp3; with no
     * slash, lastIndexOf returns -1 and the whole string is kept.
     */
    public String getFileNameFromDownloadLink(String downloadLink) {
        return downloadLink.substring(downloadLink.lastIndexOf("/") + 1);
    }
    /**
     * Shows the row's title and description and loads its thumbnail from picDirPhoto by the
     * thumbnail link's file name; Glide shows defaultt when that file cannot be loaded.
     */
    public void updateView(int selected)
    {

        songName.setText(Collections.get(selected).getTitle());
        poemContent.setText(Collections.get(selected).getDesc());
        poemContent.setTypeface(font);



            File thumbnailFile = new File(picDirPhoto + "/"
                    + getFileNameFromDownloadLink(Collections.get(selected).getThumbnail()));

            Uri uri2 = Uri.fromFile(thumbnailFile);
            Glide.with(getApplicationContext()).load(uri2).error(R.drawable.defaultt).into(imageSong);
    }
    /**
     * Releases any previous player, then prepares this row's file from picDir synchronously. If
     * setting the source or preparing throws, it logs and returns without starting the player or
     * the progress loop.
     */
    public void playMusic(int selected)
    {
        if(mp!=null)
            mp.release();


            try {
            mp = new MediaPlayer();
                mp.setDataSource(picDir+ "/"+getFileNameFromDownloadLink(Collections.get(selected).getLink()));
            mp.prepare();
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            e.printStackTrace();
            return;
        }
            // A newly prepared player is not playing, so the start branch runs: it clears stop,
            // resets the seek bar and TimePlaying, and starts a fresh progress loop.
            if(mp.isPlaying())
            {
                mp.pause();
            }
            else {
                mp.start();
                stop = false;
            seek.setMax(mp.getDuration()/1000);
            seek.setProgress(0);
            TimePlaying=0;
            startProgress();
        }

    }
    /**
     * One tick: moves the seek bar on by one second and refreshes both labels from the player, so
     * the elapsed label follows the real position rather than the tick count.
     */
    private void increaseProgressOne() {

                seek.setProgress(seek.getProgress() + 1);
                tv.setText(getTime(mp.getDuration() / 1000));
                tvl.setText(getTime(mp.getCurrentPosition() / 1000));

    }
    /**
     * Posts a runnable that runs once a second. Each tick either idles while stop is set, counts
     * one second, or, when TimePlaying reaches the duration in seconds, moves to the next index
     * with wraparound.
     */
    public void startProgress() {

        ha.postDelayed(new Runnable() {

            public void run() {


                // While stopped, the toggle is kept checked, meaning paused.
                if(stop)
                {
                    ha.removeCallbacksAndMessages(null);

                    playing.setBackgroundResource(R.drawable.playpause);
                    playing.setChecked(true);
                }
                else {
                    // End test in whole seconds: a 185000 ms track ends on the first tick that
                    // finds TimePlaying already at 185.
                    if (mp.getDuration() / 1000 <= TimePlaying) {
                        // Track finished: advance to the next one
                        playing.setBackgroundResource(R.drawable.play);

                        TimePlaying = 0;
                        stop = false;
                        seek.setProgress(0);
                        playing.setBackgroundResource(R.drawable.playpause);
                        playing.setChecked(false);
                        selected = selected + 1;
                        if (selected == Collections.size())
                            selected = 0;
                        // The next track is not on disk: playback stays paused and, unlike the
                        // next button, no download prompt is shown.
                        if(Collections.get(selected).getIsdownloaded().equals("0")){

                            stop=true;
                            playing.setChecked(true);}
                        else{
                        MyList.SELECTED_POSITION=selected;

                            updateView(selected);

                        playMusic(selected);
                        playing.setChecked(false);
                        // playMusic has started the next track's own loop, so this one ends here.
                        return;}

                    } else {
                        TimePlaying += 1;
                        increaseProgressOne();
                    }
                }

                    // The runnable reposts itself in every other branch, including right after
                    // clearing the handler at the stop branch. The loop ends only when the
                    // callbacks are cleared somewhere else after this point.
                    ha.postDelayed(this, 1000);
            }
        }, 1000);

    }

    /**
     * Unregisters the receiver registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(downloadSingleFileRecevier);
        super.onDestroy();
    }

    /**
     * While chooser is still 0, that is, before onResume has run, this clears selected so the next
     * onResume returns to MyList, stops the loop and releases a playing player.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if(chooser==0){


            selected=-1;
            ha.removeCallbacksAndMessages(null);
            if(mp.isPlaying())
            {
                mp.pause();
                mp.stop();mp.release();

            }



    }
        if(chooser==0 && mp!=null && mp.isPlaying()){
            mp.pause();
        }
}
}
