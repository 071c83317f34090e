/*
 * Base MIDlet that builds the game's flow controller, makes it the current display and routes its
 * soft-key commands.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public abstract class MH extends MIDlet implements CommandListener {

	private Command menuCommand = new Command("Меню", Command.SCREEN, 3);

	private Command exitCommand = new Command("Выход", Command.SCREEN, 3);

	private GameFlowController gameScreen;

	public MH() {}

	public void startGame() 
	{
		gameScreen = new GameFlowController();
		Display.getDisplay(this).isColor();
		// The controller is started before it gets its command and listener and before it is
		// shown.
		gameScreen.start(this);

		gameScreen.addCommand(menuCommand);
		gameScreen.setCommandListener(this);
		Display.getDisplay(this).setCurrent(gameScreen);

	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) 
	throws MIDletStateChangeException {
		// Clears the screen before the app is torn down.
		Display.getDisplay(this).setCurrent(null);
		System.gc();
	}


	public final void commandAction(Command command, Displayable displayable) {
		// Commands are matched by identity against the two fields, so only these instances trigger
		// anything.
		if (command == menuCommand) {
			gameScreen.showMainMenu();
		} else if (command == exitCommand) {
			gameScreen.exitGame();
		}
	}
}
