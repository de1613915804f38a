/*
 * Canvas driven by its own thread: it loads images, shows a logo for three seconds, then loops
 * forever. Each pass reads the key code stored by the key callbacks, updates a code of up to three
 * digits, and looks up "E-" plus that code in dt.datas. It draws the digits, the record's coloured
 * status and note, and two text fields wrapped by strs and getProb, then flushes and sleeps 15 ms.
 * pause and unpause flip active, which the loop polls every 100 ms. A press then release of key -7
 * sets k to 200, which ends the loop and destroys the MIDlet.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class tmnu extends GameCanvas implements Runnable {

	private Thread t;				
	private boolean active=true;
	private boolean toexit=false;
	private Image logo,up,let,exit,nums,light,dark,defis;
	private Graphics g;
	/**
	 * Last key code, where 0 means none; 200 requests exit.
	 */
	private int k=0;
	/**
	 * -2 means not looked up yet, -1 means not found, and any other value is the matching row of
	 * dt.datas.
	 */
	private int nm=-2;

	/**
	 * The thread starts at once, so images load on it rather than here.
	 */
	tmnu(otrava p)	{
	  super(false);
	  midlet=p;
	  
	  t = new Thread(this);
	  t.start();
	}

	private otrava midlet;

	/**
	 * The loop idles while active is false, and its priority is lowered too.
	 */
	public void pause(){
		active=false;
		t.setPriority(Thread.MIN_PRIORITY);
	}

	public void unpause(){
		active=true;
		t.setPriority(Thread.MAX_PRIORITY);
	}

	private String kod="";
	/**
	 * Four fields of the matched row; they are cleared whenever the code changes.
	 */
	private String data[]=new String[4];
	
	private data dt=new data();

	protected void keyPressed(int i){
		k=i;
		// Arms exit and highlights the exit image; the exit itself waits for the release.
		if (k==-7) toexit=true;
	}

	protected void keyReleased(int i){
		if (i==-7){
			if (toexit==true){
				k=200;
			}
		}
	}
	

	public void run(){
		try{
			logo=Image.createImage("/logo.png");
			up=Image.createImage("/up.png");
			let=Image.createImage("/E.png");
			exit=Image.createImage("/exit.png");
			nums=Image.createImage("/numbers.png");
			light=Image.createImage("/light_back.png");
			dark=Image.createImage("/dark_back.png");
			defis=Image.createImage("/defis.png");
		}catch (IOException e){
		}
		setFullScreenMode(true);
		// Taken after the mode change: a Graphics taken before it never reaches the screen.
		g=this.getGraphics();
		g.drawImage(logo,0,0,0);
		try{
			Thread.sleep(3000);
		}catch (InterruptedException e){		
		}

		// Clears any key pressed during the splash.
		k=0;		
		while(true){
			while(!active){
				try{
					Thread.sleep(100);
				}catch (InterruptedException e){		
				}
			}
			/**свободен к прорисовке**/
			
			if (k>=KEY_NUM0&&k<=KEY_NUM9) {
				// A fourth digit starts a new code, so "123" followed by 4 becomes "4".
				if (kod.length()==3) {
					kod="";
					nm=-2;
					data[0]="";
					data[1]="";
					data[2]="";
					data[3]="";
				}
				kod=kod+Integer.toString(k-KEY_NUM0);
			}
			// Key -8 deletes the last digit by rebuilding kod without it, so "12" becomes "1", and
			// the lookup is reset.
			if (k==-8){
				if (kod.length()>0){
					String tmp="";
					for (int i=0;i<kod.length()-1;i++){
						tmp=tmp+Integer.toString(Character.digit(kod.charAt(i),Character.MAX_RADIX));
					}
					kod=tmp;
					nm=-2;
					data[0]="";
					data[1]="";
					data[2]="";
					data[3]="";
				}
			}
			if (k==200) {
				midlet.destroyApp(false);
				midlet.notifyDestroyed();
				break;
			}
			// Clearing k makes each key press act for only one pass.
			k=0;
			g.setColor(0xffffff);
			g.fillRect(0,0,this.getWidth(),this.getHeight());
			g.drawImage(up,0,0,0);
			int ynum=26;
			int yLet=33;
			g.drawImage(light,23,ynum,0);
			g.drawImage(let,29,yLet,0);
			g.drawImage(defis,53,40,0);
			g.drawImage(dark,64,ynum,0);
			g.drawImage(dark,94,ynum,0);
			g.drawImage(dark,124,ynum,0);

			if (kod.length()>0) {
				for (int i=0;i<kod.length();i++){
					int n=Character.digit(kod.charAt(i),Character.MAX_RADIX);
					// Digit n is cut from the nums strip at x=n*14, 14 by 19 pixels, with digits
					// drawn 30 pixels apart starting at x=70.
					g.drawRegion(nums,n*14,0,14,19,0,70+i*30,yLet,0);
				}
			}

			g.setColor(0x000000);
				g.drawLine(0,62,this.getWidth(),62);
			if (kod.length()==3) {
				// The lookup runs only once per complete code: the pass that finds kod "100"
				// compares rows against "E-100" and sets nm, and the following passes draw the
				// result.
				if (nm==-2) {
					// rows are code, two text fields, status and note
					for (int i=0;i<dt.datas.length;i++) {
						if (dt.datas[i][0].equals("E-"+kod)){
							nm=i;
							data[0]=dt.datas[nm][1];
							data[1]=dt.datas[nm][2];
							data[2]=dt.datas[nm][3];
							data[3]=dt.datas[nm][4];
							break;
						}
					}
					if (nm==-2){nm=-1;}
				} else {
					if (nm!=-1){	
						String status="";
						// data[2] picks the status text and colour: "#" gives yellow, "-" gives
						// red, anything else gives green; a square in that colour is drawn at
						// 7,66.
						if ((data[2]).equals("#")){status="не запрещён в России";g.setColor(0xffdb00);}
						else {
							if ((data[2]).equals("-")){status="запрещён в России";g.setColor(0xff0000);}
							else {status="разрешен в России";g.setColor(0xb200);}
						}
						g.fillRect(7,66,16,14);
						pngfont.setBigSize();
						pngfont.draw(g,status,28,64,pngfont.LEFT);
						// Writing the default back into data[3] keeps it in place on later frames.
						if (data[3].equals("#")) data[3]="Безопасен";
						pngfont.drawbold(g,data[3],(this.getWidth()-pngfont.wordWidthBold(data[3]))/2,79,pngfont.LEFT);
						int gt1=98;
						int gt2=gt1+48;
						g.setColor(0xe6d9a1);
						g.fillRect(0,gt1,this.getWidth(),44);
						g.fillRect(0,gt2,this.getWidth(),44);
						pngfont.setNormalSize();
						
						int rows=strs(data[0]);
						String s1[]=strs(data[0],rows);
						// Centres the rows, 11 pixels each, in the 44-pixel band, so 2 rows give
						// dd=(44-22)/2=11.
						int dd=(44-rows*11)/2;
						if (dd<0) dd=0;
						for (int i=0;i<rows;i++) {
	pngfont.draw(g,s1[i],(this.getWidth()-pngfont.wordWidth(s1[i]))/2,gt1-2+dd+i*11,pngfont.LEFT);
						}

						rows=strs(data[1]);
						s1=strs(data[1],rows);
						dd=(44-rows*11)/2;
						if (dd<0) dd=0;
						for (int i=0;i<rows;i++) {
	pngfont.draw(g,s1[i],(this.getWidth()-pngfont.wordWidth(s1[i]))/2,gt2-2+dd+i*11,pngfont.LEFT);
						}
					} else {
						String kod1="Код E-"+kod+" не найден!";
						pngfont.draw(g,kod1,(this.getWidth()-pngfont.wordWidth(kod1))/2,80,pngfont.LEFT);
					}
				}
			}
			
			int y1=208;
			
			if (toexit){
				g.setColor(0xe799ff);
				g.fillRect(this.getWidth()-exit.getWidth()-9,y1-exit.getHeight()+1,exit.getWidth()-1,15);
			}
			g.drawImage(exit,this.getWidth()-exit.getWidth()-10,y1-exit.getHeight(),0);
			g.setColor(0x000000);
			g.drawLine(0,208,176,208);
			g.drawLine(176,0,176,208);
			
			
			flushGraphics();
			try{
				Thread.sleep(15);
			}catch(InterruptedException e){
			}
		}
	}

	// number of wrapped lines needed for s, at most 4
	private int strs(String s){
		// Each pass takes the next break from getProb; when p is 0, the line it adds is taken
		// back, so text with no usable space keeps the count reached so far.
		int gr=1;
		int p=0;
		if (pngfont.wordWidth(s)>this.getWidth()-3){
			while(true){
				p=getProb(s);
				if (pngfont.wordWidth(s.substring(p,s.length()))<=this.getWidth()-3){
					gr++;
					break;
				} else {
					gr++;
					s=s.substring(p,s.length());
				}
				if (p==0) { 
					gr--; 
					break;
				}
			}		
		}
		
		if (gr>4) {
			gr=4;
		}
		return gr;
	}

	/**
	 * Line b takes the text before the break, and the remainder keeps its leading space; with no
	 * usable space, the rest goes unsplit into the current line.
	 */
	private String[] strs(String s,int n){
		String s2[]=new String[n];
		int p=0;
		int b=0;
		if (pngfont.wordWidth(s)>this.getWidth()-3){
			while(true){
				p=getProb(s);
				if (p==0) {
					s2[b]=s;
					break;
				} else {	
				s2[b]=s.substring(0,p);	
					b++;
				}
				if (b==4) {
					break;
				}
				if (pngfont.wordWidth(s.substring(p,s.length()))<=this.getWidth()-3){
					s2[b]=s.substring(p,s.length());
					break;
				} else {
					s=s.substring(p,s.length());
				}
			}
		} else {
			s2[b]=s;
		}
		return s2;
	}

	// position of the last space before the text overflows the screen width
	private int getProb(String s){
		// Stops at the first prefix length whose width exceeds the limit; if none does, it stops
		// at the last index.
		int bb=0;
		for (int i=0;i<s.length();i++){
			String s2=s.substring(0,i);
			bb=i;
			if (pngfont.wordWidth(s2)>this.getWidth()-3) break;
		}
		// Steps back to a space, stopping at 0 when there is none: both strs take 0 as no usable
		// space.
		while(bb>0){
			if (s.substring(bb,bb+1).equals(" ")){
				break;
			} else {
				bb--;
			}
		}
		return bb;
	}
}
