/*
 * Draws a one-day agenda on a MIDP screen: a bar of weekday tabs across the top and, below it, a
 * gray list of the selected day's events with a highlighted cursor row. On the first paint it
 * loads seven Day objects from the shared record store and selects today through getWeekDay. After
 * that, the static days, dayNr, eventNr and eventId fields carry state between paints, key presses
 * and Scheduler's command handler. keyPressed changes the day or the cursor and requests a
 * repaint. paint also adds or removes Scheduler's remove and edit commands, depending on whether
 * an event is selected.
 */
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class MyCanvas extends Canvas {

/** SETTINGS **/

	/** weekdays = [monday, tuesday, wednesday, thursday, friday, saturday, sunday] **/
    String[] weekDays = { Scheduler.lang.get(1), Scheduler.lang.get(2), Scheduler.lang.get(3), Scheduler.lang.get(4), Scheduler.lang.get(5), Scheduler.lang.get(6), Scheduler.lang.get(7) } ;
 
   	/** records are loaded on the first paint **/
	static int mode = 0;  //(records not loaded yet = 0, loaded = 1)
	
/** MAIN VARIABLES **/

	/** days contains the scheduler information **/
	static Day[] days = new Day[7];

	/** some X and Y coords **/	
    static int TIME_START = 9;	// X coordinate where time starts
    static int EVENT_PLACE_START = 42; // X coordinate where event description starts
	static int EVENT_HEIGHT = 24; 	// separation of events in pixels 
	static int TABLE_Y_OFFSET = 18; // events Y offset
	/**
	 * Right edge of the gray list area, recomputed on each paint; it leaves a 25-pixel column for
	 * the logo when more than two rows fit.
	 */
	static int GRAY_BOX_RIGHT = 0;
    
    /**
     * Eight entries, one more than the days, so weekBar[7] is where the last tab ends.
     * checkDisplayWeek shifts these values left, and paint puts the base values back at its end.
     */
    static int[] weekBar = {1,26,51,76,101,126,151,176};		// X positions of the weekday tabs
	static int dayNr = 0;										// initial day pointer
	/**
	 * Number of counted events scrolled off the top; paint passes them without drawing while
	 * printNr is below this value.
	 */
	static int eventNr = 0;										// initial cursor displacement, number of events passed by cursor
	/**
	 * 1-based index of the highlighted event in days[dayNr]: paint highlights index eventId-1 and
	 * Scheduler reads getEvent(eventId-1). A value of 0 means no event is selected, which also
	 * hides the remove and edit commands.
	 */
	static int eventId = 0;										// initial cursor position, number of visible events passed by cursor + cursor position index
    
   	static boolean thereIsMore = false;							// more events than fit on the screen
    static int printedNr = 0;									// how many children of days[dayNr] have been printed
    static int printNr = 0;										// how many children of days[dayNr] have been passed

    /** reduces the cursor height on small screens **/
    static int fix;
    
	/**
	 * Up and down key presses clear this, so the next paint leaves the tab bar as it was; paint
	 * sets it back to true at its end.
	 */
	public static boolean reDrawWeek = true; 					// redraw switch for the weekday bar
    
    /** record store variables **/
    static RecordStore eventRecord = null;
	/**
	 * Example: on a screen 128 pixels high, (128-18)/24+1 gives 5 rows. Before the first paint the
	 * value is 0, which fittingText also reads.
	 */
	static int dispSize = 0;									// number of event rows that fit on the screen

    /**** DISPLAY *****/
    public void paint(Graphics g){

        // EVENT_HEIGHT is static and is never set back to 24, so once a tall screen is seen, the
        // taller rows stay.
        if( getHeight() > 128 )
            EVENT_HEIGHT = 26;

        // Example for a screen 208 pixels high: (208-18)/26+1 = 8 rows.
        dispSize =(getHeight()-TABLE_Y_OFFSET)/EVENT_HEIGHT + 1;

        g.setColor(255,255,255);
        // Clears only from y=12 down, so the tab bar in rows 0 to 11 survives a paint that skips
        // redrawing it.
        g.fillRect(0,12,getWidth(),getHeight());

        // Runs once. A record store error for a day is only printed, and the loop goes on with the
        // next day.
        if(mode == 0){
            for(int i = 0; i <= 6; i++) {
                days[i] = new Day(i);
                try {
                    days[i].getDailyRecord(eventRecord);
                }
                catch (RecordStoreNotOpenException e) {
                    System.out.println(e.toString());
                }
                catch (RecordStoreNotFoundException e) {
                    System.out.println(e.toString());
                }
                catch (RecordStoreFullException e) {
                    System.out.println(e.toString());
                }
                catch (RecordStoreException e) {
                    System.out.println(e.toString());
                }
            }
            // Today is selected only on this first load; later paints keep the day chosen with the
            // left and right keys.
            dayNr = getWeekDay();        // gets the weekday
            mode = 1;
        }        
             
        /** logo **/          
	 	if(dispSize > 2) {
	 	
	 		Image logo = null;
	 	
         	try { logo = Image.createImage( "/image.png" );}
	 		catch ( Exception e ) {}
	 	
         	g.drawImage(logo, getWidth()-20, 12,0);
         	
	 		// The blue side stripe is drawn only on screens taller than 128 pixels or when the
	 		// platform property reads j2me.
	 		if( getHeight() > 128 || "j2me".equals(System.getProperty("microedition.platform")) ) {
	        		 g.setColor(220,229,255); g.drawLine(getWidth()-20, 95,getWidth()-20, getHeight());
	             g.setColor(170,192,255); g.drawLine(getWidth()-19, 95,getWidth()-19, getHeight());
             	 g.setColor(128,160,253); g.drawLine(getWidth()-18, 95,getWidth()-18, getHeight());
             		 	             g.setColor(88,131,252); g.fillRect(getWidth()-17, 95,getWidth()-17,getHeight());
	 		}
	 	}
        
        // fix trims one pixel off the cursor box when four rows or fewer fit.
        if( dispSize <= 4 )
            fix = 1;
        else
            fix = 0;
                
        Font smallFont = Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_PLAIN,Font.SIZE_SMALL); 
       
        /** redraw weekdays? WEEKDAYS SCROLL! **/
        if(reDrawWeek) { 
        	
        	// Must run before the tabs are drawn, because it moves the weekBar positions they use.
        	checkDisplayWeek();		// scroll the weekday bar so the selected day is visible
            
            g.setFont(smallFont);
            g.setColor(0,0,0);
            g.drawLine(0,11,getWidth(),11);
            for(int i = 0 ; i <= 6 ; i++){
                if( i != dayNr ) {
                    g.setColor(255,255,255); g.fillRect(weekBar[i],  0,weekBar[dayNr+1]-1,11);
                    g.setColor(0,0,255);
                    g.drawString(weekDays[i], weekBar[i]+3, 1, Graphics.TOP | Graphics.LEFT);
                }
                else {
                    g.setColor(0,0,255); g.fillRect(weekBar[i],0,weekBar[i]+23,11);
                    g.setColor(255,255,255);
                    g.drawString(weekDays[i], weekBar[i]+3, 1, Graphics.TOP | Graphics.LEFT);
                }
            }
        reDrawWeek = false;
        }
            if(dispSize > 2)
                GRAY_BOX_RIGHT = getWidth()-25;   
            else
                GRAY_BOX_RIGHT = getWidth()-8;   

                    
            g.setFont(smallFont);
            g.setColor(220,220,220); g.fillRect(4,14, GRAY_BOX_RIGHT,getHeight());
            g.setColor(0,0,0);
            g.drawLine(6,15,6,getHeight()-2);
            g.drawLine(GRAY_BOX_RIGHT +1,15,GRAY_BOX_RIGHT +1,getHeight()-2);

            // Both counters restart on each paint; keyPressed later reads printedNr to decide
            // whether a down press scrolls the list.
            printedNr = 0;	// how many children of days[dayNr] have been printed
            printNr = 0;	// how many children of days[dayNr] have been passed
            
            // i walks the day's event list once across both loops. The first loop stops at the
            // first event whose hour is 10 or more, and the second carries on from that same i, so
            // only the first loop pads the hour with a zero. Both stop once dispSize rows are
            // drawn.
            int i=0;

            /*************************THIS DRAWS BEFORE 10 ***********************/
            while(  i < days[ dayNr ].getNrEvents() && days[dayNr].getEventHour(i) < 10  && printedNr < dispSize ) { 
			  		
                // Null entries are skipped without counting in printNr, so they take no row and
                // are not treated as scrolled past.
                if( days[dayNr].getEvent(i) == null ) {
                    i++;
                    continue;
                }
                // Events before eventNr are counted but not drawn; this is how the list scrolls.
                if( eventNr <= printNr ) {
                    // Example: eventId 3 highlights the event at index 2.
                    if(i == eventId-1) { 
                        g.setColor(0,0,0);
                        // Row y is 18 + EVENT_HEIGHT*printedNr, so with a height of 24 the second
                        // row's text starts at 42. The box starts one pixel above and to the left
                        // of the text.
                        g.fillRect( TIME_START -1, TABLE_Y_OFFSET+EVENT_HEIGHT*printedNr -1, GRAY_BOX_RIGHT -8, EVENT_HEIGHT-fix );
                    
                        g.setColor(220,220,220);
                        // Hour 9 with minute "30" gives "09:30"; the minute string is appended
                        // exactly as getEventMinute returns it.
                        g.drawString(new StringBuffer().append("0").append( days[dayNr].getEventHour(i)).append(":").append( days[dayNr].getEventMinute(i) ).toString(), TIME_START, TABLE_Y_OFFSET+EVENT_HEIGHT*printedNr ,  Graphics.TOP | Graphics.LEFT );
                        g.drawString(days[dayNr].getEvent(i), EVENT_PLACE_START, TABLE_Y_OFFSET+EVENT_HEIGHT*printedNr,   Graphics.TOP | Graphics.LEFT );
                        // The place line sits at EVENT_HEIGHT+5+EVENT_HEIGHT*printedNr. With a
                        // height of 24 that is 11 pixels below the title, at 29 against 18.
                        g.drawString(days[dayNr].getEventPlace(i), EVENT_PLACE_START, EVENT_HEIGHT+5+EVENT_HEIGHT*printedNr , Graphics.TOP | Graphics.LEFT );
                    }
                    else {
                        g.setColor(0,0,0);
                        g.drawString(new StringBuffer().append("0").append( days[dayNr].getEventHour(i)).append(":").append( days[dayNr].getEventMinute(i)).toString(), TIME_START, TABLE_Y_OFFSET+EVENT_HEIGHT*printedNr , Graphics.TOP | Graphics.LEFT );
                        g.drawString(days[dayNr].getEvent(i), EVENT_PLACE_START, TABLE_Y_OFFSET+EVENT_HEIGHT*printedNr,   Graphics.TOP | Graphics.LEFT );
                        g.drawString(days[dayNr].getEventPlace(i), EVENT_PLACE_START, EVENT_HEIGHT+5+EVENT_HEIGHT*printedNr, Graphics.TOP | Graphics.LEFT );
                    }
                    // printedNr counts only drawn rows, while printNr also counts the events
                    // scrolled past.
                    printedNr++;
                }
                i++;
                printNr++;
            }

            /*************************THIS DRAWS AFTER 10 ***********************/
            while(i < days[dayNr].getNrEvents() && days[dayNr].getEventHour(i) < 24 && printedNr < dispSize ){
            	
                if(days[dayNr].getEvent(i) == null) {
                    i++;
                    continue;
                }
                if( eventNr <= printNr ) {
                    if(i == eventId-1) {
                        g.setColor(0,0,0);
                        g.fillRect(TIME_START-1, TABLE_Y_OFFSET+EVENT_HEIGHT*printedNr -1, GRAY_BOX_RIGHT -8, EVENT_HEIGHT-fix);
                        g.setColor(220,220,220);
                        // No zero padding here: hour 14 with minute "05" shows as 14:05.
                        g.drawString(new StringBuffer().append( days[dayNr].getEventHour(i)).append(":").append( days[dayNr].getEventMinute(i) ).toString(), TIME_START, TABLE_Y_OFFSET+EVENT_HEIGHT*printedNr, Graphics.TOP | Graphics.LEFT );
                        g.drawString(days[dayNr].getEvent(i), EVENT_PLACE_START, TABLE_Y_OFFSET+EVENT_HEIGHT*printedNr,  Graphics.TOP | Graphics.LEFT );
                        g.drawString(days[dayNr].getEventPlace(i), EVENT_PLACE_START, EVENT_HEIGHT+5+EVENT_HEIGHT*printedNr, Graphics.TOP | Graphics.LEFT );
                    }
                    else {
                        g.setColor(0,0,0);
                        g.drawString(new StringBuffer().append(days[dayNr].getEventHour(i)).append(":").append( days[dayNr].getEventMinute(i) ).toString(), TIME_START, TABLE_Y_OFFSET+EVENT_HEIGHT*printedNr , Graphics.TOP | Graphics.LEFT );
                        g.drawString(days[dayNr].getEvent(i), EVENT_PLACE_START, TABLE_Y_OFFSET+EVENT_HEIGHT*printedNr,   Graphics.TOP | Graphics.LEFT);
                        g.drawString(days[dayNr].getEventPlace(i), EVENT_PLACE_START, EVENT_HEIGHT+5+EVENT_HEIGHT*printedNr , Graphics.TOP | Graphics.LEFT );
                    }
                    printedNr++;
                }
                i++;
                printNr++;
            }

            thereIsMore = false;
            System.out.println("vectorId = "+i+"  eventNr = "+eventNr+"  eventId = "+eventId);
            System.out.println("printedNr = "+printedNr+" printNr = "+printNr);

            g.setColor(0,0,0);
            // If fewer than dispSize events were counted, or none is scrolled off, eventNr is
            // reset to 0 and the top border is drawn to show that the list starts here.
            if( printNr <= dispSize -1 || eventNr == 0 ) {
				eventNr = 0;
            	g.drawLine(6, 15, GRAY_BOX_RIGHT +1, 15);
                if( printNr == 0 ) // no events on this day
                    g.drawString(Scheduler.lang.get(9),(GRAY_BOX_RIGHT-30 )/2, (getHeight()+4)/2, Graphics.TOP | Graphics.LEFT );
            }
	        // Remove and edit need a selected event, so they are offered only when the day has
	        // events and eventId is not 0.
	        if( printNr == 0 || eventId == 0 ) {
            
                Scheduler.canvas.removeCommand(Scheduler.removeCommand);
                Scheduler.canvas.removeCommand(Scheduler.editCommand);          
          
            }
            else {
                  
                Scheduler.canvas.addCommand(Scheduler.removeCommand);
                Scheduler.canvas.addCommand(Scheduler.editCommand);
             		  		  		  		  		  		
              }
            	  					
            // A bottom border means the list ended on screen. thereIsMore is set whenever all
            // dispSize rows were filled, even if the last event fills the last row exactly.
            if( printedNr <= dispSize -1 ) {
            	g.drawLine(6, getHeight()-2, GRAY_BOX_RIGHT +1, getHeight()-2);
            	thereIsMore = false;
            }
            else thereIsMore = true;

        // Puts back the base tab positions that checkDisplayWeek shifted; without this reset, each
        // paint would shift them again from the previous offsets.
        weekBar[0] = 1;		// initial position X of weekday box
        weekBar[1] = 26;	// initial position X+25 of weekday box
        weekBar[2] = 51;
        weekBar[3] = 76;
        weekBar[4] = 101;
        weekBar[5] = 126;
        weekBar[6] = 151;
        weekBar[7] = 176;
        // The next paint redraws the tab bar unless an up or down key press clears this flag
        // first.
        reDrawWeek = true;  
    }


