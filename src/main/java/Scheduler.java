/*
 * Runs the scheduler MIDlet. It shows a welcome screen and then the shared MyCanvas, and it
 * handles soft-key commands in commandAction, which dispatches on the command label and, for OK,
 * on priority. Adding and editing share one form built by prepare from the new fields that
 * refreshFields makes. The addNewEvent and edit flags pick which form is shown and whether a save
 * first deletes the old record named by removeEvent. Saves and removals act directly on
 * MyCanvas.days[MyCanvas.dayNr] with MyCanvas.eventRecord, using the cursor in MyCanvas.eventId;
 * afterwards the canvas is repainted and shown again.
 */
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * lang is declared before canvas because static fields initialize in textual order, and MyCanvas's
 * weekDays initializer reads Scheduler.lang when canvas is created.
 */
public class Scheduler extends MIDlet implements CommandListener   {
    
	/** LANGUAGE SETTINGS **/
   	static Language lang = new Language();

   /**  DATA  **/
    int EVENT_SIZE = 0;
    
    /** strings containing events **/
    Calendar tempCal = Calendar.getInstance();
    /**
     * Together with eventPlace, this holds the text of the event being edited or of the last save
     * attempt. A rejected save leaves its text here, so the retry form shows it again.
     */
    String newEvent = "";
    String eventPlace = "";
    /**
     * When true, prepare shows the add form; when false, it shows the edit form.
     */
    boolean addNewEvent = true;   
    /**
     * When true, the next valid, non-empty save first removes the record named by removeEvent.
     */
    boolean edit = false;
    boolean failed = false;
    /**
     * Key of the event being edited, built in the same form the remove command uses: padded hour,
     * colon, minute, space, then title and place.
     */
    String removeEvent = "";
    
    /** UI COMPONENTES **/
    TextField eventField;
    TextField placeField;
    /**
     * Replaced by refreshFields each time a form is built.
     */
    DateField date = new DateField(Scheduler.lang.get(19),DateField.TIME);
    
  
    /** THE SCHEDULER **/
    static Canvas canvas = new MyCanvas();
    
    /** DATA **/
    Alert info;
    TextBox input = null;
    
   
    /**
     * Static so that MyCanvas.paint can add and remove the remove and edit commands on the shared
     * canvas.
     */
    static Command removeCommand;
    static Command editCommand;
    static Command exitCommand;
    static Command addCommand;
    static Command infoCommand;
    
