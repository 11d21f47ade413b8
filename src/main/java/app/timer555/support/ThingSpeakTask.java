/*
 * An AsyncTask that reads the latest entry of a ThingSpeak channel and writes it back with the
 * counter raised. onPreExecute records the start time. When the network is up, doInBackground runs
 * fetchFeed, parseFeeds and sendUpdate on a worker thread, and onPostExecute logs the elapsed
 * milliseconds. One ThingSpeakApi instance carries the parsed values from the read to the write.
 * fetchFeed and sendUpdate both return the response body, or null after any exception.
 */
package app.timer555.support;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.ProgressBar;

import app.util.AppUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ThingSpeakTask extends AsyncTask<String, Integer, Void> {
  final String token = "YOUR_ANDROIDRANK_TOKEN";
  final String baseUrl = "https://www.androidrank.org/api/application/";
  long startTime, elapsedMillis;
  int progress = 0;
  String response;
  Context context;
  Activity activity;
  Handler handler;
  ProgressBar progressBar;
  int retryCount = 0;
  int errorCount = 0;
  final int initialDelay = 500;
  final int maxDelay = 2000;
  int attempts = 0;
  ThingSpeakApi api;

  public ThingSpeakTask(Context context, Activity activity, Handler handler, ProgressBar progressBar) {
    this.context = context;
    this.activity = activity;
    this.handler = handler;
    this.progressBar = progressBar;
    this.api = new ThingSpeakApi();
  }

  @Override
  protected void onPreExecute() {
    progress = 0;
    startTime = System.currentTimeMillis();


  }

  @Override
  protected Void doInBackground(String... args) {
    // execute must be given at least one argument, or this line throws
    // ArrayIndexOutOfBoundsException.
    String packageId = args[0];
    response = "";


    // Without a network, nothing is fetched or written.
    if (AppUtil.isNetworkAvailable(context)) {
      response = fetchFeed();
      // After a failed fetch nothing is written, so the stored fields and counter are kept.
      if (response == null)
        return null;
      Log.d("timer555", "doInBackground: " + response);


      api.parseFeeds(response);

      // The returned body is not used, so a failed write shows only in the log.
      sendUpdate();
    }

    return null;
  }

  @Override
  protected void onProgressUpdate(Integer... values) {
  }

  @Override
  protected void onPostExecute(Void result) {
    elapsedMillis = System.currentTimeMillis() - startTime;
    Log.v("timer555", "Benchmark write = " + elapsedMillis + " ms");
  }

  public String fetchFeed() {
    try {
      String feedsUrl = api.buildFeedsUrl();
      URL url = new URL(feedsUrl);
      HttpURLConnection connection = (HttpURLConnection) url.openConnection();
      try {
        // For HTTP error statuses getInputStream throws an IOException, and the outer catch turns
        // that into null.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        StringBuilder stringBuilder = new StringBuilder();
        String line = null;
        while ((line = bufferedReader.readLine()) != null) {
          // Each line gets a trailing newline, so a body of "a" then "b" gives "a\nb\n".
          stringBuilder.append(line).append("\n");
        }
        bufferedReader.close();
        return stringBuilder.toString();
      } finally {
        // The finally block runs on both success and failure, so the connection is released either
        // way.
        connection.disconnect();
      }
    } catch (Exception e) {
      Log.e("ERROR", e.getMessage(), e);
      return null;
    }
  }

  public String sendUpdate() {
    try {
      // The URL is built from the api's current fieldValues, so it carries whatever parseFeeds
      // left there.
      String updateUrl = api.buildUpdateUrl();
      URL url = new URL(updateUrl);
      HttpURLConnection connection = (HttpURLConnection) url.openConnection();
      try {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        StringBuilder stringBuilder = new StringBuilder();
        String line = null;
        while ((line = bufferedReader.readLine()) != null) {
          stringBuilder.append(line).append("\n");
        }
        bufferedReader.close();
        return stringBuilder.toString();
      } finally {
        connection.disconnect();
      }
    } catch (Exception e) {
      Log.e("ERROR", e.getMessage(), e);
      return null;
    }

  }
}
