/*
 * Shows the Tapjoy offer wall in a WebView and credits changes in the Tapjoy points balance to the
 * stored CPA table. onCreate connects the Tapjoy SDK with the port's app id and key. It then
 * builds the offer-page query from the SDK's URL parameters, user id and video settings, loads it,
 * and asks the SDK for the current points with this activity as notifier. TapjoyWebViewClient
 * routes each link: tjvideo links start a video, Tapjoy-host links stay in the WebView, and other
 * links open in an external browser. getUpdatePoints adds the difference from the balance kept in
 * record 1 to mTotalScore4CPA and writes the table.
 */
package com.nordelio.games.common.cpa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nordelio.games.common.GoogleAnalyticsUtils;
import com.nordelio.games.res.PortConst;
import com.tapjoy.TJCVirtualGoods;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyConnectCore;
import com.tapjoy.TapjoyDisplayAdNotifier;
import com.tapjoy.TapjoyFeaturedAppNotifier;
import com.tapjoy.TapjoyFeaturedAppObject;
import com.tapjoy.TapjoyLog;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoyVideo;
import com.tapjoy.VGStoreItem;

import java.util.Hashtable;

public class F2FTapjoyPointActivity extends Activity implements View.OnClickListener, TapjoyNotifier, TapjoyFeaturedAppNotifier, TapjoyDisplayAdNotifier{
	/**
	 * Made visible when a page starts loading and hidden when it finishes.
	 */
	private ProgressBar progressBar;
	private Cumulation4CPATable mCPATable = new Cumulation4CPATable();

	private WebView webView;
	/**
	 * Holds the most recent video-error dialog.
	 */
	private Dialog dialog = null;

	/**
	 * Only logs focus changes reported by the virtual goods component.
	 */
	public class ExtendedFocusListener implements TJCVirtualGoods.FocusListener {
		@Override
		public void onFocusLost() {
			Log.i("TapjoyOffers","onFocusLost");
		}