    /** IMPLEMENT DISPLAY CLASS **/
    Display display = Display.getDisplay(this);

    
     
public void startApp() {
    
        display = Display.getDisplay(this);
        // A resume shows the canvas again; its commands were added at the first start.
        if(display.getCurrent() != null) {
            display.setCurrent(canvas);
            return;
        }
        
        exitCommand = new Command(lang.get(10),Command.STOP,2);
        addCommand = new Command(lang.get(11),Command.SCREEN,0);	
        removeCommand = new Command(lang.get(17),Command.SCREEN,2);
        editCommand = new Command(lang.get(13),Command.SCREEN,1);
        infoCommand = new Command("Info",Command.SCREEN,3);

		
        canvas.addCommand(exitCommand);
        canvas.addCommand(addCommand);
        canvas.addCommand(infoCommand);
        canvas.addCommand(removeCommand);
        canvas.addCommand(editCommand);
   
        canvas.setCommandListener(this);

        // The welcome shows first. Its OK has priority 6, so it leads to the canvas.
        Canvas welcome = new Welcome();
        welcome.addCommand( new Command("OK",Command.SCREEN,6) );
        welcome.setCommandListener( this );
        display.setCurrent(welcome);
        
        MyCanvas.reDrawWeek = true;
        
        // refreshFields computes this again when a form is built, by which time a paint may have
        // changed dispSize.
        EVENT_SIZE = MyCanvas.fittingText(); // maximum text length for the input fields
	}

    
    public void pauseApp() {
        notifyPaused();
        // startApp gets the display again on resume.
        display = null;
        input = null;
    }

    
    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }
    

  /** prepare edit or add form **/
  public void prepare( int dt ) {
  	
    Display textDisplay = Display.getDisplay(this);
  	input = null;

    // SOFTKEYS 
    Command backCommand = new Command(lang.get(8),Command.BACK,2);
    Command optionsSaveCommand = new Command(lang.get(14),Command.SCREEN,0);
    Command optionsPassCommand = new Command(lang.get(15),Command.SCREEN,0);
    Command optionsHideCommand = new Command(lang.get(17),Command.SCREEN,0);
    Command optionsTimeCommand = new Command(lang.get(16),Command.SCREEN,0);
    Command optionsEditCommand = new Command(lang.get(13),Command.SCREEN,0);
  	 
     /** ADD FORM **/
     if( dt == 0 ) {

        // The add form starts with empty text and a fixed time value that replaces the current
        // time set by refreshFields.
        if(addNewEvent) {
            Form form = new Form(lang.get(11));	

            refreshFields("","");

            date.setDate(new Date(3600000));
            form.append(date);
            form.append(eventField);
		    form.append(placeField);

           	form.addCommand(optionsSaveCommand);
		 	form.addCommand(backCommand);
            form.setCommandListener(this);
            textDisplay.setCurrent(form);
        }
        if(!addNewEvent){  // EDIT FORM
            Form form = new Form(lang.get(13));
            
            // Rebuilds the edit time from tempCal as milliseconds: 14:30 gives 14*3600000 +
            // 30*60000 = 52200000.
            int milis = tempCal.get(Calendar.HOUR_OF_DAY)*3600000 + tempCal.get(Calendar.MINUTE)*60000;            
			
			// Prefills the fields with the event being edited or, after a rejected save, with the
			// rejected text.
			refreshFields(newEvent, eventPlace);
            
            date.setDate(new Date(milis));
            
           	form.append(date);
            form.append(eventField);
		    form.append(placeField);

           	form.addCommand(optionsSaveCommand);
		 	form.addCommand(backCommand);
            form.setCommandListener(this);
            textDisplay.setCurrent(form);  

            // The next prepare shows the add form again. edit toggles to true after the Edit
            // command. The invalid-text screen sets it the other way first, so a retry keeps it
            // true for an edit and false for a new event.
            addNewEvent = true;
			if(edit)
                edit = false;
			else
				edit = true;
        }
     }	
  }

   /** BUTTON RESPONCE ACTIONS **/
   public void commandAction(Command c, Displayable d)   {

    // The blocks below are separate if statements tested on the label, so a command whose label
    // matches more than one runs each of them.
    String label = c.getLabel();
   	
  	// Any command makes the next canvas paint redraw the tab bar.
  	MyCanvas.reDrawWeek = true;
  	
  	/** info **/
    if(label.equals("Info")) {
        info();
    }
    /** EXIT **/
    if(label.equals(lang.get(10)))   {
        destroyApp(true);
    }

    /** BACK **/
    if(label.equals(lang.get(8)))  {
    	
		addNewEvent = true;
		edit = false;
		
		canvas.repaint();
	
	    display = Display.getDisplay(this);
		display.setCurrent(canvas);
	}

    /** ADD EVENTS COMMAND **/
    if(label.equals(lang.get(11)) || label.equals("OK")) {
        // The welcome, info and memory-full OKs have priority 6. The invalid-text OK has priority
        // 0, so it reopens the form through prepare.
        if(c.getPriority() == 6) {
         // OK on the info and memory full screens returns to the calendar
		 
			addNewEvent = true;
			edit = false;
			
			canvas.repaint();
		
		    display = Display.getDisplay(this);
			display.setCurrent(canvas);
        }
		else
        	prepare(0);  // input
    }


	/** SAVE OPTION **/
  	if(label.equals(lang.get(14))) {
  	
        // A fresh Calendar set from the time field. Its hour and minute are saved, and on
        // rejection they feed the retry edit form.
        tempCal = Calendar.getInstance();

		/** check string validity **/
		boolean valid = true;
	  	boolean full = false;
        
    	tempCal.setTime(date.getDate());
  		int eventTimeHour = tempCal.get(Calendar.HOUR_OF_DAY);
  		int eventTimeMinute = tempCal.get(Calendar.MINUTE);
        newEvent = eventField.getString();
	    eventPlace = placeField.getString();
	    
		// Text in either field that contains any of these three sequences is refused, which leads
		// to the invalid-text screen.
		if( newEvent.length() >= 3 && ( newEvent.indexOf( "|*\u00a4" ) != -1 || newEvent.indexOf( ";*\u00a4" ) != -1 || newEvent.indexOf( ":*\u00a4" ) != -1) )
			valid = false;
		if( eventPlace.length() >= 3 && ( eventPlace.indexOf( "|*\u00a4" ) != -1 || eventPlace.indexOf( ";*\u00a4" ) != -1 || eventPlace.indexOf( ":*\u00a4" ) != -1) )
			valid = false;

		// Valid but empty title text saves nothing, yet the canvas is still shown again.
		if( valid && newEvent != null && !newEvent.equals("") ) {
            
            try {
                // An edit removes the old record only here, just before the edited one is saved, so
                // a rejected or empty edit keeps it, and a failed removal saves nothing.
                if(edit)
                    MyCanvas.days[MyCanvas.dayNr].removeEventRecord(MyCanvas.eventRecord, removeEvent );
                MyCanvas.days[MyCanvas.dayNr].saveRecord(MyCanvas.eventRecord, eventTimeHour, eventTimeMinute, newEvent, eventPlace );
            }
            catch (RecordStoreNotOpenException e) {
                System.out.println(e.toString());
               }
            catch (RecordStoreNotFoundException e) {
                System.out.println(e.toString());
            }
            catch (RecordStoreFullException e) {
              	// On a full store the memory-full screen stays up instead of the canvas; its OK
              	// returns there.
              	memoryFull();
                full = true;
               }
            catch (RecordStoreException e) {
                System.out.println(e.toString());
            }
            
			addNewEvent = true;
		}
  	
	   	if(valid) {
	   		edit = false;
	  		if(!full){
			    canvas.repaint();	
			    display = Display.getDisplay(this);
			    display.setCurrent(canvas);
	  		}
	  	}
	  	else{
	        Command okCommand = new Command("OK",Command.SCREEN,0);
			Canvas validity = new ValidStr();
			validity.addCommand( okCommand );
		 	validity.setCommandListener( this );
		 	display.setCurrent(validity);
		 	addNewEvent = false;
			// prepare toggles edit, so the retry is an edit again only if this save was one.
			edit = !edit;
		}
  	}  	
    
    /** REMOVE EVENTS, restart listing **/
    if(label.equals(lang.get(17)) && MyCanvas.eventId != 0) {
		
	    String event = "";
        // Builds the key that removeEventRecord matches. Example: hour 9, minute "30", title "Gym"
        // and place "Hall" give "09:30 GymHall".
        int id = MyCanvas.eventId;
        String hourStr;
        int hour = MyCanvas.days[MyCanvas.dayNr].getEventHour(id-1);
        
        if( hour < 10)
            hourStr = new StringBuffer().append("0").append( hour ).toString();
        else
            hourStr = new StringBuffer().append("").append( hour ).toString();

        if(id >= 0)
            event = new StringBuffer().append(hourStr ).append(":").append( MyCanvas.days[MyCanvas.dayNr].getEventMinute(id-1)).append(" ").append( MyCanvas.days[MyCanvas.dayNr].getEvent(id-1)).append( MyCanvas.days[MyCanvas.dayNr].getEventPlace(id-1)).toString();
		
        System.out.println("REMOVING "+event);

        if( event != null &&  id >=0 ) {
            try {
                // Record store errors are ignored here; the cursor is still moved afterwards.
                MyCanvas.days[MyCanvas.dayNr].removeEventRecord(MyCanvas.eventRecord, event );
            } 
		    catch (RecordStoreNotOpenException e) {
			}
		    catch (RecordStoreNotFoundException e) {
			}
			catch (RecordStoreFullException e) {
			}
			catch (RecordStoreException e) {
			}
	    }
	    // Clears the scroll, and subId moves the cursor to the previous event, or to no selection
	    // if the first event was removed.
	    MyCanvas.eventNr = 0;
	    MyCanvas.subId();
	    
		canvas.repaint();
	
    	display = Display.getDisplay(this);
		display.setCurrent(canvas);
    }

    /** EDIT EVENTS **/
    if(label.equals(lang.get(13))) {
	    
	    System.out.println("EVENTID = "+MyCanvas.eventId);
	    
	    if(MyCanvas.eventId == 0)
	        return;

        int id = MyCanvas.eventId;
        String hourStr;

        // Makes prepare show the edit form. The old record stays until the edited one is saved.
        addNewEvent = false;
        
        int hour = MyCanvas.days[MyCanvas.dayNr].getEventHour(id-1);
        
        if( hour < 10)
           	hourStr = new StringBuffer().append("0").append( hour ).toString();
        else      
           	hourStr = new StringBuffer().append("").append( hour ).toString();

        if(id >= 0)
            removeEvent = new StringBuffer().append(hourStr).append(":").append( MyCanvas.days[MyCanvas.dayNr].getEventMinute(id-1)).append(" ").append( MyCanvas.days[MyCanvas.dayNr].getEvent(id-1)).append( MyCanvas.days[MyCanvas.dayNr].getEventPlace(id-1)).toString();
        System.out.println("REMOVING "+removeEvent);

        if( id >=0 ) {
			newEvent = MyCanvas.days[MyCanvas.dayNr].getEvent(id-1);
      		eventPlace = MyCanvas.days[MyCanvas.dayNr].getEventPlace(id-1);
       
    		// prepare reads back only the hour and minute of tempCal.
    		tempCal.set( Calendar.YEAR, 2003 );
    		tempCal.set( Calendar.HOUR_OF_DAY, MyCanvas.days[MyCanvas.dayNr].getEventHour(id-1));
    		// Minutes are stored as text, so they are parsed before going into the calendar.
    		tempCal.set( Calendar.MINUTE, Integer.parseInt(MyCanvas.days[MyCanvas.dayNr].getEventMinute(id-1)) );
    		
     		prepare(0);
	    }
   	}
}

    public void refreshFields(String event, String place) {
        EVENT_SIZE = MyCanvas.fittingText(); // maximum text length for the input fields
		// Each call makes new fields. EVENT_SIZE caps both text fields.
		date = new DateField(lang.get(19),DateField.TIME);
		// prepare overwrites this current time for both forms.
		date.setDate(new Date());
		eventField = new TextField(lang.get(20),event, EVENT_SIZE, TextField.ANY);
		placeField = new TextField(lang.get(21),place, EVENT_SIZE, TextField.ANY);
	}

    public void memoryFull() {
        // Priority 6 sends this OK through commandAction's OK branch back to the canvas.
        Command okCommand = new Command("OK",Command.SCREEN,6);
		Canvas memoryF = new MemoryFull();
		memoryF.addCommand( okCommand );
	 	memoryF.setCommandListener( this );
	 	display.setCurrent(memoryF);
	}

    public void info() {
        // Priority 6 sends this OK back to the canvas, like the memory-full screen.
        Command okCommand = new Command("OK",Command.SCREEN,6);
		Canvas info = new Info();
		info.addCommand( okCommand );
	 	info.setCommandListener( this );
	 	display.setCurrent(info);
	}
}
