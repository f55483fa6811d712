/*
 * Drives one headless phone session through the poker MIDlet in test-name order, so each test
 * starts from the state the one before left. job03 stores the table canvas in a static field that
 * every later test uses. play and nextHand move the table through gameState 0 (betting), 1 (dealt)
 * and 3 (result) with Phone's key presses and waits. Scores are checked on the canvas and in
 * record 1 of "DBC_poker", read as two longs: credits, then high score.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The jobs of one phone session, in the order a player meets them: start, the ad, the table.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PokerTest {
    /**
     * Null until job03 sets it, so later tests cannot run alone.
     */
    private static PokerCanvas table;

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start();
    }

    @Test
    public void job01StartSeedsStoreAndShowsAd() throws Exception {
        assertTrue(Phone.waitForScreen(AdCanvas.getInstance()));
        // The regex accepts a countdown from 0 to 19 in the title.
        assertTrue(AdCanvas.getInstance().getTitle().matches("Cool links \\(1?[0-9]\\)"));
        RecordStore store = RecordStore.openRecordStore("DBC_poker", false);
        assertEquals(1, store.getNumRecords());
        // 16 bytes hold exactly the two longs that record reads.
        assertEquals(16, store.getRecordSize(1));
        long[] scores = record(store);
        store.closeRecordStore();
        assertEquals(990, scores[0]);
        assertEquals(1000, scores[1]);
    }

    @Test
    public void job03ContinueOpensTableWithStoredScores() throws Exception {
        // Waits up to 20 seconds for the countdown to reach 0.
        for (int i = 0; i < 200 && !"Cool links (0)".equals(AdCanvas.getInstance().getTitle()); i++) {
            Thread.sleep(100);
        }
        // The countdown adds Continue a second after it shows 0.
        Thread.sleep(2000);
        Phone.choose("Continue");
        table = PokerCanvas.getInstance();
        assertTrue(Phone.waitForScreen(table));
        assertEquals(990, table.credits);
        assertEquals(1000, highScore());
        assertEquals(10, table.bet);
    }

    @Test
    public void job04BetMovesInStepsOfTenWithinLimits() {
        Phone.press(Canvas.UP);
        Phone.press(Canvas.UP);
        // Each UP adds 10 to the bet and takes 10 from credits: bet 10 to 30, credits 990 to 970.
        assertEquals(30, table.bet);
        assertEquals(970, table.credits);
        // Seven presses reach 100; the eighth and the press after the loop show the bet stays
        // capped at 100.
        for (int i = 0; i < 8; i++) Phone.press(Canvas.UP);
        assertEquals(100, table.bet);
        Phone.press(Canvas.UP);
        assertEquals(100, table.bet);
        assertEquals(900, table.credits);
        // Nine presses reach 10; the tenth shows the floor.
        for (int i = 0; i < 10; i++) Phone.press(Canvas.DOWN);
        assertEquals(10, table.bet);
        assertEquals(990, table.credits);
        // UP needs credits above the bet.
        table.credits = 10;
        Phone.press(Canvas.UP);
        assertEquals(10, table.bet);
        table.credits = 990;
    }

    @Test
    public void job05DealGivesFiveDistinctCards() {
        // With 5 credits the deal is refused and the state stays at betting.
        table.credits = 5;
        Phone.press(Canvas.FIRE);
        assertEquals(0, table.gameState);
        table.credits = 990;
        Phone.press(Canvas.FIRE);
        assertEquals(1, table.gameState);
        for (int i = 0; i < 5; i++) {
            int value = table.cardValues[i];
            assertTrue(value >= 0 && value <= 51);
            // Each value splits into suit value / 13 and rank value % 13; 37 gives suit 2, rank
            // 11.
            assertEquals(value / 13, table.reelSuits[i]);
            assertEquals(value % 13, table.cardIndices[i]);
            for (int j = 0; j < i; j++) assertNotEquals(table.cardValues[j], value);
        }
    }

    @Test
    public void job06PointerWrapsAndUpDownToggleHold() {
        assertEquals(1, table.gameState);
        int slot = slotUnderPointer();
        // Steps right from wherever the pointer starts until it rests on slot 4.
        for (; slot < 4; slot++) Phone.press(Canvas.RIGHT);
        assertEquals(4, slotUnderPointer());
        // RIGHT from slot 4 wraps to 0, and LEFT from 0 wraps back to 4.
        Phone.press(Canvas.RIGHT);
        assertEquals(0, slotUnderPointer());
        Phone.press(Canvas.LEFT);
        assertEquals(4, slotUnderPointer());
    }

    @Test
    public void job07FullHousePaysTenTimesTheBet() throws Exception {
        nextHand();
        long credits = table.credits;
        // Ranks 11, 11, 11, 3, 3 make a full house.
        play(new int[] {11, 24, 37, 3, 16});
        assertEquals(4, table.handRank);
        assertEquals(credits + 10 * table.bet, table.credits);
    }

    @Test
    public void job07HandsRankByDealerRules() throws Exception {
        // Ranks 6, 4, 5, 7, 3 in mixed suits form a straight once sorted.
        assertEquals(7, play(new int[] {6, 17, 5, 20, 29}));   // 8 6 7 9 5, out of order
        assertEquals(7, play(new int[] {12, 13, 27, 41, 3}));  // A 2 3 4 5
        assertEquals(5, play(new int[] {13, 15, 18, 20, 22})); // one suit
        assertEquals(9, play(new int[] {30, 31, 32, 33, 34})); // 6 to 10 of one suit
        assertEquals(10, play(new int[] {47, 48, 49, 50, 51})); // 10 to A of one suit
        assertEquals(9, play(new int[] {12, 0, 1, 2, 3}));     // A to 5 of one suit
        assertEquals(1, play(new int[] {9, 22, 2, 18, 33}));   // jacks
        nextHand();
        long credits = table.credits;
        // A pair of rank 3 scores 0 and pays nothing, unlike the rank-9 pair above.
        assertEquals(0, play(new int[] {3, 16, 0, 18, 33}));   // fives
        assertEquals(credits, table.credits);
        assertEquals(2, play(new int[] {3, 16, 9, 22, 33}));   // two pair
        assertEquals(3, play(new int[] {3, 16, 29, 22, 33}));  // three fives
    }

    @Test
    public void job07FourOfAKindPaysOnceHoweverOftenPainted() throws Exception {
        nextHand();
        long credits = table.credits;
        // Four cards of rank 3, one of each suit, plus rank 7.
        play(new int[] {3, 16, 29, 42, 7});
        assertEquals(6, table.handRank);
        table.serviceRepaints();
        Image screen = Image.createImage(table.getWidth(), table.getHeight());
        // Two paints must still pay 25 times the bet only once.
        table.paint(screen.getGraphics());
        table.paint(screen.getGraphics());
        assertEquals(credits + 25 * table.bet, table.credits);
    }

    @Test
    public void job08NextHandTakesTheBetAndResetsTheSlots() {
        assertEquals(3, table.gameState);
        long credits = table.credits;
        Phone.press(Canvas.FIRE);
        assertEquals(0, table.gameState);
        assertEquals(credits - table.bet, table.credits);
        for (int i = 0; i < 5; i++) {
            assertEquals(0, table.heldFlags[i]);
            // Suit 4 lies outside 0 to 3 and marks an empty slot.
            assertEquals(4, table.reelSuits[i]);
        }
    }

    @Test
    public void job09MenuShowsFormsAndRestarts() throws Exception {
        Phone.choose("Info");
        assertTrue(Phone.waitForScreen(InfoForm.getInstance()));
        Phone.choose("Back");
        assertTrue(Phone.waitForScreen(table));
        Phone.choose("Help");
        assertTrue(Phone.waitForScreen(HelpForm.getInstance()));
        Phone.choose("Back");
        assertTrue(Phone.waitForScreen(table));
        // UP raises the bet to 20 so Restart has a bet to reset.
        Phone.press(Canvas.UP);
        Phone.choose("Restart");
        assertEquals(990, table.credits);
        assertEquals(10, table.bet);
    }

    @Test
    public void job11WinIsKeptInRecordOne() throws Exception {
        // After Restart the state is betting, so play deals at once; a full house at bet 10 turns
        // 990 into 1090.
        play(new int[] {11, 24, 37, 3, 16});
        // Runs the pending paint before the store is read.
        table.serviceRepaints();
        RecordStore store = RecordStore.openRecordStore("DBC_poker", false);
        long[] scores = record(store);
        store.closeRecordStore();
        assertEquals(table.credits, scores[0]);
        assertEquals(highScore(), scores[1]);
        // 1090 beats the seeded high score of 1000.
        assertTrue(scores[1] > 1000);
    }

    /** Deals, puts the given card values in the hand, holds all five and draws; returns the rank. */
    private static int play(int[] values) throws Exception {
        nextHand();
        Phone.press(Canvas.FIRE);
        for (int i = 0; i < 5; i++) {
            // Plants the hand after the deal and before the draw; cardIndices must match value %
            // 13 because the ranking reads it.
            table.cardValues[i] = values[i];
            table.cardIndices[i] = values[i] % 13;
        }
        // UP holds the slot under the pointer and RIGHT moves on; five rounds hold every card and
        // wrap the pointer back to its start.
        for (int i = 0; i < 5; i++) {
            Phone.press(Canvas.UP);
            Phone.press(Canvas.RIGHT);
        }
        // With all five held the draw keeps the planted hand.
        Phone.press(Canvas.FIRE);
        Phone.waitForResult();
        return table.handRank;
    }

    /** Plays on from a dealt hand or a result to the next hand's betting. */
    private static void nextHand() throws Exception {
        // A dealt hand is drawn first so it reaches the result state.
        if (table.gameState == 1) {
            Phone.press(Canvas.FIRE);
            Phone.waitForResult();
        }
        // FIRE on a result takes the bet and returns to betting.
        if (table.gameState == 3) Phone.press(Canvas.FIRE);
    }

    /** Finds the slot under the pointer by holding it with UP and letting it go with DOWN. */
    private static int slotUnderPointer() {
        // The copy lets the changed flag reveal which slot UP toggled.
        int[] before = (int[]) table.heldFlags.clone();
        Phone.press(Canvas.UP);
        int slot = -1;
        for (int i = 0; i < 5; i++) {
            if (table.heldFlags[i] != before[i]) slot = i;
        }
        // DOWN releases the hold so the probe leaves the hand unchanged.
        Phone.press(Canvas.DOWN);
        assertEquals(before[slot], table.heldFlags[slot]);
        return slot;
    }

    private static long[] record(RecordStore store) throws Exception {
        // Record 1 is read as two longs in DataInputStream's order.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        return new long[] {in.readLong(), in.readLong()};
    }

    private static long highScore() throws Exception {
        // highScore is private, so it is read by reflection.
        Field field = PokerCanvas.class.getDeclaredField("highScore");
        field.setAccessible(true);
        return field.getLong(table);
    }
}
