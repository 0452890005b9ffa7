import static org.junit.Assert.*;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Phone.class)
public class JobsTest {

	@Test
	public void startOpensTheWeekViewOnToday() throws Throwable {
		Phone.weekView("en");
		Phone.on(new Runnable() { public void run() {
			assertTrue(Phone.current() instanceof MyCanvas);
			((MyCanvas) Phone.current()).paint(Phone.screen());
			Calendar now = Calendar.getInstance();
			assertEquals((now.get(Calendar.DAY_OF_WEEK) + 5) % 7, MyCanvas.dayNr);
			assertEquals(0, MyCanvas.printNr);
		}});
	}
}
