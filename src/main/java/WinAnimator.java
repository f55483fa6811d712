/**
 * Runs the card animation for 2 seconds, then pays out the win
 */
public final class WinAnimator implements Runnable {
    /**
     * Keeps track of the animation frames
     */
    private int frame;

    /**
     * The singleton win animator instance
     */
    private static WinAnimator instance;

    public static WinAnimator getInstance() {
        if (instance == null) {
            instance = new WinAnimator();
        }
        return instance;
    }

    /**
     * Start the count
     */
    public final void run() {
        // Reset on each run, so the same instance can animate every deal.
        frame = 0;
        PokerCanvas.getInstance().aniSprite.setFrame(0);

        // Four frames at 500 ms each gives the 2-second animation.
        while (frame < 4) {
            PokerCanvas.getInstance().repaint();
            PokerCanvas.getInstance().aniSprite.nextFrame();
            frame++;

            try {
                Thread.sleep(500);
            } catch (Exception e) {
            }
        }

        // Increase the user's money
        if (PokerCanvas.getInstance().handRank == 1)
            PokerCanvas.getInstance().credits += PokerCanvas.getInstance().bet;
        else if (PokerCanvas.getInstance().handRank == 2)
            PokerCanvas.getInstance().credits += PokerCanvas.getInstance().bet * 2;
        else if (PokerCanvas.getInstance().handRank == 3)
            PokerCanvas.getInstance().credits += PokerCanvas.getInstance().bet * 3;
        else if (PokerCanvas.getInstance().handRank == 4)
            PokerCanvas.getInstance().credits += PokerCanvas.getInstance().bet * 10;
        else if (PokerCanvas.getInstance().handRank == 5)
            PokerCanvas.getInstance().credits += PokerCanvas.getInstance().bet * 8;
        else if (PokerCanvas.getInstance().handRank == 6)
            PokerCanvas.getInstance().credits += PokerCanvas.getInstance().bet * 25;
        else if (PokerCanvas.getInstance().handRank == 7)
            PokerCanvas.getInstance().credits += PokerCanvas.getInstance().bet * 4;
        else if (PokerCanvas.getInstance().handRank == 9)
            PokerCanvas.getInstance().credits += PokerCanvas.getInstance().bet * 50;
        else if (PokerCanvas.getInstance().handRank == 10)
            PokerCanvas.getInstance().credits += PokerCanvas.getInstance().bet * 250;

        // Show the result
        PokerCanvas.getInstance().gameState = 3;
        // gameState 3 is set only after the animation finishes and the payout is added, so the
        // result's paint writes the new credits to record 1.
        PokerCanvas.getInstance().repaint();
    }
}
