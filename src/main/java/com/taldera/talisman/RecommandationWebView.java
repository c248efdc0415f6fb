/*
 * Shows one recommendation topic, received in the launching Intent as the serializable extra
 * "child", by rendering its sections as HTML panels in a WebView with JavaScript enabled. onCreate
 * wires Back to finish and Home to start MainActivity, then checks connectivity: offline it shows
 * an alert and loads nothing, online it builds one HTML page in a StringBuffer. The page refers to
 * stylesheets and scripts by relative names, resolved against the app assets through the base URL
 * passed to loadDataWithBaseURL. onStart and onStop report the activity to the analytics tracker.
 */
package com.taldera.talisman;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.dalmettechnologies.talisman.R;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;

public class RecommandationWebView extends Activity {

	private Button buttonHome, buttonBack;

	ArrayList<RecommendationTopicSection> recommendationTopicSections;
	RecommendationTopic topic;

	private TextView textHeader;
	private WebView webViewDescription;
	private ConnectionDetector cd;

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

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommadation_web_view);
		webViewDescription = (WebView) findViewById(R.id.webView1);

		webViewDescription.setWebChromeClient(new WebChromeClient());
		WebSettings webSettings = webViewDescription.getSettings();
		webSettings.setJavaScriptEnabled(true);

		textHeader = (TextView) findViewById(R.id.textView1);

		cd = new ConnectionDetector(getApplicationContext());

		// The header is fixed text, the same for every topic.
		textHeader.setText("Health Recommendations");
		buttonHome = (Button) findViewById(R.id.button3);
		buttonBack = (Button) findViewById(R.id.button1);

		StringBuffer articleDesc = new StringBuffer();

		// The extra must be a RecommendationTopic; without it topic is null and getSections cannot
		// be called.
		topic = (RecommendationTopic) getIntent().getSerializableExtra("child");
		recommendationTopicSections = topic.getSections();

		buttonBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		buttonHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RecommandationWebView.this,
						MainActivity.class);
				startActivity(intent);

			}
		});
		// Buttons are wired before this check, so Back and Home still work when the page is not
		// loaded.
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			AlertDialogManager al = new AlertDialogManager();
			al.showAlertDialog(this, "Offline",
					"Your device is not connected to a network. Connect to a network and try again.",
					true);

		} else {

			// The head pulls a remote web font, a relative stylesheet and, for old IE only, shim
			// scripts; the inline style keeps images within the screen width and lets long words
			// wrap.
			articleDesc.append("<html lang='en'>");
			articleDesc.append("    <head>");
			articleDesc.append("      <meta charset='utf-8'>");
			articleDesc
					.append("      <meta http-equiv='X-UA-Compatible' content='IE=edge'>");
			articleDesc
					.append("      <meta name='viewport' content='width=device-width, initial-scale=1'>");
			articleDesc.append("      <title>Talisman News</title>");
			articleDesc
					.append("      <link href='http://fonts.googleapis.com/css?family=Open+Sans:400,700' rel='stylesheet' type='text/css'> ");
			articleDesc
					.append("  <link href='bootstrap.min.css' rel='stylesheet'>");
			articleDesc.append("<style>");
			articleDesc
					.append(" img {display:inline-block; height:auto; max-width: 100%;}");
			articleDesc
					.append(" div {word-wrap: break-word;}");

			articleDesc.append("</style>");
			articleDesc
					.append("  <link href='bootstrap.min.css' rel='stylesheet'>");
			articleDesc.append("      <!--[if lt IE 9]>");
			articleDesc
					.append("        <script src='html5shiv.min.js'></script>");
			articleDesc
					.append("        <script src='respond.min.js'></script>");
			articleDesc.append("      <![endif]-->");
			articleDesc.append("    </head>");
			articleDesc
					.append("    <body style=\"font-family: 'Open Sans', sans-serif;\"> ");
			articleDesc.append("");
			articleDesc.append("    <div class='container' >");

			// With no sections the page is never loaded, so the WebView stays empty even when
			// online.
			if (recommendationTopicSections != null
					&& recommendationTopicSections.size() > 0) {

				for (int i = 0; i < recommendationTopicSections.size(); i++) {

					RecommendationTopicSection topicSection = recommendationTopicSections
							.get(i);
					articleDesc
							.append("<div class='panel panel-default' style='margin-top:10pt;margin-bottom:10pt'>");
					articleDesc
							.append("<div class='panel-heading' style='background:#67c2ef;color:#fff;font-size:1.5em;font-weight:700;'>");
					// Section title and content are appended as raw HTML without escaping, so
					// their markup is rendered.
					articleDesc.append(topicSection.getTitle());
					articleDesc.append("</div>");
					articleDesc.append("<div class='panel-body'>");
					articleDesc.append("<div class='row'>");
					articleDesc
							.append("<div class='col-md-12' style='font-size:1.2em;font-weight:400;padding-top:5pt;color:#555;padding-bottom:2pt'>");
					articleDesc.append(topicSection.getContent());
					articleDesc.append("</div>");
					articleDesc.append("</div>");

					articleDesc.append("  </div>");

					articleDesc.append("</div>");

				}
				// A source credit row with a linked logo follows all section panels.
				articleDesc.append("<div class='row' >");

				articleDesc
						.append("<div class='col-xs-4 text-right' style=;color:#999;'>");

				articleDesc.append("*&nbsp;<i>Source:&nbsp;</i>");
				articleDesc.append("</div>");

				articleDesc
						.append("<div class='col-xs-8 text-left' style=;color:#999;'>");
				articleDesc
						.append("<a href='http://healthfinder.gov'><img src='http://healthfinder.gov/HealthTopics/glmedia/bw_hf_logo.gif' /></a>");
				articleDesc.append("</div>");

				articleDesc.append("</div>");

				articleDesc.append("    </div>");
				// The scripts sit at the end of the body, after all content markup.
				articleDesc
						.append("      <script src='jquery.min.js'></script>");
				articleDesc
						.append("      <script src='bootstrap.min.js'></script>");
				articleDesc.append("    </body>");
				articleDesc.append("  </html>");

				// A transparent background lets the layout behind the WebView show through; the
				// asset base URL makes the relative css and js names load from the app's bundled
				// assets.
				webViewDescription.setBackgroundColor(Color.TRANSPARENT);
				webViewDescription.loadDataWithBaseURL("file:///android_asset/",
						articleDesc.toString(), "text/html", "utf-8", null);

			}
		}

	}

}
