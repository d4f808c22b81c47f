package tq.testui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events to the owning panel's jMenuAutoLesson handler.
 */
class UnifiedUIJPanel$12 implements ActionListener {
    private final UnifiedUIJPanel owner;

    UnifiedUIJPanel$12(UnifiedUIJPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.jMenuAutoLesson_actionPerformed(e);
    }
}
