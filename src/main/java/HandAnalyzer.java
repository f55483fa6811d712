/**
 * Sorts the hand's ranks for Dealer's checks
 */
public final class HandAnalyzer {

    /**
     * Sorts the five ranks in PokerCanvas.cardIndices, 0 to 12, in ascending order in place.
     */
    public static void analyze() {
        int[] ranks = PokerCanvas.getInstance().cardIndices;
        // Insertion sort: five values need nothing more.
        for (int i = 1; i < 5; i++) {
            int rank = ranks[i];
            int j = i - 1;
            while (j >= 0 && ranks[j] > rank) {
                ranks[j + 1] = ranks[j];
                j--;
            }
            ranks[j + 1] = rank;
        }
    }
}
