/*
 * Shows one randomly picked promotional title and domain on a white canvas, and opens the matching
 * link through mPoker's platformRequest when the user presses Select or the fire key. One shared
 * instance comes from getInstance. The index, fixed in the constructor, selects from the parallel
 * arrays titles, domains and urls. After showContinue, a green prompt and a Continue command that
 * moves to PokerCanvas appear.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class AdCanvas extends Canvas implements CommandListener{
	private Command selectCommand = new Command("Select", Command.ITEM, 1);
	private Command continueCommand = new Command("Continue", Command.ITEM, 0);
	private int action = 0;
	/**
	 * Starts at 0; showContinue sets it to 1, which makes paint draw the Continue prompt.
	 */
	private int stage = 0;
	private static AdCanvas _instance;
	/**
	 * The fourth entry of each array repeats the first, so index values 0 and 3 show the same
	 * entry.
	 */
	private static String[] titles = {
		"Bluetooth spy at",
		"Free games at",
		"Free stuffs at",
		// repeat 
		"Bluetooth spy at"
	};
	private static String[] domains = {
		"First-portal.example",
		"Second-portal.example",
		"Third-portal.example",
		// repeat 
		"First-portal.example"
	};
	private static String[] urls = {
		"http://first-portal.example/?id=poker",
		"http://second-portal.example/?id=poker",
		"http://third-portal.example/?id=poker",
		// repeat 
		"http://first-portal.example/?id=poker"
	};
	private Random random;
	private int index = 0;
	private Font mediumFont;
	private Font smallFont;
	
	public static AdCanvas getInstance(){
		if(_instance == null){
			_instance = new AdCanvas();
		}
		return _instance;
	}

	public AdCanvas() {
		random = new Random();
		addCommand(selectCommand);
		setCommandListener(this);
		// The unsigned shift clears the sign bit, so the remainder is 0 to 3. For nextInt()
		// returning -7, the shift gives 2147483644 and the remainder is 0. Because entry 3 repeats
		// entry 0, the first entry is shown about half the time.
		index = (random.nextInt() >>> 1) % 4;
		mediumFont = Font.getFont(Font.FACE_SYSTEM, 
				Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		smallFont = Font.getFont(Font.FACE_SYSTEM, 
				Font.STYLE_BOLD, Font.SIZE_SMALL);
	}

	public final void paint(Graphics g) {
		// clear to white
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setFont(mediumFont);
		g.setColor(0xFF);
		g.drawString(titles[index], 2, 5, Graphics.TOP | Graphics.LEFT);
		// The second line starts two pixels below the first, measured with mediumFont's height.
		g.drawString(domains[index], 2, 7 + mediumFont.getHeight(), Graphics.TOP | Graphics.LEFT);
		if(stage == 1){
			g.setFont(smallFont);
			g.setColor(0x009900);
			g.drawString("Click Continue to proceed", 2, mediumFont.getHeight() + 25, Graphics.TOP | Graphics.LEFT);
		}
	}

	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.CommandListener#commandAction(javax.microedition.lcdui.Command, javax.microedition.lcdui.Displayable)
	 */
	public final void commandAction(Command c, Displayable d) {
		if(c == selectCommand){
			// If the request throws, the exception is swallowed and this canvas is set as the
			// screen again.
			try {
				// open url here!
				mPoker.getInstance().platformRequest(urls[index]);
			} catch (Exception e) {
				// request failed, show the ad again
				mPoker.getInstance().setScreen(AdCanvas.getInstance());
			}
		}else if(c == continueCommand){
			// proceed
			mPoker.getInstance().setScreen(PokerCanvas.getInstance());
		}
	}
	
    protected final void keyPressed(int keyCode) {
        action = getGameAction(keyCode);
        // Only FIRE is handled, and it opens the same link as the Select command; other keys do
        // nothing.
        switch (action) {
            case FIRE: 
        		try {
    				// open url here!
    				mPoker.getInstance().platformRequest(urls[index]);
    			} catch (Exception e) {
    				// request failed, show the ad again
    				mPoker.getInstance().setScreen(AdCanvas.getInstance());
    			}
                break;
        }
    }
    
    public final void showContinue(){
    	addCommand(continueCommand);
    	stage = 1;
    }

}
