/*
 * Shows a full-screen wall of app promotions. onCreate reads options from intent extras, works out
 * how many rows fit from the screen height in dp, and builds each row. It fills the rows with
 * shuffleAds and starts two java.util.Timers: one reshuffles every intervalSeconds and the other
 * reveals the close button after delaySeconds. Both timer tasks post their work to the UI thread.
 * The result stays RESULT_CANCELED unless the close handler sets RESULT_OK. Tapping a row opens
 * the link of the app whose index is stored in the row's tag, and onDestroy cancels whichever
 * timers are still live.
 */
package com.norritec.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import adsdata.AdAppList;
import adsdata.ColorTheme;

import adslib.AdApp;
import adslib.AnimIds;
import adslib.LayoutIds;
import adslib.ViewIds;

import adsutil.LinkOpener;

public class Activity_ads_wall extends Activity {
	ImageView[] icons;
	TextView[] titles;
	TextView[] descriptions;
	LinearLayout[] textContainers;
	LinearLayout[] rows;
	LinearLayout container, closeButtonLayout;
	/**
	 * For each slot, the index of the app it showed in the previous round, or -1 for none.
	 * shuffleAds uses it to avoid repeating an app in the same slot. When preferPackages is given,
	 * onCreate puts the preferred apps' indexes here first.
	 */
	int [] lastShown;
	/**
	 * Indexes into adapter.apps chosen for the current round, one per slot.
	 */
	int []currentIndexes;
	AdAppList adapter;
	
	/**
	 * True only for the first shuffle when preferPackages was supplied. shuffleAds clears it, so
	 * every later refresh is fully random.
	 */
	boolean usePreferred;
	String[] preferPackages;
	ColorTheme theme;
	final String tag = "ads";

	//timer refresh ad
	RefreshTask refreshTask;
	Timer refreshTimer;
	boolean timersStarted = false;	
	int intervalSeconds = 8;
	
	//timer close button
	CloseTask closeTask;
	Timer closeTimer; 
	int slotCount;
	/**
	 * Seconds before the close button appears. If the intent passes 0, the button shows at once
	 * and no timer is started.
	 */
	int delaySeconds = 4;			//close button after 4 seconds
	
	Animation fadeAnimation;
	Context context = this;
	
	boolean englishOnly=true;

	/**
	 * Sets RESULT_OK before finishing, so the caller can tell this exit from one that keeps the
	 * RESULT_CANCELED set in onCreate.
	 */
	public void OnImageClose_Click (View v)
	{
		setResult(RESULT_OK);
		finish();
	}
	
	View.OnClickListener rowClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			LinearLayout ll = (LinearLayout) v;
			
