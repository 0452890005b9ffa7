/*
 * Drives the program through the Phone runner's helpers as a user would. Each test starts the
 * MIDlet, chooses commands by label, sends key codes and paints the week view into a Phone.Screen.
 * It then checks the current screen, the text drawn, MyCanvas's static cursor fields and each
 * weekday's records. The helpers keep the host's order: form fields are set and keys delivered on
 * the event thread, and the week view is painted after each step.
 */
import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.Date;
import java.util.Set;
import java.util.TreeSet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.util.MemoryRecordStoreManager;
import org.microemu.util.RecordStoreImpl;

/** One test for each thing a user does with the program, each in a new host (see Phone). */
@RunWith(Phone.class)
public class SchedulerTest {

	/**
	 * Sunday (1) gives (1 + 5) % 7 = 6, Monday (2) gives 0, and Saturday (7) gives 5.
	 */
	static int today() {
		// Calendar counts from Sunday = 1, the program from Monday = 0.
		return (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
	}

	static Date time(int hour, int minute) {
		Calendar time = Calendar.getInstance();
		// Starting from the epoch fixes the date part. Two calls with the same hour and minute
		// therefore give equal Dates, which tests compare with the form's date.
		time.setTime(new Date(0));
		time.set(Calendar.HOUR_OF_DAY, hour);
		time.set(Calendar.MINUTE, minute);
		return time.getTime();
	}

	/** Fills the open add or edit form and chooses Save. */
	static void save(Scheduler scheduler, int hour, int minute, String event, String place) throws Throwable {
		// The fields are set on the event thread, where the form lives, before Save is chosen.
		Phone.on(() -> {
			scheduler.date.setDate(time(hour, minute));
			scheduler.eventField.setString(event);
			scheduler.placeField.setString(place);
		});
		Phone.press("Save");
	}

	static void add(Scheduler scheduler, int hour, int minute, String event, String place) throws Throwable {
		Phone.press("Add Event");
		save(scheduler, hour, minute, event, place);
		// Paints after the command, as the host would, so the next step works on the week view as
		// drawn.
		paint();
	}

	/** Paints the week view, as the host does after each key and command. */
	static Phone.Screen show() throws Throwable {
		// The Screen is made off the event thread; it takes its size from the current screen.
		Phone.Screen screen = new Phone.Screen();
		Phone.on(() -> ((MyCanvas) Phone.current()).paint(screen));
		return screen;
	}

	/** What the week view writes when it is painted. */
	static String paint() throws Throwable {
		return show().text.toString();
	}

	static void key(int code) throws Throwable {
		Phone.on(() -> ((MyCanvas) Phone.current()).keyPressed(code));
		paint();
	}

	/** The records of a weekday's store, sorted. */
	static String records(int day) throws Exception {
		Set<String> all = new TreeSet<String>();
		// Each weekday has its own store named by its number followed by "21", so Sunday's is
		// "621". Passing true creates a missing store, so a day with nothing saved gives "".
		RecordStore store = RecordStore.openRecordStore(day + "21", true);
		// The enumeration has no filter and no comparator, so its order is not fixed; the TreeSet
		// sorts it and makes the result comparable.
		RecordEnumeration list = store.enumerateRecords(null, null, false);
		while(list.hasNextElement())
			all.add(new String(list.nextRecord()) + "\n");
		store.closeRecordStore();
		return String.join("", all);
	}

	@Test
	public void startOpensTheWeekViewOnToday() throws Throwable {
		Phone.weekView("en");
		assertTrue(Phone.current() instanceof MyCanvas);
		// Seven tab labels, then "(Empty)" for a day with no events.
		assertEquals("Mon\nTue\nWed\nThu\nFri\nSat\nSun\n(Empty)\n", paint());
		assertEquals(today(), MyCanvas.dayNr);
		assertTrue(Phone.offers("Exit") && Phone.offers("Add Event") && Phone.offers("Info"));
		// No event is selected yet, so Delete is not offered.
		assertFalse(Phone.offers("Delete"));
	}

	@Test
	public void welcomeShowsAtStartAndItsOkLeadsToTheWeekView() throws Throwable {
		Phone.start("en");
		assertTrue(Phone.current() instanceof Welcome);
		Phone.on(() -> ((Welcome) Phone.current()).paint(new Phone.Screen()));
		Phone.press("OK");
		assertTrue(Phone.current() instanceof MyCanvas);
	}

	@Test
	public void addedEventsAreStoredAndListedInTimeOrder() throws Throwable {
		Scheduler scheduler = Phone.weekView("en");
		paint();
		Phone.press("Add Event");
		assertTrue(Phone.current() instanceof Form);
		// The event field's maximum length must equal what MyCanvas.fittingText() reports.
		assertEquals(MyCanvas.fittingText(), scheduler.eventField.getMaxSize());
		save(scheduler, 14, 30, "Math", "A1");
		assertTrue(Phone.current() instanceof MyCanvas);
		Phone.press("Add Event");
		save(scheduler, 9, 5, "Gym", "Hall");
		// The 14:30 event was added first, yet the records and the listing both come out in time
		// order.
		assertEquals("0905|*\u00a4Gym;*\u00a4Hall:*\u00a4\n1430|*\u00a4Math;*\u00a4A1:*\u00a4\n", records(today()));
		assertTrue(paint().endsWith("Sun\n09:05\nGym\nHall\n14:30\nMath\nA1\n"));
	}

	@Test
	public void reservedTextIsRejectedAndTheFormComesBackFilled() throws Throwable {
		Scheduler scheduler = Phone.weekView("en");
		paint();
		Phone.press("Add Event");
		// The place holds ":*¤", one of the three reserved separators, so the ValidStr warning
		// appears and nothing is stored.
		save(scheduler, 8, 15, "Gym", "a:*\u00a4b");
		assertTrue(Phone.current() instanceof ValidStr);
		Phone.Screen warning = new Phone.Screen();
		Phone.on(() -> ((ValidStr) Phone.current()).paint(warning));
		assertEquals("Do not use\n\";*\u00a4\", \"|*\u00a4\"\nor \":*\u00a4\"\n", warning.text.toString());
		assertEquals("", records(today()));
		// OK returns to the same form with the rejected values still in it, so the user can
		// correct them.
		Phone.press("OK");
		assertTrue(Phone.current() instanceof Form);
		assertEquals("Gym", scheduler.eventField.getString());
		assertEquals("a:*\u00a4b", scheduler.placeField.getString());
		assertEquals(time(8, 15), scheduler.date.getDate());
		save(scheduler, 8, 15, "Gym", "Hall");
		assertEquals("0815|*\u00a4Gym;*\u00a4Hall:*\u00a4\n", records(today()));
	}

	@Test
	public void anEmptyDescriptionSavesNothing() throws Throwable {
		Scheduler scheduler = Phone.weekView("en");
		paint();
		Phone.press("Add Event");
		// An empty event text returns to the week view without storing anything.
		save(scheduler, 10, 0, "", "Hall");
		assertTrue(Phone.current() instanceof MyCanvas);
		assertEquals("", records(today()));
	}

	@Test
	public void backSavesNothing() throws Throwable {
		Scheduler scheduler = Phone.weekView("en");
		paint();
		Phone.press("Add Event");
		Phone.on(() -> scheduler.eventField.setString("Gym"));
		Phone.press("Back");
		assertTrue(Phone.current() instanceof MyCanvas);
		assertEquals("", records(today()));
	}

	@Test
	public void cursorMovesOverTheEventsAndScrolls() throws Throwable {
		Scheduler scheduler = Phone.weekView("en");
		paint();
		for(int hour = 10; hour < 19; hour++)
			add(scheduler, hour, 0, "E" + hour, "");
		assertFalse(Phone.offers("Delete"));
		// An eventId of 0 means nothing is selected. The first down key selects event 1, and only
		// then are Delete and Edit offered.
		key(-2);
		assertEquals(1, MyCanvas.eventId);
		assertTrue(Phone.offers("Delete") && Phone.offers("Edit"));
		for(int i = 0; i < 12; i++)
			key(Canvas.KEY_NUM8);
		// Nine events on seven rows: the last is selected, with three scrolled off the top.
		assertEquals(9, MyCanvas.eventId);
		assertEquals(3, MyCanvas.eventNr);
		// Both -1 and KEY_NUM2 move up. Twelve presses are more than the eight needed, so the
		// cursor must stop at event 1 with no scroll.
		for(int i = 0; i < 12; i++)
			key(i % 2 == 0 ? -1 : Canvas.KEY_NUM2);
		assertEquals(1, MyCanvas.eventId);
		assertEquals(0, MyCanvas.eventNr);
	}

	@Test
	public void leftAndRightChangeTheDayAndWrap() throws Throwable {
		Scheduler scheduler = Phone.weekView("en");
		paint();
		add(scheduler, 9, 0, "Gym", "");
		key(-2);
		int day = today();
		for(int i = 1; i <= 7; i++) {
			// KEY_NUM6 and -4 both move right. If today is 6, one move gives (6 + 1) % 7 = 0, and
			// seven moves wrap back to today. Each change of day clears the selection.
			key(i % 2 == 0 ? -4 : Canvas.KEY_NUM6);
			assertEquals((day + i) % 7, MyCanvas.dayNr);
			assertEquals(0, MyCanvas.eventId);
		}
		assertFalse(Phone.offers("Delete") || Phone.offers("Edit"));
		for(int i = 1; i <= 7; i++) {
			// KEY_NUM4 and -3 both move left. From day 6, one move gives (6 + 7 - 1) % 7 = 5.
			key(i % 2 == 0 ? -3 : Canvas.KEY_NUM4);
			assertEquals((day + 7 - i) % 7, MyCanvas.dayNr);
		}
	}

	@Test
	public void aNarrowTabBarScrollsToTheSelectedDay() throws Throwable {
		Phone.start("en");
		// The size is set before OK, so the week view measures the narrow screen.
		Phone.screenSize(96, 65);
		Phone.press("OK");
		int[] row = new int[96];
		for(int i = 0; i < 7; i++) {
			// The selected tab is the blue one.
			show().picture.getRGB(row, 0, 96, 0, 5, 96, 1);
			boolean blue = false;
			for(int x = 0; x < 96; x++)
				blue |= (row[x] & 0xffffff) == 0x0000ff;
			assertTrue("day " + MyCanvas.dayNr, blue);
			key(-4);
		}
	}

	@Test
	public void editReplacesTheSelectedEvent() throws Throwable {
		Scheduler scheduler = Phone.weekView("en");
		paint();
		add(scheduler, 9, 5, "Gym", "Hall");
		add(scheduler, 14, 30, "Math", "A1");
		key(-2);
		Phone.press("Edit");
		assertEquals("Gym", scheduler.eventField.getString());
		assertEquals("Hall", scheduler.placeField.getString());
		assertEquals(time(9, 5), scheduler.date.getDate());
		// Saving from Edit removes the old 09:05 record and adds the new one.
		save(scheduler, 16, 0, "Swim", "Pool");
		assertEquals("1430|*\u00a4Math;*\u00a4A1:*\u00a4\n1600|*\u00a4Swim;*\u00a4Pool:*\u00a4\n", records(today()));
		assertTrue(paint().endsWith("Sun\n14:30\nMath\nA1\n16:00\nSwim\nPool\n"));
	}

	@Test
	public void aRejectedOrEmptyEditKeepsTheEventAndItsRetryReplacesIt() throws Throwable {
		Scheduler scheduler = Phone.weekView("en");
		paint();
		add(scheduler, 9, 5, "Gym", "Hall");
		key(-2);
		Phone.press("Edit");
		// An empty text keeps the original event.
		save(scheduler, 9, 5, "", "Hall");
		paint();
		Phone.press("Edit");
		save(scheduler, 9, 5, "Gym", "a:*\u00a4b");
		Phone.press("OK");
		// After the reserved-text warning, Back leaves the form, and the original record must be
		// unchanged.
		Phone.press("Back");
		assertEquals("0905|*\u00a4Gym;*\u00a4Hall:*\u00a4\n", records(today()));
		paint();
		Phone.press("Edit");
		save(scheduler, 9, 5, "Gym", "a:*\u00a4b");
		Phone.press("OK");
		// After a rejection, the retried save from the same edit still replaces the event being
		// edited.
		save(scheduler, 16, 0, "Swim", "Pool");
		assertEquals("1600|*\u00a4Swim;*\u00a4Pool:*\u00a4\n", records(today()));
	}

	@Test
	public void deleteRemovesTheSelectedEvent() throws Throwable {
		Scheduler scheduler = Phone.weekView("en");
		paint();
		add(scheduler, 9, 5, "Gym", "Hall");
		add(scheduler, 14, 30, "Math", "A1");
		key(-2);
		// Two down keys select the second event, 14:30, which Delete removes.
		key(-2);
		Phone.press("Delete");
		assertEquals("0905|*\u00a4Gym;*\u00a4Hall:*\u00a4\n", records(today()));
		assertTrue(paint().endsWith("Sun\n09:05\nGym\nHall\n"));
	}

	@Test
	public void infoShowsAndItsOkReturns() throws Throwable {
		Phone.weekView("en");
		paint();
		Phone.press("Info");
		assertTrue(Phone.current() instanceof Info);
		Phone.on(() -> ((Info) Phone.current()).paint(new Phone.Screen()));
		Phone.press("OK");
		assertTrue(Phone.current() instanceof MyCanvas);
	}

	@Test
	public void aFullStoreShowsTheMemoryWarning() throws Throwable {
		Scheduler scheduler = Phone.weekView("en");
		((Common) MIDletBridge.getMicroEmulator()).setRecordStoreManager(new MemoryRecordStoreManager() {
			// Reporting zero bytes free for every store makes the save fail with the memory
			// warning instead of storing.
			public int getSizeAvailable(RecordStoreImpl store) {
				return 0;
			}
		});
		paint();
		Phone.press("Add Event");
		save(scheduler, 9, 5, "Gym", "Hall");
		assertTrue(Phone.current() instanceof MemoryFull);
		Phone.Screen warning = new Phone.Screen();
		Phone.on(() -> ((MemoryFull) Phone.current()).paint(warning));
		assertEquals("System Memory\nlow, please,\nfree some\nto add event.\n", warning.text.toString());
		Phone.press("OK");
		assertTrue(Phone.current() instanceof MyCanvas);
		assertTrue(paint().endsWith("(Empty)\n"));
	}

	@Test
	public void storedEventsAreListedSortedAtStart() throws Throwable {
		Phone.start("en");
		RecordStore store = RecordStore.openRecordStore(today() + "21", true);
		byte[] late = "1430|*\u00a4Math;*\u00a4A1:*\u00a4".getBytes();
		byte[] early = "0905|*\u00a4Gym;*\u00a4Hall:*\u00a4".getBytes();
		// The records are written straight into today's store in reverse time order, before the
		// week view loads them.
		store.addRecord(late, 0, late.length);
		store.addRecord(early, 0, early.length);
		store.closeRecordStore();
		Phone.press("OK");
		assertTrue(paint().endsWith("Sun\n09:05\nGym\nHall\n14:30\nMath\nA1\n"));
	}

	/** The commands, the first weekday tab and the form's labels in the locale's language. */
	static void speaks(String locale, String exit, String monday, String event) throws Throwable {
		Scheduler scheduler = Phone.weekView(locale);
		assertTrue(Phone.offers(exit));
		assertTrue(paint().startsWith(monday + "\n"));
		// Index 11 of Scheduler.lang holds the label of the command that opens the form, which
		// differs by locale.
		Phone.press(Scheduler.lang.get(11));
		assertEquals(event, scheduler.eventField.getLabel());
	}

	@Test
	public void finnish() throws Throwable {
		speaks("fi-FI", "Poistu", "Ma", "Tapahtuma");
	}

	@Test
	public void swedish() throws Throwable {
		speaks("sv", "Avsluta", "M\u00e5", "H\u00e4ndelse:");
	}

	@Test
	public void anotherLocaleKeepsEnglish() throws Throwable {
		// A locale the program has no table for falls back to English.
		speaks("de", "Exit", "Mon", "Event");
	}

	@Test
	public void aPhoneThatReportsNoLocaleSpeaksEnglish() throws Throwable {
		speaks(null, "Exit", "Mon", "Event");
	}

	/**
	 * After Exit, the bridge no longer holds this MIDlet.
	 */
	@Test
	public void exitEndsTheMidlet() throws Throwable {
		Scheduler scheduler = Phone.weekView("en");
		paint();
		Phone.press("Exit");
		assertNotSame(scheduler, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void resumeShowsTheWeekViewAgain() throws Throwable {
		Phone.weekView("en");
		paint();
		// Runs the pause and the restart on the event thread. Runnable cannot throw checked
		// exceptions, so they are wrapped.
		Phone.on(() -> {
			try {
				MIDletBridge.getMIDletAccess().pauseApp();
				MIDletBridge.getMIDletAccess().startApp();
			}
			catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		assertTrue(Phone.current() instanceof MyCanvas);
		// Starting again must not add the week view's commands a second time.
		paint();
		// Exit, Add Event and Info, once each.
		Phone.on(() -> assertEquals(3, MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrentUI().getCommandsUI().size()));
	}
}
