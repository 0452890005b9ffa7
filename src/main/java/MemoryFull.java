import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/* *************************************************************************
 * Send users warning about heap memory is full
 * ************************************************************************
 */

public class MemoryFull extends Canvas{
    /**
     * Number of lines scrolled off the top; keyPressed keeps it within 0..size.
     */
    private int lineNr = 0;

    /* *************************************************************************
     * Paints the memory warning
     * ==========
     * Parameters
     * ==========
     * @param Graphics g
     * ************************************************************************
     */
    public void paint(Graphics g){
        Font smallFont = Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_PLAIN,Font.SIZE_SMALL);
        g.setFont(smallFont);
        g.setColor(255,255,255);
        g.fillRect(0,0,getWidth(),getHeight());
        g.setColor(0,0,0);

        // Each case draws its own line and falls through to the next ones. Case 2 draws the last
        // two lines and stops, and case 3 draws only the last one. Lines move up lineNr*15
        // pixels.
        if (Scheduler.lang.selected == 0) {
            switch(lineNr) {
                case 0: g.drawString("System Memory", 10,10-lineNr*15, Graphics.TOP|Graphics.LEFT);
                case 1: g.drawString("low, please,", 10,25-lineNr*15, Graphics.TOP|Graphics.LEFT);
                case 2: g.drawString("free some", 10,40-lineNr*15, Graphics.TOP|Graphics.LEFT);
                        g.drawString("to add event.", 10,55-lineNr*15, Graphics.TOP|Graphics.LEFT);
                        break;
                case 3: g.drawString("to add event.", 10,55-lineNr*15, Graphics.TOP|Graphics.LEFT);
                        break;
            }
        }
        if (Scheduler.lang.selected == 1) {
            switch(lineNr) {
                case 0: g.drawString("Muisti", 10,10-lineNr*15, Graphics.TOP|Graphics.LEFT);
                case 1: g.drawString("lopussa,", 10,25-lineNr*15, Graphics.TOP|Graphics.LEFT);
                case 2: g.drawString("vapauta", 10,40-lineNr*15, Graphics.TOP|Graphics.LEFT);
                        g.drawString("jatkaaksesi.", 10,55-lineNr*15, Graphics.TOP|Graphics.LEFT);
                        break;
                case 3: g.drawString("jatkaaksesi.", 10,55-lineNr*15, Graphics.TOP|Graphics.LEFT);
                        break;
            }
        }
        // This block has no break, so every case from lineNr through case 3 is drawn.
        if (Scheduler.lang.selected == 2) {
            switch(lineNr) {
                case 0: g.drawString("System minne", 10,10-lineNr*15, Graphics.TOP|Graphics.LEFT);
                case 1: g.drawString("fyllas.", 10,25-lineNr*15, Graphics.TOP|Graphics.LEFT);
                case 2: g.drawString("   ", 10,40-lineNr*15, Graphics.TOP|Graphics.LEFT);
                case 3: g.drawString("------------", 10,55-lineNr*15, Graphics.TOP|Graphics.LEFT);
            }
        }
    }

    /* *************************************************************************
     * Keyboard controls
     * ==========
     * Parameters
     * ==========
     * @param int keyCode
     * ************************************************************************
     */
    protected void keyPressed(
            int keyCode) {
        int size;
        size = 5;
        // Rows come from this canvas's own height: 66 pixels gives (66-18)/24+1 = 3. Only two rows
        // allow scrolling, by one line, and a result below 2 keeps size 5.
        if ((getHeight() - 18) / 24 + 1 == 2){
            // Small screen
            size = 1;
        }else if ((getHeight() - 18) / 24 + 1 == 3){
            // Medium screen
            size = 0;
        }else if ((getHeight() - 18) / 24 + 1 == 4){
            // Large screen
            size = 0;
        }else if ((getHeight() - 18) / 24 + 1 > 4){
            // Whole page fits, no scrolling
            size = 0;
        }
        // -2 or KEY_NUM8 moves down and -1 or KEY_NUM2 moves up, held within 0..size.
        if ((keyCode == -2 || keyCode == Canvas.KEY_NUM8)&&(lineNr < size)){
            lineNr = lineNr + 1;
        }
        if ((keyCode == -1 || keyCode == Canvas.KEY_NUM2)&&(lineNr > 0)){
            lineNr = lineNr - 1;
        }
        repaint();

    }
}
