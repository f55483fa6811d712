/*
 * Lazily creates one error alert whose commands end the application through mPoker's quit. The
 * instance registers itself as its own command listener.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Singleton alert shown on a database error; dismissing it quits the game
 *
 */
public final class DbErrorAlert extends Alert implements CommandListener{
    
    private static DbErrorAlert _instance;
    private Command exitCommand;
    
    public static DbErrorAlert getInstance(){
        if(_instance == null)
            _instance = new DbErrorAlert();
        return _instance;
    }
    
    private DbErrorAlert(){
        super("DB Error",
                "DB Error. ",
                null, AlertType.ERROR);
        // FOREVER keeps the alert on screen until the user picks a command.
        setTimeout(FOREVER);
        exitCommand = new Command("Exit", Command.EXIT, 0);
        addCommand(exitCommand);
        setCommandListener(this);
    }

    /* (non-Javadoc)
     * @see javax.microedition.lcdui.CommandListener#commandAction(javax.microedition.lcdui.Command, javax.microedition.lcdui.Displayable)
     */
    public final void commandAction(Command c, Displayable d) {
        // Either the Exit command or the alert's built-in dismiss command quits; any other command
        // is ignored.
        if(c == exitCommand || c == DISMISS_COMMAND){
            mPoker.getInstance().quit();
        }
    }

}
