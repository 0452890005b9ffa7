/* *************************************************************************
 * Creates event data object
 * ************************************************************************
 */
public class Event{
	/**
	 * Both fields start as null, and neither setter checks its argument.
	 */
	private String subject = null;
	private String place   = null;

	public Event(){
	}

	/* *************************************************************************
	 * Returns event subject
	 * ==========
	 * Parameters
	 * ==========
	 * @returns event subject
     * ************************************************************************
	 */
	public String getSubject(){
		// The subject stays null until addSubject is called, while getPlace returns "" when the
		// place is unset. Callers therefore need a null check only for the subject.
		if (subject == null){ return null; }
		return subject;
	}

	/* *************************************************************************
	 * Returns event place
	 * ==========
	 * Parameters
	 * ==========
	 * @returns event place
     * ************************************************************************
	 */
	public String getPlace(){
		if (place == null){ return ""; }
		return place;
	}

	/* *************************************************************************
	 * Adds new subject to event
	 * ==========
	 * Parameters
	 * ==========
	 * @param newSubject event subject
     * ************************************************************************
	 */
	public void addSubject(String newSubject) {
		subject = newSubject;
	}

	/* *************************************************************************
	 * Add new place to event
	 * ==========
	 * Parameters
	 * ==========
	 * @param newPlace event place
     * ************************************************************************
	 */
	public void addPlace(String newPlace){
		place = newPlace;
	}
}
