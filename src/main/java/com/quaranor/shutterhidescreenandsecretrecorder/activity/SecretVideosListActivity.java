/*
 * Lists the video files in a storage folder chosen by a saved preference, lets the user open one
 * in an outside player, and lets the user delete them all. onCreate picks the folder, wires up the
 * views, and starts a FetchInformation task. That task runs updateVideos on a background thread,
 * which fills the shared videos list. It then posts message 0 to data_handler, which shows either
 * the list or the empty text on the UI thread. The back paths check whether ads should run, and
 * every path ends in finish(). Two static fields expose this screen and its empty label, and
 * onDestroy clears them.
 */
package com.quaranor.shutterhidescreenandsecretrecorder.activity;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.quaranor.shutterhidescreenandsecretrecorder.R;
import com.quaranor.shutterhidescreenandsecretrecorder.adapter.SecretListVideosAdapter;
import com.quaranor.shutterhidescreenandsecretrecorder.classes.AppHelper;
import com.quaranor.shutterhidescreenandsecretrecorder.classes.StorePreferenceValue;
import com.quaranor.shutterhidescreenandsecretrecorder.classes.VideoInfo;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SecretVideosListActivity extends AppCompatActivity {
	
	private int pos;
	SecretListVideosAdapter listAdapter;
	/**
	 * Static handle to the live screen, passed to QuaranorClass.DoConsentProcess; onDestroy clears
	 * it only if it still points at this instance.
	 */
	public static Activity secret_video_list_activity;
	Typeface font_type;
	Typeface font_type_bold;
	
	Animation push_animation;	

	/**
	 * Pattern used to format each file's last-modified time in the list rows; static, so all
	 * instances share one formatter.
	 */
	private static final SimpleDateFormat sdf = new SimpleDateFormat("MMM dd hh:mm aaa");

	ListView listVideos;
	/**
	 * Static so it can be reached without an instance; onDestroy nulls it together with
	 * secret_video_list_activity.
	 */
	public static TextView textEmpty;
	ImageView back;
	ImageView delete;

	/**
	 * Both paths are set in onCreate to the same folder, ending in a separator; this one is listed
	 * and emptied, while FILE_PATH is prefixed to each file name.
	 */
	private static String MEDIA_PATH;
	public static String FILE_PATH;
	/**
	 * Set from File.list() in updateVideos; it stays null when the folder is missing or cannot be
	 * read.
	 */
	String[] fileList = null;
	String MIME_TYPE = "video/mp4";
	TextView title;
	
	/**
	 * Picks which of the two app folders is scanned: the hide folder when true, the normal folder
	 * otherwise.
	 */
	boolean hideVideos;
	
	/**
	 * Filled on the background thread, then read on the UI thread once message 0 arrives; the
	 * adapter is given this same list, so changes to it show up after notifyDataSetChanged.
	 */
	ArrayList<VideoInfo> videos = new ArrayList<VideoInfo>();
	AVLoadingIndicatorView avi_loader;
	
	/**
	 * This is for ad mob
	 */
	AdView ad_mob_banner_view;    
    AdRequest banner_adRequest;
    
    AdRequest interstitial_adRequest;
    InterstitialAd ad_mob_interstitial;
    
    RelativeLayout rel_ad_layout;
    
    
    FetchInformation fetch_Information_task;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_secret_vidoes_list);

		secret_video_list_activity = this;

		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());

		try {

			push_animation = AnimationUtils.loadAnimation(this,R.anim.button_push);

			font_type = Typeface.createFromAsset(getAssets(), AppHelper.geosans_light_font_path);
			font_type_bold = Typeface.createFromAsset(getAssets(),AppHelper.geosans_light_font_path_bold);
			
			hideVideos = StorePreferenceValue.getHideVideos("HIDE_VIDEOS", SecretVideosListActivity.this);
			
			if (hideVideos == true) {
				// mkdir creates only the last folder level. The path here is joined with "/" and
				// is not trimmed, while the stored paths below use File.separator and a trimmed
				// folder name.
				File mediaStorageDir = new File(Environment.getExternalStorageDirectory()+"/"+QuaranorHelper.secret_hide_app_folder_name);
				if (!mediaStorageDir.exists()) {
					mediaStorageDir.mkdir();
				}

				MEDIA_PATH = Environment.getExternalStorageDirectory()
						+ File.separator
						+ QuaranorHelper.secret_hide_app_folder_name.trim()
						+ File.separator;

				FILE_PATH = Environment.getExternalStorageDirectory()
						+ File.separator
						+ QuaranorHelper.secret_hide_app_folder_name.trim()
						+ File.separator;
			} else {
				File mediaStorageDir = new File(Environment.getExternalStorageDirectory()+"/"+QuaranorHelper.secret_app_folder_name);
				if (!mediaStorageDir.exists()) {
					mediaStorageDir.mkdir();
				}

				MEDIA_PATH = Environment.getExternalStorageDirectory()
						+ File.separator
						+ QuaranorHelper.secret_app_folder_name.trim()
						+ File.separator;

				FILE_PATH = Environment.getExternalStorageDirectory()
						+ File.separator
						+ QuaranorHelper.secret_app_folder_name.trim()
						+ File.separator;
			}

			avi_loader = findViewById(R.id.avi);

			listVideos = findViewById(R.id.listview);
			textEmpty = findViewById(R.id.textview_empty);
			title=findViewById(R.id.txt_title);
			textEmpty.setTypeface(font_type_bold);
			title.setTypeface(font_type_bold);

			back = findViewById(R.id.image_back);
			delete = findViewById(R.id.image_delete);

			// The position indexes straight into videos, because the adapter is built from that
			// same list in the same order.
			listVideos.setOnItemClickListener(new OnItemClickListener() {
				@Override						
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					String strName=SecretVideosListActivity.FILE_PATH + videos.get(position).getFileName();
					
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File(strName)), MIME_TYPE);
					startActivity(intent);
				}
			});

			back.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					v.startAnimation(push_animation);
					onBackPressed();					
				}
			});

			delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					v.startAnimation(push_animation);
					// The confirmation dialog appears only once the scan has shown at least one video.
					if (videos.size() == 0 || listAdapter == null) {
						QuaranorClass.ShowInfoToast(SecretVideosListActivity.this, "No videos to delete!");
					} else if (videos.size()>0) {
						final Dialog dialog = new Dialog(SecretVideosListActivity.this);
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.custom_dialog_delete_all);

						TextView textView=dialog.findViewById(R.id.textView1);
						Button yes=dialog.findViewById(R.id.button_yes);
						Button no=dialog.findViewById(R.id.button_no);
						
						textView.setTypeface(font_type);
						yes.setTypeface(font_type_bold);
						no.setTypeface(font_type_bold);

						yes.setOnClickListener(new OnClickListener() {										
							@Override
							public void onClick(View v) {
								v.startAnimation(push_animation);
								dialog.dismiss();

								File dir = new File(MEDIA_PATH);
								if (dir.isDirectory()) {
									File[] children = dir.listFiles();
									// The result of each delete is ignored, and the list is
									// cleared below either way.
									for (File child : children) {
										child.delete();
									}
								}
								
								// Clearing the list the adapter holds and then notifying it
								// empties the visible rows without building a new adapter.
								videos.clear();
								listAdapter.notifyDataSetChanged();
								
								textEmpty.setVisibility(View.VISIBLE);

							}
						});

						no.setOnClickListener(new OnClickListener() {					
							@Override
							public void onClick(View v) {
								v.startAnimation(push_animation);
								dialog.dismiss();
							}
						});

						dialog.show();
					}
				}
			});
			
			// Started last, so MEDIA_PATH, FILE_PATH and avi_loader are already set when the task
			// reads them.
			fetch_Information_task = new FetchInformation();
			fetch_Information_task.execute();

			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the FetchInformation background thread. It appends one VideoInfo per name returned
	 * by File.list() and never clears videos first. After the scan it posts message 0 so that the
	 * UI thread shows the result.
	 */
	public void updateVideos() {

		try {
			File f = new File(MEDIA_PATH);
			if (f.isDirectory()) {
				fileList = f.list();
			}

			if (fileList == null) {
				QuaranorClass.ShowInfoToast(SecretVideosListActivity.this, "There is no file!");
			} else if (fileList.length != 0) {

				int fileCount = fileList.length;

				for (int i = 0; i < fileCount; i++) {
					// Every name returned by the listing becomes a row, including any subfolders;
					// getFileSize shows "Unknown" for those.
					File verFile = new File(FILE_PATH + fileList[i]);
					Date verLastModifiedDate = new Date(verFile.lastModified());
					String videoName_text_str = fileList[i];
					String videoDateTime_text_str = sdf.format(verLastModifiedDate);
					String videoSize_text_str = getFileSize(verFile);

					VideoInfo vInfo = new VideoInfo(videoName_text_str,videoDateTime_text_str,videoSize_text_str);

					videos.add(vInfo);						
				}
			}
			
			/**
			 * Tell the UI thread that the list is ready
			 */					
			data_handler.sendMessage(data_handler.obtainMessage(0));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Formats a length using 1024-based units, rounded to two decimals. For example, 1536 bytes
	 * gives 1536/1024 = 1.5, then 1.5*100 = 150 rounded to 150, then /100 = 1.5, so "1.5KB". The
	 * length is a double, so 500 bytes gives "500.0B".
	 */
	public static String getFileSize(File verFile) {
		String videoSize_text_str;
		if (verFile.isFile()) {
			double fileSize = verFile.length();
			if (fileSize < 1024) {
				videoSize_text_str = String.valueOf(fileSize).concat("B");
			} else if (fileSize >= 1024 && fileSize < 1024 * 1024) {
				videoSize_text_str = String.valueOf(Math
						.round(fileSize / 1024 * 100.0) / 100.0).concat("KB");
			} else {
				videoSize_text_str = String.valueOf(Math
						.round(fileSize / (1024 * 1024) * 100.0) / 100.0)
						.concat("MB");
			}
		} else {
			videoSize_text_str = "Unknown";
		}
		return videoSize_text_str;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Created while the activity is being built on the main thread, so handleMessage runs there
	 * and can touch views safely.
	 */
	private Handler data_handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// A result that arrives after the screen is gone is dropped.
			if (msg.what == 0 && getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
				avi_loader.setVisibility(View.GONE);
				// An empty result, or a folder that could not be read, shows the empty text
				// instead of the list.
				if(videos.size() == 0){
					listVideos.setVisibility(View.GONE);
					textEmpty.setVisibility(View.VISIBLE);
				}
				else{
					listVideos.setVisibility(View.VISIBLE);
					textEmpty.setVisibility(View.GONE);
					
					// A new adapter is made each time message 0 arrives; the delete dialog relies
					// on listAdapter being non-null to know the list was shown.
					listAdapter = new SecretListVideosAdapter(SecretVideosListActivity.this, videos);
					listVideos.setAdapter(listAdapter);																																		
				}					
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// The ad decision is made again on every resume, not only at creation.
		AdMobConsent();
	}

	@Override
	protected void onDestroy() {
		// The static fields let the finished screen and its views go, unless a new one holds them.
		if (secret_video_list_activity == this) {
			secret_video_list_activity = null;
			textEmpty = null;
		}
		super.onDestroy();
	}
	
	/**
	   * This method is used to check does user gave consent for ad mob or not
	   * or we need to show consent dialog in screen
	   */
	private void AdMobConsent() {
		//Is user purchased remove ads?
    	boolean no_ads = FastSave.getInstance().getBoolean("REMOVE_ADS");
    	//Ads stay off whatever the purchase state is
    	no_ads = true;
    	
    	// no_ads was forced to true just above, so the outer else runs and the ad layout is
    	// hidden.
    	if(no_ads == false)
    	{
    		//Check is there any internet connection or not. If not don't show ads!
    		boolean is_net = QuaranorClass.isOnline(SecretVideosListActivity.this);
    	    // The online check sits before the EEA and consent checks, so an offline device gets
    	    // no ad or consent dialog.
    	    if (is_net == true)
    	    {
    	    	
    	    	//Is this EU user? if yes we need to check consent
	    	   boolean is_eea_user = FastSave.getInstance().getBoolean("EEA_USER");
	    	   if(is_eea_user == true)
	    	   {
	    		   //User is EU user, so we need to check is their any consent profile
	    		   boolean is_consent_profile = FastSave.getInstance().getBoolean("ADS_CONSENT_SET");
	    		   // An EEA user with no stored consent profile gets the consent flow instead of
	    		   // an ad load.
	    		   if(is_consent_profile == true)
	    		   {
	    			   //Load ads now!
	    			   LoadAd();
	    			   
	    		   }
	    		   else
	    		   {
	    				//Check consent by showing consent dialog!
	    			   QuaranorClass.DoConsentProcess(SecretVideosListActivity.this, SecretVideosListActivity.secret_video_list_activity);	
	        		}
	    	   }
	    	   else
	    	   {
	    		   //Load ads now!
	    		   LoadAd();
	    		   
	    	   }    		   
        	}
	    	else
	    	{
	    	    //Can't show ads without internet connection, so hide the ad view
	    		rel_ad_layout = findViewById(R.id.ad_layout);
	    		rel_ad_layout.setVisibility(View.GONE);
	    	}
    		
    		
    	}
    	else
    	{
    		//Ads are off, so remove the ad layout
    		rel_ad_layout = findViewById(R.id.ad_layout);
    		rel_ad_layout.setVisibility(View.GONE);
    	}
	}
	
	/**
	   * This method is used to load ads if user agree for the consent or this is
	   * not for eu users or no need to work for consent
	   */	
	private void LoadAd() {
		try
		{
		      Bundle extras = new Bundle();
		      // The "npa" extra is attached only when SHOW_NON_PERSONALIZE_ADS is set; otherwise
		      // both requests are plain.
		      extras.putString("npa", "1");
					
					//Non personalized ads need the "npa" extra
					boolean non_per_ad = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS");
					if(non_per_ad == true)
					{
						banner_adRequest = new AdRequest.Builder()
							.addNetworkExtrasBundle(AdMobAdapter.class, extras)
							.build();
						interstitial_adRequest = new AdRequest.Builder()
							.addNetworkExtrasBundle(AdMobAdapter.class, extras)
							.build();
					}
					else
					{
						//Personalized ads
						banner_adRequest = new AdRequest.Builder().build();
						interstitial_adRequest = new AdRequest.Builder().build();
					}
		      
		      ad_mob_banner_view = findViewById(R.id.banner_ad);
		      ad_mob_banner_view.loadAd(banner_adRequest);

		      //To load interstitial ad!
		      ad_mob_interstitial = new InterstitialAd(this);
		      // The interstitial is only loaded here; it is shown later from ShowInterstitialAd
		      // when the user goes back.
		      ad_mob_interstitial.setAdUnitId(QuaranorHelper.ad_mob_interstitial_id);
		      ad_mob_interstitial.loadAd(interstitial_adRequest);
		      		      
		      // Closing the interstitial finishes the screen, completing the back action that
		      // showed the ad.
		      ad_mob_interstitial.setAdListener(new AdListener() {
		         @Override
		         public void onAdOpened() {
		            super.onAdOpened();
		         }
		         
		         @Override
		         public void onAdLoaded() {
		         }
		         
		         @Override
		         public void onAdFailedToLoad(int errorCode) {
		         }
		         
		         @Override
		         public void onAdClosed() {
		            super.onAdClosed();
		            BackScreen();
		         }
		      });
		   }
		   catch(Exception exce)
		   {
		      exce.printStackTrace();
		   }
	}
	
	
	@Override	
	public void onBackPressed() {
		// The default back handling runs first, before the ad or folder checks below.
		super.onBackPressed();
		
		// No ad here when coming from the folder screen
	    boolean is_comes = QuaranorHelper.is_come_from_folder;
	    // Coming from the folder screen skips any interstitial and finishes straight away.
	    if(is_comes == false)
	    {
			
			boolean no_ads = FastSave.getInstance().getBoolean("REMOVE_ADS");
			//Ads stay off whatever the purchase state is
			no_ads = true;
			// no_ads is forced to true just above, so this branch finishes the screen directly.
			if(no_ads == true)
			{
				BackScreen();
			}
			else
			{
				ShowInterstitialAd();
			}
	    }
	    else
	    {
	    	BackScreen();
	    }
	}
	
	/**
	   * This method is used to show interstitial ads in screen
	   */	
	private void ShowInterstitialAd() {
		// With no ad object, or an ad that has not finished loading, the screen finishes at once
		// instead of waiting.
		if(ad_mob_interstitial != null)
	    {
			if (ad_mob_interstitial.isLoaded()) 
			{
				ad_mob_interstitial.show();
		    }
			else
			{
				BackScreen();
			}
		}
		else
		{
			BackScreen();
		}
	}
	
	
	/**
	 * Single exit point used by the back, ad-closed and no-ad paths.
	 */
	private void BackScreen(){
		SecretVideosListActivity.this.finish();		
	}
		
	/**
	 * Bridges the scan to the UI: onPreExecute shows the loader on the UI thread, doInBackground
	 * scans off it, and the loader is hidden by data_handler rather than by onPostExecute.
	 */
	public class FetchInformation extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			
			avi_loader.setVisibility(View.VISIBLE);
		}

		@Override
		public String doInBackground(String... params) {

			// The returned value is unused; results travel through videos and the handler message.
			updateVideos();
			return null;
		}

		
		@Override
		protected void onPostExecute(String result) {
		}
	}	
}
