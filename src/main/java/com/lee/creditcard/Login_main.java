/*
 * Prepares the app's local SQLite database on launch and then hands off to Main_cal. loginApp
 * opens or creates CreditCard.db and runs four checks, one per table. Each check counts matching
 * names in sqlite_master and creates its table only when the count is zero. The card and holiday
 * tables also get their seed rows at that moment, while the usage and monthly-payment tables start
 * empty. The database is closed, Main_cal is started, and this activity finishes, so it never
 * shows a screen of its own.
 */
package com.lee.creditcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

public class Login_main extends Activity {
	
	/**
	 * Card table schema; pay_day is stored as TEXT, so the seed rows keep a zero-padded two-digit
	 * day such as '05'.
	 */
	private static final String Q_CREATE_CARD
    = "CREATE TABLE card_info ("
      + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
      + "card_name TEXT,"
      + "pay_day TEXT,"
      + "note1 TEXT,"
      + "note2 TEXT,"
      + "note3 TEXT);";
	

	/**
	 * Usage table schema, created empty here; amounts, month count and rate are numeric columns
	 * while ddate, type and mon_yn are free TEXT.
	 */
	private static final String Q_CREATE_USE
    = "CREATE TABLE use_info ("
      + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
      + "ddate TEXT,"
      + "type TEXT,"
      + "card_name TEXT,"
      + "title TEXT,"
      + "total_amount integer,"
      + "mon_count integer,"
      + "mon_amount double,"
      + "rate double,"
      + "mon_yn TEXT,"
      + "note1 TEXT,"
      + "note2 TEXT);"; 

	/**
	 * Monthly-payment table, created empty; card_id is a plain INTEGER with no declared foreign
	 * key to card_info.
	 */
	private static final String Q_CREATE_PAYMON
    = "CREATE TABLE pay_mon_info ("
      + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
      + "dday TEXT,"
      + "pay_mon TEXT,"
      + "card_id INTEGER,"
      + "note1 TEXT,"
      + "note2 TEXT);"; 

	/**
	 * Holiday table; ddate repeats mmon and dday joined by a dot, e.g. mmon '03' and dday '01'
	 * give ddate '03.01'.
	 */
	private static final String Q_CREATE_HOLIDAY_TABLE
     = "CREATE TABLE holiday2_info ("
             + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
             + "cate TEXT,"
             + "mmon TEXT,"
             + "dday TEXT,"
             + "ddate TEXT,"
             + "title TEXT,"
             + "note TEXT,"
             + "note1 TEXT);";     
   
	/**
	 * The two card seed rows set only card_name and pay_day, leaving the note columns NULL.
	 */
	private final String Q_INSERT_aa
    = "insert into card_info(card_name,pay_day) values('신한카드','05')";
	private final String Q_INSERT_bb
    = "insert into card_info(card_name,pay_day) values('국민카드','24')";
	
