import java.util.Random;

/**
 * Variables needed by the dealer
 */
public final class DealerState {
    /**
     * First card to be dealt
     */
    int firstCard = 0;
    /**
     * Second card to be dealt
     */
    int secondCard = 0;
    /**
     * Third card to be dealt
     */
    int thirdCard = 0;
    /**
     * Fourth card to be dealt
     */
    int fourthCard = 0;
    /**
     * Fifth card to be dealt
     */
    int fifthCard = 0;
    /**
     * Highest card index in the deck
     */
    int maxCardIndex = 51;

    private int status = 0;

    /**
     * A random number generator
     */
    Random random;

    /**
     * The singleton instance
     */
    private static DealerState instance;

    /**
     * Lazily created on first call. The fields start at the same values Dealer uses, with
     * maxCardIndex 51 giving 52 card values.
     */
    public static DealerState getInstance() {
        if (instance == null) {
            instance = new DealerState();
        }
        return instance;
    }
}