		@Override
		public void onFocusGain() {
			Log.i("TapjoyOffers","onFocusGain");
		}
	};
	public class TapjoyWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.bringToFront();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.i("TapjoyOffers","onPageFinished");
			progressBar.setVisibility(View.GONE);
		}

		@Override
		 public boolean shouldOverrideUrlLoading(WebView view, String url) {

   				TapjoyLog.i("TapjoyOffers", "URL = [" + url + "]");

   				if (url.startsWith("tjvideo://")) {
   					Hashtable<String, String> parameters = new Hashtable<String, String>();

   					//tjvideo://
   					int i = "tjvideo://".length();
   					String key = "";
   					String value = "";
   					String word = "";
   					// 0 while reading a key, 1 while reading a value.
   					int parseValue = 0;

   					while (i < url.length() && i != -1) {
   						char c = url.charAt(i);

   						if (parseValue == 0) {
   							// Only key mode looks for =, so an = inside a value is kept as part of
   							// the value.
   							if (c == '=') {
   								parseValue = 1;
   								key = Uri.decode(word);
   								word = "";
   							} else {
   								word = word + c;
   							}
   						} else if (parseValue == 1) {
   							// A pair is stored when its & is reached; the last pair has no & and
   							// is handled after the loop.
   							if (c == '&') {
   								parseValue = 0;
   								value = Uri.decode(word);
   								word = "";

   								TapjoyLog.i("TapjoyOffers", "k:v: " + key + ", " + value);
   								parameters.put(key, value);
   							} else {
   								word = word + c;
   							}
   						}

   						i++ ;
   					}

   					// Stores the final pair; an empty final value is not stored.
   					if (parseValue == 1 && word.length() > 0) {
   						value = Uri.decode(word);

   						TapjoyLog.i("TapjoyOffers", "k:v: " + key + ", " + value);
   						parameters.put(key, value);
   					}

   					// Any parameter absent from the link comes back as null from the Hashtable.
   					String videoID = parameters.get("video_id");
   					String currencyAmount = parameters.get("amount");
   					String currencyName = parameters.get("currency_name");
   					String clickURL = parameters.get("click_url");

   					TapjoyLog.i("TapjoyOffers", "videoID: " + videoID);
   					TapjoyLog.i("TapjoyOffers", "currencyAmount: " + currencyAmount);
   					TapjoyLog.i("TapjoyOffers", "currencyName: " + currencyName);
   					TapjoyLog.i("TapjoyOffers", "clickURL: " + clickURL);

   					// When the SDK cannot start the video, an OK dialog is shown instead, and a
   					// failure to show it is only logged.
   					if (TapjoyVideo.getInstance().startVideo(videoID, currencyName, currencyAmount, clickURL)) {
   						TapjoyLog.i("TapjoyOffers", "VIDEO");
   					} else {
   						TapjoyLog.e("TapjoyOffers", "Unable to play video: " + videoID);
   						dialog = new AlertDialog.Builder(F2FTapjoyPointActivity.this)
   							.setTitle("")
   							.setMessage("Unable to play video.")
   							.setPositiveButton("OK", new DialogInterface.OnClickListener() {
   								public void onClick(DialogInterface dialog, int whichButton) {
   									dialog.dismiss();
   								}
   							}).create();

   						try {
   							dialog.show();
   						} catch (Exception e) {
   							TapjoyLog.e("TapjoyOffers", "e: " + e.toString());
   						}
   					}
   				} else if (url.contains("ws.tapjoyads.com")) {
   					// Links on the Tapjoy host load inside the WebView, so offer-wall navigation
   					// stays in this activity.
   					TapjoyLog.i("TapjoyOffers", "Open redirecting URL = [" + url + "]");
   					view.loadUrl(url);
   				} else {
   					TapjoyLog.i("TapjoyOffers", "Opening URL in new browser = [" + url + "]");
   					// Any other link leaves the app through an ACTION_VIEW intent.
   					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
   					startActivity(i);

   					TapjoyLog.i("TapjoyOffers", "skipOfferWall: " + skipOfferWall);

   					if (skipOfferWall) {
   						finish();
   					}
   				}

   				// Returning true on every path means the WebView never loads a URL by itself,
   				// including the tjvideo ones it could not open.
   				return true;
			}
	}

	@Override
	public void onClick(View v) {
	}

    private final String TAPJOY_OFFERS = "TapjoyOffers";

    /** On Activity creation */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RelativeLayout webViewLayout = new RelativeLayout(this);

        webView = new WebView(this);

        webView.setWebViewClient(new TapjoyWebViewClient());

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        progressBar = new ProgressBar(this,null,android.R.attr.progressBarStyleLarge);
        progressBar.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setLayoutParams(params);

        // The WebView fills the layout; the spinner is added after it and centered by the params
        // set above.
        webViewLayout.addView(webView, RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        webViewLayout.addView(progressBar);
        setContentView(webViewLayout);

        TapjoyLog.enableLogging(true);

        // Connects the SDK before the getTapjoyConnectInstance calls below.
        TapjoyConnect.requestTapjoyConnect(getApplicationContext(), PortConst.CpaTapjoyId, PortConst.CpaTapjoyKey);
        TapjoyConnect.getTapjoyConnectInstance().setUserDefinedColor(21913);
       
        TapjoyConnect.getTapjoyConnectInstance().checkForVirtualGoods(new TJCVirtualGoods.TapjoyDownloadListener() {
			@Override
			public void onDownLoad(VGStoreItem downloadItem) {
				Log.i("TapjoyOffers","downloadListener download: "+ downloadItem.getName());
				return;
			}
		});
        //To set the focus listener.
        TapjoyConnect.getTapjoyConnectInstance().setFocusListener(new ExtendedFocusListener());
        
        // The query starts from the SDK's URL parameters and then gets publisher_user_id appended.
        String queryUrl = TapjoyConnectCore.getURLParams();
        String publisher_user_id = TapjoyConnectCore.getUserID();
        skipOfferWall = false;
        queryUrl += "&publisher_user_id=" + publisher_user_id;
        
        // On wifi all videos are requested; on any other connection only the video ids the SDK
        // reports.
        if (TapjoyConnectCore.isVideoEnabled()) {
        	if (TapjoyConnectCore.getConnectionType().equals("wifi")) {
        		queryUrl += "&all_videos=true";
        	} else {
                queryUrl += "&video_offer_ids=" + TapjoyConnectCore.getVideoIDs();
        	}

    		TapjoyLog.i(TAPJOY_OFFERS, "getVideoIDs: [" + TapjoyConnectCore.getVideoIDs() + "]");
        }
        
        String urlString = "https://ws.tapjoyads.com/get_offers/webpage?" + queryUrl;
        // Only spaces are escaped; all other characters go into the URL as the SDK returned them.
        urlString = urlString.replaceAll(" ", "%20");

		Log.i(TAPJOY_OFFERS,"Client package:" + TapjoyConnectCore.getClientPackage());
		
        webView.setWebViewClient(new TapjoyWebViewClient());
        webView.loadUrl(urlString);
        
        //要从服务器获得积分
        TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
        
    }

    /** Goofy little back button override function to support WebView browsing */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history first and leaves the activity only when there is
        // none.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	/**
	 * Called by the SDK with the current balance after getTapPoints. Record 1 holds the balance
	 * last credited. Example: stored 100 and reported 140 adds 40 to the total and stores 140; a
	 * reported 90 would subtract 10.
	 */
	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {
		Log.i(TAPJOY_OFFERS,"currencyName: " + currencyName);
		Log.i(TAPJOY_OFFERS,"pointTotal: " + pointTotal);
		
		try {
			// Reloaded before changing it so the write below keeps what other activities stored in
			// the table.
			mCPATable.load(getApplicationContext());
		} catch (Exception e) {
			Log.e("tapjoy load cpa table error!", e.toString());
		}
		
		if (pointTotal != mCPATable.mCumuationRecords.get(1).getmValue()) {
			mCPATable.mTotalScore4CPA += pointTotal - mCPATable.mCumuationRecords.get(1).getmValue();
			
			// Clamps at zero when a balance drop exceeds the accumulated total.
			if (mCPATable.mTotalScore4CPA<0) 
				mCPATable.mTotalScore4CPA=0;
			
			// The delta is read before setmValue below, so the tracker reports the amount just
			// credited.
			GoogleAnalyticsUtils.setTracker(this, "offerwall", "/tapjoypoint/get/" + String.valueOf(pointTotal - mCPATable.mCumuationRecords.get(1).getmValue()), PortConst.CPADataAnalyticsID);
			
			mCPATable.mCumuationRecords.get(1).setmId(1);
			mCPATable.mCumuationRecords.get(1).setmValue(pointTotal);
			
			try {
				mCPATable.write(getApplicationContext());
			} catch (Exception e) {
				Log.e("tapjoy write cpa table error!", e.toString());
			}
		}
		
	}

	@Override
	public void getUpdatePointsFailed(String error) {
		
	}

	private boolean skipOfferWall = false;

	@Override
	public void getFeaturedAppResponse(TapjoyFeaturedAppObject featuredApObject) {
		
	}

	@Override
	public void getFeaturedAppResponseFailed(String error) {
		
	}

	@Override
	public void getDisplayAdResponse(View view) {
		
	}

	@Override
	public void getDisplayAdResponseFailed(String error) {
		
	}
}