/**
 * Calendar numbers Sunday 1 through Saturday 7, so subtracting 2 gives Monday 0 through Saturday 5
 * and Sunday -1, which is mapped to 6 to match the weekDays order.
 */
public int getWeekDay() {
	
	Calendar cal = Calendar.getInstance();
	cal.setTime(new Date());
	
	if( (cal.get(Calendar.DAY_OF_WEEK)-2) < 0 ) // monday=0, tuesday=1, sunday=6
		return 6;
	else
		return cal.get(Calendar.DAY_OF_WEEK)-2;
	
}
    
	/** maximum text length for the input fields **/
	static public int fittingText() {
        // Before the first paint dispSize is 0, so this falls through to 4 unless the platform
        // check matches. Example: five rows give 13.
        if("j2me".equals(System.getProperty("microedition.platform")))
            return 10;
		else if(dispSize == 2 || dispSize == 3)
			return 6;
		else if(dispSize == 4)
           	return 7;
		else if( dispSize > 4 )
			return 13;
		else		
           	return 4;
	}
    
  	public static void zeroId() {
    	eventId = 0;
    }

  	/**
  	 * Scheduler calls this after a removal to move the cursor to the previous event, or to no
  	 * selection if the first event was removed.
  	 */
  	public static void subId() {
    	eventId--;
    }
	
	/** SCROLL WEEKDAY **/
	protected void checkDisplayWeek() {	
		
    	// The tabs end at 176 (weekBar[7]). On narrower screens the bar shifts left by whole
    	// 25-pixel tabs so that the selected late-week tab fits. Below 101 pixels the shift is
    	// (dayNr-sub)*25+25: Thursday 25, Friday 50, Saturday 75, and Sunday 75, because sub is 4
    	// for Sunday.
    	if( getWidth() < weekBar[7] ) {
    		if( getWidth() < weekBar[4]) {
    	        if(dayNr == 3 || dayNr == 4 || dayNr == 5 || dayNr == 6 ) {
        	    	/** make sure that TH, FR, SA and SO are fully visible **/
        	    	int sub = 3;
        	    	if(dayNr == 6)
        	    		sub++;
        	    	for(int i = 0; i <= 7; i++) {
        	    		weekBar[i] = weekBar[i] - (dayNr-sub)*25;
        	    		weekBar[i] = weekBar[i] - 25; 		// scroll the week

        	    	}
          		}
        	}
        	else {
        		
        		// From 101 to 175 pixels wide, only Friday to Sunday shift: Friday by 25, Saturday
        		// by 50, Sunday by 50. Example at width 128 with Saturday selected: tab 6 moves
        		// from 151 to 101, and weekBar[7] from 176 to 126.
        		if( dayNr == 4 || dayNr == 5 || dayNr == 6 ) {
        	    	/** make sure that FR, SA and SO are fully visible **/
            	    int sub = 3;
        	    	if(dayNr == 6)
        	    		sub++;
        	    	for(int i = 0; i <= 7; i++) {
        	    		weekBar[i] = weekBar[i] - ((dayNr-sub)*25);
        	    	}
           		}
           	}
        }
    }
	
	protected void keyPressed(int keyCode)  {
        // repaint only requests a paint, which runs after this handler, so the paint sees the
        // state changes made below.
        repaint();
   
		if( keyCode == -2 || keyCode == Canvas.KEY_NUM8 ) {	
			reDrawWeek = false;


            // Scrolls when all rows are full and the cursor is on the next-to-last row. Example
            // with 5 rows, eventNr 0 and eventId 4: the result is eventNr 1 and eventId 5, so the
            // highlight stays on the fourth row while the list moves up one. Otherwise the cursor
            // moves down until it reaches eventNr + printedNr.
            if( printedNr > dispSize -1 && eventId - eventNr == printedNr-1 ) {
                eventNr ++;
                eventId ++;
            }

            else if( eventId < printedNr + eventNr )	// scroll DOWN
        		eventId ++;			// point to the next event

      	}
		if( keyCode == -1 || keyCode == Canvas.KEY_NUM2 ) {
   			reDrawWeek = false;

            // If the cursor is on the top visible row, the list scrolls back one. eventId never
            // drops below 1 here, so up keeps a selection once one exists.
            if( eventNr > 0 && eventNr >= eventId-1 )
                eventNr --;
            if( eventId > 1 )
                eventId --;  
		}

		// Left and right wrap around the week and clear the selection and scroll, because eventId
		// indexes the previous day's events.
		if( keyCode == -3 || keyCode == Canvas.KEY_NUM4 ) {
    	    dayNr--;		// portal to days of the week
       	    if(dayNr == -1)
              	dayNr = 6;
            eventNr = 0;
            eventId = 0;
	    }
		if( keyCode == -4 || keyCode == Canvas.KEY_NUM6 ) {
    	    dayNr++;
       	    if(dayNr == 7)
              	dayNr = 0;
            eventNr = 0;
	        eventId = 0;
		}
	}
}
