import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The menu's Exit (job 9), in a phone of its own, since it ends the MIDlet.
 */
public class MenuExitTest {

    @Test
    public void exitQuits() throws Exception {
        Phone.start();
        // What the ad's Continue does.
        mPoker.getInstance().setScreen(PokerCanvas.getInstance());
        assertTrue(Phone.waitForScreen(PokerCanvas.getInstance()));
        Phone.choose("Exit");
        assertTrue(Phone.quit());
    }
}
