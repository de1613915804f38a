/*
 * Entry point: the first start builds one tmnu canvas and shows it, pause and resume are passed on
 * to that canvas, and commands are ignored.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class otrava extends MIDlet implements CommandListener{
	private tmnu mnu;
	private Display d;

	public void startApp(){
		// startApp runs again after pauseApp: the same canvas resumes its loop
		if (mnu==null) mnu=new tmnu(this);
		mnu.unpause();
		d=Display.getDisplay(this);
		d.setCurrent(mnu);
	}

	public void pauseApp(){
		// The platform calls startApp before any pauseApp, so mnu is already set here.
		mnu.pause();
	}
	
	public void destroyApp(boolean cond){
	}
	
	public void commandAction(Command c, Displayable s) {
		
	}
}
