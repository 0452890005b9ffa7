/*
 * Paints the bundled /logo.png image at the canvas's top-left corner.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Welcome extends Canvas {
	
	public void paint (Graphics g) {
		Image logo=null;
		try{
			logo = Image.createImage("/logo.png");
			}catch (Exception e){}
		// MIDP reads an anchor of 0 as TOP|LEFT.
		g.drawImage(logo, 0, 0, 0);
	}
		
}
