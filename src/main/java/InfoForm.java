import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

// InfoForm.java — displays the info screen
public final class InfoForm extends Form implements CommandListener {
    private static InfoForm instance;
    private Command backCommand;

    /**
     * Returns the singleton instance of InfoForm.
     *
     * @return the singleton InfoForm instance.
     */
    public static InfoForm getInstance() {
        if (instance == null) {
            instance = new InfoForm();
        }
        return instance;
    }

    /**
     * Constructor, initializes the InfoForm instance.
     */
    public InfoForm() {
        super("Info");
        // Also stores the instance when the constructor is called directly, so getInstance then
        // returns this form instead of building a second one.
        instance = this;
        // Initialize the command
        backCommand = new Command("Back", Command.BACK, 0);
        addCommand(backCommand);
        setCommandListener(this);

        append("MobiPoker v. 3.0\n www.poker-games.example\n " +
                "License FREEWARE\n " +
                "You can redistribute this software, you cannot sell/rent " +
                "or modify it. " +
                "This application could connect to the Internet. Your " +
                "operator may charge you " +
                "for this. This software comes with absolutely no warranty. " +
                "Use at your own risk.");
    }

    /**
     * Handles user commands for the InfoForm.
     *
     * @param command     the command pressed by the user.
     * @param displayable the Displayable that is active.
     */
    public final void commandAction(Command command, Displayable displayable) {
        // Back always returns to the poker table, whatever screen was shown before this one.
        if (command == backCommand) {
            mPoker.getInstance().setScreen(PokerCanvas.getInstance());
        }
    }
}
