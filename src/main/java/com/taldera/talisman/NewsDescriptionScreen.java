/*
 * Renders a news article, passed as intent string extras, into a full HTML page and shows it in a
 * WebView. onCreate appends the head, the optional image and author rows, the title, the elapsed
 * time or else the publication date, the description, a Read More link and a jQuery cleanup script
 * to one buffer. It then loads the buffer with the app's asset folder as base. Values shown as
 * text go through htmlEncode, while the description is inserted as markup. The share button passes
 * the original extras on to ShareOptionScreen, and the back button finishes the activity.
 */
package com.taldera.talisman;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.dalmettechnologies.talisman.R;
import com.google.analytics.tracking.android.EasyTracker;

public class NewsDescriptionScreen extends Activity {

	private WebView webViewDescription;
	private TextView textHeader;
	private Button buttonShare, buttonBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_description);

		webViewDescription = (WebView) findViewById(R.id.webView1);
		// JavaScript has to stay enabled for the jQuery block at the end of the page to run.
		webViewDescription.setWebChromeClient(new WebChromeClient());
		webViewDescription.getSettings().setJavaScriptEnabled(true);

		textHeader = (TextView) findViewById(R.id.textView1);

		// The header shows SCREEN_TITLE as given; if the extra is missing, the text is null.
		textHeader.setText(getIntent().getStringExtra("SCREEN_TITLE"));

		buttonShare = (Button) findViewById(R.id.button3);
		buttonBack = (Button) findViewById(R.id.button1);

		StringBuffer articleDesc = new StringBuffer();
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
		// Relative paths such as this stylesheet and the scripts near the end resolve against the
		// asset base URL used in loadDataWithBaseURL, so those files must exist in the app's
		// assets.
		articleDesc
				.append("  <link href='bootstrap.min.css' rel='stylesheet'>");

		articleDesc.append("<style>");
		articleDesc
				.append(" img {display:inline-block; height:auto; max-width: 100%; min-height:160}");
		articleDesc.append(" p {word-wrap: break-word;}");
		articleDesc
				.append(" .btn-custom { background: transparent; border: 1px solid #53d769; color: #53d769; }");
		articleDesc
				.append(" .btn-custom:hover, .btn-custom:focus, .btn-custom:active { background: #f8f8f8; border: 1px solid #53d769; color: #53d769; }");
		articleDesc.append("</style>");

		articleDesc.append("      <!--[if lt IE 9]>");
		articleDesc
				.append("        <script src='html5shiv.min.js'></script>");
		articleDesc.append("        <script src='respond.min.js'></script>");
		articleDesc.append("      <![endif]-->");
		articleDesc.append("    </head>");
		articleDesc
				.append("    <body style=\"font-family: 'Open Sans', sans-serif;\"> ");
		articleDesc.append("");
		articleDesc.append("    <div class='container'>");
		articleDesc.append("");

		// Each optional row is written only when its extra is present, so a missing image or
		// author leaves no empty row.
		if (getIntent().getStringExtra("IMAGE_URL") != null) {

			articleDesc.append("<div class='row'>");

			articleDesc.append("<div class='col-md-12' style='background:#000;' align='center'>");
			articleDesc.append("<img src='");
			// Encoding keeps a quote in the URL from closing the single-quoted src attribute: a '
			// in the value becomes &#39;.
			articleDesc.append(htmlEncode(getIntent().getStringExtra("IMAGE_URL")));
			articleDesc.append("'>");
			articleDesc.append("</div>");

			articleDesc.append("</div>");
		}

		if (getIntent().getStringExtra("AUTHOR") != null) {
			articleDesc.append("<div class='row'>");

			articleDesc.append("<div class='col-md-12' style='font-style:normal;font-size:1.4em;padding-top:5pt;color:#FF0080;font-weight:700;padding-bottom:5pt'>");
			articleDesc.append(htmlEncode(getIntent().getStringExtra("AUTHOR")));
			articleDesc.append("</div>");

			articleDesc.append("</div>");
		}

		
		articleDesc.append("<div class='row'>");

		articleDesc.append("<div class='col-md-12' style='font-style:normal;font-size:1.8em;font-weight: 900;color:#4b4b4b;padding-top:3pt;padding-bottom:4pt'>");
		// The title is first parsed as HTML and reduced to plain text, which drops tags and
		// decodes entities, and is then encoded again. For example, "Tom &amp; Jerry" becomes "Tom
		// & Jerry" and is written back as "Tom &amp; Jerry".
		articleDesc.append(htmlEncode(Html.fromHtml(getIntent().getStringExtra("TITLE")).toString()));
		articleDesc.append("</div>");

		articleDesc.append("</div>");

		// Elapsed time wins over the publication date: the date row appears only when no elapsed
		// time was passed, and neither row appears when both are missing.
		if (getIntent().getStringExtra("ELAPSED_TIME") != null) {
			articleDesc.append("<div class='row'>");

			articleDesc.append("<div class='col-md-12' style='font-style:normal;font-size:1.2em;color:#494949;font-weight:300;'>");
			articleDesc.append(htmlEncode(getIntent()
					.getStringExtra("ELAPSED_TIME")));
			articleDesc.append("</div>");

			articleDesc.append("</div>");

		} else if (getIntent().getStringExtra("PUBDATE") != null) {
			articleDesc.append("<div class='row'>");

			articleDesc.append("<div class='col-md-12' style='font-style:normal;font-size:1.2em;font-weight:300;color:#232323'>");
			articleDesc
					.append(htmlEncode(getIntent().getStringExtra("PUBDATE")));
			articleDesc.append("</div>");

			articleDesc.append("</div>");
		}

		articleDesc.append("<div class='row'>");

		articleDesc.append("<div class='col-md-12' id='newsdescription' style='font-style: normal;font-size:1.4em;font-weight:400;color:#555;padding-top:25pt;'>");
		// DESCRIPTION must be present, because replaceAll is called on it directly. Only the exact
		// "<br/>" form is removed, so "<br>" and "<br />" stay. The text is then appended without
		// encoding, so its markup renders as HTML.
		String desc = getIntent().getStringExtra("DESCRIPTION").replaceAll("<br/>", "");
		
		articleDesc.append(desc);
		
		articleDesc.append("<br/>");
		articleDesc.append("<br/>");
		articleDesc.append("</div>");

		articleDesc.append("</div>");
		
		articleDesc.append("<div class='row'>");

		articleDesc.append("<div class='col-md-8 col-md-offset-2' align='center' style='font-size:115%;color:#555;padding-top:5pt;'>");
		
		// The whole button sits inside the link. If URL is missing, htmlEncode returns null and
		// StringBuffer appends the text "null" as the href.
		articleDesc.append(
				"<a href='")
				.append(htmlEncode(getIntent().getStringExtra(
						"URL")))
				.append("' style='color:#ff358b;font-size:115%;text-decoration:none;'>");

		articleDesc
				.append("<button class='btn btn-custom btn-lg btn-block'>")
				.append("Read More")
				.append("</button>");

		articleDesc.append("</a>");
		
		
		

		articleDesc.append("</div>");
		
		articleDesc.append("</div>");
		articleDesc.append("<br/><br/>");
		articleDesc.append("");

		articleDesc.append("    </div>");
		articleDesc.append("");

		articleDesc.append("");

		articleDesc
				.append("      <script src='jquery.min.js'></script>");
		articleDesc.append("      <script src='bootstrap.min.js'></script>");

		articleDesc.append(" <script type='text/javascript'>");
		// Once the page is ready, the script adds four line breaks before every span and makes
		// each span gray and smaller. It then removes div.feedflare blocks and any image whose src
		// contains the filtered host string.
		articleDesc.append(" $(document).ready(function() { ");
		articleDesc.append(" $('span').before('<br><br><br><br>');");
		articleDesc
				.append(" $('span').css({ 'color': '#888', 'font-size': '0.8em' });");

		articleDesc.append(" $('div.feedflare').remove();");
		articleDesc.append(" $(\"img[src*='feedsportal.com']\").remove()");

		articleDesc.append("});");
		articleDesc.append(" </script>");
		articleDesc.append("    </body>");

		articleDesc.append("  </html>");

		// The transparent background lets the activity layout show behind the page.
		webViewDescription.setBackgroundColor(Color.TRANSPARENT);
		// The "utf-8" encoding passed here matches the charset meta tag written at the start of
		// the head.
		webViewDescription.loadDataWithBaseURL("file:///android_asset/",
				articleDesc.toString(), "text/html", "utf-8", null);

		buttonShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewsDescriptionScreen.this,
						ShareOptionScreen.class);

				// Forwards the six original extras, unencoded; ELAPSED_TIME and SCREEN_TITLE are
				// not forwarded.
				intent.putExtra("TITLE",
						NewsDescriptionScreen.this.getIntent().getStringExtra(
								"TITLE"));
				intent.putExtra("PUBDATE",
						NewsDescriptionScreen.this.getIntent().getStringExtra(
								"PUBDATE"));
				intent.putExtra("IMAGE_URL",
						NewsDescriptionScreen.this.getIntent().getStringExtra(
								"IMAGE_URL"));
				intent.putExtra("DESCRIPTION",
						NewsDescriptionScreen.this.getIntent().getStringExtra(
								"DESCRIPTION"));
				intent.putExtra("URL",
						NewsDescriptionScreen.this.getIntent().getStringExtra(
								"URL"));
				intent.putExtra("AUTHOR",
						NewsDescriptionScreen.this.getIntent().getStringExtra(
								"AUTHOR"));

				NewsDescriptionScreen.this.startActivity(intent);
			}
		});

		buttonBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NewsDescriptionScreen.this.finish();
			}
		});

	}

	/**
	 * Returns null for null so that optional extras can pass through; otherwise it escapes <, >,
	 * &, ' and ", so the value reads as text inside elements and single-quoted attributes.
	 */
	private static String htmlEncode(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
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

}
