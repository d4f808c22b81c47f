package tq.client;

/** What a lesson panel asks of the program that holds it. */
public abstract class BaseLessonPanel extends javax.swing.JPanel {

    public abstract void requestReport();

    public abstract void requestStop();

    public abstract void requestLessonReport();

    public abstract void requestLessonStop();

    //  The scene was ended
    public abstract void endedLesson();

    //  The lesson was typed to its end
    public abstract void finishedLesson();
}
