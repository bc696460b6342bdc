/*
 * Robolectric tests of MyList, its download path through CloudConnection, and MyData's table
 * operations. serve starts a real loopback HTTP server so downloads go through the network stack,
 * and await pumps the main looper while the download thread works, because the result broadcast is
 * only delivered when the looper runs. listWith inserts one row with id "7" before the activity
 * starts, so the empty-table seeding from the assets file is skipped.
 */
package com.brarerel.instrumentalmusic;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyListTest {
    /**
     * Body of every served file; the download tests compare the saved bytes against it.
     */
    static final byte[] SOUND = {1, 2, 3, 4, 5};

    /** Serves SOUND on 127.0.0.1 at every path but /missing.wav, which is 404, and returns the base address. */
    static String serve() throws Exception {
        // Port 0 lets the system pick a free port, which the returned address then includes.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            boolean found = !exchange.getRequestURI().getPath().equals("/missing.wav");
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? SOUND.length : -1);
            if (found)
                exchange.getResponseBody().write(SOUND);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    static File folder() {
        return new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }

    /** Runs the main looper until done holds, for at most five seconds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 10 ms give the five-second cap; when time runs out it returns quietly and
        // the following assertions report the failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits until the download's broadcast has dismissed the progress dialog. */
    static void awaitDownload() throws InterruptedException {
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    static MyList listWith(String link, String isdown) {
        // The row exists before onCreate, so the list holds exactly this one row at position 0.
        new MyData(RuntimeEnvironment.getApplication()).insertData("7", "Song", link, "", "Text", isdown);
        return Robolectric.buildActivity(MyList.class).setup().get();
    }

    @Test
    public void firstStartFillsTableFromDataFileOnce() {
        ListView list = Robolectric.buildActivity(MyList.class).setup().get().findViewById(R.id.list);
        // Three rows from the assets file, with titles in file order.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Morning Strings", list.getAdapter().getItem(0));
        assertEquals("Night Flute", list.getAdapter().getItem(2));
        // A second start finds the table filled and must not add rows.
        Robolectric.buildActivity(MyList.class).setup();
        assertEquals(3, new MyData(RuntimeEnvironment.getApplication()).getAllData2().size());
    }

    @Test
    public void downloadedTrackOpensPlayerAtItsRow() {
        // Port 1 is never contacted because the row is already marked "1".
        MyList list = listWith("http://127.0.0.1:1/track.wav", "1");
        shadowOf((ListView) list.findViewById(R.id.list)).performItemClick(0);
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(PlayMediaActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(0, play.getIntExtra("position", -1));
    }

    @Test
    public void trackNotDownloadedIsSavedMarkedAndPlayed() throws Exception {
        MyList list = listWith(serve() + "/track.wav", "0");
        shadowOf((ListView) list.findViewById(R.id.list)).performItemClick(0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        awaitDownload();
        assertArrayEquals(SOUND, Files.readAllBytes(new File(folder(), "track.wav").toPath()));
        // The receiver has rewritten the flag in the database, not only in the activity's
        // snapshot.
        assertEquals("1", list.myDb.getAllData2().get(0).getIsdownloaded());
        assertEquals(0, shadowOf(list).getNextStartedActivity().getIntExtra("position", -1));
    }

    @Test
    public void failedDownloadOrNoConnectionShowsToastAndOpensNothing() throws Exception {
        MyList list = listWith(serve() + "/missing.wav", "0");
        ListView view = list.findViewById(R.id.list);
        shadowOf(view).performItemClick(0);
        awaitDownload();
        assertEquals(list.getString(R.string.connect_int), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(folder(), "missing.wav").exists());

        ShadowToast.reset();
        // With no active network the click shows the toast at once and queues no download.
        shadowOf((ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(view).performItemClick(0);
        assertEquals(list.getString(R.string.connect_int), ShadowToast.getTextOfLatestToast());
        assertEquals("0", list.myDb.getAllData2().get(0).getIsdownloaded());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void myDataInsertsReadsUpdatesAndDeletesById() {
        MyData db = new MyData(RuntimeEnvironment.getApplication());
        assertTrue(db.insertData("1", "A", "l1", "t1", "d1", "0"));
        db.insertData("2", "B", "l2", "t2", "d2", "0");
        Sample first = db.getAllData2().get(0);
        assertEquals("1 A l1 t1 d1 0", String.join(" ", first.getId(), first.getTitle(), first.getLink(),
                first.getThumbnail(), first.getDesc(), first.getIsdownloaded()));
        try (Cursor cursor = db.getAllData1()) {
            assertEquals(2, cursor.getCount());
        }
        // updateDB takes title, link, thumbnail, desc and flag, then the id last; only the row
        // with id "2" changes.
        db.updateDB("B2", "l3", "t3", "d3", "1", "2");
        Sample second = db.getAllData2().get(1);
        assertEquals("2 B2 l3 1", String.join(" ", second.getId(), second.getTitle(), second.getLink(), second.getIsdownloaded()));
        assertEquals("0", db.getAllData2().get(0).getIsdownloaded());
        db.delete("1");
        List<Sample> left = db.getAllData2();
        assertEquals(1, left.size());
        assertEquals("2", left.get(0).getId());
    }
}
