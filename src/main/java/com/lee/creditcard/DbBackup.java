/*
 * Copies the database file byte for byte into the app's external files directory as
 * CreditCard_backup.db. It reports success or failure with a toast and finishes without showing a
 * screen.
 */
package com.lee.creditcard;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class DbBackup extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		backupDB();
	}
		
	
	private void backupDB() {
		Context context = getApplicationContext();
	    try {
	        File sd = context.getExternalFilesDir(null);
	        String backupDBPath = "CreditCard_backup.db";
	        File currentDB = context.getDatabasePath("CreditCard.db");
	        File backupDB = new File(sd, backupDBPath);

	        FileChannel src = new FileInputStream(currentDB).getChannel();
	        FileChannel dst = new FileOutputStream(backupDB).getChannel();
	        // Transfers src.size() bytes from position 0. An existing backup file is overwritten
	        // because FileOutputStream truncates it on open.
	        dst.transferFrom(src, 0, src.size());
	        src.close();
	        dst.close();
	        Toast.makeText(this, R.string.toast_backup_1, Toast.LENGTH_LONG).show();
	    } catch (Exception e) {
	    	Toast.makeText(this, R.string.toast_backup_0, Toast.LENGTH_LONG).show();
	    }
	    finish();
	}

}
