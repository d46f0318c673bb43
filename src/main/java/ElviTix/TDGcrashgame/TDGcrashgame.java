/*
 * Runs a game whose logic lives in native code. onCreate loads the two native libraries, puts a GL
 * view into a RelativeLayout, builds the banner ad, records the device's natural orientation and
 * passes the activity to native code through CacheRef. Native code can then call onplayad,
 * onunplayad and onShowMoreGame; each one posts a Runnable to the main-thread Handler, so the view
 * and dialog work runs on the UI thread. Accelerometer readings go from onSensorChanged to the
 * native Accelerometer method. The back key asks native code for its game state and shows a
 * matching dialog, and the adisclicked flag decides whether onStop ends the process.
 */
package ElviTix.TDGcrashgame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class TDGcrashgame extends Activity implements SensorEventListener,AdListener
{	
	GL2View mView;
    AdView adView;
    RelativeLayout layout;
    public TDGcrashgame()
    {
    	mView			= null;
    	adView			= null;
    	layout			= null;
    	mSensorManager	= null;
    	mHandler		= null;
    	delegate		= null;
    	adisclicked		=false;
    }
    /**
     * Holds Configuration.ORIENTATION_LANDSCAPE or ORIENTATION_PORTRAIT, as returned by
     * getDeviceDefaultOrientation; onSensorChanged uses it to order the axes.
     */
    int landorportrait;
    /**
     * Banner position for playad: 1 means top, 2 means bottom, and any other value adds no
     * vertical rule.
     */
    int toporbottom;

    //Sensor manager
	SensorManager mSensorManager;
	/**
	 * Set to this in onCreate; the posted Runnables call the UI methods through it.
	 */
	TDGcrashgame delegate;
    void setupadmob()
	{
        // The banner is created once here but only attached to the layout by playad.
        adView = new AdView(this, AdSize.BANNER, "a1503c58c9db929");
  
        adView.setAdListener(this);
	}
    public void onplayad(int tb)
    {
    	// Stored before posting, so playad reads this value when it later runs on the UI thread.
    	toporbottom=tb;
        mHandler.post(new Runnable(){
			public void run() {
				delegate.playad();
			}
			});
    }
    public void onunplayad()
    {
    	
        mHandler.post(new Runnable(){
			public void run() {
				delegate.unplayad();
			}
			});
    }
    public void onShowMoreGame(int type)
    {
    	mHandler.post(new Runnable(){
			public void run() {
				delegate.showgamelist();
			}
			});
    }
    public void playad() {
    	
    	AdRequest adRequest=new AdRequest();
        
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // For example, tb=2 aligns the banner to the bottom of the parent, and it is always
        // centred horizontally.
        if(1==toporbottom)
        	params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        else if(2==toporbottom)
        	params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); // bottom
    	params.addRule(RelativeLayout.CENTER_HORIZONTAL); 
         
    
        adView.loadAd(adRequest);
        layout.addView(adView,params);
        adView.setVisibility(View.VISIBLE);
         
          
	}
	public void unplayad() {
		
		// The AdView object is kept after removal, so a later playad can attach it again.
		adView.stopLoading();
		layout.removeView(adView);
	}
    
    public void showgamelist() {
    	
    	//Open the game's Play Store page
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage("Your Encourage,  Our Passion !").setTitle("Thank You !");
    	builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
    	public void onClick(DialogInterface dialog, int id) {
    		// Set before leaving for the store page so that the onStop which follows does not end
    		// the process.
    		adisclicked=true;
    		Intent i = new Intent();
    		i.setAction(Intent.ACTION_VIEW);
    		Uri content_url = Uri.parse("https://play.google.com/store/apps/details?id=ElviTix.TDGcrashgame&feature=search_result#?t=W251bGwsMSwxLDEsIlRER1NvZnR3YXJlLlRER2NyYXNoZ2FtZSJd");   
    		i.setData(content_url);
    		startActivity(i);
    		
    	}
    	});
    	builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
    	public void onClick(DialogInterface dialog, int id) {
    		
    	}
    	});
    	     
    	AlertDialog dia =builder.create();
    	dia.setCancelable(true);
    	dia.show();
    }
    
    /**
     * Compares the current rotation with the current configuration to infer the natural
     * orientation. A device that reports ROTATION_0 while in landscape is landscape-natural. A
     * device that reports ROTATION_90 while in landscape is portrait-natural.
     */
    public int getDeviceDefaultOrientation(){  
        WindowManager lWindowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);  
        Configuration cfg = getResources().getConfiguration();  
        int lRotation = lWindowManager.getDefaultDisplay().getRotation();  
       
        if ( ((lRotation == Surface.ROTATION_0 || lRotation == Surface.ROTATION_180) &&  
                cfg.orientation == Configuration.ORIENTATION_LANDSCAPE) ||  
                ((lRotation == Surface.ROTATION_90 || lRotation == Surface.ROTATION_270) &&  
                        cfg.orientation == Configuration.ORIENTATION_PORTRAIT)){  
            return Configuration.ORIENTATION_LANDSCAPE;  
        }  
        else {  
            return Configuration.ORIENTATION_PORTRAIT;  
        }  
      
    }  
    Handler mHandler;
    @Override
    protected void onCreate(Bundle icicle) 
    {
        super.onCreate(icicle);
        setContentView(R.layout.main);
        // Both libraries must be loaded before any native method below is called; CacheRef runs
        // last, once the layout, ad and orientation are set.
        System.loadLibrary("openal");
        System.loadLibrary("crash");
        
        // Created on the main thread, so Runnables posted from native callbacks run on the UI
        // thread.
        mHandler = new Handler();
        delegate = this;
        layout = (RelativeLayout) findViewById(R.id.openGLLayout);
        // Get an instance of the SensorManager
        mSensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);

        // Create the GL view and add it to the layout
        mView = new GL2View(this);
        layout.addView(mView);
        
        setupadmob();
        landorportrait=getDeviceDefaultOrientation();
        CacheRef(this);
    }
    @Override
    public void onBackPressed() 
    {
    	// Only states 1, 2 and 3 are handled. For any other value the key press does nothing,
    	// because super.onBackPressed is not called.
    	int gamestate=GetGameState();
    	switch (gamestate) 
    	{
		// State 1: pressing OK asks native code to Exit and then finishes the activity.
		case 1:
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setMessage("Exit game ?").setTitle("GameExit");
	    	builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	    	public void onClick(DialogInterface dialog, int id) {
	    		{
	    			
	    			Exit();
	    			finish();
    			}
	    	}
	    	});
	    	builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
	    	public void onClick(DialogInterface dialog, int id) 
	    	{
	    		
	    	}
	    	});
	    	     
	    	AlertDialog dia =builder.create();
	    	// Not cancelable, so the user must choose one of the two buttons.
	    	dia.setCancelable(false);
	    	dia.show();
			break;
		}
		case 2:
		{
			// The game is paused while the dialog is shown. NO resumes it; OK goes to the main
			// menu without calling UnPauseGame.
			PauseGame();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setMessage("Go back to main menu ?").setTitle("MainMenu");
	    	builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	    	public void onClick(DialogInterface dialog, int id) {
	    		{
	    			BackToMainMenu();
    			}
	    	}
	    	});
	    	builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
	    	public void onClick(DialogInterface dialog, int id) 
	    	{
	    		UnPauseGame();
	    	}
	    	});
	    	     
	    	AlertDialog dia =builder.create();
	    	dia.setCancelable(false);
	    	dia.show();
			break;
		}
		// Same dialog as state 2, but the game is not paused first.
		case 3:
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setMessage("Go back to main menu ?").setTitle("MainMenu");
	    	builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	    	public void onClick(DialogInterface dialog, int id) {
	    		{
	    			BackToMainMenu();
    			}
	    	}
	    	});
	    	builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
	    	public void onClick(DialogInterface dialog, int id) 
	    	{
	    		
	    	}
	    	});
	    	     
	    	AlertDialog dia =builder.create();
	    	dia.setCancelable(false);
	    	dia.show();
			break;
		}
		}
    
    }
    @Override
    protected void onResume() 
    {
        super.onResume();
        mView.onResume();
        // The last argument is a sampling period in microseconds: 41000 µs is about 41 ms.
        mSensorManager.registerListener(this,
            mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
            		41000);
        //Sampling period of about 41 ms.
    }
    @Override
    protected void onPause() 
    {
        super.onPause();
        // Unregistering stops accelerometer events from reaching native code while the activity is
        // paused.
        mSensorManager.unregisterListener(this);
    }
    
    public void onSensorChanged(SensorEvent event)
	{
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2]; 

        //swap x and y when the device's natural orientation is landscape.
        //Pass the accelerometer readings to native code
		if(Configuration.ORIENTATION_LANDSCAPE==landorportrait)
			Accelerometer(y, x, z);
		else if(Configuration.ORIENTATION_PORTRAIT==landorportrait)
			Accelerometer(x, y, z);
	}
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}
	
	/**
	 * These are implemented in the libraries loaded in onCreate; they can only be called after
	 * those loadLibrary calls.
	 */
	public static native void Accelerometer(float x, float y, float z);
    public static native void Exit();
    public static native void CacheRef(TDGcrashgame activity);
    public static native void PauseGame();
    public static native void UnPauseGame();
    public static native void BackToMainMenu();
    public static native int  GetGameState();
    
    /**
     * True while the user is away because of the store link or a full-screen ad; otherwise
     * stopping the activity ends the process.
     */
    boolean adisclicked;
    @Override
    protected void onStop() 
    {
        super.onStop();
        
        // Leaving the app by any other route, such as the home key, ends the whole process here.
        // The flag is then cleared, so the next stop exits unless it is set again.
        if(!adisclicked)
        	System.exit(0);
        adisclicked=false;
        
    }
    @Override
    protected void onDestroy() 
    {
    	// Removes the views and releases the banner before the activity is destroyed.
    	layout.removeAllViews();
    	adView.stopLoading();
    	adView.destroy();
        super.onDestroy();
        
    }

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
		
	}
	@Override
	public void onReceiveAd(Ad ad) {
		
	}

	@Override
	public void onDismissScreen(Ad ad) 
	{
		// Clears the flag when the full-screen ad closes, so a later stop exits again.
		adisclicked=false;	
	}

	@Override
	public void onLeaveApplication(Ad ad) {
		
	}

	@Override
	public void onPresentScreen(Ad ad) {
		// Set when the ad opens a full-screen view, so the onStop it causes does not end the
		// process.
		adisclicked=true;
		
	}
	 public void onStatusChanged(String provider, int status, Bundle extras) {
			
		}
			
		public void onProviderEnabled(String provider) {
			
		}
			
		public void onProviderDisabled(String provider) {
			
		}

}
