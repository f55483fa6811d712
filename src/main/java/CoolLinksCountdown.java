/**
 * Runnable class to show the Cool Links splash screen for 15 seconds.
 */
public final class CoolLinksCountdown implements Runnable {
    /**
     * Holds the count of seconds elapsed
     */
    private int elapsed = 0;
    /**
     * The 15 seconds to be counted
     */
    private int total = 15;

    /**
     * The singleton link cool countdown instance
     */
    private static CoolLinksCountdown instance;

    public static CoolLinksCountdown getInstance() {
        if (instance == null) {
            instance = new CoolLinksCountdown();
        }
        return instance;
    }

    /**
     * Start the count
     */
    public final void run() {
        // Reset so that running the countdown again starts from the full 15 seconds.
        elapsed = 0;
        total = 15;
        // Runs while elapsed is 0-15, showing 15 down to 0 in the title, so the screen lasts about
        // 16 seconds. An interrupted sleep skips the increment and repeats that second.
        while (elapsed <= total) {
            AdCanvas.getInstance().setTitle("Cool links (" + (total - elapsed) + ")");
            try {
                Thread.sleep(1000); // 1 second
                elapsed++;
            } catch (Exception e) {
            }
        }
        AdCanvas.getInstance().showContinue();
        AdCanvas.getInstance().repaint();
    }
}
