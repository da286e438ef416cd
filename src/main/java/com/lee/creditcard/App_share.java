/*
 * Builds a plain-text share intent that carries a fixed invitation message, opens the system
 * chooser for it, and finishes right away so this activity never shows a screen of its own.
 */
package com.lee.creditcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class App_share extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shareApp();
	}
	
	private void shareApp(){
		Intent intent = new Intent(Intent.ACTION_SEND);
		String text = "신용카드할부 앱을 한번 이용해 보세요. https://play.google.com/store/apps/details?id=com.lee.creditcard";
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		final Intent chooser = Intent.createChooser(intent, "친구에게 공유하기");
		startActivity(chooser);
		finish();
	}

}
