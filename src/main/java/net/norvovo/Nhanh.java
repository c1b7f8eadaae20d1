/*
 * Application entry class whose showScreen makes the shared PhotoShareScreen instance the current
 * screen through ScreenManager.
 */
package net.norvovo;

import net.norvovo.controller.IMainMIDlet;
import net.norvovo.controller.manager.ScreenManager;

import unnamed.Dispatcher;

public class Nhanh extends IMainMIDlet {

    private Dispatcher screen = PhotoShareScreen.getInstance();

    @Override
    protected final void showScreen() {
        ScreenManager.getInstance().setScreen(screen);
    }
}
