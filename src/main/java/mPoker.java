import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class mPoker extends MIDlet {
    private static mPoker instance = null;
    private SeedBytesBuilder payloadBuilder;


    /**
     * Shows the specified screen.
     *
     * @param displayable the Displayable object to be displayed.
     */
    public final void setScreen(Displayable displayable) {
        Display.getDisplay(this).setCurrent(displayable);
    }

    /**
     * Returns the singleton mPoker instance.
     *
     * @return the singleton mPoker instance.
     */
    public static mPoker getInstance() {
        // Returns null until the MIDlet has been constructed.
        return instance;
    }

    /**
     * Quits the application.
     */
    public final void quit() {
        // The platform does not call destroyApp after notifyDestroyed, so cleanup has to run here
        // first.
        this.destroyApp(false);
        this.notifyDestroyed();
    }

    public mPoker() {
        instance = this;
        payloadBuilder = new SeedBytesBuilder();
    }

    protected void destroyApp(boolean unconditional) {
    }

    protected void pauseApp() {
    }

    /**
     * Called when the app enters active state.
     */
    protected void startApp() {
        // startApp runs on the first start and again after every resume from pause, so the ad
        // screen and countdown restart each time. The ad is asked for first, so a DB Error alert
        // from the store work below comes later and stays up.
        mPoker.getInstance().setScreen(AdCanvas.getInstance());
        new Thread(CoolLinksCountdown.getInstance()).start();
        try {
            RecordStoreManager.getInstance().open();
            // Seeds the store with one record when it is empty, so the record id 1 that reads and
            // updates rely on exists.
            if (RecordStoreManager.getInstance().getRecordCount() < 1) {
                // The database is empty, initialize it
                byte[] payload = SeedBytesBuilder.buildPayload();
                RecordStoreManager.getInstance().saveRecord(payload);
            }
            // The store is closed again after seeding and is left closed when startApp returns.
            RecordStoreManager.getInstance().close();
        } catch (IOException exception) {
            DbErrorAlert.getInstance().setString("" + exception);
            mPoker.getInstance().setScreen(DbErrorAlert.getInstance());
        }
    }
}
