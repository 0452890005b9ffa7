import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

/* *************************************************************************
 * Holds information of the weeday's events and controls storage of the events
 * ************************************************************************
 */

public class Day{
	/**
	 * The weekday also names the record store: weekday followed by "21", so weekday 3 uses the
	 * store "321".
	 */
	private int weekday;
	/**
	 * Holds raw event strings "HHMM|*¤subject;*¤place:*¤", kept in ascending time order by
	 * addEvent; the getters take an index into this list.
	 */
	private Vector events;

	/* *************************************************************************
	 * Constructor
     * ************************************************************************
     */
	public Day(int weekday){
		this.weekday = weekday;
		events = new Vector(1);
	}

	/* *************************************************************************
	 * Returns the number of events on selected weekday
	 * ==========
	 * Parameters
	 * ==========
	 * @returns int - number of events
     * ************************************************************************
	 */
	public int getNrEvents(){
		return events.size();
	}

	/* *************************************************************************
	 * Finds out the event's hour by checking Vector's rawdata
	 * ==========
	 * Parameters
	 * ==========
	 * @param    int      event position on Vector's list
	 * @returns  int      event's hour 00,23
     * ************************************************************************
	 */
	public int getEventHour(int nr){
		String event;
		String strTime;
		event = events.elementAt(nr).toString();
		// Reads the first two characters as the hour. This relies on saveRecord zero-padding the
		// hour, so "0905..." gives 9.
		strTime = event.substring(0,2);
		return Integer.parseInt(strTime);
	}

	/* *************************************************************************
	 * Finds out the event's minutes by checking Vector's rawdata
	 * ==========
	 * Parameters
	 * ==========
	 * @param    int      event position on Vector's list
	 * @returns  String   event's minute as String
     * ************************************************************************
	 */
	public String getEventMinute(int nr){
		String event;
		String strTime;
		event = events.elementAt(nr).toString();
		int point1 = event.indexOf("|*¤");
		// The minutes are the characters between the hour and the first delimiter, so "0905|*¤"
		// gives "05". The string is returned, which keeps the leading zero.
		strTime = event.substring(2,point1);
		// Throws if the minute part is not numeric
		Integer.parseInt(strTime);
		return strTime;
	}

	/* *************************************************************************
	 * Returns the event subject as string
	 * ==========
	 * Parameters
	 * ==========
	 * @param    int      event position on Vector's list
	 * @returns  String   event's subject
     * ************************************************************************
	 */
	public String getEvent(int nr){
		String event;
		event = events.elementAt(nr).toString();
		// Adding 3 skips the three-character delimiter itself.
		int point1 = event.indexOf("|*¤") + 3;
		int point2 = event.indexOf(";*¤");
		return event.substring(point1, point2);
	}

	/* *************************************************************************
	 * Returns the event's place as string
	 * ==========
	 * Parameters
	 * ==========
	 * @param    int      event position on Vector's list
	 * @returns  String   event location
     * ************************************************************************
	 */
	public String getEventPlace(int nr){
		String event;
		event = events.elementAt(nr).toString();
		// The place lies between the second and third delimiters.
		int point1 = event.indexOf(";*¤") + 3;
		int point2 = event.indexOf(":*¤");
		return event.substring(point1, point2);
	}

	/* *************************************************************************
	 * Adds the event to raw data buffer in correct order
	 * ==========
	 * Parameters
	 * ==========
	 * String data    Event raw data
     * ************************************************************************
	 */
	public void addEvent(String data){
		int count = 0;
		int time,compareI,point1;
		String strTime, compareS;

		point1 = data.indexOf("|*¤");
		// The time digits parse as one number, so "0905" gives 905 and "1430" gives 1430. Numeric
		// order therefore matches time order.
		strTime = data.substring(0,point1);
		time = Integer.parseInt(strTime);

		while ( events.size() > count ){
			compareS = events.elementAt(count).toString();
			compareI = Integer.parseInt(compareS.substring(0,compareS.indexOf("|*¤")));
			// The comparison is strictly greater, so an event with an equal time goes after the
			// existing ones, and equal times keep their insertion order.
			if (compareI > time){
				break;
			}
			count = count + 1;
		}
		// Inserting at count keeps the list sorted. An empty list simply gets its first element.
		if (events.size() == 0) { events.addElement(data); }
		else { events.insertElementAt(data, count); }
	}

