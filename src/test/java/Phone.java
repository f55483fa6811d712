import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Starts mPoker once in MicroEmulator's headless phone and drives it as a player does.
 */
final class Phone {

    /** Starts the MIDlet the first time it is called and returns it once it is constructed. */
    static synchronized mPoker start() throws InterruptedException {
        if (mPoker.getInstance() == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "mPoker"});
        }
        for (int i = 0; i < 100 && mPoker.getInstance() == null; i++) Thread.sleep(100);
        return mPoker.getInstance();
    }

    /** True once the MIDlet has told the phone it is destroyed. */
    static boolean quit() {
        return mPoker.getInstance() != null && MIDletBridge.getMIDletContext(mPoker.getInstance()) == null;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(mPoker.getInstance()).getDisplayAccess();
    }

    static Displayable current() {
        return Display.getDisplay(mPoker.getInstance()).getCurrent();
    }

    /** Waits up to five seconds for the screen to become current; setCurrent is queued. */
    static boolean waitForScreen(Displayable screen) throws InterruptedException {
        for (int i = 0; i < 50 && current() != screen; i++) Thread.sleep(100);
        return current() == screen;
    }

    /** Chooses the command with this label among those the current screen shows, as a soft key does. */
    static void choose(String label) {
        Vector commands = display().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            Command command = ((CommandUI) commands.elementAt(i)).getCommand();
            if (command.getLabel().equals(label)) {
                display().commandAction(command, current());
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + current());
    }

    /** Presses the key of a game action (Canvas.FIRE, UP, ...) on the table. */
    static void press(int gameAction) {
        PokerCanvas table = PokerCanvas.getInstance();
        table.keyPressed(table.getKeyCode(gameAction));
    }

    /** Waits for the draw's animation to end in state 3, then for the payout that follows it. */
    static void waitForResult() throws InterruptedException {
        for (int i = 0; i < 100 && PokerCanvas.getInstance().gameState != 3; i++) Thread.sleep(100);
        Thread.sleep(200);
    }
}
