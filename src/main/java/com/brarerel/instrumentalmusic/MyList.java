/*
 * Shows the stored tracks as a list of titles and either opens PlayMediaActivity for a row marked
 * downloaded or downloads that row's link into the app folder first. onCreate seeds the MyData
 * table from the bundled JSON when it is empty and registers the download-result receiver.
 * onResume re-reads the table into Collections, whose indices match the list rows and the
 * "position" extra given to the player. A click on an undownloaded row stores its index in
 * downloading and shows a blocking dialog, and the broadcast from CloudConnection dismisses it,
 * marks the row "1" and opens the player.
 */
package com.brarerel.instrumentalmusic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.example.cloudassistance.CloudConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Track list. A downloaded track opens in the player; any other is downloaded first.
 */
public class MyList extends Activity {
    // The player sets this to the track it moves to; the list scrolls there on resume.
    public static int SELECTED_POSITION = 0;
    ListView list;
    MyData myDb;
    /**
     * Snapshot of the table in getAllData2 order; ListView positions index straight into it, so it
     * is replaced together with the adapter.
     */
    List<Sample> Collections;
    File picDir;
    /**
     * Created anew for each download click; the receiver only touches it after its downloading
     * check, which passes only once a click has created it.
     */
    private ProgressDialog mdialog;
    // Row whose download this screen is waiting for, -1 when none.
    int downloading = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; Android throws if this order is
        // reversed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.my_list);

        // The same folder PlayMediaActivity plays from.
        picDir = new File(Environment.getExternalStorageDirectory()
                + "/" + getString(R.string.app_name) + "/");
        list = findViewById(R.id.list);
        myDb = new MyData(this);
        // Seeding only an empty table keeps the JSON rows from being inserted again on later
        // launches, so two starts still leave three rows.
        if (myDb.getAllData2().isEmpty())
            fillFromAssets();
        // Registered for the activity's whole life rather than while resumed, so a result still
        // arrives while the player covers this screen; the check on downloading filters out
        // broadcasts this screen did not ask for.
        registerReceiver(downloadSingleFileRecevier,
                new IntentFilter("DEFUALT_DOWNLOAD_FILE_RECEIVER"));

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // onResume always runs before a click can happen, so Collections is filled and
                // position maps to a Sample.
                if (Collections.get(position).getIsdownloaded().equals("1")) {
                    openPlayer(position);
                    return;
                }
                // getActiveNetworkInfo returns null when there is no network at all, so null is
                // treated as offline.
                NetworkInfo netInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                    // Set before the download is queued because the result broadcast names no row;
                    // the receiver relies on this index to know which track to mark.
                    downloading = position;
                    CloudConnection.getInstance(MyList.this)
                            .downloadFileFromCloudByURL(Collections.get(position).getLink(), picDir);
                    mdialog = new ProgressDialog(MyList.this);
                    mdialog.setMessage(getString(R.string.waittt));
                    // A non-cancelable dialog stops a second click from replacing downloading
                    // while the first download is still running.
                    mdialog.setCancelable(false);
                    mdialog.show();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.connect_int), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again: the player marks rows downloaded.
        Collections = myDb.getAllData2();
        List<String> titles = new ArrayList<>();
        for (Sample track : Collections)
            titles.add(track.getTitle());
        // Titles are added in Collections order, so row n of the adapter is Collections.get(n).
        list.setAdapter(new ArrayAdapter<>(this, R.layout.my_list_item, titles));
        // After the player moves to, for example, the third track it sets 2 here, and the list
        // scrolls to that row when the user comes back.
        list.setSelection(SELECTED_POSITION);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; a receiver left registered past onDestroy would
        // leak the activity.
        unregisterReceiver(downloadSingleFileRecevier);
        super.onDestroy();
    }

    /**
     * Inserts the tracks of assets/tracks.json, none of them downloaded yet.
     */
    void fillFromAssets() {
        // The "\\A" delimiter matches only at the start of input, so next() returns the whole file
        // as one token.
        try (Scanner scanner = new Scanner(getAssets().open("tracks.json"), "UTF-8")) {
            JSONArray tracks = new JSONArray(scanner.useDelimiter("\\A").next());
            for (int i = 0; i < tracks.length(); i++) {
                JSONObject track = tracks.getJSONObject(i);
                // Every seeded track starts with isdownloaded "0"; a missing key throws
                // JSONException and ends the loop, keeping rows already inserted.
                myDb.insertData(track.getString("id"), track.getString("title"), track.getString("link"),
                        track.getString("thumb"), track.getString("desc"), "0");
            }
        } catch (IOException | JSONException e) {
            // Errors are only printed; if nothing was inserted, the table stays empty and the next
            // onCreate tries again.
            e.printStackTrace();
        }
    }

    void openPlayer(int position) {
        Intent i = new Intent(getApplicationContext(), PlayMediaActivity.class);
        // The index is the row's place in getAllData2 order; the player tests show it opening on
        // that row.
        i.putExtra("position", position);
        startActivity(i);
    }

    BroadcastReceiver downloadSingleFileRecevier = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The player downloads through the same broadcast.
            if (downloading < 0)
                return;
            // Dismissed before branching so that the dialog closes on success and on failure
            // alike.
            mdialog.dismiss();
            if (intent.getBooleanExtra("download_file_single_completed", false)) {
                Sample track = Collections.get(downloading);
                // updateDB takes the id last and finds the row by it; the other fields are written
                // back unchanged and only the flag becomes "1".
                myDb.updateDB(track.getTitle(), track.getLink(), track.getThumbnail(), track.getDesc(), "1", track.getId());
                openPlayer(downloading);
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.connect_int), Toast.LENGTH_LONG).show();
            }
            // Cleared so later broadcasts, such as those from the player's own downloads, are
            // ignored until the next click.
            downloading = -1;
        }
    };
}
