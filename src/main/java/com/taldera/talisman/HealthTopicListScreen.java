/*
 * Lists the health topics of one subcategory and opens the detail screen for the topic tapped. The
 * HealthSubcategory arrives as a serializable intent extra under "HEALTHSUBCATEGORY", and its
 * topic list goes straight to HealthTopicListAdapter. Nothing is loaded, so the progress bar is
 * hidden at once. A tap first checks connectivity through ConnectionDetector. Only when online
 * does it log an analytics event and start HelthTopicDetail with the topic under "HEALTHTOPIC".
 * Analytics runs through EasyTracker start and stop in onStart and onStop, plus a screen view in
 * onResume.
 */
package com.taldera.talisman;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalmettechnologies.talisman.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

public class HealthTopicListScreen extends AppBaseActivity {

    private ListView listHealthTopic;
    private Button buttonBack;
    private Tracker tracker;
    private ProgressBar progressBar;
    private ConnectionDetector cd;
    private Button buttonSearch;
    private TextView text;

    @Override
    protected void onResume() {
        super.onResume();
        tracker.set("&cd", this.getClass().getSimpleName());
        tracker.send(MapBuilder.createAppView().build());
        // Applied again on each resume, so the keyboard also stays hidden when the user returns to
        // this screen, not only on first creation.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


    }

    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forsubcategories);
        listHealthTopic = (ListView) findViewById(R.id.listView1);
        cd = new ConnectionDetector(getApplicationContext());
        buttonSearch = (Button) findViewById(R.id.button1);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        buttonSearch.clearFocus();
        text = (TextView) findViewById(R.id.textView2);
        // Paired with unRegisterBaseActivityReceiver in onDestroy.
        registerBaseActivityReceiver();
        tracker = EasyTracker.getInstance(getApplicationContext());
        text.setText("Choose the topic");
        buttonBack = (Button) findViewById(R.id.button2);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HealthTopicListScreen.this, MainActivity.class);
                startActivity(intent);
                // Starts MainActivity first, then calls closeAllActivities from the base class.
                closeAllActivities();

            }
        });

        buttonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button finishes the screen and plays the same slide-out animation as
                // onBackPressed.
                finish();
                overridePendingTransition(R.anim.slide_out_left, 0);
            }
        });

        // The starting intent must carry a HealthSubcategory under this key, since
        // getArrayListHealthTopic is called on it without a check.
        HealthSubcategory healthSubcategory = (HealthSubcategory) getIntent().getSerializableExtra("HEALTHSUBCATEGORY");
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        HealthTopicListAdapter healthTopicListAdapter = new HealthTopicListAdapter(HealthTopicListScreen.this, healthSubcategory.getArrayListHealthTopic());
        listHealthTopic.setAdapter(healthTopicListAdapter);
        progressBar.setVisibility(View.GONE);
        listHealthTopic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // An offline tap only shows the dialog; no event is sent and no screen is opened.
                if (!cd.isConnectingToInternet()) {
                    AlertDialogManager al = new AlertDialogManager();
                    al.showAlertDialog(HealthTopicListScreen.this, "Offline", "Your device is not connected to a network. Connect to a network and try again.", true);
                } else {
                    HealthTopic healthTopic = (HealthTopic) parent.getItemAtPosition(position);

                    EasyTracker easyTracker = EasyTracker.getInstance(HealthTopicListScreen.this);
                    // The null check guards only the event send; the detail screen below opens
                    // either way.
                    if (easyTracker != null) {
                        //noinspection deprecation
                        easyTracker.send(MapBuilder
                                .createEvent("Diseases and Conditions",     // Event category (required)
                                        "ChooseTopic",  // Event action (required)
                                        healthTopic.getTopic(),   // Event label
                                        null)            // Event value
                                .build()
                        );
                    }
                    Intent intent = new Intent(HealthTopicListScreen.this, HelthTopicDetail.class);
                    intent.putExtra("HEALTHTOPIC", healthTopic);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, 0);

                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super, so the slide-out animation applies to the transition of the
        // finishing activity.
        overridePendingTransition(R.anim.slide_out_left, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterBaseActivityReceiver();
    }
}
