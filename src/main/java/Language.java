/* *************************************************************************
 * Language class loads the selected languages words to a String Array
 * ************************************************************************
 */
public class Language{
    /**
     * This field is static, so one choice is shared by all instances; MemoryFull reads it to pick
     * its text.
     */
    static int selected;

    /* *************************************************************************
     * Constructor detects the System language and sets the variable selected
     * accordingly
     * ==========
     * Parameters
     * ==========
     * ************************************************************************
     */
    public Language(){
        // Check system language
        if ("en".equals(System.getProperty("microedition.locale"))){
            selected = 0;
            System.out.println("systeemin kieli en= " + System.getProperty("microedition.locale"));
        }
        if ("fi-FI".equals(System.getProperty("microedition.locale"))){
            selected = 1;
            System.out.println("systeemin kieli fi= " + System.getProperty("microedition.locale"));
        }
        if ("sv".equals(System.getProperty("microedition.locale"))){
            selected = 2;
            System.out.println("systeemin kieli sv= " + System.getProperty("microedition.locale"));
        }
        // Matching is exact, so "en-US", "fi" or no locale at all match nothing. In that case
        // selected keeps its earlier value, which is 0 if it was never set.
        System.out.println("Selected Language = " + selected);
    }

    /* *************************************************************************
     * Returns array text (user interface) in currently selected languages
     * ==========
     * Parameters
     * ==========
     * @param int nr  array position
     * @returns  text in the selected language
     * ************************************************************************
     */
    public String get(int nr){
        // The three arrays are parallel: the same index holds the same word in each language, so a
        // new word needs an entry in all three. Indexes 1 to 7 are the weekdays from Monday, and
        // nr outside 0..23 throws ArrayIndexOutOfBoundsException.
        String[] english = {"Schedule", "Mon",   "Tue",   "Wed",     "Thu",       "Fri",    "Sat",    "Sun",     "Back",    "(Empty)",  "Exit",    "Add Event", "Remove",   "Edit",   "Save",   "Add Place", "Add Name", "Delete", "Flush Memory", "Time", "Event", "Location", "Settings", "Choose one"};
        String[] suomi   = {"Lukujärjestys", "Ma",  "Ti",    "Ke",      "To",        "Pe",      "La",     "Su",      "Takaisin", "(Tyhjä)",  "Poistu",  "Lisää tapahtuma", "Poista",  "Muokkaa",  "Tallenna", "Aseta paikka", "Aseta nimi", "Poista", "Tyhjennä muisti", "Aika", "Tapahtuma", "Paikka", "Asetukset",  "Valitse"};
        String[] svenska = {"Läsordning", "Må",  "Ti",    "On",       "To",       "Fr",      "Lö",     "Sö",      "Tillbaka",  "(Blank)", "Avsluta", "Lägg händelse", "Radera",   "Ändra",   "Spara",   "Sätt plats",  "Sätt namn",  "Radera", "Töm minne",  "Tid:", "Händelse:", "Plats",   "Inställningar", "Val"};

                                               // Other languages according to selection variable
        if (selected == 0){return english[nr];}
        else if (selected == 1){return suomi[nr];}
        else if (selected == 2){return svenska[nr];}
                                               // Default is English if others are not found
        return english[nr];
    }
}
