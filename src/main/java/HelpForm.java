/*
 * Shows fixed help text listing the controls and the payout multiplier for each hand. The form is
 * created once through getInstance, and its Back command returns the display to PokerCanvas via
 * mPoker's setScreen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * A help form for this game
 *
 */
public final class HelpForm extends Form implements CommandListener{
    
    private static HelpForm _instance;
    private Command backCommand;
    
    public static HelpForm getInstance(){
        if(_instance == null)
            _instance = new HelpForm();
        return _instance;
    }

    private HelpForm() {
        super("Help");
        // The static field is set here as well, so it already refers to this form while the
        // constructor is still running.
        _instance = this;
        // The multipliers are plain text only; nothing in this form reads them.
        append("-DEAL: Fire\n-BET: Up/Down\n-HOLD: Up/Down\n-----\nRoyal Flush: x250\nStraight Flush: x50\nFour of a Kind: x25\nFull House: x10\nFlush: x8\nStraight: x4\nThree of a kind: x3\nTwo Pair: x2\nPair : x1\n");
        backCommand = new Command("Back", Command.BACK, 0);
        addCommand(backCommand);
        setCommandListener(this);
    }

    /* (non-Javadoc)
     * @see javax.microedition.lcdui.CommandListener#commandAction(javax.microedition.lcdui.Command, javax.microedition.lcdui.Displayable)
     */
    public final void commandAction(Command c, Displayable d) {
        // Any command other than Back is ignored.
        if(c == backCommand){
            mPoker.getInstance().setScreen(PokerCanvas.getInstance());
        }
    }

}
