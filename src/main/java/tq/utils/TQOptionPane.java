/*
 * Shows a modal error box with no parent, so it sits centred on the screen, and returns when it
 * closes.
 */
package tq.utils;

/** The client's message boxes. */
public class TQOptionPane {

    public static void showError(String sMessage, String sTitle) {
        javax.swing.JOptionPane.showMessageDialog(null, sMessage, sTitle,
            javax.swing.JOptionPane.ERROR_MESSAGE);
    }
}
