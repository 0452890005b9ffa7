import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/* *************************************************************************
 * Presents info about the program
 * ************************************************************************
 */

public class Info extends Canvas{
    /**
     * Scroll offset in lines, meaning the number of top lines hidden. It runs from 0 up to the
     * limit set in keyPressed.
     */
    int lineNr = 0;

    /* *************************************************************************
     * Paints info page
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
        // The cases have no break, so drawing starts at line lineNr and continues to the end.
        // Each line moves up lineNr*15 pixels, so with lineNr 2 the third line lands at y 10.
        switch(lineNr) {
            case 0: g.drawString("Scheduler 1.0", 10,10-lineNr*15, Graphics.TOP|Graphics.LEFT);
            case 1: g.drawString("(c) Copyright:", 10,25-lineNr*15, Graphics.TOP|Graphics.LEFT);
            case 2: g.drawString("Alex Sample 2003", 10,40-lineNr*15, Graphics.TOP|Graphics.LEFT);
            case 3: g.drawString("author@mail.example", 10,55-lineNr*15, Graphics.TOP|Graphics.LEFT);
            case 4: g.drawString("Extra info:", 10,80-lineNr*15, Graphics.TOP|Graphics.LEFT);
            // Wider displays fit the whole address on one line; smaller ones split it over two
            // lines.
            case 5:   if (MyCanvas.dispSize > 4){
                          g.drawString("http://www.site.example/~author/", 10,95-lineNr*15, Graphics.TOP|Graphics.LEFT);
                      }else{
                          g.drawString("http://www.site.example/", 10,95-lineNr*15, Graphics.TOP|Graphics.LEFT);
                          g.drawString("~author/", 10,110-lineNr*15, Graphics.TOP|Graphics.LEFT);
                      }
        }
    }


    /* *************************************************************************
     * Controls events for info page
     * ==========
     * Parameters
     * ==========
     * @param int keyCode
     * ************************************************************************
     */
    protected void keyPressed(
            int keyCode) {
        int size;
        // Sets the largest scroll offset for each display size. A value of 0 disables scrolling,
        // and a dispSize below 2 keeps 5.
        size = 5;

        if (MyCanvas.dispSize == 2){
            // Small screen
            size = 5;
        }else if (MyCanvas.dispSize == 3){
            // Medium screen
            size = 4;
        }else if (MyCanvas.dispSize == 4){
            // Large screen
            size = 2;
        }else if (MyCanvas.dispSize > 4){
            // Whole page fits, no scrolling
            size = 0;
        }

        // -2 or KEY_NUM8 scrolls down and -1 or KEY_NUM2 scrolls up, each held within 0..size.
        if ((keyCode == -2 || keyCode == Canvas.KEY_NUM8)&&(lineNr < size)){
            lineNr = lineNr + 1;
        }
        if ((keyCode == -1 || keyCode == Canvas.KEY_NUM2)&&(lineNr > 0)){
            lineNr = lineNr - 1;
        }
        repaint();
    }
}
