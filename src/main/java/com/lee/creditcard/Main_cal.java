/*
 * Shows a month calendar grid of card spending, with a daily total for each entry type, the names
 * of solar and lunar holidays, and monthly totals read from a local SQLite database.
 * currentAdapter moves the shared calendar by a month offset and rebuilds dayList from the
 * use_info and holiday2_info tables. It then installs a fresh ScheduleCalendarAdapter, which draws
 * each cell from dayList, and refreshes the monthly sums. onCreate and onResume call it with 0,
 * and the previous and next buttons call it with -1 and +1. The grid adapter and the click
 * listeners read calendar, dayList and yearmon after currentAdapter has set them.
 */
package com.lee.creditcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ibm.icu.util.ChineseCalendar;

import java.util.ArrayList;
import java.util.Calendar;

public class Main_cal extends Activity implements View.OnClickListener {

	public Activity context;

	/**
	 * Ordinals 0 to 6 match grid columns, because each week row starts on Sunday after the blank
	 * leading cells.
	 */
	private enum DayOfTheWeek {
		SUN, MON, TUE, WED, THU, FRI, SAT
	}

	private TextView currentDate;
	private GridView gridView;
	private ScheduleCalendarAdapter adapter;
	private ArrayList<DayVo> dayList;
	private Calendar calendar;
	private ChineseCalendar chinaCal;
	private String today;
	private Button btnCard;
	private ImageButton btnMenu;
	private Button byCard;
	private Button byMon;
	private Button byCardUse;
	
	/**
	 * Set near the end of currentAdapter as yyyy.MM and read when the card chart button is
	 * clicked, so it follows the month on screen.
	 */
	String yearmon;
	
	/**
	 * Timing state for the double back press exit in onBackPressed.
	 */
	long m_startTime, m_endTime;
	boolean m_isPressedBackButton;

	TextView textCnt = null;
	private final String PM_COLOR = "#FFA873";
	private final String BM_COLOR = "#8BBDFF";
	TextView textSum = null;
	TextView textUseSum = null;
	SQLiteDatabase db = null;

