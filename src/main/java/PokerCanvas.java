/*
 * A five-card poker game screen: it loads saved credits and high score from record 1 through
 * RecordStoreManager, deals five distinct card values on FIRE, and paints slots, hold pins, a
 * payout banner and a score header from shared per-slot arrays. gameState drives both input and
 * drawing. In state 0 the player sets the bet, state 1 lets cards be held, state 2 paints
 * aniSprite over unheld slots, and state 3 shows the payout for handRank. keyPressed moves state 0
 * to 1 and state 3 back to 0, and hands FIRE in state 1 to Dealer.deal(). Other classes reach the
 * public arrays and fields through getInstance(), and painting in state 3 with a winning rank
 * writes the scores back to record 1.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Singleton canvas. The private constructor and getInstance() make sure every caller, including
 * this class's own deal code, works on the same arrays.
 */
public final class PokerCanvas extends Canvas implements CommandListener {

    private Command exitCommand;
    private Command restartCommand;
    private Command infoCommand;
    private Command helpCommand;
    private Command linksCommand;
    /**
     * Game action of the most recent key. It is set and read only inside keyPressed.
     */
    private int gameAction = 0;             
    /**
     * Moves in steps of 10 between 10 and 100. Raising the bet takes 10 from credits, and lowering
     * it gives 10 back, so credits + bet stays the same while gameState is 0.
     */
    public long bet = 10;                   
    /**
     * Canvas size, captured once in the constructor and used for all layout, including centring
     * and right-aligning text.
     */
    private static int screenWidth;         
    private static int screenHeight;        
    private Font currentFont;               
    private Image suitSheetImage;           
    private Image cardSheetImage;           
    private Image pointerImage;             
    private Image pinImage;                 
    private Image aniImage;                 
    private Sprite suitSprite;              
    private Sprite cardSprite;              
    private Sprite pointerSprite;           
    private Sprite pinSprite;               
    public Sprite aniSprite;                
    /**
     * Loaded from record 1 at startup. Restart sets it to 990, and leaving state 3 subtracts bet.
     */
    public long credits = 0;                
    /**
     * Raised to credits whenever painting in state 3 finds credits larger, then saved together
     * with credits.
     */
    private long highScore = 0;             
    private Font smallFont;                 
    private Font boldFont;                  
    /**
     * Bold font height. It sets the header bar height and the baselines of the lower text lines.
     */
    private int fontHeight;                 
    public int highPairMatches = 0;         
    public int straightOrMatches = 0;       
    public int flush = 0;                   
    /**
     * Top of the card row, 100 px above the bottom edge of the screen.
     */
    private int rowY = 0;                   
    /**
     * Left edge of a 160 px row, which is five slots at a 32 px pitch, centred on screen. For
     * example, a 176 px wide screen gives (176 - 160) / 2 = 8.
     */
    private int rowX = 0;                   
    /**
     * Pointer offset inside the row, always 7 + 32 * cursorIndex. It runs from 7 to 135 and must
     * change in step with cursorIndex.
     */
    private int cursorX = 7;                
    /**
     * One suitSprite frame per slot. Frames 0 to 3 are the suit of the dealt card, and 4 is shown
     * while no hand is in play.
     */
    public int[] reelSuits = {4, 4, 4, 4, 4};      
    /**
     * cardSprite frame per slot. Only entries 0 to 4 are written by the deal code or read by
     * paint.
     */
    public int[] cardFrames = {0, 0, 0, 0, 0,        
                              0, 0, 0, 0, 0,        
                              0, 0, 0, 0, 0,        
                              0, 0, 0, 0, 0,        
                              0, 0, 0, 0, 0,        
                              0, 0, 0, 0, 0,        
                              0, 0, 0, 0, 0,        
                              0, 0, 0, 0, 0,        
                              0, 0, 0, 0, 0,        
                              0, 0, 0, 0, 0,        
                              0, 0};       
    /**
     * Raw dealt value per slot, 0 to maxCardIndex, before it is split into suit and rank.
     */
    public int[] cardValues = {0, 0, 0, 0, 0};     
    /**
     * 1 when the slot's card is held, 0 otherwise. In state 1 a pin is painted over each held
     * slot. In state 2 the unheld slots get aniSprite instead.
     */
    public int[] heldFlags = {0, 0, 0, 0, 0};      
    /**
     * Slot under the pointer, 0 to 4. It is the index used by the hold toggles.
     */
    private int cursorIndex = 0;            
    /**
     * Paint maps 1 to 7, 9 and 10 to a hand name and bet multiplier. Any other value, including 0,
     * shows no banner and skips the save.
     */
    public int handRank = 0;                
    /**
     * Rank within the suit, 0 to 12, for each slot. This is unlike cardFrames, which for suits 2
     * and 3 holds a frame offset.
     */
    public int[] cardIndices = {0, 0, 0, 0, 0};    
    /**
     * 0 waits for a bet, 1 lets cards be held, 2 shows the animation over unheld slots, and 3
     * shows the result. This class sets 0 and 1 itself.
     */
    public int gameState = 0;               
    private static PokerCanvas instance;    

