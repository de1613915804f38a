import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Glyph rows for pngfont: data[fontsize][glyph][row], each row a bitmask as wide as the glyph,
 * lowest bit the rightmost pixel. The original bitmaps are missing, so the rows are built once,
 * when the class loads, by drawing each glyph with the handset's own font.
 */
public class pngdata{
	// glyphs 160 onward, in the order of pngfont.charcode's named entities
	private static String ent="éêèëàâùûôöîïç°";
	// rows per size, as pngfont.getHeight gives them
	private static int rows[]={15,18};
	private static int fs[]={Font.SIZE_SMALL,Font.SIZE_MEDIUM};

	public static int data[][][]=new int[2][][];

	static{
		for (int f=0;f<2;f++){
			Font fn=Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,fs[f]);
			// One entry of pngfont.size per glyph, its width in pixels, fixes how many glyphs this
			// size has.
			int n=pngfont.size[f].length;
			int h=rows[f];
			data[f]=new int[n][h];
			for (int c=0;c<n;c++){
				int w=pngfont.size[f][c];
				// Indices below 160 come from pngfont.charset and those from 160 on from ent, so
				// ent must hold at least n-160 characters.
				char chr=(c<160)?pngfont.charset.charAt(c):ent.charAt(c-160);
				// a new mutable image is white; the glyph is drawn black from its left edge
				Image img=Image.createImage(w,h);
				Graphics g=img.getGraphics();
				g.setFont(fn);
				g.setColor(0x000000);
				g.drawChar(chr,0,0,Graphics.TOP|Graphics.LEFT);
				int rgb[]=new int[w*h];
				// With scanlength w, pixel (x,r) lands at rgb[r*w+x].
				img.getRGB(rgb,0,w,0,0,w,h);
				for (int r=0;r<h;r++){
					int m=0;
					for (int x=0;x<w;x++){
						// Each pixel shifts in from the right, so the leftmost pixel ends as the
						// top bit; blue under 128 counts as ink. Black, white, black gives 5.
						m=m*2+(((rgb[r*w+x]&0xff)<128)?1:0);
					}
					data[f][c][r]=m;
				}
			}
		}
	}
}
