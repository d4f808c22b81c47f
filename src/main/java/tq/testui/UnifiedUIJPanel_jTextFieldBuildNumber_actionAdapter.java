/*
 * Hands each action event, unaltered, to buildNumber_actionPerformed on the panel set at
 * construction; the owner reference is final and nothing else is stored or checked here.
 */
package tq.testui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events to the owning panel's buildNumber handler.
 */
class UnifiedUIJPanel_jTextFieldBuildNumber_actionAdapter implements ActionListener {
    private final UnifiedUIJPanel owner;

    UnifiedUIJPanel_jTextFieldBuildNumber_actionAdapter(UnifiedUIJPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.buildNumber_actionPerformed(e);
    }
}
