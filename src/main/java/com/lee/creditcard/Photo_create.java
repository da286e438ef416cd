/*
 * Lets the user pick gallery photos added around a chosen month and link them to a use record in
 * photo_info. onCreate opens CreditCard.db and starts DoFindImageList. Its background step,
 * findThumbList, queries MediaStore for images in a date window around the 15th of the month given
 * by the "yyear" and "mon" extras, skips any already in photo_info, and fills mThumbImageInfoList.
 * onPostExecute gives that list to ImageAdapter, which points mArrData at it; tapping a cell
 * toggles its checked state and previews it in Pic_view. Save inserts a (use_id, photo_id) row for
 * each checked item and closes the screen.
 */
package com.lee.creditcard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Photo_create extends Activity {
	private static final String TABLE = "photo_info";
	Button btnSave = null;
	Button btnCancel = null;
	
	ArrayList<GalleryItem> mThumbImageInfoList;
	// Empty until the scan hands its list to the grid, so a save before then links nothing.
	private ArrayList<GalleryItem> mArrData = new ArrayList<GalleryItem>();
	ProgressDialog mLoadingDialog;

	GridView mGvImageList;
	ImageAdapter mListAdapter;
	SQLiteDatabase db = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_create);
		        
        db = this.openOrCreateDatabase("CreditCard.db", Context.MODE_PRIVATE, null);
   	
        btnSave = (Button) findViewById(R.id.btnSave);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        
        btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
        
        btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				// use_id is parsed on each save; a missing or non-numeric extra throws before any
				// insert.
				String id = getIntent().getExtras().getString("use_id");
				String photo_id;
				int use_id = Integer.parseInt(id);
				
				for(int i=0; i<mArrData.size(); i++){
					if(mArrData.get(i).getCheckedState()){
						photo_id = mArrData.get(i).getId();
						ContentValues values = new ContentValues();
						values.put("use_id", use_id);
						values.put("photo_id", photo_id);
						if(db.insert(TABLE, null, values) == -1) Log.e(Photo_create.this.getLocalClassName(),"db insert - error occurred");
					}
				}
				finish();
				Toast.makeText(Photo_create.this, R.string.data_reg, Toast.LENGTH_SHORT).show();
			}
		});
        
        mThumbImageInfoList = new ArrayList<GalleryItem>();
		mGvImageList = (GridView) findViewById(R.id.gvImageList);
		
		// The scan runs off the UI thread, and the grid gets its adapter only in onPostExecute.
		new DoFindImageList().execute();
	}
	
	private long findThumbList() {
		long returnValue = 0;
        // Builds the 15th of the chosen month as "yyyy.MM.dd" and zero-pads months below 10; mon
        // "3" gives "<yyear>.03.15".
        SimpleDateFormat fdf = new SimpleDateFormat("yyyy.MM.dd");
        String ddate = null;
        String yyy = getIntent().getExtras().getString("yyear");
		String mm = getIntent().getExtras().getString("mon");
		int mmon = Integer.parseInt(mm);
		if(mmon < 10) ddate = yyy+".0"+Integer.toString(mmon)+".15";
		else if(mmon>=10) ddate = yyy+"."+Integer.toString(mmon)+".15";
		
		Date date2 = null;
		// If parsing fails, date2 stays null and the getTime call below throws.
		try {
			date2 = fdf.parse( ddate );
		} catch (ParseException e) {
			e.printStackTrace();
		}

		ContentResolver cr = getContentResolver();
		String[] projection = new String[] {
		MediaStore.Images.ImageColumns._ID,
		MediaStore.Images.ImageColumns.DATA,
		};
		
		// Both bounds are strict, so an image whose DATE_ADDED equals either bound is left out.
		String selection = MediaStore.Images.Media.DATE_ADDED + " > ? "  + " and " 
				         + MediaStore.Images.Media.DATE_ADDED + " < ?";
        
		// DATE_ADDED is stored in seconds, so the millisecond bounds are divided by 1000;
		// 1296000000 ms is 15 days before the 15th and 1468800000 ms is 17 days after it, which
		// roughly spans the whole month with a small margin.
		String ffrom = Long.toString((date2.getTime() - (1296000000))/1000);
		String tto = Long.toString((date2.getTime() + (1468800000))/1000);
		String[] selectionArgs = {
				ffrom,
				tto
		};  					
		    	
		// Newest images come first.
		Cursor imageCursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, MediaStore.Images.Media.DATE_ADDED + " desc ");
		
		int imageIDCol = imageCursor.getColumnIndex(MediaStore.Images.Media._ID);
		int imageDataCol = imageCursor.getColumnIndex(MediaStore.Images.Media.DATA);
        
        while (imageCursor.moveToNext()) {
        	String image_id = imageCursor.getString(imageIDCol);
        	
        	// A photo already linked to any use record is left out, not just one linked to this
        	// use_id.
        	String Q_GET_LIST2 = "select * from photo_info WHERE photo_id='"+image_id+"'";
        	Cursor m_cursor = db.rawQuery(Q_GET_LIST2, null);
        	if(m_cursor == null || m_cursor.getCount() < 1){        		
	        	GalleryItem thumbInfo = new GalleryItem();
	        
	        	thumbInfo.setId(imageCursor.getString(imageIDCol));
	        	thumbInfo.setData(imageCursor.getString(imageDataCol));
	        
	        	String path = imageCursor.getString(imageDataCol);
	        	thumbInfo.setPath(path);
	        
	        	thumbInfo.setCheckedState(false);
           
	        	mThumbImageInfoList.add(thumbInfo);
	        	// Counts only newly listed images; the count reaches onPostExecute but is not read
	        	// there.
	        	returnValue++;        	
        	}
        	m_cursor.close();
        }       
        imageCursor.close();      
		return returnValue;
	}
	
	private class DoFindImageList extends AsyncTask<String, Integer, Long> {
		@Override
		protected void onPreExecute() {
			// Shows an indeterminate, cancelable loading dialog on the UI thread before the scan
			// starts.
			mLoadingDialog = ProgressDialog.show(Photo_create.this, null, "로딩중...", true, true);
			super.onPreExecute();
		}
		
		@Override
		protected Long doInBackground(String... arg0) {
			return findThumbList();
		}
		
		@Override
		protected void onPostExecute(Long result){
			updateUI();
			mLoadingDialog.dismiss();
			// This toast appears after every scan, whatever the count.
			Toast.makeText(Photo_create.this, R.string.photo_no, Toast.LENGTH_SHORT).show();
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
	
	private void updateUI() {
		// Passing the list makes the constructor point mArrData at it, and mArrData is what the
		// save handler iterates.
		mListAdapter = new ImageAdapter(this, R.layout.gallery_cell, mThumbImageInfoList);
		mGvImageList.setAdapter(mListAdapter);
	}
	
	static class ImageViewHolder {
		CheckBox chkImage;
		ImageView ivImage;
	}
	
	private class ImageAdapter extends BaseAdapter {
		
		private int mCellLayout;
		private Context mContext;
		private LayoutInflater mLiInflater;
	
		public ImageAdapter(Context c, int cellLayout, ArrayList<GalleryItem> thumbImageInfoList) {
			this.mContext = c;
			this.mCellLayout = cellLayout;
			// Assigns the activity's field rather than an adapter field, so the grid and the save
			// button read the same items and checked states.
			mArrData = thumbImageInfoList;
			mLiInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return mArrData.size();
		}

		public Object getItem(int position) {
			return mArrData.get(position);
		}

		public long getItemId(int position) {
			// The position doubles as the item id.
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			ImageViewHolder holder;

			// Inflates only when there is no recycled view, and caches the looked-up children in
			// the view's tag.
			if (convertView == null) {
				convertView = mLiInflater.inflate(mCellLayout, parent, false);
				holder = new ImageViewHolder();
				holder.ivImage = (ImageView) convertView.findViewById(R.id.ivImage);
				holder.chkImage = (CheckBox)convertView.findViewById(R.id.chkImage);
				convertView.setTag(holder);
			} else {
				holder = (ImageViewHolder) convertView.getTag();
			}

			// Sets the checkbox on every bind because a recycled cell still shows the previous
			// item's state.
			if(mArrData.get(position).getCheckedState()){
				holder.chkImage.setChecked(true);
			} else{
				holder.chkImage.setChecked(false);
			}

			Glide.with(mContext)
				 .load(mArrData.get(position).getPath())
				 .into(holder.ivImage);
			setProgressBarIndeterminateVisibility(false);
			
			// A new listener is set on the whole cell for each bind, replacing the recycled view's
			// listener and capturing this position.
			convertView.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {
		        	if(mArrData.get(position).getCheckedState()){
		        		mArrData.get(position).setCheckedState(false);  
		        	}else{
		        		// Only checking an item opens the preview; unchecking just clears the
		        		// flag.
		        		mArrData.get(position).setCheckedState(true);
		        		
		        		Intent intent = new Intent(Photo_create.this, Pic_view.class);
						String ppath = mArrData.get(position).getPath();
						intent.putExtra("ppath", ppath);
						startActivity(intent);
		        	}
		        	// Redraws the grid so the cell's checkbox matches the toggled flag.
		        	mListAdapter.notifyDataSetChanged();
		        }
		    });
			return convertView;
		}

	}
}
