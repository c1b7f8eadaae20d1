package net.norvovo.controller;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import net.norvovo.ClearMarker;
import net.norvovo.controller.manager.ScreenManager;

import unnamed.Event;
import unnamed.Listener;

/**
 * The phone's text box. "Ok" and "Cancel" bring the main canvas back and hand ("onTextBox", {tag,
 * label, text}) to the current screen. A phone number box also has "Clear", which hands the
 * screen an event sourced from a ClearMarker.
 */
public final class TextInput implements CommandListener {
  private TextBox box;
  private String tag;
  private Command clearCommand = new Command("Clear", Command.SCREEN, 2);

  public final void open(final String title, final String tag, final int constraints) {
    this.tag = tag;
    this.box = new TextBox(title, "", 256, constraints);
    this.box.addCommand(new Command("Ok", Command.OK, 1));
    this.box.addCommand(new Command("Cancel", Command.CANCEL, 1));
    if (constraints == TextField.PHONENUMBER) {
      this.box.addCommand(this.clearCommand);
    }
    this.box.setCommandListener(this);
    Controller.instance.setDisplay(this.box);
  }

  public final void commandAction(final Command command, final Displayable displayable) {
    if (command == this.clearCommand) {
      ((Listener) ScreenManager.getInstance().getScreen()).onCommand(new Event(new ClearMarker()));
      return;
    }
    Controller.instance.restoreDisplay();
    ScreenManager.getInstance().getScreen().dispatch("onTextBox",
        new Object[] { this.tag, command.getLabel(), this.box.getString() });
  }
}
