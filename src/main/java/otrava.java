import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Entry point: startApp builds the menu canvas, which starts its own drawing thread, then shows
 * it.
 */
public class otrava extends MIDlet implements CommandListener{
	private tmnu mnu;
	private Display d;

	public void startApp(){
		mnu=new tmnu(this);
		mnu.unpause();
		d=Display.getDisplay(this);
		d.setCurrent(mnu);
	}

	public void pauseApp(){
	}
	
	public void destroyApp(boolean cond){
	}
	
	public void commandAction(Command c, Displayable s) {
		
	}
}
