package tq.testui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events to the owning panel's jMenuHelpAbout handler.
 */
class UnifiedUIJPanel$2 implements ActionListener {
    private final UnifiedUIJPanel owner;

    UnifiedUIJPanel$2(UnifiedUIJPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.jMenuHelpAbout_actionPerformed(e);
    }
}
