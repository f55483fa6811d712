import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 10, in a phone of its own, since the alert's Exit ends the MIDlet.
 */
public class DbErrorTest {

    @Test
    public void storeFailureShowsAlertWhoseExitQuits() throws Exception {
        Phone.start();
        assertTrue(Phone.waitForScreen(AdCanvas.getInstance()));
        // startApp leaves the store closed, so reading it fails.
        RecordStoreManager.getInstance().readRecord(1);
        assertTrue(Phone.waitForScreen(DbErrorAlert.getInstance()));
        assertTrue(DbErrorAlert.getInstance().getString().startsWith("1 "));
        Phone.choose("Exit");
        assertTrue(Phone.quit());
    }
}
