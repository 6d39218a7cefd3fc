/*
 * Runs the Cocos2d-x game as its Android activity and links the game to analytics, AdMob banners
 * and interstitials, Unity Ads videos, local notifications and an exit dialog. onCreate must run
 * first: it stores this activity in several static fields and creates both interstitials, and the
 * static entry points (showAd, hideAd, showChaAd, showInterstitial, exitGame, pushMessage)
 * dereference those fields. Ad results return to native code through JavaCallCpp.AdScucess or
 * AdFail. The static isAdSuccess flag is shared by all three ad paths: each show method resets it,
 * ad callbacks raise it, and close or hide callbacks read it.
 */
package com.jalrivo.EliminateCandy5;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.mobclickcpp.MobClickCppHelper;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

import java.io.File;

import net.velnelin.CandyFun.WiFi.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class EliminateCandy extends Cocos2dxActivity implements IUnityAdsListener{

	private static final String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID"; // 广告id

	private static final String MY_INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	private static final String MY_INTERSTITIAL_ID2 = "YOUR_INTERSTITIAL_AD_UNIT_ID_2";
	/**
	 * Bundle key under which SerializeMethod stores the NotificationMessage for
	 * NotificationService; MyBroadcastReceiver declares the same string.
	 */
	public final static String SER_KEY = "messagehf";
	public final static int convert = 1000;// 单位转换、时间是毫秒
	/**
	 * Assigned in onCreate and read by getContext, getSdkId, exitGame, showExitDialog and
	 * pushMessage, so those need onCreate to have run.
	 */
	public static Context STATIC_REF = null;
	AdRequest adRequest;
	private EliminateCandy self = null;
	/**
	 * Sets mContext at construction, before onCreate runs, so getPackName can use it; each new
	 * instance replaces the previous value.
	 */
	public EliminateCandy() {
		// 获取应用上下文
		mContext = this;
	}
	public static Context mContext;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
		MobClickCppHelper.init(this);
		UMGameAgent.setDebugMode(true);
        UMGameAgent.init(this); 
		
		// These static references all point at this activity, but different helpers use different
		// ones, so every one must be set here before any static entry point is called.
		STATIC_REF = this;
		mAppActivity = this; 
		// createFolder calls getSdkId, which reads STATIC_REF, so this call has to stay after
		// STATIC_REF is assigned.
		createFolder();
		contextAppActivity = this;
		_appActiviy = this;
		// Both interstitials start loading now, so a later showInterstitial or showInterstitial2
		// call can find an ad already loaded.
		createInterstitialAd();
		createInterstitialAd2();
		self = this;
		
		UnityAds.setDebugMode(true);
		// Passing this activity as the listener routes Unity Ads events to onHide and
		// onVideoCompleted below.
		UnityAds.init(self, "YOUR_UNITY_ADS_GAME_ID", self);
		UnityAds.changeActivity(this);
		UnityAds.setListener(self);
    }
    /**
     * Interstitial whose close reports AdScucess only if the user left the app through it
     * (isAdSuccess == 1), otherwise AdFail.
     */
    void createInterstitialAd() {

		interstitial = new InterstitialAd(_appActiviy);

		interstitial.setAdUnitId(MY_INTERSTITIAL_ID);

		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);

		interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}

			@Override
			public void onAdClosed() {
				// An interstitial can be shown only once, so a reload is requested before the
				// result is reported.
				InterstitialAddRequest();
				if(isAdSuccess == 1){
					JavaCallCpp.AdScucess();
				}
				else{
					JavaCallCpp.AdFail();
				}
			}

			@Override
			public void onAdLeftApplication() {

				// Raised when the user clicks through; onAdClosed reads it afterwards.
				isAdSuccess = 1;
			}

			@Override
			public void onAdOpened() {
			}

			public void onAdLoaded() {
			}
		});
	}
	/**
	 * Second interstitial: closing it always reports AdFail, whatever isAdSuccess holds.
	 */
	void createInterstitialAd2() {

		interstitial2 = new InterstitialAd(_appActiviy);

		interstitial2.setAdUnitId(MY_INTERSTITIAL_ID2);

		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial2.loadAd(adRequest);

		interstitial2.setAdListener(new AdListener() {

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}

			@Override
			public void onAdClosed() {
				InterstitialAddRequest2();
				
				JavaCallCpp.AdFail();
			}

			@Override
			public void onAdLeftApplication() {

				// isAdSuccess is shared with the first interstitial and Unity Ads; each show
				// method resets it to 0.
				isAdSuccess = 1;
			}

			@Override
			public void onAdOpened() {
			}

			public void onAdLoaded() {
			}
		});
	}

    /**
     * Creates <external storage>/AGE_TY_SK and a subfolder named after the channel, e.g. channel
     * "abc" gives AGE_TY_SK/abc; mkdirs also creates missing parents. Does nothing unless storage
     * is mounted.
     */
    void createFolder(){
    	if (android.os.Environment.getExternalStorageState().equals(
    	        android.os.Environment.MEDIA_MOUNTED)) {
    	    File sdcardDir = Environment.getExternalStorageDirectory();
    	    String path = sdcardDir.getPath()+"/AGE_TY_SK";
    	    File file = new File(path);
    	    if (!file.exists()) {
    	        file.mkdirs(); // If it doesnt exist, create the folder
    	    }
    	    String path2 = sdcardDir.getPath()+"/AGE_TY_SK/"+getSdkId();
    	    File file2 = new File(path2);
    	    if (!file2.exists()) {
    	        file2.mkdirs(); // If it doesnt exist, create the folder
    	    }
    	}
    }
    /**
     * Requests red, green and blue at 5, 6 and 5 bits, no alpha, a 16-bit depth buffer and 8
     * stencil bits.
     */
    public Cocos2dxGLSurfaceView onCreateView() {
    	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
    	// EliminateCandy should create stencil buffer
    	glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
    	
    	return glSurfaceView;
    }
    @Override
    protected void onStart() {
    	super.onStart();
    	IntentFilter filter = new IntentFilter();
    	filter.setPriority(1000);
    	filter.addAction(MyBroadcastReceiver.SMS_RECEIVED_ACTION);    
    }
    @Override
	protected void onPause() {
		super.onPause();
	}

    @Override
    protected void onResume() {
        super.onResume();
		// Unity Ads is attached again on every resume, so its callbacks keep reaching this
		// activity.
		UnityAds.changeActivity(this);
		UnityAds.setListener(this);
    }

    @Override
	protected void onDestroy() {
    	super.onDestroy();

	}
    
    @Override
	protected void onStop(){
    	super.onStop();
    }
    
    /**
     * Builds a confirmation dialog on STATIC_REF. OK tells native code the game is exiting and
     * then finishes the activity; Cancel only closes the dialog.
     */
    void showExitDialog(String rs){
    	// Create the object of AlertDialog Builder class
        AlertDialog.Builder builder = new AlertDialog.Builder(STATIC_REF);

        // Set an empty title
        builder.setTitle("");

        builder.setIcon(STATIC_REF.getResources().getDrawable(R.drawable.icon));
        if(rs == null) rs = "Undefined error";
        builder.setMessage(rs);
        		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            		// When the user click yes button then app will close
            		@Override
            		public void onClick(DialogInterface dialog,int which) {
            			JavaCallCpp.ExitGame();
                		dialog.dismiss();
                		mAppActivity.finish();
            		}
        		});

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // If user click no then dialog box is canceled.
                dialog.dismiss();
            }
        });

        // Create the Alert dialog
        AlertDialog alertDialog = builder.create();

        // Show the Alert Dialog box
        alertDialog.show();
    }
	static {
		// Runs when the class loads, so the native library is in place before the activity is
		// created or any native method is called.
		System.loadLibrary("cocos2dcpp");
	}	
    
    public static void sendEvent(int eventId) {
	}

    static EliminateCandy mAppActivity = null;
    
    public static Context getContext() {
		return STATIC_REF;
	}
    
    public static void exitGame(){

    	// The dialog has to be built on the UI thread, so the work is posted to the main looper;
    	// callers on other threads can use this method.
    	new Handler(STATIC_REF.getMainLooper()).post(new Runnable() {     
            @Override
            public void run() {
            	mAppActivity.showExitDialog("Exit the Game?");
            }
        });       
        
    }
    
    /**
     * Reads the UMENG_CHANNEL meta-data entry from the app's manifest; if the package lookup
     * throws, the empty string is returned.
     */
    static String getSdkId(){
    	String channel = "";
    	try {
    		   ApplicationInfo ai = STATIC_REF.getPackageManager().getApplicationInfo(STATIC_REF.getPackageName(), PackageManager.GET_META_DATA);
    		   Bundle aBundle = ai.metaData;
    		   channel = aBundle.getString("UMENG_CHANNEL");
    	} catch (PackageManager.NameNotFoundException e) {
    		e.printStackTrace();
    	}
    	
    	return channel;
    }

    static int isSDExist(){
  	  boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
  	  return sdCardExist ? 1 : 0;
    }
    
    static String getSDPath(){ 
  	  File sdDir = null; 
  	  boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
  	  if   (sdCardExist)   {                                  
  	    sdDir = Environment.getExternalStorageDirectory();
  	  }
  	  return sdDir.toString(); 
  	}

    /**
     * Sends nmObj to NotificationService by serializing it into the start intent under SER_KEY;
     * every call issues a new startService.
     */
    public void SerializeMethod(NotificationMessage nmObj) {
		// 建立Service服务，具体服务的实现通过NotificationService类实现。
		Intent intent = new Intent(this, NotificationService.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable(SER_KEY, nmObj);
		intent.putExtras(mBundle);
		startService(intent);
	}
    
    @SuppressWarnings("deprecation")
	public static void pushMessage(String msg,String delayTime,int notiID, int keyID){
		System.out.println("EliminateCandy.passFromJni()"+delayTime);
		
		long mark = Long.parseLong(delayTime);
		final NotificationMessage nmObj = new NotificationMessage();
		nmObj.setMessageTitle(getAppName());
		nmObj.setMessage(msg);
		nmObj.setMark((mark * convert));
		nmObj.setId(notiID);
		nmObj.setKeyId(keyID);

		((EliminateCandy) STATIC_REF).SerializeMethod(nmObj);
	}
    public static void removeNotification(){	
    	System.out.println("removeNotification");
    }
    public static void exitActivity(){
    	ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
    	// 重启本应用的包
     am.restartPackage("com.jalrivo.EliminateCandy5");
     // restartPackage no longer stops an app in the foreground, so the process ends itself.
     android.os.Process.killProcess(android.os.Process.myPid());
    }
    String getPackName(){
    	return mContext.getPackageName();
    }
    public static String getAppName(){
    	return "Candy Fun";
    }
    private static EliminateCandy _appActiviy;
	private AdView adView;
	private static InterstitialAd interstitial;
	private static InterstitialAd interstitial2;
	/**
	 * Ad result flag: 0 is set before each show; onAdLeftApplication or an unskipped
	 * onVideoCompleted sets 1; it is read when the ad closes or hides.
	 */
	static int isAdSuccess = 0;
	static Context contextAppActivity;

	/**
	 * Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED. Returns
	 * false when there is no ConnectivityManager, the array is null or empty, or no network is
	 * connected.
	 */
	public boolean isNetworkAvailable(Activity activity) {
		Context context = activity.getApplicationContext();
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		} else {
			// 获取网络连接管理的对象
			NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
			if (networkInfo != null && networkInfo.length > 0) {
				for (int i = 0; i < networkInfo.length; i++) {
					// 判断当前网络状态是否为连接状态
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
	/**
	 * The first call creates the AdView in a full-screen layout whose bottom gravity puts the
	 * banner at the bottom; later calls show that banner again.
	 */
	void addBanner() {
		if (adView != null) {
			adView.setVisibility(View.VISIBLE);
			return;
		}
		adView = new AdView(this); // 广告自动条
		adView.setAdSize(AdSize.BANNER); // 广告尺寸为320 x 50
		adView.setAdUnitId(AD_UNIT_ID); // 设置广告单元id
		// The emulator and the listed device are registered as test devices, so they receive test
		// ads.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(
				AdRequest.DEVICE_ID_EMULATOR).addTestDevice("HASH_DEVICE_ID")
				.build();

		adView.loadAd(adRequest); // 加载广告
        
		adView.setBackgroundColor(0xFF000000);
		adView.setBackgroundColor(Color.TRANSPARENT);

		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}
			public void onAdFailedToLoad(int errorCode) {
			}

			public void onAdOpened() {
			}

			@Override
			public void onAdClosed() {

			}
			public void onAdLeftApplication() {
			}
		});

		LinearLayout bannerLayout = new LinearLayout(contextAppActivity);
		bannerLayout.setOrientation(LinearLayout.VERTICAL);
		bannerLayout.setGravity(Gravity.BOTTOM);

        addContentView(bannerLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));

		bannerLayout.addView(adView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * adView is created by showAd through addBanner, so this expects showAd to have run at least
	 * once.
	 */
	public static void hideAd() {
		_appActiviy.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_appActiviy.adView.setVisibility(View.INVISIBLE);
			}
		});
	}

	public static void showAd() {
		_appActiviy.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_appActiviy.addBanner();
			}
		});
	}

	/**
	 * Rewarded video path. The flag is reset, then on the UI thread a video is shown only with a
	 * connected network and Unity Ads ready. Otherwise the user sees a toast and AdFail is
	 * reported at once. After a shown video, onHide reports the outcome.
	 */
	public static void showChaAd() {
		isAdSuccess = 0;

		_appActiviy.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (_appActiviy.isNetworkAvailable(_appActiviy)) {
				    if (UnityAds.canShow() && UnityAds.canShowAds()){
						UnityAds.show();
					}else{
				    	Toast toast = Toast.makeText(_appActiviy,
								"Sorry, no diamonds available at this time. Please try again later.",
								Toast.LENGTH_LONG);
						toast.show();
				    	JavaCallCpp.AdFail();
				    }
				} else {
					Toast toast = Toast.makeText(_appActiviy,
							"Network is not available", Toast.LENGTH_LONG);
					toast.show();
					JavaCallCpp.AdFail();
				}
			}
		});
	}
    public static void showChaAd2() {
    	showInterstitial2();
	}
	/**
	 * Loads only when the ad is neither loading nor already loaded, so repeated calls start no
	 * duplicate requests.
	 */
	static void InterstitialAddRequest() {
		if (!interstitial.isLoading() && !interstitial.isLoaded()) {
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest);
		}
	}

	/**
	 * If nothing can be shown, a reload is requested so a later call may succeed, and AdFail is
	 * reported at once. After a shown ad, onAdClosed reports the result.
	 */
	public static void showInterstitial() {
		isAdSuccess = 0;
		_appActiviy.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (_appActiviy.isNetworkAvailable(_appActiviy)) {
					if (interstitial != null && interstitial.isLoaded()) {
						interstitial.show();
					} else {
						Toast.makeText(contextAppActivity, "Ad did not load",
								Toast.LENGTH_SHORT).show();
						InterstitialAddRequest();
				    	JavaCallCpp.AdFail();
					}
				} else {
					Toast toast = Toast.makeText(_appActiviy,
							"Network is not available", Toast.LENGTH_LONG);
					toast.show();
					InterstitialAddRequest();
					JavaCallCpp.AdFail();
				}

			}
		});
	}
	static void InterstitialAddRequest2() {
		if (!interstitial2.isLoading() && !interstitial2.isLoaded()) {
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial2.loadAd(adRequest);
		}
	}

	/**
	 * Same flow as showInterstitial but with interstitial2, whose close always reports AdFail.
	 */
	public static void showInterstitial2() {
		isAdSuccess = 0;
		_appActiviy.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (_appActiviy.isNetworkAvailable(_appActiviy)) {
					if (interstitial2 != null && interstitial2.isLoaded()) {
						interstitial2.show();
					} else {
						Toast.makeText(contextAppActivity, "Ad did not load",
								Toast.LENGTH_SHORT).show();
						InterstitialAddRequest2();
				    	JavaCallCpp.AdFail();
					}
				} else {
					Toast toast = Toast.makeText(_appActiviy,
							"Network is not available", Toast.LENGTH_LONG);
					toast.show();
					InterstitialAddRequest2();
					JavaCallCpp.AdFail();
				}

			}
		});
	}
	@Override
	public void onFetchCompleted() {
		
	}
	@Override
	public void onFetchFailed() {
		
	}
	/**
	 * Called by Unity Ads when its view closes. The flag is 1 only if onVideoCompleted saw an
	 * unskipped video after showChaAd reset it.
	 */
	@Override
	public void onHide() {
		if(isAdSuccess== 1){
			JavaCallCpp.AdScucess();
		}
		else
		{
			JavaCallCpp.AdFail();
		}
		
	}
	@Override
	public void onShow() {
		
	}
	@Override
	public void onVideoCompleted(String rewardItemKey, boolean skipped) {
		// A skipped video earns no reward.
		if (!skipped) {
			isAdSuccess = 1;
		}
		
	}
	@Override
	public void onVideoStarted() {
		
	}


}