	/**
	 * The fifteen holiday seed rows follow the same column list; cate holds one of two category
	 * strings, and note and note1 stay NULL.
	 */
	private final String Q_INSERT_01
    = "insert into holiday2_info(cate,mmon,dday,ddate,title) values('양력','01','01','01.01','신정')" ;
	private final String Q_INSERT_02
    = "insert into holiday2_info(cate,mmon,dday,ddate,title) values('음력','01','01','01.01','설날')" ;
	private final String Q_INSERT_03
    = "insert into holiday2_info(cate,mmon,dday,ddate,title) values('음력','01','02','01.02','대체')" ;
	private final String Q_INSERT_04
    = "insert into holiday2_info(cate,mmon,dday,ddate,title) values('양력','03','01','03.01','3.1절')" ;
	private final String Q_INSERT_05
    = "insert into holiday2_info(cate,mmon,dday,ddate,title) values('음력','04','08','04.08','석가탄신일')" ;
	private final String Q_INSERT_06
    = "insert into holiday2_info(cate,mmon,dday,ddate,title) values('양력','05','05','05.05','어린이날')" ;
	private final String Q_INSERT_07
    = "insert into holiday2_info(cate,mmon,dday,ddate,title) values('양력','06','06','06.06','현충일')" ;
	private final String Q_INSERT_08
    = "insert into holiday2_info(cate,mmon,dday,ddate,title) values('양력','08','15','08.15','광복절')" ;
	private final String Q_INSERT_09
    = "insert into holiday2_info(cate,mmon,dday,ddate,title) values('음력','08','14','08.14','대체')" ;
	private final String Q_INSERT_10
    = "insert into holiday2_info(cate,mmon,dday,ddate,title) values('음력','08','15','08.15','추석')" ;
	private final String Q_INSERT_11
    = "insert into holiday2_info(cate,mmon,dday,ddate,title) values('음력','08','16','08.16','대체')" ;
	private final String Q_INSERT_12
    = "insert into holiday2_info(cate,mmon,dday,ddate,title) values('양력','10','03','10.03','개천절')" ;
	private final String Q_INSERT_13
    = "insert into holiday2_info(cate,mmon,dday,ddate,title) values('양력','10','09','10.09','한글날')" ;
	private final String Q_INSERT_14
    = "insert into holiday2_info(cate,mmon,dday,ddate,title) values('양력','12','25','12.25','성탄절')" ;
	private final String Q_INSERT_15
    = "insert into holiday2_info(cate,mmon,dday,ddate,title) values('음력','12','30','12.30','대체')" ;
 
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // All setup runs synchronously on the main thread, and the activity never sets a layout.
        this.loginApp();
    }
    
    
    /** 메인화면호출 -------------------------------------------------------------------------------- */
    private void loginApp(){
    	
    	// Creates the file if it does not exist and keeps it private to the app.
    	SQLiteDatabase db = openOrCreateDatabase("CreditCard.db", Context.MODE_PRIVATE, null);   
    	
    	// Each check reads and writes only its own table, so these four calls do not depend on one
    	// another's order.
    	this.checkTableIsCreated_card(db);
    	
    	this.checkTableIsCreated_use(db);
    	
    	this.checkTableIsCreated_holiday(db);    
    	
    	this.checkTableIsCreated_paymon(db);    	
    	// The handle is closed before Main_cal starts, so that activity has to open its own
    	// connection.
    	db.close();
    	
    	Intent it = new Intent(this, Main_cal.class);
        startActivity(it);
        // Finishing removes this activity from the back stack, so Back from Main_cal does not
        // return to it.
        this.finish();
    	
    }     
   
    
    private void checkTableIsCreated_card(SQLiteDatabase db) {
        /* 테이블 생성 여부 테스트 */
        int cnt = 0;
        /* sqlite_master 테이블을 사용하면 해당 SQLite DB 파일에 생성된 테이블명 리스트를
         * 읽어볼 수 있다.  */
        Cursor mc
            = db.query("sqlite_master", new String[] {"count(*)"},
                       "name=?", new String[] {"card_info"},
                       null, null, null);

        // A count(*) query always returns exactly one row, so the loop runs once and leaves cnt at
        // 0 when the table is absent and 1 when it exists.
        mc.moveToFirst();
        while(!mc.isAfterLast()) {
            cnt = mc.getInt(0);
            mc.moveToNext();
        }
        mc.close();

        // Seeding is tied to creation: if the table already exists, even with no rows, the two
        // card rows are not inserted again.
        if(cnt == 0) {
            db.execSQL(Q_CREATE_CARD);
            db.execSQL(Q_INSERT_aa);
            db.execSQL(Q_INSERT_bb);
        }
    }
    
    
    private void checkTableIsCreated_use(SQLiteDatabase db) {
        /* 테이블 생성 여부 테스트 */
        int cnt = 0;
        /* sqlite_master 테이블을 사용하면 해당 SQLite DB 파일에 생성된 테이블명 리스트를
         * 읽어볼 수 있다.  */
        Cursor mc
            = db.query("sqlite_master", new String[] {"count(*)"},
                       "name=?", new String[] {"use_info"},
                       null, null, null);

        mc.moveToFirst();
        while(!mc.isAfterLast()) {
            cnt = mc.getInt(0);
            mc.moveToNext();
        }
        mc.close();

        // No seed rows follow, so use_info starts empty.
        if(cnt == 0) {
            db.execSQL(Q_CREATE_USE);
        }
    }
    
    private void checkTableIsCreated_paymon(SQLiteDatabase db) {
        /* 테이블 생성 여부 테스트 */
        int cnt = 0;
        /* sqlite_master 테이블을 사용하면 해당 SQLite DB 파일에 생성된 테이블명 리스트를
         * 읽어볼 수 있다.  */
        Cursor mc
            = db.query("sqlite_master", new String[] {"count(*)"},
                       "name=?", new String[] {"pay_mon_info"},
                       null, null, null);

        mc.moveToFirst();
        while(!mc.isAfterLast()) {
            cnt = mc.getInt(0);
            mc.moveToNext();
        }
        mc.close();

        // Like use_info, pay_mon_info is only created here and gets no rows.
        if(cnt == 0) {
            db.execSQL(Q_CREATE_PAYMON);           
        }
    }
    
    
    private void checkTableIsCreated_holiday(SQLiteDatabase db) {
        /* 테이블 생성 여부 테스트 */
        int cnt = 0;
        /* sqlite_master 테이블을 사용하면 해당 SQLite DB 파일에 생성된 테이블명 리스트를
         * 읽어볼 수 있다.  */
        Cursor mc
            = db.query("sqlite_master", new String[] {"count(*)"},
                       "name=?", new String[] {"holiday2_info"},
                       null, null, null);

        mc.moveToFirst();
        while(!mc.isAfterLast()) {
            cnt = mc.getInt(0);
            mc.moveToNext();
        }
        mc.close();

        if(cnt == 0) {
            // The inserts run one by one without a transaction, and a later launch checks only
            // that the table exists. If an insert fails partway, the rows that did not get in are
            // not retried.
            db.execSQL(Q_CREATE_HOLIDAY_TABLE);
            db.execSQL(Q_INSERT_01);
            db.execSQL(Q_INSERT_02);
            db.execSQL(Q_INSERT_03);
            db.execSQL(Q_INSERT_04);
            db.execSQL(Q_INSERT_05);
            db.execSQL(Q_INSERT_06);
            db.execSQL(Q_INSERT_07);
            db.execSQL(Q_INSERT_08);
            db.execSQL(Q_INSERT_09);
            db.execSQL(Q_INSERT_10);
            db.execSQL(Q_INSERT_11);
            db.execSQL(Q_INSERT_12);
            db.execSQL(Q_INSERT_13);
            db.execSQL(Q_INSERT_14);
            db.execSQL(Q_INSERT_15);            
            
        }
    }
    
}