    /**
     * Creates the canvas lazily on first call. Later calls return the same object.
     */
    public static PokerCanvas getInstance() {
        if (instance == null) instance = new PokerCanvas();
        return instance;
    }

    private PokerCanvas() {
        // Stored before the remaining setup so that instance already refers to this canvas while
        // the constructor runs.
        instance = this;
        setFullScreenMode(false);
        screenWidth = getWidth();
        screenHeight = getHeight();
        // Places the 50 px tall slots 100 px above the bottom. This leaves room below for the
        // pointer, the prompts and the footer.
        rowY = screenHeight - 100;
        rowX = (screenWidth - 160) / 2;
        try {
            RecordStoreManager.getInstance().open();
            // Record 1 holds two longs, credits then highScore, in the layout that encodeScores
            // writes.
            byte[] data = RecordStoreManager.getInstance().readRecord(1);
            ByteArrayInputStream bis = null;
            DataInputStream dis = null;
            try {
                bis = new ByteArrayInputStream(data);
                dis = new DataInputStream(bis);
            } finally {
                if (dis != null) dis.close();
                if (bis != null) bis.close();
            }
            // Read order must match the write order in encodeScores, or credits and highScore are
            // swapped.
            credits = dis.readLong();
            highScore = dis.readLong();
            RecordStoreManager.getInstance().close();
        } catch (IOException ioe) {
            // On a storage error the exception text is put into DbErrorAlert and that alert is
            // shown in place of this canvas.
            DbErrorAlert.getInstance().setString("" + ioe);
            mPoker.getInstance().setScreen(DbErrorAlert.getInstance());
        }

        // Lower priority numbers rank higher in the device's command layout, so Info comes first
        // and Cool links last among these commands.
        infoCommand = new Command("Info", Command.SCREEN, 3);
        helpCommand = new Command("Help", Command.SCREEN, 4);
        restartCommand = new Command("Restart", Command.SCREEN, 5);
        exitCommand = new Command("Exit", Command.EXIT, 6);
        linksCommand = new Command("Cool links", Command.SCREEN, 7);
        addCommand(exitCommand);
        addCommand(restartCommand);
        addCommand(infoCommand);
        addCommand(helpCommand);
        addCommand(linksCommand);
        setCommandListener(this);
        try {
            suitSheetImage = Image.createImage("/semi2.png");
            cardSheetImage = Image.createImage("/carte2.png");
            pointerImage = Image.createImage("/pointer.png");
            pinImage = Image.createImage("/pin4.png");
            aniImage = Image.createImage("/ani4.png");

            // Frame sizes split each sheet into equal cells. suitSprite and aniSprite use 30x50
            // cells, which fit inside the 32 px slot pitch.
            suitSprite = new Sprite(suitSheetImage, 30, 50);
            cardSprite = new Sprite(cardSheetImage, 20, 20);
            pointerSprite = new Sprite(pointerImage, 15, 20);
            pinSprite = new Sprite(pinImage, 10, 19);
            aniSprite = new Sprite(aniImage, 30, 50);
        } catch (Exception e) {}
        smallFont = Font.getFont(Font.FACE_PROPORTIONAL,
                                 Font.STYLE_PLAIN, Font.SIZE_SMALL);
        boldFont = Font.getFont(Font.FACE_PROPORTIONAL,
                                Font.STYLE_BOLD, Font.SIZE_SMALL);
        fontHeight = boldFont.getHeight();
        // Reference pixel at the top-left corner, so every setRefPixelPosition call in paint
        // positions a frame's top-left corner.
        suitSprite.defineReferencePixel(0, 0);
        cardSprite.defineReferencePixel(0, 0);
        pinSprite.defineReferencePixel(0, 0);
        aniSprite.defineReferencePixel(0, 0);
    }

