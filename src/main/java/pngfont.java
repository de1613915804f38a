/*
 * Draws text from bitmap glyphs, using rows from pngdata.data and per-glyph widths from size, for
 * two font sizes. The static size, colour, orientation and bold settings are set by the setters
 * and apply to every later draw call that does not pass its own values. draw turns each character,
 * or each &name; entity, into a glyph code and adds up the total width. It fills an ARGB buffer
 * glyph by glyph through drawChar, then draws it as an image, either upright or rotated 90 or 270
 * degrees. The width helpers use the same advances, so callers can centre text; encode writes
 * glyph codes as percent-hex.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class pngfont{
	/**
	 * Glyph widths in pixels by glyph code, with row 0 for the normal size and row 1 for the big
	 * one; each glyph advances by its width plus one spacing column.
	 */
	static int size[][]={{   4,3,5,5,5,5,5,5,5,5,5,                    2,6,1,
										11,7,5,9,5,7,5,3,3,3, 6,5,3,1,3,3,3,1,1,1, 5,3,1,1,5,5,2,2,7,6,7,7,6,5,7,7,1,5,7,6,7,7,7,6,7,7,6,7,7,7,
										11,7,7,7,5,5,4,5,5,4, 5,5,1,2,5,1,9,5,5,5, 5,3,5,3,5,5,9,5,5,5,7,6,6,6,8,6,6,
										11,6,7,7,6,7,7,7,7,7, 6,7,7,7,9,7,8,6,9,10,9,8,6,7,10,7,5,5,4,3,7,5,5,9,5,5,5,4,6,7,5,5,5,5,
										4,5,5,7,5,6,5,7,8,6,  7,5,4,7,5,5,5,5,5,5,5,5,5,5,5,4,3,5,3},
								{6,3,6,6,7,6,6,6,6,6, 6,2,7,1, 13,8,7,10,5,8,5,3,3,4,6, 7,4,1,3,3,3,1,1,1, 6,4,1,1,6,6,2,2,9,7,8,8,7,7,9,7,1,5,8,7,9,7,9,7,9,8,7,7,7,9,13,8,9,8,6,6,
								5,6,6,4,6,6,1,3,6,1, 9,6,6,6,6,4,5,4,6,7,
								9,6,7,6,9,7,7,7,9,7, 7,13,6,8,8,7,8,9,7,9,7,7,8,7,7,9,8,9,6,11,12,10,9,7,8,12,8,
								6,6,5,4,7,6,6,9,5,6,  6,5,7,8,6,6,6,6,5,7,7,9,6,7,
								6,9,10,7,8,6,5,9,6,6, 6,6,6,6,6,6,6,6,6,4,3,5,4}};
																		
	/**
	 * A character's index here is its glyph code; unknown characters map to code 0, the space.
	 */
	static String charset=" 1234567890`~!@#$%^&*()-=+\\|}{\"':;?/.,><[]"+
								  "ABCDEFGHIJKLMNOPQRSTUVWXYZ"+
								  "abcdefghijklmnopqrstuvwxyz"+
								  "АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ"+
								  "абвгдеёжзийклмнопрстуфхцчшщъыьэюя";
								  
	private static int fontsize=0;
	private static int color=0;
	private static int orient=0;
	private static boolean bold=false;

	/**
	 * Clamps to a valid row of size, so 5 becomes 1 and -3 becomes 0.
	 */
	public static void setSize(int z){
		fontsize=z;
		if (fontsize<0) fontsize=0;
		if (fontsize>=size.length) fontsize=(size.length)-1;
	}

	public static void setNormalSize(){
		fontsize=FONTNORMAL;
	}

	public static void setBigSize(){
		fontsize=FONTBIG;
	}

	public static void setBold(boolean cond){
		bold=cond;
	}

	public static void setColor(int col){
		color=col;
	}

	public static void colorBlack(){
		color=0;
	}

	public static void setOrient(int ori){
		orient=ori;
	}
	
	/**
	 * Alignment is taken relative to px for upright text and relative to py for rotated text.
	 */
	public static int CENTER=0;
	public static int LEFT=1;
	public static int RIGHT=2;
	public static int FONTNORMAL=0;
	public static int FONTBIG=1;

	public static void draw(Graphics g, String str, int px, int py, int alig){
		draw(g,str,px,py,alig,bold,color);
	}

	public static void drawbold(Graphics g, String str, int px, int py, int alig){
		draw(g,str,px,py,alig,true,color);
	}

	public static void drawboldcolor(Graphics g, String str, int px, int py, int alig,int col){
		draw(g,str,px,py,alig,true,col);
	}

	public static void drawcolor(Graphics g, String str, int px, int py, int alig, int col){
		draw(g,str,px,py,alig,false,col);
	}

	/**
	 * tol is the image width: each glyph adds its width plus 1, and bold adds another 1 per glyph,
	 * so "1" at the normal size gives 3+1=4, or 5 when bold.
	 */
	public static void draw(Graphics g, String str, int px, int py, int alig, boolean bold, int col){
		int len=str.length();
		int del=0;
		int tol=0;
		int toll;

		int code[]=new int[len];

		for (int j=0;j<len;j++){
			char chr=str.charAt(j);
			if (chr=='&'){
				// named entity such as &amp; up to the next ';'
				int pos=str.indexOf(';',j);
				code[j-del]=charcode(str.substring(j+1,pos));
				// Shifts later codes left so code[] holds only len-del glyphs, e.g. "&amp;" (5
				// chars) leaves one code and del=4.
				del+=pos-j;
				j=pos;
			}else{
				code[j-del]=charcode(chr);			
			}
			tol+=size[fontsize][code[j-del]]+1;
		}

		len-=del;
		
		if (bold==true){
			tol=tol+len;
		}

		// Orientation 0 is upright and shifts px left for CENTER or RIGHT, for example px-=20 when
		// tol is 40; orientation 1 moves py down and orientation 2 moves py up in the same way.
		switch (orient){
			case 0:
				if (alig==CENTER){
					px-=tol/2;
				}
				if (alig==RIGHT){
					px-=tol;
				}
				
				break;
			case 1:
				// The 90-degree image is toll pixels wide, so drawing it at px-(toll-1) makes it
				// end on column px.
				px-=getHeight()-1;
				if (alig==CENTER){
					py+=tol/2;
				}
				if (alig==RIGHT){
					py+=tol;
				}
				
				break;
			case 2:
				if (alig==CENTER){
					py-=tol/2;
				}
				if (alig==RIGHT){
					py-=tol;
				}
				break;
			default:
				break;
		}
	
		toll=getHeight();
			
		// The row-major buffer has a stride of tol; a zero pixel has alpha 0 and stays
		// transparent.
		int pix[]=new int[tol*toll];
		
		for (int r=0;r<pix.length;r++){
			pix[r]=0x000000;
		}
		
		int deltol=0;

		for (int j=0;j<len;j++){
			int pngd[]=drawChar(code[j],col);
			int fulll=pngd.length/toll;
			for (int k=0;k<fulll;k++){
				for (int l=0;l<toll;l++){
					// Copies glyph column k, row l, into the buffer at horizontal offset deltol.
					pix[deltol+k+l*tol]=pngd[k+l*fulll];
				}
			}

			// Bold overlays the glyph one pixel to the right, onto empty pixels only; the extra
			// column per glyph in tol and deltol holds that shift.
			if (bold==true){	
				for (int k=0;k<fulll;k++){
					for (int l=0;l<toll;l++){
						if (pix[deltol+k+1+l*tol]==0x000000){
							pix[deltol+k+1+l*tol]=pngd[k+l*fulll];
						}
					}
				}
			}

			deltol+=size[fontsize][code[j]]+1;
			
			if (bold==true){
				deltol++;
			}
		}
		
		
		Image img;
		
		switch (orient){
			case 0:
				// processAlpha is true, so the zero pixels come out transparent.
				img=Image.createRGBImage(pix,tol,toll,true);
				g.drawImage(img,px,py,0);
				break;
			case 1:
				img=Image.createRGBImage(pix,tol,toll,true);
				g.drawRegion(img,0,0,tol,toll,Sprite.TRANS_ROT90,px,py,0);
				break;
			case 2:
				img=Image.createRGBImage(pix,tol,toll,true);
				// The 270-degree image is tol pixels tall, so drawing it at py-tol makes it end at
				// py.
				g.drawRegion(img,0,0,tol,toll,Sprite.TRANS_ROT270,px,py-tol,0);
				break;
			default:
				break;
		}
	}

	private static int charcode(char chr1){
		int chr2=charset.indexOf(chr1);
		if (chr2==-1) chr2=0;
		return chr2;		
	}

	/**
	 * Maps entity names to glyph codes: 19 is the index of '&' in charset, and codes from 160 up
	 * lie just past the end of charset, so those glyphs can only be reached through entities; any
	 * other name gives 0.
	 */
	private static int charcode(String chr1){
		
		if (chr1.equals("amp")) return 19;
		
		if (chr1.equals("eacute")) return 160;
		if (chr1.equals("ecirc"))  return 161;
		if (chr1.equals("egrave")) return 162;
		if (chr1.equals("euml"))   return 163;
		if (chr1.equals("agrave")) return 164;
		if (chr1.equals("acirc"))  return 165;
		if (chr1.equals("ugrave")) return 166;
		if (chr1.equals("ucirc")) return 167;
		if (chr1.equals("ocirc")) return 168;
		if (chr1.equals("ouml")) return 169;
		if (chr1.equals("icirc")) return 170;
		if (chr1.equals("iuml")) return 171;
		if (chr1.equals("ccedil")) return 172;
		if (chr1.equals("degree")) return 173;
		
		return 0;
	}

	/**
	 * Unpacks one glyph into a width-by-height pixel array, opaque col where a bit is set and
	 * transparent elsewhere; draw reads it back using the same width.
	 */
	private static int[] drawChar(int chr, int col){
	
		int bits;
		int col2=0xff000000+col;
	
		if (chr==-1) chr=0;
		
		int fulll=size[fontsize][chr];
		int toll=getHeight();

		int pngd[]=new int[fulll*toll];
		
		// each glyph row is a bitmask, lowest bit is the rightmost pixel
		for (int i=0;i<toll;i++){
			bits=pngdata.data[fontsize][chr][i];
			int rest=bits/2;
			for (int j=0;j<fulll;j++){
				// bits-rest*2 is the lowest bit, written from the right end of the row, so width 3
				// and row value 5 (binary 101) give on, off, on.
				pngd[((i+1)*fulll)-j-1]=(bits-rest*2)==0?0x000000:col2;
				bits=rest;
				rest/=2;	
			}
		}

		return pngd;		
	}

	/**
	 * Returns the glyph advance, width plus 1, which matches the step draw uses for each glyph.
	 */
	public static int charWidth(char chr){
		int chr1=charset.indexOf(chr);
		if (chr1==-1) chr1=0;
		return size[fontsize][chr1]+1;
	}

	public static int charWidthBold(char chr){
		return charWidth(chr)+1;
	}
	
	public static int wordWidth(String word){
		int width=0;
		int lenw=word.length();
		for (int i=0;i<lenw;i++){
			width+=charWidth(word.charAt(i));		
		}	
		return width;
	}

	public static int wordWidthBold(String word){
		int width=0;
		int lenw=word.length();
		for (int i=0;i<lenw;i++){
			width+=charWidthBold(word.charAt(i));
		}	
		return width;	
	}

	/**
	 * Every glyph is 15 rows tall at size 0 and 18 rows at size 1; drawChar reads that many rows
	 * of pngdata.
	 */
	public static int getHeight(){
		return (fontsize==0)?15:18;
	}

	private static String hex="0123456789ABCDEF";

	/**
	 * Each character becomes '%' plus two hex digits of its glyph code, high digit first, so 'A'
	 * (code 42) gives "%2A".
	 */
	public static String encode(String word){
		StringBuffer hexstr=new StringBuffer();			
		for (int i=0,lenw=word.length();i<lenw;i++){
			hexstr.append('%');
			int bb=charcode(word.charAt(i));
			int b1=bb%16;
			int b2=bb/16;
			hexstr.append(hex.charAt(b2));
			hexstr.append(hex.charAt(b1));
		}
		return hexstr.toString();
	}		
}
