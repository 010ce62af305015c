/*
 * Relaunches itself once per process: the static flag starts at 1, so the first onCreate toasts,
 * starts a fresh MainActivity without animation, finishes and sets flag to 0.
 */
package com.brasatia.tudien_persian_english.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class MainActivity extends Activity 
{
	static int flag =1;
		@Override
		protected void onCreate(Bundle icicle) 
		{
			super.onCreate(icicle);
			
		
			
				if(flag==1){
				Intent i=new Intent(getApplicationContext(),MainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				Toast.makeText(getApplicationContext(), "finish", Toast.LENGTH_LONG).show();
				startActivity(i);
				finish();
				flag=0;
				}
			

		}
		@Override
		protected void onSaveInstanceState(Bundle outState) {
			Bundle current_outState = new Bundle();
			// The superclass writes into a new local Bundle, so nothing it saves reaches outState.
			super.onSaveInstanceState(current_outState);
		}
	}
