/*
 * Deletes every use_info row whose ddate starts with the text typed in the field, after a
 * confirmation dialog. A second button opens DbBackup to copy the database first.
 */
package com.lee.creditcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class Data_delete extends Activity {
	EditText deleteData = null;
	Button deleteDataBTN = null;
	Button backUpBTN = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.data_delete);
				
		deleteData = (EditText)findViewById(R.id.deleteData);
		deleteDataBTN = (Button)findViewById(R.id.deleteDataBTN);
		backUpBTN = (Button)findViewById(R.id.backUpBTN);
		
		backUpBTN.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	Intent intent = new Intent(Data_delete.this, DbBackup.class);
				startActivity(intent);
		    }
		});
		
		deleteDataBTN.setOnClickListener(new View.OnClickListener() {		    
		    public void onClick(View v) {
		    	AlertDialog.Builder builder = new AlertDialog.Builder(Data_delete.this);
		    	builder.setMessage("복구가 불가능합니다. 정말로 삭제 하시겠습니까?");
		    	// The positive button only dismisses the dialog; the delete runs from the negative
		    	// button.
		    	builder.setPositiveButton("취소", new DialogInterface.OnClickListener() {
		    		public void onClick(DialogInterface dialog, int which) {
		    			dialog.cancel();
		    		}
		    	});
		    	builder.setNegativeButton("확인", new DialogInterface.OnClickListener() {
		    		public void onClick(DialogInterface dialog, int which) {
		    			SQLiteDatabase db = openOrCreateDatabase("CreditCard.db", MODE_PRIVATE, null);	
		    			// The typed text is used as a prefix, so typing 2023 removes rows whose
		    			// ddate begins with 2023. An empty field gives the pattern '%', which
		    			// matches every row with a non-null ddate.
		    			String cal_year = deleteData.getText().toString();
	    	        	String query = "DELETE FROM use_info "+
	    	        			" WHERE ddate like ?";
	    	        	db.execSQL(query, new Object[] { cal_year+"%" });
	    	        	// Closes the handle and the screen only after the delete statement has
	    	        	// run.
	    	        	db.close();
	    	    		Data_delete.this.finish();	
		    		}
		    	});
		    	
		    	builder.show();
		    }
		});
		
	}

}
