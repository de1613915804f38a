import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet in MicroEmulator's Headless host, presses keys on its canvas and reads the
 * screen back; the exit test runs last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class tmnuTest{
	static otrava midlet;
	static tmnu mnu;

	@BeforeClass
	public static void start() throws Exception{
		Headless.main(new String[]{"--usesystemclassloader","otrava"});
		// Gives the MIDlet time to start and put its canvas on the display before it is read.
		Thread.sleep(3500);
		midlet=(otrava)MIDletBridge.getCurrentMIDlet();
		mnu=(tmnu)Display.getDisplay(midlet).getCurrent();
	}

	// each test starts with no digit typed
	@Before
	public void clear() throws Exception{
		// Three clears, one for each digit a code can hold.
		type("\b\b\b");
	}

	// one key a frame
	static void key(int k) throws Exception{
		mnu.keyPressed(k);
		mnu.keyReleased(k);
		Thread.sleep(100);
	}

	// digits, and \b for the clear key
	static void type(String s) throws Exception{
		// Digits go as their character codes, which MIDP uses as the number key codes; -8 is the
		// clear key.
		for (int i=0;i<s.length();i++) key(s.charAt(i)=='\b'?-8:s.charAt(i));
		Thread.sleep(100);
	}

	// a whole frame, if the loop still draws: the line at y 208 is the last thing it draws
	static int[] screen(){
		int w=mnu.getWidth(),h=mnu.getHeight(),p[]=new int[w*h];
		Image img=Image.createImage(w,h);
		for (int n=0;n<1000;n++){
			mnu.paint(img.getGraphics());
			img.getRGB(p,0,w,0,0,w,h);
			// Repaints until that pixel is black; after 1000 tries the last frame is returned as
			// it stands.
			if ((p[208*w+10]&0xffffff)==0) break;
		}
		return p;
	}

	static int pixel(int x,int y){
		return screen()[y*mnu.getWidth()+x]&0xffffff;
	}

	// the status square, (7,66) to (22,79)
	static int square(){
		return pixel(14,72);
	}

	// black pixels in rows y0 to y1, that is, drawn text
	static int ink(int y0,int y1){
		int p[]=screen(),n=0;
		for (int i=y0*mnu.getWidth();i<y1*mnu.getWidth();i++) if ((p[i]&0xffffff)==0) n++;
		return n;
	}

	// bounds {left,top,right,bottom} of what pngfont draws at (88,88) in colour 0x123456
	static int[] drawn(String s,int alig,boolean bold){
		// Bounds start inverted so the first matching pixel sets them; with nothing drawn they
		// stay {176,176,-1,-1}.
		int w=176,p[]=new int[w*w],b[]={w,w,-1,-1};
		Image img=Image.createImage(w,w);
		pngfont.draw(img.getGraphics(),s,88,88,alig,bold,0x123456);
		img.getRGB(p,0,w,0,0,w,w);
		for (int i=0;i<p.length;i++){
			if ((p[i]&0xffffff)==0x123456){
				b[0]=Math.min(b[0],i%w);
				b[1]=Math.min(b[1],i/w);
				b[2]=Math.max(b[2],i%w);
				b[3]=Math.max(b[3],i/w);
			}
		}
		return b;
	}

	@Test
	public void clearKeyDropsDigitAndFourthDigitStartsNewCode() throws Exception{
		// The clear drops the 3, so the code read is 102.
		type("103\b2");
		assertEquals(0x00b200,square());
		// A fourth digit after a full code begins a new one.
		type("121");
		assertEquals(0xff0000,square());
	}

	@Test
	public void e464WiderThanScreenKeepsLoopRunning() throws Exception{
		type("464");
		assertEquals(0x00b200,square());
		type("121");
		assertEquals(0xff0000,square());
	}

	@Test
	public void fontAlignsBoldsTurnsAndEncodes() throws Exception{
		// with no digit typed the loop leaves pngfont's size and orientation alone
		pngfont.setNormalSize();
		int w=pngfont.wordWidth("Ab");
		int l[]=drawn("Ab",pngfont.LEFT,false);
		assertTrue(l[0]>=88&&l[2]<88+w);
		int c[]=drawn("Ab",pngfont.CENTER,false);
		assertTrue(c[0]>=88-w/2&&c[2]<88+w/2);
		int r[]=drawn("Ab",pngfont.RIGHT,false);
		assertTrue(r[0]>=88-w&&r[2]<88);
		assertTrue(drawn("Ab",pngfont.LEFT,true)[2]>l[2]);
		// &amp; is the one glyph of '&'
		assertTrue(drawn("&amp;",pngfont.LEFT,false)[2]<88+pngfont.charWidth('&'));
		pngfont.setOrient(1);
		int down[]=drawn("Abcdef",pngfont.LEFT,false);
		pngfont.setOrient(2);
		int up[]=drawn("Abcdef",pngfont.LEFT,false);
		pngfont.setOrient(0);
		assertTrue(down[3]-down[1]>down[2]-down[0]&&down[1]>=88);
		assertTrue(up[3]-up[1]>up[2]-up[0]&&up[3]<88);
		assertEquals("%01%2A%7F",pngfont.encode("1Aа"));
	}

	@Test
	public void lookupShowsStatusNoteNameAndUse() throws Exception{
		type("121");
		assertEquals(0xff0000,square());
		type("103");
		assertEquals(0xffdb00,square());
		type("102");
		assertEquals(0x00b200,square());
		assertTrue(ink(80,96)>0&&ink(100,140)>0&&ink(148,188)>0);
	}

	@Test
	public void pauseHandlesNoKeyAndStartAppResumesSameCanvas() throws Exception{
		type("102");
		midlet.pauseApp();
		Thread.sleep(100);
		// While paused, keys are ignored, so the square keeps the colour for 102.
		type("121");
		assertEquals(0x00b200,square());
		midlet.startApp();
		assertSame(mnu,Display.getDisplay(midlet).getCurrent());
		Thread.sleep(200);
		// Called directly because a test body does not rerun @Before.
		clear();
		type("121");
		assertEquals(0xff0000,square());
	}

	@Test
	public void unknownCodeSaysNotFound() throws Exception{
		type("998");
		assertEquals(0xffffff,square());
		assertTrue(ink(80,96)>0);
	}

	@Test
	public void zExitOnRightSoftKeyPressAndRelease() throws Exception{
		// A release with no press before it must not exit.
		mnu.keyReleased(-7);
		Thread.sleep(100);
		assertSame(midlet,MIDletBridge.getCurrentMIDlet());
		mnu.keyPressed(-7);
		Thread.sleep(100);
		// the pink highlight behind exit.png while the key is held
		assertEquals(0xe799ff,pixel(130,200));
		mnu.keyReleased(-7);
		Thread.sleep(300);
		assertNotSame(midlet,MIDletBridge.getCurrentMIDlet());
	}
}
