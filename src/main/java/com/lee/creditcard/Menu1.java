/*
 * Shows a pop-up menu window sized to at least 70% of the screen width and 60% of its height. Four
 * buttons, listed in btnR, start other screens through one shared onClick that matches them by
 * array index. The backup and restore buttons first show a confirmation dialog, and only its
 * negative button starts DbBackup or DbRestore.
 */
package com.lee.creditcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

public class Menu1 extends Activity implements View.OnClickListener{
	/**
	 * The order here sets the index that onClick compares against, so adding or reordering ids
	 * needs matching branches there.
	 */
	private int[] btnR = { R.id.btnHoliday,
			    R.id.btnDelete, R.id.btnApp1,
		R.id.btnApp5 };
	private Button[] buttons;
	
	private Button btnBackup = null;
	private Button btnRestore = null;
	
	@Override  
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);

		
		int screen_width = getResources().getDisplayMetrics().widthPixels; // 기기의 너비
		int screen_height = getResources().getDisplayMetrics().heightPixels; // 기기의 높이
		// Integer percentage of the display, e.g. a width of 1080 px gives 756.
		int new_window_width = (screen_width*70)/100; // 새 창의 너비
		int new_window_height = (screen_height*60)/100; // 새 창의 높이
		
		ViewGroup.LayoutParams layout = getWindow().getAttributes(); // 해당 창을 설정함
		// Math.max keeps a larger fixed size; special negative values such as match or wrap
		// content lose to the computed pixel size.
		layout.width = Math.max(layout.width, new_window_width); // 너비 설정
		layout.height = Math.max(layout.height, new_window_height); // 높이 설정
		getWindow().setAttributes((WindowManager.LayoutParams) layout);// 설정한 값을 해당 창에 적용
		
		btnBackup = (Button)findViewById(R.id.btnBackup);
		btnRestore = (Button)findViewById(R.id.btnRestore);
		
		buttons = new Button[btnR.length];
		for (int i = 0; i < btnR.length; i++) {
				buttons[i] = (Button) findViewById(btnR[i]);
				buttons[i].setOnClickListener(this);
				
		}
		
		btnBackup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(Menu1.this);
				builder.setMessage("백업하시겠습니까? 내부저장소에 백업 파일이 생성됩니다");
				
				builder.setPositiveButton("취소", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				// The dialog's negative button is the one that starts the backup activity; the
				// positive button only closes the dialog.
				builder.setNegativeButton("확인", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent iit = new Intent(Menu1.this, DbBackup.class);
						startActivity(iit);						
						
					}
				});
				builder.show();

			}
		});
		btnRestore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(Menu1.this);
				builder.setMessage("백업받은 데이터가 최신 데이터가 아니라면 먼저 데이터 백업후 복원하십시오. 복원하시겠습니까?");
				
				builder.setPositiveButton("취소", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				// As with backup, only the negative button starts DbRestore.
				builder.setNegativeButton("확인", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent iit = new Intent(Menu1.this, DbRestore.class);
						startActivity(iit);						
					}
				});
				builder.show();

			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent it = null;
		// Compares view identity with the buttons array, so index 0 to 3 follow the order of btnR.
		if (v == buttons[0])
			it = new Intent(this, Holiday_list.class);
		else if(v == buttons[1])
			it = new Intent(this, Data_delete.class);
		else if (v == buttons[2])
			it = new Intent(this, App_link1.class);
		else if (v == buttons[3])
			it = new Intent(this, App_share.class);
		
		startActivity(it);
	}
}
