/*
 * Deals the draw in a five-card video poker hand and scores it, working entirely on the shared
 * PokerCanvas state. For each slot whose heldFlags entry is 0, it draws a card value 0-51 that
 * differs from all five current cardValues and writes its suit, frame and in-suit index back to
 * the canvas. It then sets gameState to 2 and checks the result for a flush (from cardValues), a
 * straight (from cardIndices) and matched ranks, and stores a handRank code. Last, it starts
 * WinAnimator on a new thread, which pays credits from handRank and bet, so handRank must be set
 * before that thread starts.
 */
import java.util.Random;

// Dealer.java — generates new hand
public final class Dealer {
    /**
     * Per-slot draw results; slots that are held keep the 0 they are reset to at the start of each
     * deal.
     */
    private int firstCard = 0, secondCard = 0, thirdCard = 0, fourthCard = 0, fifthCard = 0;
    /**
     * Highest card value, so each draw covers maxCardIndex + 1 = 52 values.
     */
    private int maxCardIndex;
    private int status;
    /**
     * Replaced on every deal() call, so draws never share a generator across hands.
     */
    private Random random;
    private static Dealer instance;

    /**
     * Constructor, initializes the Dealer instance.
     */
    public Dealer() {
        // 51 makes the draw range 0-51, one value per card of a 52-card deck.
        maxCardIndex = 51;
        status = 0;
    }

    /**
     * Returns the singleton instance of the Dealer.
     *
     * @return the singleton Dealer instance.
     */
    public static Dealer getInstance() {
        // Created lazily on first call; later calls return the same object. The constructor is
        // public, so this is not the only way to obtain a Dealer.
        if (instance == null) {
            instance = new Dealer();
        }
        return instance;
    }

