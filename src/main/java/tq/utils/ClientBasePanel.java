package tq.utils;

/** Base of the client's panels. */
public class ClientBasePanel extends javax.swing.JPanel {

    //  Paints the whole panel at once
    public void repaintNow() {
        paintImmediately(0, 0, getWidth(), getHeight());
    }
}
