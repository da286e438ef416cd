/*
 * Shows the image at the path in the "ppath" extra through Glide and closes itself after 1000 ms,
 * serving as the short preview that Photo_create opens when a photo is checked.
 */
package com.lee.creditcard;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class Pic_view extends Activity{
	private ImageView image;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pic_view);
		
		image = (ImageView) findViewById(R.id.imageView);
		String ppath = getIntent().getExtras().getString("ppath");
		
		Glide.with(MyApplication.ApplicationContext())
		     .load(ppath)
		     .into(image);
		
		Handler hand = new Handler();
        // The Handler is created on the main thread, so finish runs there one second later.
        hand.postDelayed(new Runnable(){
           public void run() {
               finish();
           }
        }, 1000);
	}
}
