/*
 * Robolectric tests of PlayMediaActivity. player() stores one row per isdown flag, registers
 * 3-second media info with ShadowMediaPlayer for every track path and writes bytes only for
 * downloaded rows, then builds the player at a position. tick advances the looper clock to drive
 * the player's once-a-second updates. Downloads go to the loopback server from MyListTest.serve,
 * and MyListTest.awaitDownload waits until the result broadcast closes the progress dialog.
 */
package com.brarerel.instrumentalmusic;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;

import com.pandora.Pandora;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayMediaActivityTest {
    String server;

    @Before
    public void setUp() throws Exception {
        Pandora.current = new Pandora();
        // A new server per test, so each test's track links point at a live port.
        server = MyListTest.serve();
    }

    /**
     * Stores tracks "Track i" of 3 s with text "Text i", downloaded where isdown is "1" (their file
     * in the folder), and returns a controller for the player at position.
     */
    ActivityController<PlayMediaActivity> player(int position, String... isdown) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MyData db = new MyData(app);
        File folder = MyListTest.folder();
        folder.mkdirs();
        for (int i = 0; i < isdown.length; i++) {
            // Ids "0", "1" and so on equal the row index, so updateDB(..., "1") targets the second
            // track.
            db.insertData("" + i, "Track " + i, server + "/t" + i + ".wav", "", "Text " + i, isdown[i]);
            File file = new File(folder, "t" + i + ".wav");
            // Registered even for tracks not yet downloaded, so a file saved later plays with the
            // same 3000 ms length.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
            if (isdown[i].equals("1"))
                Files.write(file.toPath(), MyListTest.SOUND);
        }
        return Robolectric.buildActivity(PlayMediaActivity.class,
                new Intent(app, PlayMediaActivity.class).putExtra("position", position));
    }

    PlayMediaActivity open(int position, String... isdown) throws Exception {
        return player(position, isdown).setup().get();
    }

    /** Runs the player's per-second tick that many times; half a second spare covers clock drift. */
    static void tick(int seconds) {
        // For example tick(2) advances 2500 ms, enough for two ticks but not a third.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000 + 500));
    }

    @Test
    public void opensAtPositionAndPlays() throws Exception {
        PlayMediaActivity p = open(1, "1", "1");
        assertEquals("Track 1", p.songName.getText().toString());
        MyListTest.await(() -> p.imageSong.getDrawable() != null);
        assertEquals(R.drawable.defaultt, shadowOf(p.imageSong.getDrawable()).getCreatedFromResId());
        assertTrue(p.mp.isPlaying());
        // 3000 ms shows as "00:03", and a seek maximum of 3 means the bar counts whole seconds.
        assertEquals("00:03", p.tv.getText().toString());
        assertEquals(3, p.seek.getMax());
    }

    @Test
    public void toggleMeansPausedAndStopsTheTick() throws Exception {
        PlayMediaActivity p = open(0, "1");
        p.playing.performClick();
        assertFalse(p.mp.isPlaying());
        // While paused two seconds pass with progress still 0, so the tick is not running.
        tick(2);
        assertEquals(0, p.seek.getProgress());
        p.playing.performClick();
        assertTrue(p.mp.isPlaying());
        tick(1);
        assertTrue(p.seek.getProgress() > 0);
    }

    @Test
    public void releasingSeekBarMovesPlayerToThatSecond() throws Exception {
        PlayMediaActivity p = open(0, "1");
        p.seek.setProgress(2);
        // The listener's onStopTrackingTouch does the seek: progress 2 becomes position 2000 ms.
        shadowOf(p.seek).getOnSeekBarChangeListener().onStopTrackingTouch(p.seek);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2000, p.mp.getCurrentPosition());
    }

    @Test
    public void ticksAdvanceAndTrackEndPlaysNextDownloadedOrStops() throws Exception {
        PlayMediaActivity p = open(1, "1", "1");
        tick(1);
        assertEquals(1, p.seek.getProgress());
        assertEquals("00:01", p.tvl.getText().toString());
        tick(3);
        assertEquals("Track 0", p.songName.getText().toString());
        assertTrue(p.mp.isPlaying());
        tick(2);
        assertEquals("Track 0", p.songName.getText().toString());

        p.myDb.updateDB("Track 1", server + "/t1.wav", "", "Text 1", "0", "1");
        p.fillCollection();
        tick(4);
        assertEquals("Track 0", p.songName.getText().toString());
        assertTrue(p.playing.isChecked());
    }

    @Test
    public void nextAndPrevWrapAndOfferDownload() throws Exception {
        PlayMediaActivity p = open(0, "1", "0", "1");
        p.next.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogdecline).performClick();
        assertEquals(0, p.selected);
        p.prev.performClick();
        assertEquals("Track 2", p.songName.getText().toString());
        p.next.performClick();
        assertEquals("Track 0", p.songName.getText().toString());

        ConnectivityManager cm = (ConnectivityManager) p.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        p.next.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogSubmit).performClick();
        assertEquals(p.getString(R.string.connect_int), ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(network);
        p.prev.performClick();
        p.next.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogSubmit).performClick();
        MyListTest.awaitDownload();
        assertEquals("Track 1", p.songName.getText().toString());
        assertEquals("1", p.Collections.get(1).getIsdownloaded());
        assertTrue(new File(MyListTest.folder(), "t1.wav").exists());
        assertTrue(p.mp.isPlaying());
    }

    @Test
    public void failedDownloadLeavesTrackPaused() throws Exception {
        PlayMediaActivity p = open(0, "1", "0");
        // Pointing row 1 at /missing.wav makes the server answer 404, so the download fails and
        // the row keeps "0".
        p.myDb.updateDB("Track 1", server + "/missing.wav", "", "Text 1", "0", "1");
        p.fillCollection();
        p.next.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogSubmit).performClick();
        MyListTest.awaitDownload();
        assertEquals("0", p.Collections.get(1).getIsdownloaded());
        assertTrue(p.playing.isChecked());
    }

    @Test
    public void missingFileIsNotStarted() throws Exception {
        PlayMediaActivity p = open(0, "1", "1");
        // setDataSource for t1.wav now throws, so after next the player neither plays nor advances
        // the seek bar.
        ShadowMediaPlayer.addException(DataSource.toDataSource(new File(MyListTest.folder(), "t1.wav").getPath()), new FileNotFoundException());
        p.next.performClick();
        tick(2);
        assertFalse(p.mp.isPlaying());
        assertEquals(0, p.seek.getProgress());
    }

    @Test
    public void showTextRevealsDescAndZoomStaysBetween12And30() throws Exception {
        PlayMediaActivity p = open(0, "1");
        p.showText.performClick();
        assertEquals(View.VISIBLE, p.detail.getVisibility());
        assertEquals(View.GONE, p.coverr.getVisibility());
        assertEquals("Text 0", p.poemContent.getText().toString());
        for (int i = 0; i < 8; i++)
            p.zoomOut.performClick();
        assertEquals(sp(30), p.poemContent.getTextSize(), 0.01);
        for (int i = 0; i < 10; i++)
            p.zoomIn.performClick();
        assertEquals(sp(12), p.poemContent.getTextSize(), 0.01);
        p.imageSongsmall.performClick();
        assertEquals(View.GONE, p.detail.getVisibility());
        assertEquals(View.VISIBLE, p.coverr.getVisibility());
    }

    /**
     * getTextSize returns pixels, so expected sizes are converted from sp with the test display
     * metrics.
     */
    static float sp(float size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
    }

    @Test
    public void shareSendsTrackFileAsAudio() throws Exception {
        PlayMediaActivity p = open(0, "1");
        p.share.performClick();
        Intent send = shadowOf(p).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/mp3", send.getType());
        // The stream extra is a file Uri of the current track's file in the app folder.
        assertEquals(Uri.fromFile(new File(MyListTest.folder(), "t0.wav")), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backReleasesPlayerAndStopBeforeResumeReturnsToList() throws Exception {
        ActivityController<PlayMediaActivity> closed = player(0, "1").setup();
        PlayMediaActivity p = closed.get();
        p.onBackPressed();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(p.mp).getState());
        assertTrue(p.isFinishing());
        // A closed player no longer answers the list's downloads.
        closed.pause().stop().destroy();
        p.getApplicationContext().sendBroadcast(new Intent("DEFUALT_DOWNLOAD_FILE_RECEIVER"));
        shadowOf(Looper.getMainLooper()).idle();

        // A player with no rows, stopped before it ever resumed; on its next resume it starts
        // MyList and finishes itself.
        ActivityController<PlayMediaActivity> controller = player(0).create().start().stop();
        controller.restart().resume();
        assertEquals(MyList.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void noFillFallsBackToPandoraOrAppBrain() throws Exception {
        Pandora.current.exchangeAds = true;
        PlayMediaActivity p = open(0, "1");
        assertEquals("adView", MenuActivityTest.banners(p));
        MenuActivityTest.noFill();
        assertEquals("appbrain appbrain_icon", MenuActivityTest.banners(p));

        Pandora.current.bannerCodeReady = true;
        Pandora.current.bannerCode = 2;
        p = open(0);
        MenuActivityTest.noFill();
        assertEquals("pandora_banner", MenuActivityTest.banners(p));
    }
}
