/*
 * Paints a warning screen telling the user which three character sequences not to use, with the
 * wording picked by Scheduler.lang.selected: 0 English, 1 Finnish, 2 Swedish. Each branch clears
 * the canvas to white, then draws three black lines in a small monospace font.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ValidStr extends Canvas {

	public void paint (Graphics g) {
		Font small=Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_PLAIN,Font.SIZE_SMALL);
		
		// Any value other than 0, 1 or 2 matches no branch, so the canvas is neither cleared nor
		// drawn on.
		if(Scheduler.lang.selected==0){
			g.setFont(small);
			g.setColor(255,255,255);
			g.fillRect(0,0,getWidth(),getHeight());
			g.setColor(0,0,0);
			g.drawString("Do not use",10,10,Graphics.LEFT|Graphics.TOP);
			g.drawString("\";*\u00A4\", \"|*\u00A4\"",10,25,Graphics.LEFT|Graphics.TOP);
			g.drawString("or \":*\u00A4\"",10,40,Graphics.LEFT|Graphics.TOP);
		}
		
		if(Scheduler.lang.selected==1){
			g.setFont(small);
			g.setColor(255,255,255);
			g.fillRect(0,0,getWidth(),getHeight());
			g.setColor(0,0,0);
			g.drawString("Älä käytä:",10,10,Graphics.LEFT|Graphics.TOP);
			g.drawString("\";*\u00A4\", \"|*\u00A4\"",10,25,Graphics.LEFT|Graphics.TOP);
			g.drawString("tai \":*\u00A4\"",10,40,Graphics.LEFT|Graphics.TOP);
		}
		
		if(Scheduler.lang.selected==2){
			g.setFont(small);
			g.setColor(255,255,255);
			g.fillRect(0,0,getWidth(),getHeight());
			g.setColor(0,0,0);
			g.drawString("Använda inte;",10,10,Graphics.LEFT|Graphics.TOP);
			g.drawString("\";*\u00A4\", \"|*\u00A4\"",10,25,Graphics.LEFT|Graphics.TOP);
			g.drawString("eller \":*\u00A4\"",10,40,Graphics.LEFT|Graphics.TOP);
		}
	}
		
}