			// The tag holds the index that shuffleAds stored for this row. It is range-checked
			// against the app list before lookup.
			int id= (Integer) ll.getTag();
			if ((id>=0) && (id<adapter.apps.size()))
			{
				AdApp ed = (AdApp) adapter.apps.get(id);
				LinkOpener.open(context, ed.link);
			}
		}		
	};

	// ****************************************************************************************************
	//Shows the close button once the delay has passed
	class CloseTask extends TimerTask
	{
		@Override
		public void run() {
			// Timer tasks run on the Timer's own thread, so the view change is posted to the UI
			// thread.
			runOnUiThread(new Runnable(){
				public void run() {
					showCloseButton();
				}
			});
		}
	}
	
	//Display close button, stop the close button timer
	public void showCloseButton ()
	{
		// Stops the close timer after its first firing, because scheduleAtFixedRate would
		// otherwise keep repeating. Setting the fields to null lets onDestroy skip them.
		closeButtonLayout.setVisibility(View.VISIBLE);	
		
		if (closeTask != null)
		{				
			closeTask.cancel();
		}
		if (closeTimer != null)			
		{
			closeTimer.cancel();
		}
		closeTask = null;
		closeTimer = null;
	}

	// ****************************************************************************************************
	//convert dp to px
	public int dpToPx(int dp)
	{
	    // Scales by the display density and truncates. At density 2.0, 15 dp gives 30 px; at 1.5,
	    // 15 dp gives 22 px.
	    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
	}
	
	public void findViews()
	{
		container = findViewById(ViewIds.container);
		closeButtonLayout = findViewById(ViewIds.closeLayout);
	}

	
	@Override
    public boolean dispatchKeyEvent(KeyEvent event) 
    {    
		// Only the back key's down event is consumed here. Every other key and action still goes
		// to the default dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN) 
		{
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) 
			{
				return true;
			}
	    }
	    return super.dispatchKeyEvent(event);
	}	
	
	/**
	 * Preferred slots copy their seeded lastShown index. Every other slot draws random indexes
	 * until it gets one not used by an earlier slot in this round and not equal to that slot's
	 * last app. For example, with 10 apps and lastShown {2, 5}, slot 0 redraws until it isn't 2,
	 * and slot 1 redraws until it is neither 5 nor slot 0's pick. The loop ends only when such an
	 * index exists, so the list needs more apps than the indexes a slot must avoid.
	 */
	public void shuffleAds()
	{
		int NumberOfAppInLeadbolt = adapter.apps.size();
		Random rand = new Random(System.currentTimeMillis());
		
		for (int i=0 ; i<slotCount ; i++)
		{
			boolean preferred = false;
			if (usePreferred) {
				int preferCount = Math.min(slotCount, preferPackages.length);
				if (i<preferCount) {
					currentIndexes[i] = lastShown[i];
					preferred = true;
				}
			}
			
			if (!preferred) {
				boolean same=true;
				do {
					currentIndexes[i] = rand.nextInt(NumberOfAppInLeadbolt);
					same=false;
					// check different with previous entry
					for (int k=0 ; k<i ; k++) {
						if (currentIndexes[i] == currentIndexes[k]) {
							same=true;
						}
					}
					
					// check is it the same as last time, if yes, try again
					if (lastShown[i] == currentIndexes[i]) {
						same=true;
					}
				} while (same==true);
			}
			// Recording the pick lets the next round avoid it. The row tag is what
			// rowClickListener reads to know which app to open.
			lastShown[i] = currentIndexes[i];
			rows[i].setTag(currentIndexes[i]);		//store index to tag
		}

		for (int i=0 ; i<slotCount ; i++)
		{
			AdApp ed = (AdApp) adapter.apps.get(currentIndexes[i]);
			
			// The background is set again on every refresh, replacing the transparent colour the
			// row was built with.
			rows[i].setBackgroundColor(theme.backgroundColor());	
			

			
			//display info
			icons[i].setImageResource(ed.iconRes);
			titles[i].setText(ed.title);
			descriptions[i].setText(ed.description);

				
			//Set animation		
			icons[i].startAnimation(fadeAnimation);
			titles[i].startAnimation(fadeAnimation);
			descriptions[i].startAnimation(fadeAnimation);
		}
		
		// Clearing this means only the first call honours the preferred packages.
		usePreferred=false;
	}
	
	public void refreshAds()
	{
		shuffleAds();
	}
	
	class RefreshTask extends TimerTask {
	    @Override
	    public void run() {
	        runOnUiThread(new Runnable()
	        {
				public void run() 
				{
					refreshAds();
				}
			});
	    }
	}	
	
	/**
	 * Each slot adds a 15 dp spacer and then a 50 dp row, 65 dp in all, which is the divisor
	 * onCreate uses to compute slotCount. The row holds a 44 dp icon beside a vertical column with
	 * the title and description.
	 */
	public void addRow (int i)
	{
		LinearLayout res;
		
		LinearLayout horizontalLayout_gap = new LinearLayout(this);
		horizontalLayout_gap.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(15));
		horizontalLayout_gap.setLayoutParams(pp);
		container.addView(horizontalLayout_gap);
		
		
		rows[i] = new LinearLayout(this);
		
		res= rows[i];
		
		res.setOrientation(LinearLayout.HORIZONTAL);
	
		LinearLayout.LayoutParams pp2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(50));
		res.setLayoutParams(pp2);
		res.setPadding(dpToPx(8),0, dpToPx(8), 0);
		res.setBackgroundColor(Color.TRANSPARENT);
		res.setOnClickListener(rowClickListener);
		
		//Add icon
		
		icons[i] = new ImageView(context);
		LinearLayout.LayoutParams ll_icon = new LinearLayout.LayoutParams (dpToPx(44), dpToPx(44));
		ll_icon.gravity = Gravity.CENTER_VERTICAL;
		icons[i].setLayoutParams(ll_icon);
		res.addView(icons[i]);
		icons[i].setFocusable(false);
		

		
		//Add info container
		textContainers[i] = new LinearLayout(context);
		textContainers[i].setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams ll_textcontainer = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ll_textcontainer.gravity = Gravity.CENTER_VERTICAL;
		textContainers[i].setLayoutParams(ll_textcontainer);
		textContainers[i].setPadding(dpToPx(8), 0, 0, 0);
		res.addView(textContainers[i]);
		textContainers[i].setFocusable(false);
		
		//Add title
		titles[i] = new TextView(context);
		
		LinearLayout.LayoutParams title_para = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titles[i].setLayoutParams(title_para);
		
		titles[i].setText("");
		titles[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titles[i].setTypeface(null, Typeface.BOLD);
		textContainers[i].addView(titles[i]);
		titles[i].setTextColor(theme.textColor());
		titles[i].setFocusable(false);
		
		
		//Add description
		descriptions[i] = new TextView(this);
		
		LinearLayout.LayoutParams descrip_para = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		descriptions[i].setLayoutParams(descrip_para);
		
		descriptions[i].setText("");
		descriptions[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		textContainers[i].addView(descriptions[i]);
		descriptions[i].setTextColor(theme.textColor());
		descriptions[i].setFocusable(false);
		
		
		container.addView(res);

	}

	/**
	 * Return index of array where package name is contained
	 * 
	 * */
	public int findPackageIndex(String pkg_name) {
		int pos =-1;		
		
		for (int k=0 ; k<adapter.apps.size() ; k++){
			if (pkg_name.equalsIgnoreCase(((AdApp) adapter.apps.get(k)).packageName)){
				pos = k;
			}
		}
		return pos;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.wall);
				
		findViews();
		// Set as the default result at the start, so any exit other than the close handler reports
		// cancelled.
		setResult(RESULT_CANCELED);				
		
		/*************************************
		 * Intent options
		 * **********************************/
		Intent IN = getIntent();
		Bundle extras = IN.getExtras();

		// Each option falls back to the same default as its field when its extra is absent.
		// preferPackages stays null unless the array is passed.
		if (extras != null)
		{
			delaySeconds = extras.getInt("DelayCloseButton", 4);
			intervalSeconds = extras.getInt("TimerIntervalChange", 8);
			preferPackages = extras.getStringArray("PreferPackageArray");
			englishOnly = extras.getBoolean("PackageEnglishOnly", true);
		}
		
		adapter = new AdAppList(englishOnly);
		theme = new ColorTheme(ColorTheme.Scheme.LIGHT_GRAY);
				
		Display display = getWindowManager().getDefaultDisplay(); 
		
		//Get display size in dp unit
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		float density  = getResources().getDisplayMetrics().density;
		
		// Converts pixel sizes to dp by dividing by density. For example, 1280 px at density 2.0
		// is 640 dp.
		float height = outMetrics.heightPixels / density;
		float width = outMetrics.widthPixels / density;
		Log.v(tag, "screen size="+ outMetrics.widthPixels + " x  "  + outMetrics.heightPixels + "DP " + width + " x " + height);
		//Calculate number of slot

		slotCount = (int) ((height - 32)/65.0 );
		icons = new ImageView[slotCount];
		titles = new TextView[slotCount];	
		descriptions = new TextView[slotCount];		
		textContainers = new LinearLayout[slotCount];
		rows = new LinearLayout[slotCount];
		lastShown = new int[slotCount];
		currentIndexes = new int[slotCount];
		
		//Locate preferred app first
		if (preferPackages == null) {
			for (int i=0;i<slotCount ; i++) {
				lastShown[i] = -1;
			}
			usePreferred = false;
		} else {
			int preferCount = Math.min(slotCount, preferPackages.length);
			for (int i=0;i<slotCount ; i++) {
				if (i<preferCount) {
					int pos = findPackageIndex(preferPackages[i]);
					if (pos != -1) {
						lastShown[i] = pos;
					}
				} else {
					lastShown[i] = -1;
				}
			}
			usePreferred=true;
		}
		

		
		

		// Loaded before shuffleAds, which starts this animation on every view it fills.
		fadeAnimation = AnimationUtils.loadAnimation(this, AnimIds.fade);
		for (int i=0 ; i<slotCount ; i++)
		{
			addRow (i);
		}

		//Showing ads
		shuffleAds();
		// The first refresh comes after one full interval and then repeats at that rate. The
		// default of 8 gives 8000 ms between shuffles.
		if (timersStarted == false)
		{
			timersStarted=true;
			refreshTimer =  new Timer();												//creating refreshing timer
			refreshTask = new RefreshTask();													//task
			refreshTimer.scheduleAtFixedRate(refreshTask, intervalSeconds*1000, intervalSeconds*1000);

		}
		
		//initialize close display timer
		if (delaySeconds != 0 )
		{
			closeButtonLayout.setVisibility(View.GONE);								//hide close button first 
			closeTimer =  new Timer();												//creating close button timer
			closeTask = new CloseTask();													//task
			closeTimer.scheduleAtFixedRate(closeTask, delaySeconds * 1000, delaySeconds * 1000);
		}
		else
		{
			closeButtonLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		// Cancels the refresh timer and its task so no more shuffles are posted after destruction.
		// closeTimer is already null here if the close button was shown.
		if (timersStarted)
		{
			refreshTimer.cancel();
			refreshTask.cancel();
			timersStarted= false;		
		}
		
		if ((closeTimer!=null))
		{
			if (closeTimer!=null)
			{
				closeTimer.cancel();	
			}
			if (closeTask!=null)
			{
				closeTask.cancel();			
			}
		}
	}
}
