/*
 * Hands each action event on as it is to jMenuHelpAbout_actionPerformed on the panel given to the
 * constructor; the call runs on the thread that fired the event.
 */
package tq.testui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events to the owning panel's jMenuHelpAbout handler.
 */
class UnifiedUIJPanel_jMenuHelpAbout_actionAdapter implements ActionListener {
    private final UnifiedUIJPanel owner;

    UnifiedUIJPanel_jMenuHelpAbout_actionAdapter(UnifiedUIJPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.jMenuHelpAbout_actionPerformed(e);
    }
}
