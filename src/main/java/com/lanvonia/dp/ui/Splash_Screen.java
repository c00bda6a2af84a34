/*
 * Shows a full-screen splash and stores the base context in Const.CONTEXT. On the first resume it
 * starts a worker thread that runs Utils.systemUpgrade, waits five seconds, and then opens
 * Lincense_Screen and closes the splash.
 */
package com.lanvonia.dp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.lanvonia.DataPointDemo.R;
import com.lanvonia.dp.util.Const;
import com.lanvonia.dp.util.Utils;

public class Splash_Screen extends Activity 
{
	private boolean started;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
        setContentView(R.layout.splash_screen);
        getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        Const.CONTEXT = getBaseContext();
              
    }
   
    protected void onResume() {
        super.onResume();
        // The thread is started on the first resume only, so the licence screen opens once.
        if (!started) {
            started = true;
            new ProsseccThread().start();
        }
    }
   
    private class ProsseccThread extends Thread {
        public void run() {
            try {
            	Utils.systemUpgrade();
                // The wait comes after the upgrade, so the splash stays up for the upgrade time
                // plus five seconds.
                Thread.sleep(5*1000);
                handler.sendEmptyMessage(0);    
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        
        /**
         * The field initializer runs when onResume constructs the thread on the main thread, so
         * this Handler is bound to the main looper and handleMessage runs on the UI thread.
         */
        private Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                startActivity(new Intent(Splash_Screen.this, Lincense_Screen.class));
                finish();
            }
        };
    }
}
