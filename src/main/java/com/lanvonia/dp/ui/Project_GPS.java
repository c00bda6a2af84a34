/*
 * Reads the device position and hands it back to the calling activity as text. Start shows a wait
 * popup, registers a GPS status listener that counts the satellites used in the fix, pushes any
 * cached location through classLocationListener, then requests GPS updates. Each fix rewrites
 * latitude and longitude in two formats, plus altitude in feet, the fix time and the satellite
 * count, then enables the copy buttons and closes the popup. A copy button returns one format as
 * EASTING, NORTHING and ELEVATION extras and finishes. Stop, onDestroy and the disabled-GPS
 * alert's negative button unregister both listeners, while the back key and the copy buttons
 * remove only location updates.
 */
package com.lanvonia.dp.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lanvonia.DataPointDemo.R;
import com.lanvonia.dp.uc.Header_Main;
import com.lanvonia.dp.uc.Loading_Popup;
import com.lanvonia.dp.util.Utils;

import java.util.Date;
import java.util.List;

public class Project_GPS extends Activity implements OnClickListener
{		
	private TextView txtLongDDDMMSSSS,txtLatDDDMMSSSS,txtLongDDDMMMMMM,txtLatDDDMMMMMM;
	private TextView txtAltitude,txtTimeUTC,txtSatellites;
	private Button btnCopy_1,btnCopy_2,btnStart,btnStop;
	/**
	 * Written by the GPS status listener and read by the location listener when it formats the
	 * satellite text. It therefore shows the count from the most recent satellite status event, or
	 * 0 before any event.
	 */
	private int currentSatellite;
	private Loading_Popup mProgressDialog;
	//--------------------------------------------------------------------
	//	Get GPS Settings , Where we get the Latitude and Longitude 
	//      Display in the Textfield and this Values Append the Project
	//-------------------------------------------------------------------- 
    LocationListener objLocationListener;
    /**
     * Shared by Start, Stop, the copy buttons, the lifecycle handlers and both listeners, so
     * registration and removal all go through this single instance.
     */
    private LocationManager objLocationManager;
    //--------------------------------------------------------------------
    //	Event Name:onCreate()
	//	Description: This event is used to set the Geographic POsition of user
	//------------------------------------------------------------------------------
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        // This must come before setContentView, since Android refuses window feature requests
        // after content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.project_gps);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //--------------------------------------------------------------------
        Header_Main topframe = (Header_Main) findViewById(R.id.HeaderFrame);
		topframe.setTitle("GPS");
		//--------------------------------------------------------------------
		objLocationListener = new classLocationListener();
		//--------------------------------------------------------------------
		//	Get current Latitude and Longitude From
		//		  GPS Settings Android Point	
		//--------------------------------------------------------------------
        objLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE); 
        //--------------------------------------------------------------------
        //	Getting Textview and Button from Xml file
        //--------------------------------------------------------------------
        txtLatDDDMMSSSS = (TextView)findViewById(R.id.txtLatDDDMMSSSS);
        txtLatDDDMMMMMM = (TextView)findViewById(R.id.txtLatDDDMMMMMM);
        txtLongDDDMMSSSS = (TextView)findViewById(R.id.txtLongDDDMMSSSS);
        txtLongDDDMMMMMM = (TextView)findViewById(R.id.txtLongDDDMMMMMM);
        txtAltitude = (TextView)findViewById(R.id.txtAltitude);
        txtSatellites = (TextView)findViewById(R.id.txtSatellites);
        txtTimeUTC = (TextView)findViewById(R.id.txtTimeUTC);
        //--------------------------------------------------------------------
        //	Get all Buttons from xml file
        //--------------------------------------------------------------------
        btnCopy_1 = (Button)findViewById(R.id.btnCopy_1);
        btnCopy_2 = (Button)findViewById(R.id.btnCopy_2);
        btnStart = (Button)findViewById(R.id.btnStart);
        btnStop = (Button)findViewById(R.id.btnStop);
        //--------------------------------------------------------------------
        //	Displying Wait on Progress Dialog
        //--------------------------------------------------------------------
        mProgressDialog = Loading_Popup.createDialog(Project_GPS.this, "please wait....", "");
        // Makes the wait popup cancellable, so the user is not held by it if no fix arrives.
        mProgressDialog.setCancelable(true);
        //--------------------------------------------------------------------
        //	set Enable And Disable property to Buttons.
        //--------------------------------------------------------------------
        btnStop.setEnabled(false);
    	btnCopy_1.setEnabled(false);
    	btnCopy_2.setEnabled(false);
    	//--------------------------------------------------------------------
    	//	Set onclick to Copy 1 and Copy 2, Start and Stop Button
    	//--------------------------------------------------------------------
        btnCopy_1.setOnClickListener(this);
        btnCopy_2.setOnClickListener(this);
        btnStart.setOnClickListener(this);
        btnStop.setOnClickListener(this);
	}
	//--------------------------------------------------------------------
	//	Event Name: onKeyDown()
	//	Description: This event is used to Remove Location listener
	//------------------------------------------------------------------------------
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        if (keyCode == KeyEvent.KEYCODE_BACK) 
        {
        	//--------------------------------------------------------------------
        	//	Remove the location listener
        	//--------------------------------------------------------------------
        	objLocationManager.removeUpdates(objLocationListener);
        }
        // Back only removes location updates here. The GPS status listener is removed in
        // onDestroy.
        return super.onKeyDown(keyCode, event);
    }  
    //--------------------------------------------------------------------
	//	Event Name: onDestroy()
	//	Description: This event is used to Remove the listeners however the screen closes
	//------------------------------------------------------------------------------
    @Override
    protected void onDestroy() 
    {
    	// Runs on every close path, including copy and back, so both listeners are unregistered
    	// even if Stop was never pressed.
    	objLocationManager.removeUpdates(objLocationListener);
    	objLocationManager.removeGpsStatusListener(onGpsStatusChange);
    	super.onDestroy();
    }
    //--------------------------------------------------------------------
	//	Event Name: onGpsStatusChange()
	//	Description: This event is used to count the satellites used in the fix
	//------------------------------------------------------------------------------
    private final GpsStatus.Listener onGpsStatusChange = new GpsStatus.Listener() 
    {
        @Override public void onGpsStatusChanged(int event) 
        {
            if(event == GpsStatus.GPS_EVENT_SATELLITE_STATUS)
            {
                // Passing null asks the manager for a fresh status object on each event instead of
                // refilling an existing one.
                GpsStatus status = objLocationManager.getGpsStatus(null);
                // The count restarts at each satellite status event, so it reflects only the
                // satellites used in the latest fix. For example, 7 of 10 visible satellites with
                // usedInFix gives 7.
                currentSatellite = 0;
                for(GpsSatellite sat : status.getSatellites()) 
                    if(sat.usedInFix()) 
                        currentSatellite++;
                 }
        }
    };
    //--------------------------------------------------------------------
    //	Event Name: onClick()
	//	Description: This event is used for passing the latitude,
	//				 longitude and elevation, and for starting and
	//   			 stopping the location updates.      
	//------------------------------------------------------------------------------
    @Override
    public void onClick(View v)
    {
    	Intent i;
        switch (v.getId()) 
        {
            // Copy 1 returns the degrees-minutes-seconds texts, with longitude as EASTING,
            // latitude as NORTHING and altitude in feet as ELEVATION.
            case R.id.btnCopy_1: 
            //------------------------------------------------------------------------------
            //	Passing the DDD MM SS.SS values
            //------------------------------------------------------------------------------
            objLocationManager.removeUpdates(objLocationListener);
            i = new Intent();
            i.putExtra("EASTING",txtLongDDDMMSSSS.getText().toString());
            i.putExtra("NORTHING",txtLatDDDMMSSSS.getText().toString());
            i.putExtra("ELEVATION",txtAltitude.getText().toString());
            // The caller receives this intent in its onActivityResult with RESULT_OK.
            setResult(RESULT_OK, i);
            finish();
            break;
            // Copy 2 returns the same fields, but as degrees and decimal minutes.
            case R.id.btnCopy_2:
             //------------------------------------------------------------------------------
             //	Passing the DDD MM.MMMM values
             //------------------------------------------------------------------------------
            objLocationManager.removeUpdates(objLocationListener);
            i = new Intent();
            i.putExtra("EASTING",txtLongDDDMMMMMM.getText().toString());
            i.putExtra("NORTHING",txtLatDDDMMMMMM.getText().toString());
            i.putExtra("ELEVATION",txtAltitude.getText().toString());
            setResult(RESULT_OK, i);
            finish();
            break;
            case R.id.btnStart: 
            {
            	// The popup stays up until a fix arrives, Stop is pressed, or the disabled-GPS
            	// alert's negative button is chosen.
            	mProgressDialog.show();
            	//------------------------------------------------------------------------------
                //	Update the Satellite position from listener.
                //------------------------------------------------------------------------------
            	objLocationManager.addGpsStatusListener(onGpsStatusChange);
            	//------------------------------------------------------------------------------
                //	Update the Latitude and Longitude from listener.
                //------------------------------------------------------------------------------
            	Criteria objCriteria = new Criteria();
            	// With an empty Criteria and enabledOnly true, the best enabled provider is used
            	// only to read a cached location; with none enabled, none is read. A cached fix is
            	// pushed through the listener at once, which fills the texts, enables copying and
            	// closes the wait before GPS reports.
            	String slocProvider = objLocationManager.getBestProvider(objCriteria, true);
            	//------------------------------------------------------------------------------
                //	Getting current location from the GPS Settings Android
                //------------------------------------------------------------------------------
                Location loc = slocProvider == null ? null : objLocationManager.getLastKnownLocation(slocProvider); 
                //------------------------------------------------------------------------------
                //	Finding location is not null
                //------------------------------------------------------------------------------
                if(loc != null)
                {
                   	//------------------------------------------------------------------------------
                    //	Parsing the latitude and longitude to the class classLocationListener
                    //------------------------------------------------------------------------------
                    objLocationListener.onLocationChanged(loc);
                }
                else
                {
                	// If the best provider has no cached fix, the fallback scans all enabled
                	// providers and keeps the most accurate one.
                	loc = getLastKnownLocation();
                	 //------------------------------------------------------------------------------
                    //	Finding location is not null
                    //------------------------------------------------------------------------------
                    if(loc != null)
                    {
                       	//------------------------------------------------------------------------------
                        //	Parsing the latitude and longitude to the class classLocationListener
                        //------------------------------------------------------------------------------
                        objLocationListener.onLocationChanged(loc);
                    }                	         	
                }
                // Requests GPS fixes with a 1000 ms minimum interval and a 0 m minimum distance,
                // so fixes keep arriving even when the device does not move.
                objLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, objLocationListener);
                //--------------------------------------------------------------------------------------------------------
                //	set Enable And Disable property to Buttons.
                //--------------------------------------------------------------------------------------------------------
                btnStart.setEnabled(false);
                btnStop.setEnabled(true);
                break;
            }
            case R.id.btnStop: 
            {
            	// Stop undoes Start: it closes the wait popup, removes both listeners and restores
            	// the button states.
            	mProgressDialog.dismiss();
            	//--------------------------------------------------------------------
            	//	Remove the location listener
            	//--------------------------------------------------------------------
            	objLocationManager.removeUpdates(objLocationListener);
            	objLocationManager.removeGpsStatusListener(onGpsStatusChange);
            	//--------------------------------------------------------------------
            	//	set Enable And Disable property to Buttons.
            	//--------------------------------------------------------------------
            	btnStart.setEnabled(true);
            	btnStop.setEnabled(false);            	
            	break;
            }       	       	
           default:
             break;
       }
    }
    //--------------------------------------------------------------------
    //	Event Name: getLastKnownLocation()
    //	Description: this function is used for getting the most accurate
    //				 last known Location from all enabled providers.
    //------------------------------------------------------------------------------
    private Location getLastKnownLocation() 
    {
        // Only enabled providers are returned. With none enabled the loop never runs and the
        // method returns null.
        List<String> providers = objLocationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) 
        {
        	// If neither fine nor coarse location permission is granted, the method returns null
        	// and no cached location is read.
        	if ( ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ) {
        		return null;
        	}
        	Location l = objLocationManager.getLastKnownLocation(provider);
            if (l == null) 
            {
                continue;
            }
            // getAccuracy is a radius in metres, so smaller is better. On a tie the earlier
            // provider is kept, because the comparison is strict.
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) 
            {
                bestLocation = l;
            }
        }
        return bestLocation;
    }
    //--------------------------------------------------------------------
    //	Event Name: classLocationListener()
    //	Description: this function is used for getting Location(Latitude and Longitude)
    //				 from LocationListener.
    //------------------------------------------------------------------------------
	private final class classLocationListener implements LocationListener 
	{
		@Override
		public void onLocationChanged(Location location) 
		{
			//--------------------------------------------------------------------------------------------------------
    		//	 set Enable  property to Buttons.
    		//--------------------------------------------------------------------------------------------------------
			btnCopy_1.setEnabled(true);
			btnCopy_2.setEnabled(true);
			double dblLatitude, dblLongitude,dblMMLatitude,dblMMLongitude;
			int intLatitude, intLongitude;
			String latSign, longSign;			
			//--------------------------------------------------------------------------------------------------------
			//	now getting the latitude Sign
			//--------------------------------------------------------------------------------------------------------
			if(location.getLatitude() < 0)
			{
				latSign = "-";
			}
			else
			{
				latSign = "";
			}
			//--------------------------------------------------------------------------------------------------------
			//	now getting the longitude Sign
			//--------------------------------------------------------------------------------------------------------
			if(location.getLongitude() < 0)
			{
				longSign= "-";
			}
			else
			{
				longSign= "";
			}
			//--------------------------------------------------------------------------------------------------------
			//	Finding latitude and longitude through the location.getlatitude()
			//--------------------------------------------------------------------------------------------------------
			dblLatitude = Math.abs(location.getLatitude());
			dblLongitude = Math.abs(location.getLongitude());
			// After abs, the int cast equals floor, giving the whole degrees. The fraction is then
			// turned into minutes.
			intLatitude = (int) dblLatitude;
			intLongitude = (int) dblLongitude;
			// Worked example for latitude -33.8568: 33 whole degrees, and 0.8568 × 60 = 51.408
			// minutes. Utils.round with 4 places then gives the minutes text.
			dblMMLatitude = (dblLatitude % 1.00) * 60.00;
			dblMMLongitude = (dblLongitude % 1.00) * 60.00;
			txtLatDDDMMMMMM.setText(latSign + String.valueOf(intLatitude) + " " + Utils.round(String.valueOf(dblMMLatitude),4));
			txtLongDDDMMMMMM.setText(longSign + String.valueOf(intLongitude) + " " + Utils.round(String.valueOf(dblMMLongitude),4));
			// Seconds come from the minutes' fraction. In the example, 51 whole minutes and 0.408
			// × 60 = 24.48 give "-33 51 24.48" after rounding to 2 places.
			txtLatDDDMMSSSS.setText(latSign + String.valueOf(intLatitude) + " " + String.valueOf((int)dblMMLatitude) + " " + Utils.round(String.valueOf((dblMMLatitude % 1.00) * 60.00),2));
			txtLongDDDMMSSSS.setText(longSign + String.valueOf(intLongitude) + " " + String.valueOf((int) dblMMLongitude) + " " + Utils.round(String.valueOf((dblMMLongitude % 1.00) * 60.00),2));            
			//--------------------------------------------------------------------------------------------------------
			//	Convert Location Altitude from metres to feet.
			//--------------------------------------------------------------------------------------------------------
			txtAltitude.setText(Utils.round(String.valueOf(location.getAltitude()*3.28083990),2));
            //--------------------------------------------------------------------------------------------------------
            //	Format the Location Time.
            //--------------------------------------------------------------------------------------------------------
			txtTimeUTC.setText(Utils.convertDateToString(new Date(location.getTime()), "MM/dd/yyyy hh:mm:ss a"));			
			txtSatellites.setText(String.valueOf(currentSatellite) + "/12");
			// Closing the popup here means the cached fix pushed at Start closes it before GPS
			// itself reports.
			mProgressDialog.dismiss();
		}
		@Override
		public void onProviderDisabled(String provider) 
		{	
			//------------------------------------------------------------------------------
            //	Create an Alert dialog when the GPS is disabled.
            //------------------------------------------------------------------------------
            AlertDialog alert = new AlertDialog.Builder(Project_GPS.this).create();
            alert.setTitle("GPS Disabled");
            alert.setMessage("Your GPS is disabled! Would you like to enable it?");
            alert.setIcon(R.drawable.ic_warning);
            //------------------------------------------------------------------------------
            //	code for the positive button.
            //------------------------------------------------------------------------------
            alert.setButton("Enable GPS", new DialogInterface.OnClickListener() 
            {
                public void onClick(DialogInterface dialog, int which) 
                {
                	//------------------------------------------------------------------------------
                    //	To Enable GPS Settings.
                    //------------------------------------------------------------------------------
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                	// Opens the system location settings. Updates stay registered, so fixes resume
                	// here once GPS is turned back on.
                	startActivity(intent);
                }
            });
            //------------------------------------------------------------------------------
            //	Code for the Negative Button.
            //------------------------------------------------------------------------------
            alert.setButton2("Do nothing", new DialogInterface.OnClickListener() 
            {
                public void onClick(DialogInterface dialog, int which)
                {
                	// Gives the same state as Stop: both listeners removed, Start enabled again,
                	// and the wait popup closed.
                	objLocationManager.removeUpdates(objLocationListener);
                	objLocationManager.removeGpsStatusListener(onGpsStatusChange);
                	btnStart.setEnabled(true);
                	btnStop.setEnabled(false);
                	mProgressDialog.dismiss();
                }
            });
            //------------------------------------------------------------------------------
            //	Showing the Alert Dialog.
            //------------------------------------------------------------------------------
            alert.show();
		}
		@Override
		public void onProviderEnabled(String provider) 
		{}
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) 
		{}
	}
}
