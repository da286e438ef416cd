/*
 * A year-and-month picker that leads into Photo_create. onCreate enlarges the window, reads the
 * "use_id" extra, and prunes photo_info rows whose image is gone from MediaStore. It then shows
 * the current year and a month grid; the pre and next buttons step the year and redraw both.
 * Tapping a month passes use_id, the month number and the year to Photo_create and closes the
 * picker.
 */
package com.lee.creditcard;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

public class Photo_create0 extends Activity {
	int year;
	String use_id;
	
	TextView today;
	
	GridView gridView = null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_create0);
		
		int screen_width = getResources().getDisplayMetrics().widthPixels;
        int screen_height = getResources().getDisplayMetrics().heightPixels;
        
        // The window becomes at least 70% of the screen width and 50% of its height; on a
        // 1080-pixel-wide screen the width is at least 756 pixels, while Math.max keeps any larger
        // size already set.
        int new_window_width = screen_width * 70 / 100;
        int new_window_height = screen_height * 50 / 100;
        
        ViewGroup.LayoutParams layout =getWindow().getAttributes();
        
        layout.width = Math.max(layout.width, new_window_width);
        layout.height = Math.max(layout.height, new_window_height);
        
        getWindow().setAttributes((WindowManager.LayoutParams) layout);
        
        today = (TextView) findViewById(R.id.today);
        use_id = getIntent().getExtras().getString("use_id");
        
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        
        // Pruning runs once, in onCreate, before the grid appears.
        cleanData();
        fillDate(year);
        listMon(year);
        
        Button btnPre = (Button) findViewById(R.id.pre);
        btnPre.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				year--;
				fillDate(year);
				listMon(year);
			}
		});
        
        Button btnNext = (Button) findViewById(R.id.next);
        btnNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				year++;
				fillDate(year);
				listMon(year);
			}
		});
    }
	
	private void fillDate(int year){
		today.setText(year + "년");
	}

	
	private void listMon(final int yyyy){
		// The year is captured as text when the listener is set, so a tap sends the year that was
		// shown at that time.
		final String yyear = Integer.toString(yyyy);
		
		gridView = (GridView) findViewById(R.id.mon_list);
		
		gridView.setAdapter(new ImageAdapter(this));
        
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {       
               // Treats the tapped cell as an ImageView and swaps in the back drawable before
               // leaving.
               ImageView imageView = (ImageView)v;
               imageView.setImageResource(R.drawable.back);
               
               // Grid positions start at 0, so position 0 sends month "1".
               String num = Integer.toString(position+1);
               Intent intent = new Intent(Photo_create0.this, Photo_create.class);
               intent.putExtra("use_id", use_id);
               intent.putExtra("mon", num);
               intent.putExtra("yyear", yyear);
               startActivity(intent);
               // Closing the picker means that going back from Photo_create skips it.
               finish();
            }
        });
	}
	
	private void cleanData(){
		// Opens its own database handle and closes it at the end of the method.
		SQLiteDatabase db = this.openOrCreateDatabase("CreditCard.db", Context.MODE_PRIVATE, null);
		ContentResolver cr = getContentResolver();
		
		String query = "select photo_id FROM photo_info";
		Cursor m_cursor = db.rawQuery(query, null);		
		
		while(m_cursor.moveToNext()){
			String photo_id = m_cursor.getString(m_cursor.getColumnIndex("photo_id"));
			String[] projection = new String[] {
					MediaStore.Images.ImageColumns._ID,
					MediaStore.Images.ImageColumns.DATA,
			};

			// Looks the stored id up in MediaStore; no match means the image is gone, so its link
			// row is deleted.
			String selection = MediaStore.Images.Media._ID + " = ?";
			String[] selectionArgs = {
				photo_id
			};
			// Runs one MediaStore query for each stored photo row.
			Cursor imageCursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
			if(imageCursor.getCount() < 1){
				String query2 = "DELETE FROM photo_info where photo_id='"+photo_id+"'";
				db.execSQL(query2);
			}
		imageCursor.close();
		}
		m_cursor.close();
		db.close();
		
	}
}
