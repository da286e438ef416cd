/*
 * Replaces the live CreditCard.db file with the byte copy kept in the app's external files
 * directory. All the work runs inside onCreate, and the activity finishes at once whether or not
 * the copy succeeds.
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

/**
 * The reverse of DbBackup: copies CreditCard_backup.db back over the database file, shows a toast
 * with the result, and finishes. Has no layout.
 */
public class DbRestore extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		restoreDB();
	}

	private void restoreDB() {
		Context context = getApplicationContext();
	    try {
	        File sd = context.getExternalFilesDir(null);
	        File backupDB = new File(sd, "CreditCard_backup.db");
	        File currentDB = context.getDatabasePath("CreditCard.db");

	        // A missing backup file makes FileInputStream throw FileNotFoundException, which the
	        // catch below turns into the failure toast.
	        FileChannel src = new FileInputStream(backupDB).getChannel();
	        // FileOutputStream truncates the existing database file before any byte is copied.
	        FileChannel dst = new FileOutputStream(currentDB).getChannel();
	        // transferFrom writes from position 0 for src.size() bytes, so the database file ends
	        // up the same length as the backup.
	        dst.transferFrom(src, 0, src.size());
	        src.close();
	        dst.close();
	        Toast.makeText(this, R.string.toast_restore_1, Toast.LENGTH_LONG).show();
	    } catch (Exception e) {
	    	// Any exception from opening, copying or closing the files ends up here.
	    	Toast.makeText(this, R.string.toast_restore_0, Toast.LENGTH_LONG).show();
	    }
	    // Sits outside the try, so the screen closes after success and after failure alike.
	    finish();
	}
}
