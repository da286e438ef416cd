/*
 * Checks that starting the app twice seeds the two cards and fifteen holidays once, and leaves
 * use_info and pay_mon_info empty.
 */
package com.lee.creditcard;

import static com.lee.creditcard.Screens.launch;
import static com.lee.creditcard.Screens.rows;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginMainTest {
	@Test
	public void startMakesTheTablesSeedsThemOnceAndOpensTheCalendar() {
		launch();
		// The second launch must find the tables already seeded and add nothing, or the card list
		// would have four rows.
		launch();
		assertEquals(asList("신한카드|05", "국민카드|24"), rows("SELECT card_name, pay_day FROM card_info"));
		assertEquals(asList("15|양력|01.01|신정"), rows("SELECT (SELECT count(*) FROM holiday2_info), cate, ddate, title FROM holiday2_info WHERE _id = 1"));
		assertEquals(asList("0|0"), rows("SELECT (SELECT count(*) FROM use_info), (SELECT count(*) FROM pay_mon_info)"));
	}
}