    /**
     * Deals new cards in place of the cards that are not held,
     * then evaluates the hand and starts the animation.
     * <p/>
     * A card value 0-51 is split into a suit (value / 13) and a rank (value % 13).
     */
    public final void deal() {
        // A fresh default-seeded generator is made for this deal.
        random = new Random();
        // Cleared so a held slot leaves 0 here rather than a value from an earlier hand.
        firstCard = 0;
        secondCard = 0;
        thirdCard = 0;
        fourthCard = 0;
        fifthCard = 0;

        // Deal first new card
        if (PokerCanvas.getInstance().heldFlags[0] == 0) {
            // The unsigned shift clears the sign bit, so the modulo never sees a negative number
            // and the result is 0-51. For example, nextInt() = -7 becomes 2147483644 after >>> 1,
            // and 2147483644 % 52 = 20.
            firstCard = (random.nextInt() >>> 1) % (maxCardIndex + 1);
            // Redraws while the candidate equals any of the five current values, including the one
            // this slot is about to lose. A discarded card therefore cannot come straight back
            // into the same slot, and the held cards are never duplicated.
            while (firstCard == PokerCanvas.getInstance().cardValues[0] ||
                    firstCard == PokerCanvas.getInstance().cardValues[1] ||
                    firstCard == PokerCanvas.getInstance().cardValues[2] ||
                    firstCard == PokerCanvas.getInstance().cardValues[3] ||
                    firstCard == PokerCanvas.getInstance().cardValues[4]) {
                firstCard = (random.nextInt() >>> 1) % (maxCardIndex + 1);
            }
            // Suit 0: values 0-12
            if (firstCard >= 0 && firstCard <= 12) {
                // The value is split into 13-value bands: 0-12 suit 0, 13-25 suit 1, 26-38 suit 2,
                // 39-51 suit 3. For example, 20 falls in the second band, giving reelSuits 1 and
                // cardIndices 20 - 13 = 7.
                PokerCanvas.getInstance().reelSuits[0] = 0;
                PokerCanvas.getInstance().cardFrames[0] = firstCard;
                // cardIndices always ends up 0-12 whatever the suit. The straight and pair checks
                // below compare only these indices.
                PokerCanvas.getInstance().cardIndices[0] = firstCard;
            }
            // Suit 1: values 13-25
            else if (firstCard > 12 && firstCard <= 25) {
                PokerCanvas.getInstance().reelSuits[0] = 1;
                PokerCanvas.getInstance().cardFrames[0] = firstCard - 13;
                PokerCanvas.getInstance().cardIndices[0] = firstCard - 13;
            }
            // Suit 2: values 26-38
            else if (firstCard > 25 && firstCard <= 38) {
                PokerCanvas.getInstance().reelSuits[0] = 2;
                PokerCanvas.getInstance().cardFrames[0] = firstCard - 13;
                PokerCanvas.getInstance().cardIndices[0] = firstCard - 26;
            }
            // Suit 3: values 39-51
            else if (firstCard > 38) {
                PokerCanvas.getInstance().reelSuits[0] = 3;
                PokerCanvas.getInstance().cardFrames[0] = firstCard - 26;
                PokerCanvas.getInstance().cardIndices[0] = firstCard - 39;
            }
            // Stored only after the suit split. Later slots' duplicate checks and the flush count
            // read this new value.
            PokerCanvas.getInstance().cardValues[0] = firstCard;
        }

        // Deal second new card
        if (PokerCanvas.getInstance().heldFlags[1] == 0) {
            // Same draw as slot 0, for slot 1. Slot 0 may already hold its new card, so the loop
            // below also keeps this card from matching it.
            secondCard = (random.nextInt() >>> 1) % (maxCardIndex + 1);
            while (secondCard == PokerCanvas.getInstance().cardValues[0] ||
                    secondCard == PokerCanvas.getInstance().cardValues[1] ||
                    secondCard == PokerCanvas.getInstance().cardValues[2] ||
                    secondCard == PokerCanvas.getInstance().cardValues[3] ||
                    secondCard == PokerCanvas.getInstance().cardValues[4]) {
                secondCard = (random.nextInt() >>> 1) % (maxCardIndex + 1);
            }
            if (secondCard >= 0 && secondCard <= 12) {
                PokerCanvas.getInstance().reelSuits[1] = 0;
                PokerCanvas.getInstance().cardFrames[1] = secondCard;
                PokerCanvas.getInstance().cardIndices[1] = secondCard;
            } else if (secondCard > 12 && secondCard <= 25) {
                PokerCanvas.getInstance().reelSuits[1] = 1;
                PokerCanvas.getInstance().cardFrames[1] = secondCard - 13;
                PokerCanvas.getInstance().cardIndices[1] = secondCard - 13;
            } else if (secondCard > 25 && secondCard <= 38) {
                PokerCanvas.getInstance().reelSuits[1] = 2;
                PokerCanvas.getInstance().cardFrames[1] = secondCard - 13;
                PokerCanvas.getInstance().cardIndices[1] = secondCard - 26;
            } else if (secondCard > 38) {
                PokerCanvas.getInstance().reelSuits[1] = 3;
                PokerCanvas.getInstance().cardFrames[1] = secondCard - 26;
                PokerCanvas.getInstance().cardIndices[1] = secondCard - 39;
            }
            PokerCanvas.getInstance().cardValues[1] = secondCard;
        }

        // Deal third new card
        if (PokerCanvas.getInstance().heldFlags[2] == 0) {
            // Slot 2 repeats the draw, redraw and band split used for slots 0 and 1.
            thirdCard = (random.nextInt() >>> 1) % (maxCardIndex + 1);
            while (thirdCard == PokerCanvas.getInstance().cardValues[0] ||
                    thirdCard == PokerCanvas.getInstance().cardValues[1] ||
                    thirdCard == PokerCanvas.getInstance().cardValues[2] ||
                    thirdCard == PokerCanvas.getInstance().cardValues[3] ||
                    thirdCard == PokerCanvas.getInstance().cardValues[4]) {
                thirdCard = (random.nextInt() >>> 1) % (maxCardIndex + 1);
            }
            if (thirdCard >= 0 && thirdCard <= 12) {
                PokerCanvas.getInstance().reelSuits[2] = 0;
                PokerCanvas.getInstance().cardFrames[2] = thirdCard;
                PokerCanvas.getInstance().cardIndices[2] = thirdCard;
            } else if (thirdCard > 12 && thirdCard <= 25) {
                PokerCanvas.getInstance().reelSuits[2] = 1;
                PokerCanvas.getInstance().cardFrames[2] = thirdCard - 13;
                PokerCanvas.getInstance().cardIndices[2] = thirdCard - 13;
            } else if (thirdCard > 25 && thirdCard <= 38) {
                PokerCanvas.getInstance().reelSuits[2] = 2;
                PokerCanvas.getInstance().cardFrames[2] = thirdCard - 13;
                PokerCanvas.getInstance().cardIndices[2] = thirdCard - 26;
            } else if (thirdCard > 38) {
                PokerCanvas.getInstance().reelSuits[2] = 3;
                PokerCanvas.getInstance().cardFrames[2] = thirdCard - 26;
                PokerCanvas.getInstance().cardIndices[2] = thirdCard - 39;
            }
            PokerCanvas.getInstance().cardValues[2] = thirdCard;
        }

        // Deal fourth new card
        if (PokerCanvas.getInstance().heldFlags[3] == 0) {
            // Slot 3, same steps. The redraw loop compares against the slots already replaced
            // above.
            fourthCard = (random.nextInt() >>> 1) % (maxCardIndex + 1);
            while (fourthCard == PokerCanvas.getInstance().cardValues[0] ||
                    fourthCard == PokerCanvas.getInstance().cardValues[1] ||
                    fourthCard == PokerCanvas.getInstance().cardValues[2] ||
                    fourthCard == PokerCanvas.getInstance().cardValues[3] ||
                    fourthCard == PokerCanvas.getInstance().cardValues[4]) {
                fourthCard = (random.nextInt() >>> 1) % (maxCardIndex + 1);
            }
            if (fourthCard >= 0 && fourthCard <= 12) {
                PokerCanvas.getInstance().reelSuits[3] = 0;
                PokerCanvas.getInstance().cardFrames[3] = fourthCard;
                PokerCanvas.getInstance().cardIndices[3] = fourthCard;
            } else if (fourthCard > 12 && fourthCard <= 25) {
                PokerCanvas.getInstance().reelSuits[3] = 1;
                PokerCanvas.getInstance().cardFrames[3] = fourthCard - 13;
                PokerCanvas.getInstance().cardIndices[3] = fourthCard - 13;
            } else if (fourthCard > 25 && fourthCard <= 38) {
                PokerCanvas.getInstance().reelSuits[3] = 2;
                PokerCanvas.getInstance().cardFrames[3] = fourthCard - 13;
                PokerCanvas.getInstance().cardIndices[3] = fourthCard - 26;
            } else if (fourthCard > 38) {
                PokerCanvas.getInstance().reelSuits[3] = 3;
                PokerCanvas.getInstance().cardFrames[3] = fourthCard - 26;
                PokerCanvas.getInstance().cardIndices[3] = fourthCard - 39;
            }
            PokerCanvas.getInstance().cardValues[3] = fourthCard;
        }

        // Deal fifth new card
        if (PokerCanvas.getInstance().heldFlags[4] == 0) {
            // Slot 4 is the last draw; after it, cardValues holds the complete five-card hand.
            fifthCard = (random.nextInt() >>> 1) % (maxCardIndex + 1);
            while (fifthCard == PokerCanvas.getInstance().cardValues[0] ||
                    fifthCard == PokerCanvas.getInstance().cardValues[1] ||
                    fifthCard == PokerCanvas.getInstance().cardValues[2] ||
                    fifthCard == PokerCanvas.getInstance().cardValues[3] ||
                    fifthCard == PokerCanvas.getInstance().cardValues[4]) {
                fifthCard = (random.nextInt() >>> 1) % (maxCardIndex + 1);
            }
            if (fifthCard >= 0 && fifthCard <= 12) {
                PokerCanvas.getInstance().reelSuits[4] = 0;
                PokerCanvas.getInstance().cardFrames[4] = fifthCard;
                PokerCanvas.getInstance().cardIndices[4] = fifthCard;
            } else if (fifthCard > 12 && fifthCard <= 25) {
                PokerCanvas.getInstance().reelSuits[4] = 1;
                PokerCanvas.getInstance().cardFrames[4] = fifthCard - 13;
                PokerCanvas.getInstance().cardIndices[4] = fifthCard - 13;
            } else if (fifthCard > 25 && fifthCard <= 38) {
                PokerCanvas.getInstance().reelSuits[4] = 2;
                PokerCanvas.getInstance().cardFrames[4] = fifthCard - 13;
                PokerCanvas.getInstance().cardIndices[4] = fifthCard - 26;
            } else if (fifthCard > 38) {
                PokerCanvas.getInstance().reelSuits[4] = 3;
                PokerCanvas.getInstance().cardFrames[4] = fifthCard - 26;
                PokerCanvas.getInstance().cardIndices[4] = fifthCard - 39;
            }
            PokerCanvas.getInstance().cardValues[4] = fifthCard;
        }

        // highPairMatches and straightOrMatches are incremented further down, so all three must
        // start at 0 here or a previous hand's counts would change the result.
        PokerCanvas.getInstance().gameState = 2;
        PokerCanvas.getInstance().highPairMatches =
        PokerCanvas.getInstance().straightOrMatches =
        PokerCanvas.getInstance().flush = 0;

        // Check for flush
        HandAnalyzer.analyze();
        // Counts the cards in each 13-value band, held and new alike, straight from cardValues
        // rather than reelSuits.
        int[] cardValues = PokerCanvas.getInstance().cardValues;
        int suit1Count = 0, suit0Count = 0, suit2Count = 0, suit3Count = 0;
        for (int i = 0; i < 5; i++) {
            if (cardValues[i] <= 12) suit0Count++;
            else if (cardValues[i] > 12 && cardValues[i] <= 25) suit1Count++;
            else if (cardValues[i] > 25 && cardValues[i] <= 38) suit2Count++;
            else if (cardValues[i] > 38) suit3Count++;
        }
        // A flush needs all five cards in one band, for example 13, 15, 20, 22 and 25, which are
        // all in 13-25.
        if (suit0Count == 5 || suit1Count == 5 || suit2Count == 5 || suit3Count == 5) {
            PokerCanvas.getInstance().flush = 1;
        }

        // Check for straight
        HandAnalyzer.analyze();
        // Only cardIndices is read here, so suit plays no part in the straight test.
        int[] sortedCards = PokerCanvas.getInstance().cardIndices;
        int pairCount = 0, gapCount = 0, sum = 0;
        // count pairs and cards more than 4 ranks apart
        for (int i = 0; i < 4; i++) {
            // Because j starts at i and compares slot i with slot j + 1, each of the ten slot
            // pairs is checked exactly once.
            for (int j = i; j < 4; j++) {
                if (sortedCards[i] == sortedCards[j + 1]) pairCount++; // pair
                // Counts the pairs more than 4 ranks apart; any such pair rules out a normal
                // straight. For example, indices 2 and 9 differ by 7.
                if (sortedCards[i] - sortedCards[j + 1] > 4 ||
                        sortedCards[j + 1] - sortedCards[i] > 4) gapCount++;
            }
        }
        // Sum values of cards
        sum = sortedCards[0] + sortedCards[1] + sortedCards[2] + sortedCards[3] + sortedCards[4];
        // Ordered cards without pairs
        if (pairCount == 0 && gapCount == 0 &&
                (sum == 10 || sum == 15 || sum == 20 || sum == 25 || sum == 30 ||
                        sum == 35 || sum == 40 || sum == 45 || sum == 50)) {
            // Five distinct indices all within 4 of each other must be consecutive, and their sum
            // is then 5 × lowest + 10. For example, 3 4 5 6 7 gives 25.
            PokerCanvas.getInstance().straightOrMatches = 7;
        }
        // 5 4 3 2 A
        if (pairCount == 0 && sum == 18) {
            // The only five distinct indices that include 12 and sum to 18 are 0, 1, 2, 3 and 12.
            // The gap test is skipped here because 12 and 0 are more than 4 apart.
            if (sortedCards[0] == 12 || sortedCards[1] == 12 || sortedCards[2] == 12 ||
                    sortedCards[3] == 12 || sortedCards[4] == 12) {
                PokerCanvas.getInstance().straightOrMatches = 7;
            }
        }

        // Determine the hand based on flush and straight results
        if (PokerCanvas.getInstance().straightOrMatches == 7 && PokerCanvas.getInstance().flush == 1) {
            // Check for Royal Flush
            HandAnalyzer.analyze();
            // Reads cardIndices again after another analyze() call, then looks for index 12.
            int[] royalCheck = PokerCanvas.getInstance().cardIndices;
            int royal = 0;
            // When index 12 is among the five cards the rank is 10, unless they are A 2 3 4 5
            // (sum 18); otherwise 9.
            if (royalCheck[0] == 12 || royalCheck[1] == 12 || royalCheck[2] == 12 ||
                    royalCheck[3] == 12 || royalCheck[4] == 12) royal++;
            // A straight flush that contains 12 and does not sum to 18 must be 8 9 10 11 12 (sum
            // 50). WinAnimator pays bet × 250 for rank 10 and bet × 50 for rank 9.
            if (royal == 1 && sum != 18) PokerCanvas.getInstance().handRank = 10; // Royal Flush
            else PokerCanvas.getInstance().handRank = 9; // Straight Flush
        }
        // Flush
        else if (PokerCanvas.getInstance().flush == 1) {
            // Rank 5 is paid at bet × 8 in WinAnimator.
            PokerCanvas.getInstance().handRank = 5;
        }
        // Straight
        else if (PokerCanvas.getInstance().straightOrMatches == 7) {
            // Rank 7 is paid at bet × 4 in WinAnimator.
            PokerCanvas.getInstance().handRank = 7;
        }
        // Check other hands
        else {
            // This branch runs only when straightOrMatches is still 0, so it starts from zero
            // before counting pairs.
            HandAnalyzer.analyze();
            // Reads the indices again to count matched ranks over the same ten slot pairs used by
            // the straight test.
            int[] finalCheck = PokerCanvas.getInstance().cardIndices;
            // Counts matching slot pairs among the ten comparisons: one pair gives 1, two pairs 2,
            // three of a kind 3, a full house 3 + 1 = 4, four of a kind 6. highPairMatches counts
            // only matches with an index above 8.
            for (int i = 0; i < 4; i++) {
                for (int j = i; j < 4; j++) {
                    // Only indices 9-12 count toward highPairMatches. With 0 as the lowest rank
                    // and 12 the ace, as the ace-low check treats them, these are the top four
                    // ranks.
                    if (finalCheck[i] > 8 && finalCheck[i] == finalCheck[j + 1]) {
                        PokerCanvas.getInstance().highPairMatches++; // High pair
                    }
                    if (finalCheck[i] == finalCheck[j + 1])
                        PokerCanvas.getInstance().straightOrMatches++;
                }
            }
            // A single matched pair qualifies only if it is high. For example, 10 10 3 5 7 gives
            // highPairMatches 1 and matches 1, so rank 1; a pair of 4s gives matches 1 but
            // highPairMatches 0, so no rank is set here.
            if (PokerCanvas.getInstance().highPairMatches >= 1 &&
                    PokerCanvas.getInstance().straightOrMatches == 1) {
                // WinAnimator returns the bet for rank 1, pays bet × 2 for rank 2 and bet × 3 for
                // rank 3.
                PokerCanvas.getInstance().handRank = 1; // Jacks or better
            } else if (PokerCanvas.getInstance().straightOrMatches == 2) {
                PokerCanvas.getInstance().handRank = 2; // Two pairs
            } else if (PokerCanvas.getInstance().straightOrMatches == 3) {
                PokerCanvas.getInstance().handRank = 3; // Three of a kind
            } else if (PokerCanvas.getInstance().straightOrMatches == 4) {
                // A full house gives 3 matches from the triple plus 1 from the pair. It is paid at
                // bet × 10.
                PokerCanvas.getInstance().handRank = 4; // Full house
            } else if (PokerCanvas.getInstance().straightOrMatches == 6) {
                // Four of a kind gives C(4,2) = 6 matching pairs and is paid at bet × 25. No hand
                // produces exactly 5 matches.
                PokerCanvas.getInstance().handRank = 6; // Four of a kind
            }
        }

        // Deal is over, start the animation
        new Thread(WinAnimator.getInstance()).start();

    }
}
