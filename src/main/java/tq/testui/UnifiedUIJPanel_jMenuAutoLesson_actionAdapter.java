/*
 * Forwards every action event it gets, unchanged, to jMenuAutoLesson_actionPerformed on the one
 * panel fixed at construction, on whatever thread fires the event, and holds no other state.
 */
package tq.testui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events to the owning panel's jMenuAutoLesson handler.
 */
class UnifiedUIJPanel_jMenuAutoLesson_actionAdapter implements ActionListener {
    private final UnifiedUIJPanel owner;

    UnifiedUIJPanel_jMenuAutoLesson_actionAdapter(UnifiedUIJPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.jMenuAutoLesson_actionPerformed(e);
    }
}