	/* *************************************************************************
	 * Adds a new event record to the weekday's RecordStore
	 * ==========
	 * Parameters
	 * ==========
	 * @param RecordStore eventRecord
	 * @param int hour     new event hour
	 * @param int minute   new event minute
	 * @param String event new event text
	 * @param String place new event place
     * ************************************************************************
	 */
	public void saveRecord(RecordStore eventRecord, int hour, int minute, String event, String place)
		throws  RecordStoreException,
				RecordStoreFullException,
				RecordStoreNotFoundException,
				RecordStoreNotOpenException {
		// The store is opened with create set to true, so the first save for a weekday creates it.
		// The store passed in is replaced by this one.
		eventRecord = RecordStore.openRecordStore(weekday +"21", true);
		byte byteData[];
		String data;
		// Both fields are zero-padded to two digits, so the time is four characters: hour 9 and
		// minute 5 give "0905".
		if (hour < 10){
			if (minute < 10){
				data = "0" + hour + "0" + minute + "|*¤" + event + ";*¤"  + place + ":*¤";
			}else{
				data = "0" + hour + "" + minute + "|*¤" + event + ";*¤"  + place + ":*¤";
			}
		}else{
			if (minute < 10){
				data = hour + "0" + minute + "|*¤" + event + ";*¤"  + place + ":*¤";
			}else{
				data = hour + "" + minute + "|*¤" + event + ";*¤"  + place + ":*¤";
			}
		}
		// The bytes use the platform default encoding. getDailyRecord decodes with the same
		// default, so the delimiters read back as they were written.
		byteData = data.getBytes();
		// The record is written and the store closed before the list is updated, so a failed write
		// leaves the list unchanged. The store is closed even when the write fails.
		try {
			eventRecord.addRecord(byteData, 0, byteData.length);
		}
		finally {
			eventRecord.closeRecordStore();
		}
		addEvent(data);
	}

	/* *************************************************************************
	 * Opens weekday's RecordStore and adds all its records to the event list
	 * ==========
	 * Parameters
	 * ==========
	 * @param RecordStore eventRecord
     * ************************************************************************
	 */
	public void getDailyRecord(RecordStore eventRecord)
		throws  RecordStoreException,
				RecordStoreFullException,
				RecordStoreNotFoundException,
				RecordStoreNotOpenException {
		// The store is opened without create, so a weekday with no saved store throws
		// RecordStoreNotFoundException.
		eventRecord = RecordStore.openRecordStore(weekday + "21",false);
		// There is no filter and no comparator, so records arrive in store order; addEvent sorts
		// them as they come.
		RecordEnumeration recordList = eventRecord.enumerateRecords(null,null,true);
		while (recordList.hasNextElement()){
			int id = recordList.nextRecordId();
			byte[] byteData = new byte[eventRecord.getRecordSize(id)];
			eventRecord.getRecord(id, byteData, 0);
			String data = new String(byteData);
			// Records are added to the existing list and nothing is cleared first, so a second
			// call adds every record again.
			addEvent(data);
		}
		// The enumeration is released before the store is closed.
		recordList.destroy();
		eventRecord.closeRecordStore();
	}

	/* *************************************************************************
	 * Removes one record
	 * ==========
	 * Parameters
	 * ==========
	 * @param RecordStore eventRecord
	 * @param String event record
     * ************************************************************************
	 */
	public void removeEventRecord(RecordStore eventRecord, String event)
		throws  RecordStoreException,
				RecordStoreFullException,
				RecordStoreNotFoundException,
				RecordStoreNotOpenException {
		int id = 1;
		String data;
		String temp;
		String checkStr;
		int compareI;
		int count;
		int check = -1;
		String compareS, compareEvent;

		// Expects the event as "HH?MM rest" and skips the character at index 2, so "09:05 ..."
		// gives "0905" and 905.
		compareS = event.substring(0,2) + event.substring(3,5);
		// Everything after the first space must equal the subject and place joined without a
		// separator: subject "Math" and place "A1" match "MathA1".
		compareEvent = event.substring(event.indexOf(" ")+1);
		compareI = Integer.parseInt(compareS);

		eventRecord = RecordStore.openRecordStore(weekday +"21", false);
		RecordEnumeration recordList = eventRecord.enumerateRecords(null,null,true);
		// On an empty enumeration, nextRecordId throws InvalidRecordIDException.
		id = recordList.nextRecordId();
		// Runs until the matching record is found or the enumeration runs out
		do {
			byte[] byteData = new byte[eventRecord.getRecordSize(id)];
			eventRecord.getRecord(id, byteData, 0);
			data = new String(byteData);
			temp = data.substring(0,4);
			checkStr = data.substring( (data.indexOf("|*¤") + 3), data.indexOf(";*¤") ) + data.substring( (data.indexOf(";*¤") + 3), data.indexOf(":*¤"));
			check = Integer.parseInt(temp);
			if((check == compareI) && (checkStr.equals(compareEvent))){
				// Only the first matching record is deleted. Its store entry is removed first,
				// then the list entry.
				eventRecord.deleteRecord(id);
				count = 0;
				do {
					data = events.elementAt(count).toString();
					temp = data.substring(0,4);
					checkStr = data.substring( (data.indexOf("|*¤") + 3), data.indexOf(";*¤") ) + data.substring( (data.indexOf(";*¤") + 3), data.indexOf(":*¤"));
					// The list entry is matched the same way, by its time digits and its subject
					// plus place.
					if ((compareS.equals(temp)) && (checkStr.equals(compareEvent))){
						break;
					}
					count = count + 1;

				} while (count <= events.size());
				events.removeElementAt(count);
				eventRecord.closeRecordStore();
				break;
			}
			id = recordList.nextRecordId();
		} while (true);
	}
}