    /**
     * Handles the menu commands. Help and Info switch screens through mPoker, and Exit calls its
     * quit().
     */
    public final void commandAction(Command c, Displayable d) {
        if (c == exitCommand) {
            mPoker.getInstance().quit();
        } else if (c == helpCommand) {
            mPoker.getInstance().setScreen(HelpForm.getInstance());
        } else if (c == infoCommand) {
            mPoker.getInstance().setScreen(InfoForm.getInstance());
        } else if (c == restartCommand) {
            // Restart resets only the money. gameState, handRank and the held cards keep their
            // current values.
            credits = 990;
            bet = 10;
            repaint();
        } else if (c == linksCommand) {
            try {
                // Asks the platform to open the link. If that throws, the display is set back to
                // this canvas.
                mPoker.getInstance().platformRequest("http://mobilegames.example/ads.php?id=poker");
            } catch (Exception e) {
                mPoker.getInstance().setScreen(PokerCanvas.getInstance());
            }
        }
    }

    /**
     * Draws in layers: background, suit slots, card faces, pointer and pins, animation, then the
     * black header bar with the scores on top. Later layers cover earlier ones, so the order of
     * these blocks decides what stays visible.
     */
    protected final void paint(Graphics g) {
        g.setColor(0x009900);
        g.fillRect(0, 0, screenWidth, screenHeight);
        // Slot i is drawn at rowX + 32 * i. Frame 4 is the blank slot shown while no hand is
        // dealt.
        suitSprite.setFrame(reelSuits[0]);
        suitSprite.setRefPixelPosition(rowX, rowY);
        suitSprite.paint(g);
        suitSprite.setFrame(reelSuits[1]);
        suitSprite.setRefPixelPosition(rowX + 32, rowY);
        suitSprite.paint(g);
        suitSprite.setFrame(reelSuits[2]);
        suitSprite.setRefPixelPosition(rowX + 64, rowY);
        suitSprite.paint(g);
        suitSprite.setFrame(reelSuits[3]);
        suitSprite.setRefPixelPosition(rowX + 96, rowY);
        suitSprite.paint(g);
        suitSprite.setFrame(reelSuits[4]);
        suitSprite.setRefPixelPosition(rowX + 128, rowY);
        suitSprite.paint(g);
        // Card faces sit 5 px right and 15 px down inside each slot, again at a 32 px pitch. They
        // are hidden in state 0, so faces left over from the last hand are not shown.
        if (gameState > 0) {
            cardSprite.setFrame(cardFrames[0]);
            cardSprite.setRefPixelPosition(rowX + 5, rowY + 15);
            cardSprite.paint(g);
            cardSprite.setFrame(cardFrames[1]);
            cardSprite.setRefPixelPosition(rowX + 37, rowY + 15);
            cardSprite.paint(g);
            cardSprite.setFrame(cardFrames[2]);
            cardSprite.setRefPixelPosition(rowX + 69, rowY + 15);
            cardSprite.paint(g);
            cardSprite.setFrame(cardFrames[3]);
            cardSprite.setRefPixelPosition(rowX + 101, rowY + 15);
            cardSprite.paint(g);
            cardSprite.setFrame(cardFrames[4]);
            cardSprite.setRefPixelPosition(rowX + 133, rowY + 15);
            cardSprite.paint(g);
        }
        if (gameState == 1) {
            g.setColor(0);
            g.setFont(smallFont);
            currentFont = g.getFont();
            // Hold hint, centred on the second line from the bottom, just above the footer.
            g.drawString("Up/Down to HOLD",
                         (screenWidth - currentFont.stringWidth(
                                 "Up/Down to HOLD")) / 2,
                         screenHeight - (fontHeight * 2 + 1),
                         Graphics.TOP | Graphics.LEFT);
            // Pointer sits just below the 50 px tall slot under the current cursorX.
            pointerSprite.setRefPixelPosition(rowX + cursorX, rowY + 51);
            pointerSprite.paint(g);
        }
        if (gameState == 1) {
            // Pins are drawn 10 px above the row at rowX + 12 + 32 * i, one for each slot whose
            // heldFlags entry is 1.
            if (heldFlags[0] == 1) {
                pinSprite.setRefPixelPosition(rowX + 12, rowY - 10);
                pinSprite.paint(g);
            }
            if (heldFlags[1] == 1) {
                pinSprite.setRefPixelPosition(rowX + 44, rowY - 10);
                pinSprite.paint(g);
            }
            if (heldFlags[2] == 1) {
                pinSprite.setRefPixelPosition(rowX + 76, rowY - 10);
                pinSprite.paint(g);
            }
            if (heldFlags[3] == 1) {
                pinSprite.setRefPixelPosition(rowX + 108, rowY - 10);
                pinSprite.paint(g);
            }
            if (heldFlags[4] == 1) {
                pinSprite.setRefPixelPosition(rowX + 140, rowY - 10);
                pinSprite.paint(g);
            }
        }
        // This class only positions aniSprite here. It never changes its frame, so what shows is
        // whatever frame it currently holds.
        if (gameState == 2) {
            if (heldFlags[0] == 0) {
                aniSprite.setRefPixelPosition(rowX, rowY);
                aniSprite.paint(g);
            }
            if (heldFlags[1] == 0) {
                aniSprite.setRefPixelPosition(rowX + 32, rowY);
                aniSprite.paint(g);
            }
            if (heldFlags[2] == 0) {
                aniSprite.setRefPixelPosition(rowX + 64, rowY);
                aniSprite.paint(g);
            }
            if (heldFlags[3] == 0) {
                aniSprite.setRefPixelPosition(rowX + 96, rowY);
                aniSprite.paint(g);
            }
            if (heldFlags[4] == 0) {
                aniSprite.setRefPixelPosition(rowX + 128, rowY);
                aniSprite.paint(g);
            }
        }
        g.setColor(0x000000);
        // Black header strip, two bold lines plus 3 px tall, behind the score lines drawn below.
        g.fillRect(0, 0, screenWidth, fontHeight * 2 + 3);
        // Banner name goes three lines above the bottom and the payout one line lower. The payout
        // is bet times the rank's multiplier: 1, 2, 3, 10, 8, 25, 4, 50 or 250 for ranks 1 to 7, 9
        // and 10. For example, a bet of 20 with Full House (rank 4) shows $200. Only the text is
        // drawn here; credits are not changed.
        if (gameState == 3) {
            g.setColor(0xFFA54A);
            g.setFont(boldFont);
            currentFont = g.getFont();
            if (handRank == 1) {
                g.drawString("Two of a Kind",
                             (screenWidth -
                              currentFont.stringWidth("Two of a Kind")) / 2,
                             screenHeight - (fontHeight * 3 + 3),
                             Graphics.TOP | Graphics.LEFT);
                g.drawString("$" + bet,
                             (screenWidth - currentFont.stringWidth("$" + bet)) /
                             2,
                             screenHeight - ((fontHeight * 2) + 3),
                             Graphics.TOP | Graphics.LEFT);
            } else if (handRank == 2) {
                g.drawString("Two Pair of a Kind",
                             (screenWidth -
                              currentFont.stringWidth("Two Pair of a Kind")) / 2,
                             screenHeight - (fontHeight * 3 + 3),
                             Graphics.TOP | Graphics.LEFT);
                g.drawString("$" + (bet * 2),
                             (screenWidth -
                              currentFont.
                              stringWidth("$" + (bet * 2))) / 2,
                             screenHeight - ((fontHeight * 2) + 3),
                             Graphics.TOP | Graphics.LEFT);
            } else if (handRank == 3) {
                g.drawString("Three of a Kind",
                             (screenWidth -
                              currentFont.stringWidth("Three of a Kind")) / 2,
                             screenHeight - (fontHeight * 3 + 3),
                             Graphics.TOP | Graphics.LEFT);
                g.drawString("$" + (bet * 3),
                             (screenWidth -
                              currentFont.stringWidth("$" + (bet * 3))) / 2,
                             screenHeight - ((fontHeight * 2) + 3),
                             Graphics.TOP | Graphics.LEFT);
            } else if (handRank == 4) {
                g.drawString("Full House",
                             (screenWidth - currentFont.stringWidth("Full House")) /
                             2,
                             screenHeight - (fontHeight * 3 + 3),
                             Graphics.TOP | Graphics.LEFT);
                g.drawString("$" + (bet * 10),
                             (screenWidth -
                              currentFont.stringWidth("$" + (bet * 10))) / 2,
                             screenHeight - ((fontHeight * 2) + 3),
                             Graphics.TOP | Graphics.LEFT);
            } else if (handRank == 5) {
                g.drawString("Flush",
                             (screenWidth - currentFont.stringWidth("Flush")) / 2,
                             screenHeight - (fontHeight * 3 + 3),
                             Graphics.TOP | Graphics.LEFT);
                g.drawString("$" + (bet * 8),
                             (screenWidth -
                              currentFont.stringWidth("$" + (bet * 8))) / 2,
                             screenHeight - ((fontHeight * 2) + 3),
                             Graphics.TOP | Graphics.LEFT);
            } else if (handRank == 6) {
                g.drawString("Four of a Kind",
                             (screenWidth -
                              currentFont.stringWidth("Four of a Kind")) / 2,
                             screenHeight - (fontHeight * 3 + 3),
                             Graphics.TOP | Graphics.LEFT);
                g.drawString("$" + (bet * 25),
                             (screenWidth -
                              currentFont.stringWidth("$" + (bet * 25))) / 2,
                             screenHeight - ((fontHeight * 2) + 3),
                             Graphics.TOP | Graphics.LEFT);
            } else if (handRank == 7) {
                g.drawString("Straight",
                             (screenWidth - currentFont.stringWidth("Straight")) /
                             2,
                             screenHeight - (fontHeight * 3 + 3),
                             Graphics.TOP | Graphics.LEFT);
                g.drawString("$" + (bet * 4),
                             (screenWidth -
                              currentFont.stringWidth("$" + (bet * 4))) / 2,
                             screenHeight - ((fontHeight * 2) + 3),
                             Graphics.TOP | Graphics.LEFT);
            } else if (handRank == 9) {
                g.drawString("Straight Flush",
                             (screenWidth -
                              currentFont.stringWidth("Straight Flush")) / 2,
                             screenHeight - (fontHeight * 3 + 3),
                             Graphics.TOP | Graphics.LEFT);
                g.drawString("$" + (bet * 50),
                             (screenWidth -
                              currentFont.stringWidth("$" + (bet * 50))) / 2,
                             screenHeight - ((fontHeight * 2) + 3),
                             Graphics.TOP | Graphics.LEFT);
            } else if (handRank == 10) {
                g.drawString("Royal Flush",
                             (screenWidth -
                              currentFont.stringWidth("Royal Flush")) / 2,
                             screenHeight - (fontHeight * 3 + 3),
                             Graphics.TOP | Graphics.LEFT);
                g.drawString("$" + (bet * 250),
                             (screenWidth -
                              currentFont.stringWidth("$" + (bet * 250))) / 2,
                             screenHeight - ((fontHeight * 2) + 3),
                             Graphics.TOP | Graphics.LEFT);
            }
            // Runs on every repaint in state 3, so the high score follows credits as soon as a
            // result is shown.
            if (credits > highScore) {
                highScore = credits;
            }
            // With a winning rank, each repaint in state 3 rewrites record 1 with the current
            // credits and highScore. A failure shows DbErrorAlert, the same as at startup.
            if (handRank > 0) {
                try {
                    byte[] data = encodeScores(credits, highScore);
                    RecordStoreManager.getInstance().open();
                    RecordStoreManager.getInstance().updateRecord(data, 1);
                    RecordStoreManager.getInstance().close();
                } catch (IOException ioe) {
                    DbErrorAlert.getInstance().setString("" + ioe);
                    mPoker.getInstance().setScreen(DbErrorAlert.getInstance());
                }
            }
        }
        g.setColor(0xFFFFFF);
        g.setFont(boldFont);
        currentFont = g.getFont();
        g.drawString("Highscore: $", 1, 0,
                     Graphics.TOP | Graphics.LEFT);
        // Value starts where the measured label ends, so the label and the number read as one
        // string.
        g.drawString("" + highScore, currentFont.stringWidth("Highscore: $"), 0,
                     Graphics.TOP | Graphics.LEFT);
        // Credits are green while positive and red at zero or below.
        if (credits > 0) {
            g.setColor(0x00D900);
        } else {
            g.setColor(0xFF0000);
        }
        g.setFont(smallFont);
        currentFont = g.getFont();
        g.drawString("Credits: $", 1, fontHeight + 3,
                     Graphics.TOP | Graphics.LEFT);
        g.drawString("" + credits, currentFont.stringWidth("Credits: $"),
                     fontHeight + 3,
                     Graphics.TOP | Graphics.LEFT);
        // Right-aligned by subtracting the measured width from the screen width.
        g.drawString("Bet: $" + bet,
                     screenWidth -
                     currentFont.stringWidth("Bet: $" + bet),
                     fontHeight + 3, Graphics.TOP | Graphics.LEFT);
        g.setColor(0xFFFFFF);
        g.setFont(boldFont);
        currentFont = g.getFont();
        // Footer text, centred on the bottom line.
        g.drawString("© www.mobilegames.example",
                     (screenWidth - currentFont.stringWidth("© www.mobilegames.example")) /
                     2,
                     screenHeight - (fontHeight + 1),
                     Graphics.TOP | Graphics.LEFT);
        // Start prompt uses the same line as the result banner, which state 3 uses instead.
        if (gameState == 0) {
            g.drawString("Press FIRE to start",
                         (screenWidth -
                          currentFont.stringWidth("Press FIRE to start")) / 2,
                         screenHeight - (fontHeight * 3 + 3),
                         Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Maps the key to a game action and handles FIRE, DOWN, UP, RIGHT and LEFT in turn. FIRE in
     * state 2 does nothing here.
     */
    protected final void keyPressed(int keyCode) {
        gameAction = getGameAction(keyCode);
        if (gameAction == Canvas.FIRE) {
            if (gameState == 0) {
                // A hand starts only with positive credits that cover the bet. Otherwise FIRE in
                // state 0 is ignored and nothing is repainted.
                if (credits > 0 && credits >= bet) {
                    gameState = 1;
                    DealerState ds = DealerState.getInstance();
                    // A fresh Random is created for every deal, and all five cards are cleared
                    // before drawing.
                    ds.random = new Random();
                    ds.firstCard = 0;
                    ds.secondCard = 0;
                    ds.thirdCard = 0;
                    ds.fourthCard = 0;
                    ds.fifthCard = 0;
                    // The unsigned shift makes the value non-negative before the modulo, so each
                    // card falls in 0 to maxCardIndex inclusive.
                    ds.firstCard = (ds.random.nextInt() >>> 1) % (ds.maxCardIndex + 1);
                    ds.secondCard = (ds.random.nextInt() >>> 1) % (ds.maxCardIndex + 1);
                    // Each later card is redrawn until it differs from all earlier ones, so the
                    // five values are distinct. This needs maxCardIndex + 1 to be at least 5, or the
                    // loops never end.
                    while (ds.firstCard == ds.secondCard) {
                        ds.secondCard = (ds.random.nextInt() >>> 1) %
                                        (ds.maxCardIndex + 1);
                    }
                    ds.thirdCard = (ds.random.nextInt() >>> 1) % (ds.maxCardIndex + 1);
                    while (ds.firstCard == ds.secondCard ||
                           ds.firstCard == ds.thirdCard ||
                           ds.secondCard == ds.thirdCard) {
                        ds.thirdCard = (ds.random.nextInt() >>> 1) %
                                       (ds.maxCardIndex + 1);
                    }
                    ds.fourthCard = (ds.random.nextInt() >>> 1) %
                                    (ds.maxCardIndex + 1);
                    while (ds.firstCard == ds.secondCard ||
                           ds.firstCard == ds.thirdCard ||
                           ds.firstCard == ds.fourthCard ||
                           ds.secondCard == ds.thirdCard ||
                           ds.secondCard == ds.fourthCard ||
                           ds.thirdCard == ds.fourthCard) {
                        ds.fourthCard = (ds.random.nextInt() >>> 1) %
                                        (ds.maxCardIndex + 1);
                    }
                    ds.fifthCard = (ds.random.nextInt() >>> 1) %
                                   (ds.maxCardIndex + 1);
                    while (ds.firstCard == ds.secondCard ||
                           ds.firstCard == ds.thirdCard ||
                           ds.firstCard == ds.fourthCard ||
                           ds.firstCard == ds.fifthCard ||
                           ds.secondCard == ds.thirdCard ||
                           ds.secondCard == ds.fourthCard ||
                           ds.secondCard == ds.fifthCard ||
                           ds.thirdCard == ds.fourthCard ||
                           ds.thirdCard == ds.fifthCard ||
                           ds.fourthCard == ds.fifthCard) {
                        ds.fifthCard = (ds.random.nextInt() >>> 1) %
                                       (ds.maxCardIndex + 1);
                    }
                    // Value to suit: 0-12 is suit 0, 13-25 is suit 1, 26-38 is suit 2, and 39 and
                    // up is suit 3. For example, 30 gives suit 2, cardFrames 17 and cardIndices 4.
                    if (ds.firstCard >= 0 && ds.firstCard <= 12) {
                        getInstance().reelSuits[0] = 0;
                        getInstance().cardFrames[0] = ds.firstCard;
                        getInstance().cardIndices[0] = ds.firstCard;
                    } else if (ds.firstCard > 12 && ds.firstCard <= 25) {
                        getInstance().reelSuits[0] = 1;
                        getInstance().cardFrames[0] = (ds.firstCard - 13);
                        getInstance().cardIndices[0] = (ds.firstCard - 13);
                    } else if (ds.firstCard > 25 && ds.firstCard <= 38) {
                        getInstance().reelSuits[0] = 2;
                        getInstance().cardFrames[0] = (ds.firstCard - 13);
                        getInstance().cardIndices[0] = (ds.firstCard - 26);
                    } else if (ds.firstCard > 38) {
                        getInstance().reelSuits[0] = 3;
                        getInstance().cardFrames[0] = (ds.firstCard - 26);
                        getInstance().cardIndices[0] = (ds.firstCard - 39);
                    }
                    // The raw value is kept alongside the split fields for each slot.
                    getInstance().cardValues[0] = ds.firstCard;
                    // Same mapping for the second card, into slot 1.
                    if (ds.secondCard >= 0 && ds.secondCard <= 12) {
                        getInstance().reelSuits[1] = 0;
                        getInstance().cardFrames[1] = ds.secondCard;
                        getInstance().cardIndices[1] = ds.secondCard;
                    } else if (ds.secondCard > 12 && ds.secondCard <= 25) {
                        getInstance().reelSuits[1] = 1;
                        getInstance().cardFrames[1] = ds.secondCard - 13;
                        getInstance().cardIndices[1] = ds.secondCard - 13;
                    } else if (ds.secondCard > 25 && ds.secondCard <= 38) {
                        getInstance().reelSuits[1] = 2;
                        getInstance().cardFrames[1] = ds.secondCard - 13;
                        getInstance().cardIndices[1] = ds.secondCard - 26;
                    } else if (ds.secondCard > 38) {
                        getInstance().reelSuits[1] = 3;
                        getInstance().cardFrames[1] = ds.secondCard - 26;
                        getInstance().cardIndices[1] = ds.secondCard - 39;
                    }
                    getInstance().cardValues[1] = ds.secondCard;
                    // Same mapping for the third card, into slot 2.
                    if (ds.thirdCard >= 0 && ds.thirdCard <= 12) {
                        getInstance().reelSuits[2] = 0;
                        getInstance().cardFrames[2] = ds.thirdCard;
                        getInstance().cardIndices[2] = ds.thirdCard;
                    } else if (ds.thirdCard > 12 && ds.thirdCard <= 25) {
                        getInstance().reelSuits[2] = 1;
                        getInstance().cardFrames[2] = ds.thirdCard - 13;
                        getInstance().cardIndices[2] = ds.thirdCard - 13;
                    } else if (ds.thirdCard > 25 && ds.thirdCard <= 38) {
                        getInstance().reelSuits[2] = 2;
                        getInstance().cardFrames[2] = ds.thirdCard - 13;
                        getInstance().cardIndices[2] = ds.thirdCard - 26;
                    } else if (ds.thirdCard > 38) {
                        getInstance().reelSuits[2] = 3;
                        getInstance().cardFrames[2] = ds.thirdCard - 26;
                        getInstance().cardIndices[2] = ds.thirdCard - 39;
                    }
                    getInstance().cardValues[2] = ds.thirdCard;
                    // Same mapping for the fourth card, into slot 3.
                    if (ds.fourthCard >= 0 && ds.fourthCard <= 12) {
                        getInstance().reelSuits[3] = 0;
                        getInstance().cardFrames[3] = ds.fourthCard;
                        getInstance().cardIndices[3] = ds.fourthCard;
                    } else if (ds.fourthCard > 12 && ds.fourthCard <= 25) {
                        getInstance().reelSuits[3] = 1;
                        getInstance().cardFrames[3] = ds.fourthCard - 13;
                        getInstance().cardIndices[3] = ds.fourthCard - 13;
                    } else if (ds.fourthCard > 25 && ds.fourthCard <= 38) {
                        getInstance().reelSuits[3] = 2;
                        getInstance().cardFrames[3] = ds.fourthCard - 13;
                        getInstance().cardIndices[3] = ds.fourthCard - 26;
                    } else if (ds.fourthCard > 38) {
                        getInstance().reelSuits[3] = 3;
                        getInstance().cardFrames[3] = ds.fourthCard - 26;
                        getInstance().cardIndices[3] = ds.fourthCard - 39;
                    }
                    getInstance().cardValues[3] = ds.fourthCard;
                    // Same mapping for the fifth card, into slot 4.
                    if (ds.fifthCard >= 0 && ds.fifthCard <= 12) {
                        getInstance().reelSuits[4] = 0;
                        getInstance().cardFrames[4] = ds.fifthCard;
                        getInstance().cardIndices[4] = ds.fifthCard;
                    } else if (ds.fifthCard > 12 && ds.fifthCard <= 25) {
                        getInstance().reelSuits[4] = 1;
                        getInstance().cardFrames[4] = ds.fifthCard - 13;
                        getInstance().cardIndices[4] = ds.fifthCard - 13;
                    } else if (ds.fifthCard > 25 && ds.fifthCard <= 38) {
                        getInstance().reelSuits[4] = 2;
                        getInstance().cardFrames[4] = ds.fifthCard - 13;
                        getInstance().cardIndices[4] = ds.fifthCard - 26;
                    } else if (ds.fifthCard > 38) {
                        getInstance().reelSuits[4] = 3;
                        getInstance().cardFrames[4] = ds.fifthCard - 26;
                        getInstance().cardIndices[4] = ds.fifthCard - 39;
                    }
                    getInstance().cardValues[4] = ds.fifthCard;
                    getInstance().repaint();
                }
            } else if (gameState == 1) {
                // FIRE while holding passes control to Dealer.deal(). This class does not move out
                // of state 1 itself.
                Dealer.getInstance().deal();
            } else if (gameState == 3) {
                // Closing the result screen subtracts the bet and resets the hand to the idle
                // layout. For example, 100 credits and a bet of 10 leave 90. Holds are cleared and
                // the slots go blank (frame 4). cardFrames is left as is but is not painted in
                // state 0.
                credits = credits - bet;
                gameState = 0;
                handRank = 0;
                heldFlags[0] = 0;
                heldFlags[1] = 0;
                heldFlags[2] = 0;
                heldFlags[3] = 0;
                heldFlags[4] = 0;
                reelSuits[0] = 4;
                reelSuits[1] = 4;
                reelSuits[2] = 4;
                reelSuits[3] = 4;
                reelSuits[4] = 4;
                repaint();
            }
        }
        // In state 0, DOWN lowers the bet by 10 and returns the 10 to credits, never going below
        // 10. For example, a bet of 30 with 70 credits becomes 20 and 80.
        if (gameAction == Canvas.DOWN) {
            if (gameState == 0) {
                if (bet > 10) {
                    bet = bet - 10;
                    credits = credits + 10;
                }
                repaint();
            } else if (gameState == 1) {
                // In state 1, DOWN toggles the hold on the slot under the pointer. UP does the
                // same below.
                if (heldFlags[cursorIndex] == 0) {
                    heldFlags[cursorIndex] = 1;
                } else {
                    heldFlags[cursorIndex] = 0;
                }
                repaint();
            }
        }
        if (gameAction == Canvas.UP) {
            if (gameState == 0) {
                // Raising is allowed up to a bet of 100, since 90 is the last value that passes,
                // and only while the bet is below credits. For example, a bet of 90 with 50
                // credits becomes 100 and 40.
                if (bet <= 90 && bet < credits) {
                    bet = bet + 10;
                    credits = credits - 10;
                }
                repaint();
            } else if (gameState == 1) {
                if (heldFlags[cursorIndex] == 0) {
                    heldFlags[cursorIndex] = 1;
                } else {
                    heldFlags[cursorIndex] = 0;
                }
                repaint();
            }
        }
        // Moves the pointer one slot right. From the last slot (cursorX 135) it wraps to slot 0
        // (cursorX 7). This works in every state, but the pointer is only painted in state 1.
        if (gameAction == Canvas.RIGHT) {
            if (cursorX < 135) {
                cursorX = cursorX + 32;
                cursorIndex++;
                repaint();
            } else {
                cursorX = 7;
                cursorIndex = 0;
                repaint();
            }
        }
        // Mirror of RIGHT. From slot 0 it wraps to slot 4 at cursorX 135, keeping cursorX and
        // cursorIndex in step.
        if (gameAction == Canvas.LEFT) {
            if (cursorX > 7) {
                cursorX = cursorX - 32;
                cursorIndex--;
                repaint();
            } else {
                cursorX = 135;
                cursorIndex = 4;
                repaint();
            }
        }
    }

    /**
     * Packs credits then highScore as two big-endian longs, 16 bytes in all, which is the layout
     * the constructor reads back from record 1.
     */
    private static byte[] encodeScores(long credits, long highScore) throws IOException {
        byte[] data = null;
        ByteArrayOutputStream bos = null;
        DataOutputStream dos = null;
        try {
            bos = new ByteArrayOutputStream();
            dos = new DataOutputStream(bos);
            dos.writeLong(credits);
            dos.writeLong(highScore);
            data = bos.toByteArray();
        } finally {
            if (dos != null) dos.close();
            if (bos != null) bos.close();
        }
        return data;
    }

}
