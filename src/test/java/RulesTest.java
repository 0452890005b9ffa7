/*
 * Checks Day, Info and MemoryFull directly, without going through the week view. Day keeps events
 * in time order, with equal times left in the order they were added. Removal matches the time and
 * the text exactly, both in memory and in the store. Each screen's scrolling stops at its limit.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The rules the program's uses rest on: Day's order and removal, and the scroll limits of Info and MemoryFull. */
@RunWith(Phone.class)
public class RulesTest {

	/**
	 * Appends each event's text followed by a space, so three events named Gym give "Gym Gym Gym
	 * ".
	 */
	static String subjects(Day day) {
		StringBuffer all = new StringBuffer();
		for(int i = 0; i < day.getNrEvents(); i++)
			all.append(day.getEvent(i)).append(" ");
		return all.toString();
	}

	@Test
	public void equalTimesKeepTheirOrderAndEarlierOnesGoFirst() {
		Day day = new Day(0);
		// Events go in out of time order. The 0905 event must rise to the front, while the three
		// 1430 events must stay in the order b, c, d.
		day.addEvent("1430|*\u00a4b;*\u00a4:*\u00a4");
		day.addEvent("1430|*\u00a4c;*\u00a4:*\u00a4");
		day.addEvent("0905|*\u00a4a;*\u00a4:*\u00a4");
		day.addEvent("1430|*\u00a4d;*\u00a4:*\u00a4");
		day.addEvent("2359|*\u00a4e;*\u00a4:*\u00a4");
		assertEquals("a b c d e ", subjects(day));
	}

	@Test
	public void removalTakesOnlyTheRecordWithTheSameTimeAndText() throws Throwable {
		// A host must be running, because saveRecord and getDailyRecord use the record stores.
		Phone.start("en");
		Day day = new Day(2);
		// Each of the other three records differs from the removed one in only one part: the
		// place, the hour or the minute.
		day.saveRecord(null, 9, 5, "Gym", "Pool");
		day.saveRecord(null, 10, 5, "Gym", "Hall");
		day.saveRecord(null, 9, 5, "Gym", "Hall");
		day.saveRecord(null, 9, 50, "Gym", "Hall");
		day.removeEventRecord(null, "09:05 GymHall");
		assertEquals("Gym Gym Gym ", subjects(day));
		assertEquals("Pool", day.getEventPlace(0));
		assertEquals("50", day.getEventMinute(1));
		assertEquals(10, day.getEventHour(2));
		// A new Day loaded from the store must agree with the one in memory.
		Day again = new Day(2);
		again.getDailyRecord(null);
		assertEquals("Pool", again.getEventPlace(0));
		assertEquals("50", again.getEventMinute(1));
		assertEquals(10, again.getEventHour(2));
	}

	@Test
	public void infoScrollsWithinItsLimit() throws Throwable {
		Phone.start("en");
		Info info = new Info();
		// With four lines on the screen, the top line stops at 2 however many more down keys come.
		// With five, a down key no longer moves it.
		MyCanvas.dispSize = 4;
		for(int i = 0; i < 4; i++)
			info.keyPressed(-2);
		assertEquals(2, info.lineNr);
		for(int i = 0; i < 4; i++)
			info.keyPressed(-1);
		assertEquals(0, info.lineNr);
		MyCanvas.dispSize = 5;
		info.keyPressed(-2);
		assertEquals(0, info.lineNr);
	}

	@Test
	public void theMemoryWarningScrollsOneLineOnATwoRowScreen() throws Throwable {
		Phone.start("en");
		// A screen 65 pixels high fits two rows. The two down keys move the warning by only one
		// line, dropping "System Memory", and one up key brings it back.
		Phone.screenSize(96, 65);
		MemoryFull warning = new MemoryFull();
		for(int i = 0; i < 2; i++)
			warning.keyPressed(-2);
		Phone.Screen screen = new Phone.Screen();
		warning.paint(screen);
		assertEquals("low, please,\nfree some\nto add event.\n", screen.text.toString());
		warning.keyPressed(-1);
		screen = new Phone.Screen();
		warning.paint(screen);
		assertEquals("System Memory\nlow, please,\nfree some\nto add event.\n", screen.text.toString());
	}
}