	String sum;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_calendar);
		
		
		// Look up the AdView as a resource and load a request.
				AdView ad = (AdView) this.findViewById(R.id.adView);
				AdRequest adRequest = new AdRequest.Builder().build();
				ad.loadAd(adRequest);
		

		textCnt = (TextView) findViewById(R.id.textCnt);
		textSum = (TextView) findViewById(R.id.viewSum);
		textUseSum = (TextView) findViewById(R.id.viewUseSum);
		
		btnCard = (Button) findViewById(R.id.btnCard);
		btnMenu = (ImageButton)findViewById(R.id.btnMenu);
		byMon = (Button)findViewById(R.id.btnMonChart);
		byCardUse = (Button)findViewById(R.id.btnCardUseChart); 
		byCard = (Button) findViewById(R.id.btnCardChart);
		

		currentDate = (TextView) this.findViewById(R.id.sCal_dateTextView);
		calendar = Calendar.getInstance();
		chinaCal = new ChineseCalendar();
		gridView = (GridView) this.findViewById(R.id.sCal_calGrid);
		Button preMButton = (Button) this.findViewById(R.id.sCal_preMButton);
		Button nextMButton = (Button) this.findViewById(R.id.sCal_nextMButton);
		preMButton.setOnClickListener(this);
		nextMButton.setOnClickListener(this);
		// Opened once here and closed in onDestroy; every query in currentAdapter runs on this
		// handle.
		db = openOrCreateDatabase("CreditCard.db", Context.MODE_PRIVATE, null);
		
		// Kept unpadded (month and day without a leading zero) so that getView can compare it with
		// the unpadded day numbers of the cells.
		today = calendar.get(Calendar.YEAR) + "." + (calendar.get(Calendar.MONTH) + 1) + "." + (calendar.get(Calendar.DAY_OF_MONTH));
		btnCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Main_cal.this, Card_list.class);
				startActivity(intent);
			}
		});
		

		
		btnMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Main_cal.this, Menu1.class);
				startActivity(intent);
			}
		});
		
		byMon.setOnClickListener(new View.OnClickListener() {  
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Main_cal.this, Mon_chart.class);
				startActivity(intent);
			}
		});
		
		byCardUse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Main_cal.this, Card_Use_chart.class);
				startActivity(intent);
			}
		});
		
		// Builds the current month; onResume calls this again with 0, which leaves the month
		// unchanged.
		this.currentAdapter(0);
	}

	@Override
	public void onClick(View v) {
		// Each button moves one month from the month held in calendar, not from the real current
		// date.
		switch (v.getId()) {
		case R.id.sCal_nextMButton: this.currentAdapter(1); break;
		case R.id.sCal_preMButton: this.currentAdapter(-1); break;
		}   
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the month from the database whenever the screen returns to the foreground,
		// keeping the month being viewed.
		this.currentAdapter(0);
	}

	/**
	 * m_value is a month offset from the month currently held in calendar; it rebuilds dayList,
	 * the grid, the header and the monthly totals.
	 */
	public void currentAdapter(int m_value) {
		String Q_GET_LIST, sum_use_Query, sum_Query, Q_GET_LIST_HOLIDAY1, Q_GET_LIST_HOLIDAY2;
		int i = 1, mm, dayNum;

		dayList = new ArrayList<DayVo>();
		// Moving to day 1 first means the DAY_OF_WEEK read below is the weekday of the month's
		// first day.
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
		calendar.add(Calendar.MONTH, m_value);
		String yyyy = String.valueOf(calendar.get(Calendar.YEAR));
		mm = calendar.get(Calendar.MONTH) + 1;
		// 해당월의 시작 요일
		dayNum = calendar.get(Calendar.DAY_OF_WEEK);

		ArrayList<ScheduleVo> ssList = new ArrayList<ScheduleVo>();
		// DAY_OF_WEEK runs from 1 for Sunday to 7, so a month starting on Wednesday (4) gets 3
		// blank cells before day 1.
		for (i = 1; i < dayNum; i++) {
			DayVo vo = new DayVo();
			vo.setDay("");
			dayList.add(vo);
		}

		// -------------------------------------------------- Card start------------------------------------------
		// ------------------------------하루에 몇 개의 DB 데이터가 있는지 구하고 List에 넣어주는 부분 ------------------
		for (i = 0; i < calendar.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
			DayVo vo = new DayVo();
			int day = i + 1;
			String ddate = null;
			// Pads month and day to two digits, so month 3, day 7 gives yyyy.03.07, the form
			// stored in use_info.ddate and the one the substrings below rely on.
			if (mm < 10 && day < 10) {
				ddate = yyyy + ".0" + mm + ".0" + day;
			} else if (mm < 10 && day >= 10) {
				ddate = yyyy + ".0" + mm + "." + day;
			} else if (mm >= 10 && day < 10) {
				ddate = yyyy + "." + mm + ".0" + day;
			} else if (mm >= 10 && day >= 10) {
				ddate = yyyy + "." + mm + "." + day;
			}

			// -------------음력 관련 -------------------
			calendar.set(Calendar.YEAR, Integer.parseInt(ddate.substring(0, 4)));
			calendar.set(Calendar.MONTH, Integer.parseInt(ddate.substring(5, 7)) - 1);
			calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(ddate.substring(8, 10)));
			chinaCal.setTimeInMillis(calendar.getTimeInMillis());

			String mmdd = ddate.substring(5, 10);
			// ChineseCalendar months are zero-based like Calendar, so one is added; chinaDate ends
			// up as MM.DD in the lunar calendar.
			int chinaMM = chinaCal.get(Calendar.MONTH) + 1;
			int chinaDD = chinaCal.get(Calendar.DAY_OF_MONTH);
			String chinaDate = "";

			if (chinaMM < 10) {
				chinaDate += "0" + chinaMM;
			} else {
				chinaDate += chinaMM;
			}

			chinaDate += ".";
			if (chinaDD < 10) {
				chinaDate += "0" + chinaDD;
			} else {
				chinaDate += Integer.toString(chinaDD);
			}
			// ---------------------------

			Q_GET_LIST = "SELECT type as type,sum(total_amount) as total_amount, sum(mon_amount) as mon_amount,count(*) as cnt FROM use_info where ddate='" + ddate + "' group by type order by type";
			// Solar holidays match on MM.DD and apply every year when note is null, or only in the
			// year that note names.
			Q_GET_LIST_HOLIDAY1 = "SELECT * FROM holiday2_info where ddate='" + mmdd + "' and cate='양력' and (note is null or note='" + yyyy + "')";
			Q_GET_LIST_HOLIDAY2 = "SELECT * FROM holiday2_info where ddate='" + chinaDate + "' and cate='음력'";
			Cursor c = db.rawQuery(Q_GET_LIST, null);
			c.moveToFirst();
			ArrayList<ScheduleVo> sList = new ArrayList<ScheduleVo>();
			// Only the two known type values become schedule entries; a row with any other type is
			// read but skipped.
			while (!c.isAfterLast()) {
				ScheduleVo sv = new ScheduleVo();

				String type = c.getString(c.getColumnIndex("type"));
				String cnt = c.getString(c.getColumnIndex("cnt"));
				if (type.equals("사용금액")) {
					int i_total_amount = c.getInt(c.getColumnIndex("total_amount"));
					// The comma flag groups thousands and the space flag pads positives, so
					// 1234567 becomes " 1,234,567".
					String amount = String.format("%, d", i_total_amount);
					sv.setType("사용금액");
					sv.setAmount(amount + "(" + cnt + ")");
					sList.add(sv);
				} else if (type.equals("할부금액")) {
					int i_mon_amount = c.getInt(c.getColumnIndex("mon_amount"));
					String amount = String.format("%, d", i_mon_amount);
					sv.setType("할부금액");
					sv.setAmount(amount + "(" + cnt + ")");
					sList.add(sv);
				}
				c.moveToNext();
			}
			vo.setScheduleList(sList);
			c.close();

			Cursor cc1 = db.rawQuery(Q_GET_LIST_HOLIDAY1, null);
			cc1.moveToFirst();
			// ddate에 공휴일이 존재한다면 공휴일 이름을 설정
			if ( cc1.getCount() > 0 ) {
				vo.setHoliday(cc1.getString(cc1.getColumnIndex("title")));
			}
			cc1.close();
			// --------------- 음력 ----------------------------------

			Cursor cc2 = db.rawQuery(Q_GET_LIST_HOLIDAY2, null);
			cc2.moveToFirst();
			// ddate에 공휴일이 존재한다면 공휴일 이름을 설정
			if (cc2.getCount()>0) {
				vo.setHoliday(cc2.getString(cc2.getColumnIndex("title")));
			}
			cc2.close();
			
			vo.setDay(String.valueOf(day));
			dayList.add(vo);
		}
		
		// ---------------------- Card 사용 끝 ------------------------------
		// ----------------------------------------------------------------
		ArrayList<DayVo> scheduleList = getSchedule();
		// Merges extra schedules by day number; blank leading cells throw NumberFormatException on
		// parseInt("") and are skipped by the empty catch.
		for (DayVo schedule : scheduleList) {
			int sDay = Integer.parseInt(schedule.getDay());
			for (DayVo vo : dayList) {
				try {
					int day = Integer.parseInt(vo.getDay());

					if (sDay == day) {
						vo.setScheduleList(new ArrayList<ScheduleVo>());
						for (int s = 0; s < schedule.getScheduleList().size(); s++) {
							ssList.add(schedule.getScheduleList().get(s));
							vo.setScheduleList(ssList);
						}
					}
				} catch (NumberFormatException e) {
				}
			}
		}

		// calendar still holds the displayed year and month here, since the day loop changed only
		// the day.
		currentDate.setText(calendar.get(Calendar.YEAR) + "년 " + (calendar.get(Calendar.MONTH) + 1) + "월");
		adapter = new ScheduleCalendarAdapter();
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes dayList directly, so blank leading cells map to empty day
				// strings and show the toast.
				DayVo vo = dayList.get(position);
				String yyyy, day;
				yyyy = Integer.toString(calendar.get(Calendar.YEAR));
				// Month is 0-based
				int mm = calendar.get(Calendar.MONTH) + 1;
				day = vo.getDay();
				if (!day.equals("")) {
					int dd = Integer.parseInt(day);

					String ddate = "";

					// Builds the same zero-padded yyyy.MM.dd key as the day loop and passes it to
					// Use_list as the dday extra.
					if (mm < 10 && dd < 10) {
						ddate = yyyy + ".0" + mm + ".0" + dd;
					} else if (mm < 10 && dd >= 10) {
						ddate = yyyy + ".0" + mm + "." + dd;
					} else if (mm >= 10 && dd < 10) {
						ddate = yyyy + "." + mm + ".0" + dd;
					} else if (mm >= 10 && dd >= 10) {
						ddate = yyyy + "." + mm + "." + dd;
					}
					Intent intent = new Intent(Main_cal.this, Use_list.class);
					intent.putExtra("dday", ddate);
					startActivity(intent);
				} else {
					Toast.makeText(Main_cal.this, R.string.day_no, Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	

		

		// Zero-pads the month so the LIKE prefix below matches the stored dates; month 3 gives
		// yyyy.03.
		if (mm < 10) {
			yearmon = yyyy + ".0" + Integer.toString(mm);
		} else {
			yearmon = yyyy + "." + Integer.toString(mm);
		}
		
		// The LIKE pattern yyyy.MM% picks every stored date in the displayed month.
		sum_use_Query = "select sum(total_amount) as amount,count(*) as cnt from use_info WHERE type='사용금액' and ddate like '" + yearmon + "%'";
		sum_Query = "select sum(mon_amount) as amount from use_info WHERE type='할부금액' and ddate like '" + yearmon + "%'";

		Cursor cc = db.rawQuery(sum_use_Query, null);
		if (cc.moveToNext()) {
			int aamount_idx = cc.getColumnIndex("amount"); // 원하는 값의 인덱스값을 얻어옴
			int i_ssum = cc.getInt(aamount_idx); // 인덱스값을 활용하여 값을 받아옴

			int cnt_idx = cc.getColumnIndex("cnt"); // 원하는 값의 인덱스값을 얻어옴
			int cnt= cc.getInt(cnt_idx); // 인덱스값을 활용하여 값을 받아옴

			String usesum = String.format("%, d", i_ssum); // 3자리 콤마찍기

			textUseSum.setText(usesum);
			textCnt.setText(Integer.toString(cnt));

		}
		cc.close();
		
		Cursor c = db.rawQuery(sum_Query, null);
		if (c.moveToNext()) {
			int amount_idx = c.getColumnIndex("amount"); // 원하는 값의 인덱스값을 얻어옴
			int i_sum = c.getInt(amount_idx); // 인덱스값을 활용하여 값을 받아옴
			String sum = String.format("%, d", i_sum); // 3자리 콤마찍기
			textSum.setText(sum);
		}
		c.close();
		
		// Set again on every rebuild; the listener reads the yearmon field when clicked, so it
		// passes the month on screen.
		byCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Main_cal.this, Card_chart.class);
				intent.putExtra("yearmon", yearmon);
				startActivity(intent);
			}
		});  
	}

	/**
	 * Returns a new empty list on each call.
	 */
	private ArrayList<DayVo> getSchedule() {
		ArrayList<DayVo> list = new ArrayList<DayVo>();

		return list;
	}

	/**
	 * Draws one cell per dayList entry and reads the enclosing activity's dayList, calendar and
	 * today fields, so it must be installed after currentAdapter fills them.
	 */
	public class ScheduleCalendarAdapter extends BaseAdapter implements View.OnClickListener {
		private LayoutInflater inflater;

		public ScheduleCalendarAdapter() {
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return dayList.size();
		}

		@Override
		public Object getItem(int i) {
			return dayList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {
			final DayVo vo = dayList.get(i);
			ViewHolder holder;
			// A recycled cell would keep another day's layout and schedule rows, so each cell is
			// inflated anew.
			convertView = null;
			if (convertView == null) {

				// The string matches today only on the unpadded form.
				if (today.equals(calendar.get(Calendar.YEAR) + "." + (calendar.get(Calendar.MONTH) + 1) + "." + (vo.getDay()))) {
					convertView = inflater.inflate(R.layout.schedule_layout2, viewGroup, false);
				} else {
					convertView = inflater.inflate(R.layout.schedule_layout, viewGroup, false);
				}
				Context ctx = convertView.getContext();

				ScalableLayout scalableLayout = new ScalableLayout(ctx, 120, 100);

				TextView dayTv = new TextView(ctx);

				dayTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				scalableLayout.addView(dayTv, 0, 0, 120, 30);
				scalableLayout.setScale_TextSize(dayTv, 24);

				((LinearLayout) convertView).addView(scalableLayout);
				holder = new ViewHolder();
				holder.day = dayTv;
				holder.day.setTextColor(Color.BLACK);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Resets the text and colour before the weekend and holiday rules below override them.
			holder.day.setText(vo.getDay());
			holder.day.setTextColor(Color.BLACK);
			if (vo.getDay().equals("")) {
				convertView.setClickable(false);
			}
			// Column 6 (Saturday) is blue and column 0 (Sunday) is red; this holds because the
			// leading blanks align day 1 to its weekday.
			if (i % 7 == DayOfTheWeek.SAT.ordinal()) {
				holder.day.setTextColor(Color.parseColor("#2E64FE"));
			} else if (i % 7 == DayOfTheWeek.SUN.ordinal()) {
				holder.day.setTextColor(Color.RED);
			}

			// A holiday turns the day red regardless of column and appends the title, so day 5
			// with title T shows 5(T).
			if (vo.getHoliday() != null) {
				holder.day.setTextColor(Color.RED);
				holder.day.setText(vo.getDay() + "(" + vo.getHoliday() + ")");

			}

			// The cell's second child is expected to be a ScalableLayout; schedule rows are
			// stacked in it every 30 units, starting at 30.
			if (vo.getScheduleList() != null) {
				ScalableLayout scalableLayout = (ScalableLayout) ((LinearLayout) convertView)
						.getChildAt(1);
				int scheduleCnt = vo.getScheduleList().size();

				for (int s = 0; s < scheduleCnt; s++) {

					ScheduleVo sv = vo.getScheduleList().get(s);

					TextView scheduleTv = new TextView(convertView.getContext());

					scheduleTv.setGravity(Gravity.CENTER_VERTICAL);

					// A third entry shows a "+N" marker at offset 90 instead of its amount, with N
					// = scheduleCnt - 2; for example, 4 entries draw two rows and then +2, and the
					// loop stops.
					if (s == 2) {
						scalableLayout.addView(scheduleTv, 0, 90, 120, 30);
						scalableLayout.setScale_TextSize(scheduleTv, 22);
						scheduleTv.setBackgroundColor(Color.parseColor(PM_COLOR));
						scheduleTv.setTextColor(Color.RED);
						scheduleTv.setText("+" + String.valueOf(scheduleCnt - 2));
						break;
					}else{
						scheduleTv.setTextColor(Color.RED);
						scheduleTv.setSingleLine();
						scalableLayout.addView(scheduleTv, 0, s * 30 + 30, 120, 30);
						scalableLayout.setScale_TextSize(scheduleTv, 22);
					}

					scheduleTv.setBackgroundColor(Color.parseColor(PM_COLOR));

					// The type picks the colours: BM_COLOR for one type, PM_COLOR for the other,
					// with white text for both.
					if (sv.getType().equals("사용금액")) {
						scheduleTv.setTextColor(Color.WHITE);
						scheduleTv.setBackgroundColor(Color.parseColor(BM_COLOR));
					} else if (sv.getType().equals("할부금액")) {
						scheduleTv.setTextColor(Color.WHITE);
						scheduleTv.setBackgroundColor(Color.parseColor(PM_COLOR));
					}
					scheduleTv.setText(sv.getAmount());
				}
			}
			return convertView;
		}

		@Override
		public void onClick(View view) {
		}

		private class ViewHolder {
			public TextView day;
		}
	}

	/**
	 * A first press shows a toast and starts a 2000 ms window; a second press within it exits, and
	 * a press 2500 ms later counts as a first press again.
	 */
	@Override
	public void onBackPressed() {
		m_endTime = System.currentTimeMillis();
		if (m_endTime - m_startTime > 2000) {
			m_isPressedBackButton = false;
		}

		if (!m_isPressedBackButton) {
			m_isPressedBackButton = true;
			m_startTime = System.currentTimeMillis();
			Toast.makeText(this, R.string.toast_exit, Toast.LENGTH_SHORT).show();
		} else {
			moveTaskToBack(true);
			finish();
			System.exit(0);
			android.os.Process.killProcess(android.os.Process.myPid());
		}

	}

	/**
	 * Closes the database opened in onCreate.
	 */
	@Override
	protected void onDestroy() {
		db.close();
		super.onDestroy();
	}
}
