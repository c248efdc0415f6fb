/*
 * Shows the full record for one health topic. When the view is created, it starts a background
 * download of the topic's XML from a public health-topics search service. Back on the main thread
 * it parses that XML with RSSHandlerDetail and renders the first result as an HTML page in a
 * WebView. The search term comes from the "DETAIL" string in the fragment's arguments. readRSSFeed
 * does the HTTP GET and returns the body as one string, and onPostExecute builds the page from the
 * title, the summary and the site links grouped by a fixed list of categories.
 */
package com.taldera.talisman;

import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.dalmettechnologies.talisman.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class HealthTopicDetailScreen extends Fragment {

    private ProgressBar progressBar;
    private WebView webViewDescription;
    private View viewDetail;
    /**
     * Set in onCreateView. onResume can use it because a fragment's view is created before the
     * fragment resumes.
     */
    private Tracker tracker;

    @Override
    public void onResume() {
        super.onResume();
        // The screen name is set before the send, so the app-view hit is recorded under this
        // class's simple name.
        tracker.set("&cd", this.getClass().getSimpleName());
        tracker.send(MapBuilder.createAppView().build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        viewDetail = inflater.inflate(R.layout.healthtopic_detail, null);

        progressBar = (ProgressBar) viewDetail.findViewById(R.id.progressBar1);
        webViewDescription = (WebView) viewDetail.findViewById(R.id.webView1);
        webViewDescription.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = webViewDescription.getSettings();
        // JavaScript is enabled so the jQuery and Bootstrap scripts at the end of the generated
        // page can run.
        webSettings.setJavaScriptEnabled(true);

        tracker = EasyTracker.getInstance(getActivity());
        // The topic name is percent-encoded with Uri.encode and appended after the title: prefix
        // in the query term. getArguments() must hold a "DETAIL" string. The task runs
        // doInBackground on a worker thread and onPostExecute back on the main thread.
        new RSSReaderTask().execute("https://wsearch.nlm.nih.gov/ws/query?db=healthTopics&rettype=all&term=title:" + Uri.encode(getArguments().getString("DETAIL")));
        return viewDetail;
    }

    /**
     * Downloads the XML off the main thread, then parses and renders it on the main thread, where
     * the WebView and ProgressBar may be touched.
     */
    private class RSSReaderTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            Log.v("invoking rssFeedURL : ", urls[0]);
            // readRSSFeed catches its own errors, so a failed request reaches onPostExecute as an
            // empty or partial string, not an exception.
            return readRSSFeed(urls[0]);
        }

        @Override
        protected void onPostExecute(String response) {
            // Parsing runs on the main thread. When the download failed, the response is empty and
            // the parse throws a SAXException. The catches below then leave the progress bar
            // showing and the WebView blank.
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // RSSHandlerDetail reads element names from localName, which only a namespace-aware
            // parser fills in.
            factory.setNamespaceAware(true);
            // Do not resolve external entities in the downloaded XML
            try {
                // If the first setFeature throws, the second is skipped as well, and parsing still
                // goes ahead with the parser's defaults.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception e) {
                Log.d("RSS", "External entity features not supported.");
            }
            try {
                SAXParser p = factory.newSAXParser();
                RSSHandlerDetail parser = new RSSHandlerDetail();
                p.parse(new InputSource(new StringReader(response)), parser);
                List<RSSHandlerDetail.HelthTopicItemDetail> healthTopicItems = parser.getParsedItems();
                // The page is built by plain string appends. Relative links such as
                // bootstrap.min.css and the script files resolve against the asset base URL given
                // to loadDataWithBaseURL below.
                StringBuffer articleDesc = new StringBuffer();
                articleDesc.append("<html lang='en'>");
                articleDesc.append("    <head>");
                articleDesc.append("      <meta charset='utf-8'>");
                articleDesc.append("      <meta http-equiv='X-UA-Compatible' content='IE=edge'>");
                articleDesc.append("      <meta name='viewport' content='width=device-width, initial-scale=1'>");
                articleDesc.append("      <title>Talisman News</title>");
                articleDesc.append("      <link href='http://fonts.googleapis.com/css?family=Open+Sans:400,700' rel='stylesheet' type='text/css'> ");
                articleDesc.append("  <link href='bootstrap.min.css' rel='stylesheet'>");
                articleDesc.append("<style>");
                articleDesc.append(" img {display:inline-block; height:auto; max-width: 100%;}"); 
                articleDesc.append(" div {word-wrap: break-word;}"); 
                articleDesc.append("</style>"); 
                articleDesc.append("      <!--[if lt IE 9]>");
                articleDesc.append("        <script src='html5shiv.min.js'></script>");
                articleDesc.append("        <script src='respond.min.js'></script>");
                articleDesc.append("      <![endif]-->");
                articleDesc.append("    </head>");
                articleDesc.append("    <body style=\"font-family: 'Open Sans', sans-serif;\"> ");
                articleDesc.append("");
                articleDesc.append("    <div class='container'>");
                // Only the first parsed item is rendered. With no items, the container holds only
                // the footer note.
                if (healthTopicItems != null && healthTopicItems.size() > 0) {
                    RSSHandlerDetail.HelthTopicItemDetail healthTopicItem = healthTopicItems.get(0);
                    articleDesc.append("<div class='panel panel-default' style='margin-top:10pt;margin-bottom:10pt'>");
                    articleDesc.append("<div class='panel-heading' style='background:#67c2ef;color:#fff;font-size:1.5em;font-weight:700;'>Summary</div>");
                    articleDesc.append("<div class='panel-body'>");

                    articleDesc.append("<div class='row' >");
                    articleDesc.append("<div class='col-md-12' style='padding-top:5pt;color:#4ABCE7;font-size:1.3em;font-weight:900;padding-bottom:2pt'>");
                    // Title, alternate title and summary are inserted unescaped, so any markup
                    // they contain is rendered by the WebView as HTML.
                    articleDesc.append(healthTopicItem.title);
                    articleDesc.append("</div>");
                    articleDesc.append("</div>");
                    // The alternate-title row is left out when that field is null or empty, so the
                    // summary follows the title directly.
                    if (healthTopicItem.altTitle != null && !"".equals(healthTopicItem.altTitle)) {
                        articleDesc.append("<div class='row'>");
                        articleDesc.append("<div class='col-md-12' style='padding-top:2pt;font-style: italic;font-size:1.1em;font-weight:400;color:#4ABCE7;padding-bottom:5pt'>");
                        articleDesc.append(healthTopicItem.altTitle);
                        articleDesc.append("</div>");
                        articleDesc.append("</div>");
                    }
                    articleDesc.append("<div class='row'>");
                    articleDesc.append("<div class='col-md-12' style='font-size:1.2em;font-weight:400;padding-top:5pt;color:#555;padding-bottom:2pt'>");
                    articleDesc.append(healthTopicItem.summary);
                    articleDesc.append("</div>");
                    articleDesc.append("</div>");
                    articleDesc.append("  </div>");
                    articleDesc.append("</div>");

                    /**
                     - handle : sitesMap key value
                     */

                    HashMap<String, List<RSSHandlerDetail.SiteDetail>> sitesMap = healthTopicItem.sitesMap;
                    // This array sets both which categories appear and their order on the page. A
                    // key in sitesMap that is not in this array is never shown, and a listed
                    // category with a missing or empty list is skipped. For example, a map holding
                    // "Treatment" with two sites and "Overviews" with one renders Overviews first
                    // with one link, then Treatment with two.
                    String[] supportedCategories = new String[]{"Overviews", "Diagnosis/Symptoms", "Treatment", "Prevention/Screening", "Encyclopedia", "Latest News", "Alternative Therapy", "Nutrition", "Disease Management", "Specific Conditions", "Related Issues", "Children", "Women", "Seniors", "Patient Handouts", "Pictures & Photographs", "Health Check Tools", "NIH MedlinePlus Magazine", "Research", "Dictionaries/Glossaries", "Statistics", "Organizations"};

                    for (int j = 0; j < supportedCategories.length; j++) {
                        String categoryName = supportedCategories[j];
                        List<RSSHandlerDetail.SiteDetail> sites = sitesMap.get(categoryName);
                        if (sites != null && sites.size() > 0) {
                            articleDesc.append("<div class='list-group' style='margin-top:15px'>");
                            // The category heading is an anchor with a no-op href and Bootstrap's
                            // disabled list-group class, so it looks like the list items but does
                            // not navigate.
                            articleDesc.append("<a href='javascript:void(0)' style='font-size:1.4em;font-weight:700;background:#67c2ef;color:#fff' class='list-group-item disabled'>");
                            articleDesc.append(categoryName);
                            articleDesc.append("</a>");


                            for (int i = 0; i < sites.size(); i++) {
                                RSSHandlerDetail.SiteDetail site = sites.get(i);
                                // Each site becomes a whole-row link, with the site's url placed
                                // as given between single quotes in the href.
                                articleDesc.append("<a class='list-group-item' href='").append(site.url).append("' style='text-decoration:none;'>");

                                // The organization line is written only when present; the title
                                // heading is written for every site.
                                if (site.organization != null) {
                                    articleDesc.append("<p class='list-group-item-text' style='font-size:1.0em;font-weight:400;color:#3CAEE0;padding-bottom:0.5em;'>");
                                    articleDesc.append(site.organization);
                                    articleDesc.append("</p>");
                                }

                                articleDesc.append("<h4 class='list-group-item-heading' style='font-size:1.2em;font-weight:400;color:#555'>");
                                articleDesc.append(site.title);
                                articleDesc.append("</h4>");
                                articleDesc.append("</a>");
                            }
                            articleDesc.append("</div>");
                        }
                    }
                }

                // The footer note and the closing tags are appended whether or not a topic was
                // found, so the markup is complete in both cases.
                articleDesc.append("<div class='row'>");
                articleDesc.append("<div class='col-md-10 col-md-offset-1' style='font-size:100%;color:#999;'>");
                articleDesc.append("<br/>*&nbsp;<i>This product uses publicly available data from the U.S. National Library of Medicine (NLM), National Institutes of Health, Department of Health and Human Services; NLM is not responsible for the product and does not endorse or recommend this or any other product.</i>");
                articleDesc.append("</div>");
                articleDesc.append("</div>");
                articleDesc.append("    </div>");
                articleDesc.append("      <script src='jquery.min.js'></script>");
                articleDesc.append("      <script src='bootstrap.min.js'></script>");
                articleDesc.append("    </body>");
                articleDesc.append("  </html>");


                // A transparent background lets the fragment's own background show behind the
                // page.
                webViewDescription.setBackgroundColor(Color.TRANSPARENT);
                // The asset base URL lets the page load its CSS and JS from the app's assets
                // folder. The trailing null leaves the history URL at its default.
                webViewDescription.loadDataWithBaseURL("file:///android_asset/", articleDesc.toString(), "text/html", "utf-8", null);
                // The progress bar is hidden only on this success path; any of the exceptions
                // caught below skip this line.
                progressBar.setVisibility(View.GONE);
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Performs a blocking HTTP GET and returns the body, so it must stay off the main thread; here
     * it is called only from doInBackground. Any status other than 200 shows the offline dialog
     * and returns an empty string. Any exception is logged, and the method returns whatever text
     * was read before the exception.
     */
    public String readRSSFeed(String URL) {

        StringBuilder stringBuilder = new StringBuilder();
        HttpClient httpClient = new DefaultHttpClient();
        // Any space left in the URL becomes %20, since HttpGet rejects a URI that contains spaces.
        String s = URL.replaceAll(" ", "%20");

        HttpGet httpGet = new HttpGet(s);
        try {


            HttpResponse response = httpClient.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();


                // The body is decoded with the platform default charset. readLine strips line
                // breaks, so the lines are joined with nothing between them.
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);


                }
                inputStream.close();
            } else {
                // The download runs off the main thread, and the dialog must be made on it.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        AlertDialogManager al = new AlertDialogManager();
                        // The same offline message is shown for every non-200 status, whatever the
                        // cause.
                        al.showAlertDialog(getActivity(), "Offline", "Your device is not connected to a network. Connect to a network and try again.", true);
                    }
                });
                Log.d("RSS", "Failed to invoke web service.");
            }

        } catch (Exception e) {
            Log.d("readRSSFeed", e.toString());
        }
        // Runs after both the success path and a caught exception, and shuts down the connections
        // this client opened.
        httpClient.getConnectionManager().shutdown();
        return stringBuilder.toString();
    }

}
