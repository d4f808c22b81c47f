/*
 * Provides a Swing test front end in which a tester picks a product, course, language, lesson and
 * lesson part from radio-button menus, then loads and plays the matching lesson file in a lesson
 * panel. Menu and keyboard-list events go through itemStateChanged, which enables or disables
 * course items and then calls ValidateCourseOptions to keep the language, lesson and part menus
 * consistent with the course. The Load button turns the selections into a path with pickFile and
 * parses that file. The Run button then starts the lesson panel on its own thread, and a second
 * press ends it. Keyboard layouts chosen in the toolbar list are resolved by setKeyboardPath and
 * parsed by startKeyboardParsing. The public endedLesson and finishedLesson methods either restore
 * the placeholder panel or, with AutoLesson on, step through nextLessonPart and load and run the
 * next part.
 */
package tq.testui;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemListener;

/**
 * Extends BaseLessonPanel so that the LessonPanel built in jbInit, which receives this object as
 * its first argument, can call back into requestStop, endedLesson, finishedLesson and the report
 * requests. Implementing ItemListener lets one method, itemStateChanged, handle the product,
 * course and language menu items as well as the keyboard Choice.
 */
public class UnifiedUIJPanel extends tq.client.BaseLessonPanel implements
    ItemListener{

    /**
     * The parent references are static, so all instances share them and each new construction
     * overwrites them. Only one of ParentAsFrame and ParentAsApplet is assigned, depending on
     * isApplet, and the other stays null.
     */
    private static java.awt.Frame AppletFrame;
    private static javax.swing.JFrame ParentAsFrame;
    private static javax.swing.JApplet ParentAsApplet;
    /**
     * This is the frame used for the wait cursor, the window icon, the About dialog, the lesson
     * panel's parent and the graphics passed to loadFonts. It is the given frame when running as
     * an applet, and otherwise the application frame itself.
     */
    private static java.awt.Frame ParentForUI;

    /**
     * Selects between the applet path and the frame path for the content pane, the menu bar, the
     * resource base, title updates and saving the window position at exit.
     */
    private static boolean isApplet;

    private javax.swing.JPanel contentPane;
    /**
     * Shows parse progress through updateStatus and "Started" when a scene begins. The Load and
     * Run handlers reset it to a single space in their finally blocks.
     */
    private javax.swing.JLabel statusBar = new javax.swing.JLabel();
    private javax.swing.JMenuBar jMenuBar = new javax.swing.JMenuBar();

    private javax.swing.JMenu jMenuProduct = new javax.swing.JMenu();
    private javax.swing.JRadioButtonMenuItem jMenuTFS = new javax.swing.JRadioButtonMenuItem();
    private javax.swing.JRadioButtonMenuItem jMenuLTT = new javax.swing.JRadioButtonMenuItem();
    /**
     * Each ButtonGroup keeps one item of its menu selected, and the code reads the current choice
     * by testing isSelected on each item in turn. If no item of a group were selected,
     * setBaseDirectory and pickFile would reach their RuntimeException branches.
     */
    private javax.swing.ButtonGroup groupProduct = new javax.swing.ButtonGroup();

    /**
     * The course items pick the course subdirectory in pickFile and changeBuildNumber, and
     * ValidateCourseOptions uses them to decide which languages, lessons and parts are offered.
     */
    private javax.swing.JMenu jMenuCourse = new javax.swing.JMenu();
    private javax.swing.JRadioButtonMenuItem jMenuKeyboard = new javax.swing.JRadioButtonMenuItem();
    private javax.swing.JRadioButtonMenuItem jMenuKeyPad = new javax.swing.JRadioButtonMenuItem();
    private javax.swing.JRadioButtonMenuItem jMenuHenKan = new javax.swing.JRadioButtonMenuItem();
    private javax.swing.JRadioButtonMenuItem jMenuHiragana = new javax.swing.JRadioButtonMenuItem();
    private javax.swing.JRadioButtonMenuItem jMenuKatakana = new javax.swing.JRadioButtonMenuItem();
    private javax.swing.JRadioButtonMenuItem jMenuRoyalChallenge = new javax.swing.JRadioButtonMenuItem();
    private javax.swing.JRadioButtonMenuItem jMenuSpeed = new javax.swing.JRadioButtonMenuItem();
    private javax.swing.JRadioButtonMenuItem jMenuAccuracy = new javax.swing.JRadioButtonMenuItem();
    private javax.swing.JRadioButtonMenuItem jMenuAdvanced = new javax.swing.JRadioButtonMenuItem();
    private javax.swing.JRadioButtonMenuItem jMenuElite = new javax.swing.JRadioButtonMenuItem();
    private javax.swing.ButtonGroup groupCourse = new javax.swing.ButtonGroup();

    /**
     * The language items pick the language directory in setBaseDirectory and set
     * BaseParseObject.sCurrentLanguage. The two Japanese sub-language items also add an "english/"
     * or "romaji/" folder to the source path in pickFile.
     */
    private javax.swing.JMenu jMenuLanguage = new javax.swing.JMenu();
    private javax.swing.JRadioButtonMenuItem jMenuLangAus = new javax.swing.JRadioButtonMenuItem();
    private javax.swing.JRadioButtonMenuItem jMenuLangDutch = new javax.swing.JRadioButtonMenuItem();
    private javax.swing.JRadioButtonMenuItem jMenuLangFrench = new javax.swing.JRadioButtonMenuItem();
    private javax.swing.JRadioButtonMenuItem jMenuLangGerman = new javax.swing.JRadioButtonMenuItem();
    private javax.swing.JRadioButtonMenuItem jMenuLangJapanese = new javax.swing.JRadioButtonMenuItem();
    private javax.swing.JRadioButtonMenuItem jMenuLangJapEng = new javax.swing.JRadioButtonMenuItem();
    private javax.swing.JRadioButtonMenuItem jMenuLangJapRom = new javax.swing.JRadioButtonMenuItem();
    private javax.swing.JRadioButtonMenuItem jMenuLangUS = new javax.swing.JRadioButtonMenuItem();
    private javax.swing.ButtonGroup groupLanguage = new javax.swing.ButtonGroup();

    /**
     * Items 0 to 10 map to the two-digit lesson directories "00/" to "10/" and to iLessonNumber in
     * pickFile. They have no listeners and are read only when a lesson is loaded or advanced.
     */
    private javax.swing.JMenu jMenuLesson = new javax.swing.JMenu();
    private javax.swing.JRadioButtonMenuItem jMenuLesson0 = new javax.swing.JRadioButtonMenuItem();
    private javax.swing.JRadioButtonMenuItem jMenuLesson1 = new javax.swing.JRadioButtonMenuItem();
    private javax.swing.JRadioButtonMenuItem jMenuLesson2 = new javax.swing.JRadioButtonMenuItem();
    private javax.swing.JRadioButtonMenuItem jMenuLesson3 = new javax.swing.JRadioButtonMenuItem();
    private javax.swing.JRadioButtonMenuItem jMenuLesson4 = new javax.swing.JRadioButtonMenuItem();
    private javax.swing.JRadioButtonMenuItem jMenuLesson5 = new javax.swing.JRadioButtonMenuItem();
    private javax.swing.JRadioButtonMenuItem jMenuLesson6 = new javax.swing.JRadioButtonMenuItem();
    private javax.swing.JRadioButtonMenuItem jMenuLesson7 = new javax.swing.JRadioButtonMenuItem();
    private javax.swing.JRadioButtonMenuItem jMenuLesson8 = new javax.swing.JRadioButtonMenuItem();
    private javax.swing.JRadioButtonMenuItem jMenuLesson9 = new javax.swing.JRadioButtonMenuItem();
    private javax.swing.JRadioButtonMenuItem jMenuLesson10 = new javax.swing.JRadioButtonMenuItem();
    private javax.swing.ButtonGroup groupLesson = new javax.swing.ButtonGroup();

    /**
     * There are thirteen parts. nextLessonPart walks them in declaration order: A, its report,
     * extension and extension report, then the same four for B and C, and finally Dance.
     */
    private javax.swing.JMenu jMenuLessonPart = new javax.swing.JMenu();
    private javax.swing.JRadioButtonMenuItem jMenuLessonPartA = new
    javax.swing.JRadioButtonMenuItem();
    private javax.swing.JRadioButtonMenuItem jMenuLessonPartAR = new
    javax.swing.JRadioButtonMenuItem();
    private javax.swing.JRadioButtonMenuItem jMenuLessonPartAE = new
    javax.swing.JRadioButtonMenuItem();
    private javax.swing.JRadioButtonMenuItem jMenuLessonPartARE = new
    javax.swing.JRadioButtonMenuItem();
    private javax.swing.JRadioButtonMenuItem jMenuLessonPartB = new
    javax.swing.JRadioButtonMenuItem();
    private javax.swing.JRadioButtonMenuItem jMenuLessonPartBR = new
    javax.swing.JRadioButtonMenuItem();
    private javax.swing.JRadioButtonMenuItem jMenuLessonPartBE = new
    javax.swing.JRadioButtonMenuItem();
    private javax.swing.JRadioButtonMenuItem jMenuLessonPartBRE = new
    javax.swing.JRadioButtonMenuItem();
    private javax.swing.JRadioButtonMenuItem jMenuLessonPartC = new
    javax.swing.JRadioButtonMenuItem();
    private javax.swing.JRadioButtonMenuItem jMenuLessonPartCR = new
    javax.swing.JRadioButtonMenuItem();
    private javax.swing.JRadioButtonMenuItem jMenuLessonPartCE = new
    javax.swing.JRadioButtonMenuItem();
    private javax.swing.JRadioButtonMenuItem jMenuLessonPartCRE = new
    javax.swing.JRadioButtonMenuItem();
    private javax.swing.JRadioButtonMenuItem jMenuLessonPartD = new
    javax.swing.JRadioButtonMenuItem();
    private javax.swing.ButtonGroup groupLessonPart = new
    javax.swing.ButtonGroup();

    /**
     * The AutoRun items map to the speeds passed to setAutoRunSpeed: off 0, very slow 20, slow 10,
     * normal 4, fast 2. The AutoLesson checkbox sits outside the group and lets finishedLesson
     * chain to the next part.
     */
    private javax.swing.JMenu jMenuOptions = new javax.swing.JMenu();
    private javax.swing.JRadioButtonMenuItem jMenuItemAutoRunOff = new
        javax.swing.JRadioButtonMenuItem();
    private javax.swing.JRadioButtonMenuItem jMenuItemAutoRunSlow = new
        javax.swing.JRadioButtonMenuItem();
    private javax.swing.JRadioButtonMenuItem jMenuItemAutoRunVerySlow = new
        javax.swing.JRadioButtonMenuItem();
    private javax.swing.JRadioButtonMenuItem jMenuItemAutoRunNormal = new
        javax.swing.JRadioButtonMenuItem();
    private javax.swing.JRadioButtonMenuItem jMenuItemAutoRunFast = new
        javax.swing.JRadioButtonMenuItem();
    private javax.swing.JCheckBoxMenuItem jMenuAutoLesson = new
        javax.swing.JCheckBoxMenuItem();
    private javax.swing.ButtonGroup groupAutoRun = new
        javax.swing.ButtonGroup();

    private javax.swing.JMenu jMenuHelp = new javax.swing.JMenu();
    private javax.swing.JMenuItem jMenuHelpAbout = new javax.swing.JMenuItem();

    /**
     * The toolbar holds the Load, Run and About buttons, the build-number label and field, and the
     * keyboard list, in that order.
     */
    private javax.swing.JToolBar jToolBar = new javax.swing.JToolBar();
    private javax.swing.JButton jButtonLoad = new javax.swing.JButton();
    private javax.swing.JButton jButtonRun = new javax.swing.JButton();
    private javax.swing.JButton jButtonAbout = new javax.swing.JButton();
    private java.awt.BorderLayout borderLayoutMain = new
        java.awt.BorderLayout();
    private javax.swing.JTextPane jTextPaneBuild = new javax.swing.JTextPane();
    /**
     * A build of "0" means lessons are read straight from sSourceDirectory. Any other value
     * selects the sibling directory "../<build>/". setBaseDirectory compares this value with the
     * text field so that an edit made without pressing Enter is still applied.
     */
    private String sBuild = "0";
    private javax.swing.JTextField jTextFieldBuildNumber = new javax.swing.JTextField();
    private javax.swing.Timer tLogoTimer;

    /**
     * The lesson panel is created in jbInit and runs as the scene thread. The Run button swaps it
     * into the CENTER slot in place of dummyPanel, and endedLesson swaps it back out.
     */
    private tq.client.LessonPanel tqPanel;
    /**
     * Run tests this before swapping panels, and endedLesson clears it when the placeholder
     * returns.
     */
    private boolean bShowingTQPanel;
    private tq.utils.ClientBasePanel dummyPanel;

    /**
     * sSourceDirectory is the root of all lesson and keyboard paths and, outside an applet, the
     * resource base. sFileDirectory decides where shutdownWindow saves the window position. Both
     * are set by setSourceDirectory.
     */
    private String sSourceDirectory;
    private String sFileDirectory;
    /**
     * These are outputs of pickFile. sLessonRoot is the lesson-number directory without any
     * Japanese sub-language folder, and sSourceFile is the full path of the XML file to parse.
     */
    private String sLessonRoot;
    private String sSourceFile;
    /**
     * The parser keeps the last successful parse. It is set to null when parsing fails, which
     * makes the Run button do nothing until a later load succeeds.
     */
    private tq.parser.TypeQuickParser parser;
    /**
     * The scene thread is non-null from the moment Run starts it until endedLesson clears it. Run
     * uses it as a toggle: null starts a scene, and non-null ends the current one.
     */
    private java.lang.Thread tScene;
    private tq.client.ParseThread tParser;

    /**
     * This AWT list shows either the keyboard names or the keypad names, and sInputDevices records
     * which set is loaded ("keyboards" or "keypads"). A selection change triggers a keyboard
     * re-parse through itemStateChanged.
     */
    private java.awt.Choice choiceKeyboard = new java.awt.Choice();
    /**
     * setKeyboardPath sets sKeyboardPath and kcKeys, and startKeyboardParsing consumes them.
     * changeBuildNumber replaces kcKeys with a cache built on the course directory.
     */
    private String sKeyboardPath;
    private String sInputDevices;
    private tq.inpdev.keyCache kcKeys;
    private java.util.ArrayList alKeyboard;
    private boolean bSupportsHands;

    /**
     * Each constant serves both as the text shown in the keyboard list and as the key that
     * setKeyboardPath matches to a layout file. setSourceDirectory also matches a caller's saved
     * name against these texts, so changing a text breaks saved names that use it.
     */
    private static final String US_STANDARD_KEYBOARD = "US Keyboard";
    private static final String US_NATURAL_KEYBOARD = "US Natural";
    private static final String UK_STANDARD_KEYBOARD = "UK Keyboard";
    private static final String UK_NATURAL_KEYBOARD = "UK Natural";
    private static final String ENGLISH_STANDARD_KEYBOARD = "English Keyboard";
    private static final String ENGLISH_NATURAL_KEYBOARD = "English Natural";
    private static final String DUTCH_STANDARD_KEYBOARD = "Dutch Keyboard";
    private static final String FRENCH_STANDARD_KEYBOARD = "French Keyboard";
    private static final String GERMAN_STANDARD_KEYBOARD = "German Keyboard";
    private static final String JAP_ENG_STANDARD_KEYBOARD =
        "Japanese English Keyboard";
    private static final String HIRAGANA_KEYBOARD =
        "Japanese Hiragana Keyboard";
    private static final String KATAKANA_KEYBOARD =
        "Japanese Katakana Keyboard";

    private static final String US_STANDARD_KEYPAD = "Standard Keypad";
    private static final String LAPTOP_KEYPAD = "Laptop Keypad";
    private static final String ALTERNATE_KEYPAD_1 = "Alternate Keypad 1";
    private static final String ALTERNATE_KEYPAD_2 = "Alternate Keypad 2";
    private static final String ALTERNATE_KEYPAD_3 = "Alternate Keypad 3";
    private static final String ALTERNATE_KEYPAD_4 = "Alternate Keypad 4";
    private static final String ALTERNATE_KEYPAD_5 = "Alternate Keypad 5";

    /**
     * Re-entry guard for ValidateCourseOptions. Selecting menu items inside it fires item events
     * that come back into itemStateChanged, and without the flag each of them would start another
     * validation pass.
     */
    private boolean bValidatingMenus = false;

    /**
     * pickFile sets both fields, and Load uses them for the title passed to startingLesson.
     * chLessonPart is the letter A, B or C for lessons and extensions, and the char value 0 for
     * reports and Dance.
     */
    private int iLessonNumber;
    private char chLessonPart;

    //Construct the UI
    public UnifiedUIJPanel(Object ParentObject, java.awt.Frame ParentFrame,
        boolean RunningAsApplet)
    {

        // Only the parents are stored and the name helper initialised here. The widgets are built
        // later by jbInit, which must run before any handler touches tqPanel or the menus.
        AppletFrame = ParentFrame;
        isApplet = RunningAsApplet;
        if (isApplet) {
            // The parent object must be a JApplet when RunningAsApplet is true and a JFrame
            // otherwise; the wrong type throws ClassCastException.
            ParentAsApplet = (javax.swing.JApplet) ParentObject;
            ParentForUI = AppletFrame;
        } else {
            ParentAsFrame = (javax.swing.JFrame) ParentObject;
            ParentForUI = ParentAsFrame;
            //Window close handler
            this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        }

        // If UnixNames.initialise fails, the stack trace is printed and construction carries on.
        try {
            tq.utils.UnixNames.initialise();
        } catch(Exception e) {
            tq.utils.TQDebug.printStackTrace(e);
        }
    }

    //Component initialization
    public void jbInit() throws Exception {

        // The content pane is cast to JPanel, so a parent whose content pane has been replaced by
        // another component type makes jbInit throw.
        if (isApplet) {
            contentPane = (javax.swing.JPanel) ParentAsApplet.getContentPane();
        } else {
            contentPane = (javax.swing.JPanel) ParentAsFrame.getContentPane();

            //Handle window close for frame version
            ParentAsFrame.addWindowListener( new java.awt.event.WindowAdapter() {
                            // Closing the frame goes through shutdownWindow, which saves the
                            // window position and exits the JVM.
                            public void windowClosing(java.awt.event.WindowEvent e) {
                                this_windowClosing(e);
                            }
                        });
        }
        contentPane.setLayout(borderLayoutMain);

        //Setup for rude words
        String sNaughtyWords = "gvdl,dvou,tiju,ebno,bstf,hpe,btt,ifmm";
        // The word list is handed to TextMixer.loadNaughtyWords exactly as written, as one
        // comma-separated string.
        tq.objects.TextMixer.loadNaughtyWords(sNaughtyWords);

        // The lesson panel is created before any handler is attached, because the About, AutoRun
        // and keyboard handlers all call tqPanel. Its parent is ParentForUI, and its third
        // argument is null.
        tqPanel = new tq.client.LessonPanel (this, ParentForUI, null);

        if (!isApplet){
            ParentAsFrame.setTitle("Typequick v11.2.1");
        }

        // Controls are created disabled and all enabled together once the menus, toolbar and
        // panels have been assembled further down.
        jMenuHelp.setEnabled(false);
        jMenuHelp.setText("Help");
        jMenuHelpAbout.setText("About");
        jMenuHelpAbout.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jMenuHelpAbout_actionPerformed(e);
                }
            });

        // The Load button gets its handler here and stays disabled until the rest of the UI
        // exists.
        jButtonLoad.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButtonLoad_actionPerformed(e);
                }
            });
        jButtonLoad.setEnabled(false);
        // Setting the minimum, maximum and preferred sizes to the same 51 by 27 keeps each toolbar
        // button at that fixed size inside the JToolBar.
        jButtonLoad.setMaximumSize(new Dimension(51, 27));
        jButtonLoad.setMinimumSize(new Dimension(51, 27));
        jButtonLoad.setPreferredSize(new Dimension(51, 27));
        jButtonLoad.setToolTipText("Load");
        // Run stays disabled until a Load parses successfully, because the handler needs both
        // sSourceFile and parser.
        jButtonRun.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButtonRun_actionPerformed(e);
                }
            });
        jButtonRun.setEnabled(false);
        jButtonRun.setMaximumSize(new Dimension(51, 27));
        jButtonRun.setMinimumSize(new Dimension(51, 27));
        jButtonRun.setPreferredSize(new Dimension(51, 27));
        jButtonRun.setToolTipText("Run");

        jButtonAbout.setEnabled(false);
        jButtonAbout.setToolTipText("About");
        // The About button shares its handler with the Help, About menu item.
        jButtonAbout.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jMenuHelpAbout_actionPerformed(e);
                }
            });
        jButtonAbout.setMaximumSize(new Dimension(51, 27));
        jButtonAbout.setMinimumSize(new Dimension(51, 27));
        jButtonAbout.setPreferredSize(new Dimension(51, 27));

        // The field starts at sBuild ("0"). Pressing Enter fires its action and so
        // changeBuildNumber, and setBaseDirectory also notices edits made without Enter.
        jTextFieldBuildNumber.setEnabled( false);
        jTextFieldBuildNumber.requestFocusInWindow();
        jTextFieldBuildNumber.setPreferredSize(new Dimension(11, 21));
        jTextFieldBuildNumber.setToolTipText("Build Number");
        jTextFieldBuildNumber.setText(sBuild);
        jTextFieldBuildNumber.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                buildNumber_actionPerformed(e);
                }
            });

        // A read-only text pane used only as a "Build #" label next to the field. It takes no
        // focus and no input.
        jTextPaneBuild.setEnabled(false);
        jTextPaneBuild.setBorder(javax.swing.BorderFactory.createLoweredBevelBorder());
        jTextPaneBuild.setRequestFocusEnabled(false);
        jTextPaneBuild.setEditable(false);
        jTextPaneBuild.setText("Build #");

        // The list starts with the keyboard names and sInputDevices set to "keyboards", matching
        // the Keyboard course selected below.
        loadKeyboardList();
        choiceKeyboard.setEnabled(false);
        choiceKeyboard.addItemListener(this);

        jMenuProduct.setText("Product");
        jMenuProduct.setEnabled(false);
        // The starting selections and enabled states match what itemStateChanged's TFS branch and
        // ValidateCourseOptions' Keyboard branch would produce, so the menus begin consistent
        // without any event being fired.
        jMenuTFS.setSelected(true);
        jMenuTFS.setText("TFS");
        jMenuLTT.setText("LTT");
        jMenuTFS.addItemListener(this);
        jMenuLTT.addItemListener(this);

        jMenuCourse.setText("Course");
        jMenuCourse.setEnabled(false);
        jMenuKeyboard.setSelected(true);
        jMenuKeyboard.setText("Keyboard");
        jMenuKeyPad.setText("Keypad");
        jMenuKeyPad.setEnabled(false);
        jMenuHenKan.setText("HenKan");
        jMenuHenKan.setEnabled(false);
        jMenuHiragana.setText("Hiragana");
        jMenuHiragana.setEnabled(false);
        jMenuKatakana.setText("Katakana");
        jMenuKatakana.setEnabled(false);
        jMenuRoyalChallenge.setText("Royal Challenge");
        jMenuRoyalChallenge.setEnabled(true);
        jMenuSpeed.setText("Speed");
        jMenuSpeed.setEnabled(false);
        jMenuAccuracy.setText("Accuracy");
        jMenuAccuracy.setEnabled(false);
        jMenuAdvanced.setText("Advanced");
        jMenuAdvanced.setEnabled(false);
        jMenuElite.setText("Elite");
        jMenuElite.setEnabled(false);
        jMenuKeyboard.addItemListener(this);
        jMenuKeyPad.addItemListener(this);
        jMenuHenKan.addItemListener(this);
        jMenuHiragana.addItemListener(this);
        jMenuKatakana.addItemListener(this);
        jMenuRoyalChallenge.addItemListener(this);
        jMenuSpeed.addItemListener(this);
        jMenuAccuracy.addItemListener(this);
        jMenuAdvanced.addItemListener(this);
        jMenuElite.addItemListener(this);

        jMenuLanguage.setText("Language");
        jMenuLanguage.setEnabled(false);
        // AusNZUK starts selected. Only it and the two Japanese sub-languages start enabled, as
        // ValidateCourseOptions allows for the Keyboard course.
        jMenuLangAus.setSelected(true);
        jMenuLangAus.setText("AusNZUK");
        jMenuLangDutch.setText("Dutch");
        jMenuLangFrench.setText("French");
        jMenuLangGerman.setText("German");
        jMenuLangJapanese.setText("Japanese");
        jMenuLangJapanese.setEnabled(false);
        jMenuLangJapEng.setText("Japanese English");
        jMenuLangJapRom.setText("Japanese Romaji");
        jMenuLangUS.setText("USCanada");
        jMenuLangDutch.setEnabled(false);
        jMenuLangFrench.setEnabled(false);
        jMenuLangGerman.setEnabled(false);
        jMenuLangUS.setEnabled(false);
        jMenuLangAus.addItemListener(this);
        jMenuLangDutch.addItemListener(this);
        jMenuLangFrench.addItemListener(this);
        jMenuLangGerman.addItemListener(this);
        jMenuLangJapanese.addItemListener(this);
        jMenuLangJapEng.addItemListener(this);
        jMenuLangJapRom.addItemListener(this);
        jMenuLangUS.addItemListener(this);

        jMenuLesson.setText("Lesson");
        jMenuLesson.setEnabled(false);
        // Lesson 1 starts selected. The lesson and lesson part items get no listeners because
        // their values are only read when a lesson is loaded or advanced.
        jMenuLesson1.setSelected(true);
        jMenuLesson0.setText("0");
        jMenuLesson1.setText("1");
        jMenuLesson2.setText("2");
        jMenuLesson3.setText("3");
        jMenuLesson4.setText("4");
        jMenuLesson5.setText("5");
        jMenuLesson6.setText("6");
        jMenuLesson7.setText("7");
        jMenuLesson8.setText("8");
        jMenuLesson9.setText("9");
        jMenuLesson10.setText("10");

        jMenuLessonPart.setText("LessonPart");
        jMenuLessonPart.setEnabled(false);
        // Part A starts selected, so a first Load with the defaults asks for lesson1a.xml.
        jMenuLessonPartA.setSelected(true);
        jMenuLessonPartA.setText("A");
        jMenuLessonPartAR.setText("A Report");
        jMenuLessonPartAE.setText("A Extension");
        jMenuLessonPartARE.setText("A Extension Report");
        jMenuLessonPartB.setText("B");
        jMenuLessonPartBR.setText("B Report");
        jMenuLessonPartBE.setText("B Extension");
        jMenuLessonPartBRE.setText("B Extension Report");
        jMenuLessonPartC.setText("C");
        jMenuLessonPartCR.setText("C Report");
        jMenuLessonPartCE.setText("C Extension");
        jMenuLessonPartCRE.setText("C Extension Report");
        jMenuLessonPartD.setText("Dance");

        jMenuBar.setBackground(javax.swing.UIManager.getColor("menu"));

        jMenuOptions.setText("Options");
        jMenuOptions.setEnabled(false);
        jMenuItemAutoRunOff.setText("No AutoRun");
        // AutoRun starts off, which Run maps to speed 0.
        jMenuItemAutoRunOff.setSelected(true);
        jMenuItemAutoRunVerySlow.setText("VSlow AutoRun");
        jMenuItemAutoRunSlow.setText("Slow AutoRun");
        jMenuItemAutoRunNormal.setText("Normal AutoRun");
        jMenuItemAutoRunFast.setText("Fast AutoRun");
        jMenuAutoLesson.setText("AutoLesson");
        // Each AutoRun item applies its speed right away through setAutoRunSpeed, so the speed can
        // change while a scene is running. Run re-applies the selected speed each time it starts a
        // scene.
        jMenuItemAutoRunOff.addActionListener(new
            java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jMenuItemAutoRunOff_actionPerformed(e);
                }
            });
        jMenuItemAutoRunVerySlow.addActionListener(new
            java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jMenuItemAutoRunVerySlow_actionPerformed(e);
                }
            });
        jMenuItemAutoRunSlow.addActionListener(new
            java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jMenuItemAutoRunSlow_actionPerformed(e);
                }
            });
        jMenuItemAutoRunNormal.addActionListener(new
            java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jMenuItemAutoRunNormal_actionPerformed(e);
                }
            });
        jMenuItemAutoRunFast.addActionListener(new
            java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jMenuItemAutoRunFast_actionPerformed(e);
                }
            });
        // The AutoLesson checkbox only moves focus back to the lesson panel. Its state is read by
        // finishedLesson, endedLesson and Run.
        jMenuAutoLesson.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jMenuAutoLesson_actionPerformed(e);
                }
            });
        jToolBar.add(jButtonLoad);
        jToolBar.add(jButtonRun);
        jToolBar.add(jButtonAbout, null);
        jToolBar.add(jTextPaneBuild, null);
        jToolBar.add(jTextFieldBuildNumber, null);
        jToolBar.add(choiceKeyboard, null);

        jMenuHelp.add(jMenuHelpAbout);
        jMenuBar.add(jMenuProduct);
        jMenuBar.add(jMenuCourse);
        jMenuBar.add(jMenuLanguage);
        jMenuBar.add(jMenuLesson);
        jMenuBar.add(jMenuLessonPart);
        jMenuBar.add(jMenuOptions);
        jMenuBar.add(jMenuHelp);

        //Add status bar
        statusBar.setText(" ");
        statusBar.setOpaque(true);
        // The status bar takes the SOUTH slot of the BorderLayout.
        contentPane.add(statusBar, BorderLayout.SOUTH);

        //Add dummy status panel
        dummyPanel = new tq.utils.ClientBasePanel();
        contentPane.add(statusBar, BorderLayout.SOUTH);
        // The placeholder panel fills CENTER until Run swaps in tqPanel at the placeholder's
        // current size.
        contentPane.add(dummyPanel, BorderLayout.CENTER);

        // The menu bar is attached to whichever parent exists, applet or frame.
        if (isApplet) {
            ParentAsApplet.setJMenuBar(jMenuBar);
        } else {
            ParentAsFrame.setJMenuBar(jMenuBar);
        }

        // The toolbar takes the NORTH slot, above the placeholder panel.
        contentPane.add(jToolBar, BorderLayout.NORTH);

        // Now that everything is built, the controls are enabled. Run stays disabled until a
        // successful Load.
        jButtonLoad.setEnabled(true);
        jButtonAbout.setEnabled(true);
        choiceKeyboard.setEnabled(true);
        jTextFieldBuildNumber.setEnabled(true);
        jMenuProduct.setEnabled(true);
        jMenuCourse.setEnabled(true);
        jMenuLanguage.setEnabled(true);
        jMenuLesson.setEnabled(true);
        jMenuLessonPart.setEnabled(true);
        jMenuOptions.setEnabled(true);
        jMenuHelp.setEnabled(true);
        statusBar.setText("");

        // Items are added to their ButtonGroups before being added to the menus. Items already
        // marked selected (TFS, Keyboard, AusNZUK, lesson 1, part A, AutoRun off) become each
        // group's initial selection.
        groupProduct.add(jMenuTFS);
        groupProduct.add(jMenuLTT);
        jMenuProduct.add(jMenuTFS);
        jMenuProduct.add(jMenuLTT);

        groupCourse.add(jMenuKeyboard);
        groupCourse.add(jMenuKeyPad);
        groupCourse.add(jMenuHenKan);
        groupCourse.add(jMenuHiragana);
        groupCourse.add(jMenuKatakana);
        groupCourse.add(jMenuRoyalChallenge);
        groupCourse.add(jMenuSpeed);
        groupCourse.add(jMenuAccuracy);
        groupCourse.add(jMenuAdvanced);
        groupCourse.add(jMenuElite);
        jMenuCourse.add(jMenuKeyboard);
        jMenuCourse.add(jMenuKeyPad);
        jMenuCourse.add(jMenuHenKan);
        jMenuCourse.add(jMenuHiragana);
        jMenuCourse.add(jMenuKatakana);
        jMenuCourse.add(jMenuRoyalChallenge);
        jMenuCourse.add(jMenuSpeed);
        jMenuCourse.add(jMenuAccuracy);
        jMenuCourse.add(jMenuAdvanced);
        jMenuCourse.add(jMenuElite);

        groupLanguage.add(jMenuLangAus);
        groupLanguage.add(jMenuLangDutch);
        groupLanguage.add(jMenuLangFrench);
        groupLanguage.add(jMenuLangGerman);
        groupLanguage.add(jMenuLangJapanese);
        groupLanguage.add(jMenuLangJapEng);
        groupLanguage.add(jMenuLangJapRom);
        groupLanguage.add(jMenuLangUS);
        jMenuLanguage.add(jMenuLangAus);
        jMenuLanguage.add(jMenuLangDutch);
        jMenuLanguage.add(jMenuLangFrench);
        jMenuLanguage.add(jMenuLangGerman);
        jMenuLanguage.add(jMenuLangJapanese);
        jMenuLanguage.add(jMenuLangJapEng);
        jMenuLanguage.add(jMenuLangJapRom);
        jMenuLanguage.add(jMenuLangUS);

        groupLesson.add(jMenuLesson0);
        groupLesson.add(jMenuLesson1);
        groupLesson.add(jMenuLesson2);
        groupLesson.add(jMenuLesson3);
        groupLesson.add(jMenuLesson4);
        groupLesson.add(jMenuLesson5);
        groupLesson.add(jMenuLesson6);
        groupLesson.add(jMenuLesson7);
        groupLesson.add(jMenuLesson8);
        groupLesson.add(jMenuLesson9);
        groupLesson.add(jMenuLesson10);
        jMenuLesson.add(jMenuLesson0);
        jMenuLesson.add(jMenuLesson1);
        jMenuLesson.add(jMenuLesson2);
        jMenuLesson.add(jMenuLesson3);
        jMenuLesson.add(jMenuLesson4);
        jMenuLesson.add(jMenuLesson5);
        jMenuLesson.add(jMenuLesson6);
        jMenuLesson.add(jMenuLesson7);
        jMenuLesson.add(jMenuLesson8);
        jMenuLesson.add(jMenuLesson9);
        jMenuLesson.add(jMenuLesson10);

        groupLessonPart.add(jMenuLessonPartA);
        groupLessonPart.add(jMenuLessonPartAR);
        groupLessonPart.add(jMenuLessonPartAE);
        groupLessonPart.add(jMenuLessonPartARE);
        groupLessonPart.add(jMenuLessonPartB);
        groupLessonPart.add(jMenuLessonPartBR);
        groupLessonPart.add(jMenuLessonPartBE);
        groupLessonPart.add(jMenuLessonPartBRE);
        groupLessonPart.add(jMenuLessonPartC);
        groupLessonPart.add(jMenuLessonPartCR);
        groupLessonPart.add(jMenuLessonPartCE);
        groupLessonPart.add(jMenuLessonPartCRE);
        groupLessonPart.add(jMenuLessonPartD);
        jMenuLessonPart.add(jMenuLessonPartA);
        jMenuLessonPart.add(jMenuLessonPartAR);
        jMenuLessonPart.add(jMenuLessonPartAE);
        jMenuLessonPart.add(jMenuLessonPartARE);
        jMenuLessonPart.add(jMenuLessonPartB);
        jMenuLessonPart.add(jMenuLessonPartBR);
        jMenuLessonPart.add(jMenuLessonPartBE);
        jMenuLessonPart.add(jMenuLessonPartBRE);
        jMenuLessonPart.add(jMenuLessonPartC);
        jMenuLessonPart.add(jMenuLessonPartCR);
        jMenuLessonPart.add(jMenuLessonPartCE);
        jMenuLessonPart.add(jMenuLessonPartCRE);
        jMenuLessonPart.add(jMenuLessonPartD);

        // The AutoLesson checkbox goes above a separator and outside the AutoRun group, so it
        // toggles on its own.
        groupAutoRun.add(jMenuItemAutoRunOff);
        groupAutoRun.add(jMenuItemAutoRunVerySlow);
        groupAutoRun.add(jMenuItemAutoRunSlow);
        groupAutoRun.add(jMenuItemAutoRunNormal);
        groupAutoRun.add(jMenuItemAutoRunFast);
        jMenuOptions.add(jMenuAutoLesson);
        jMenuOptions.addSeparator();
        jMenuOptions.add(jMenuItemAutoRunOff);
        jMenuOptions.add(jMenuItemAutoRunVerySlow);
        jMenuOptions.add(jMenuItemAutoRunSlow);
        jMenuOptions.add(jMenuItemAutoRunNormal);
        jMenuOptions.add(jMenuItemAutoRunFast);

        // Set the frame icon
        java.net.URL      urlIconName = null;
        java.awt.Image    imageIcon = null;

        // The window icon comes from "images\tqclient16.gif" under getResourceBase, converted by
        // UnixNames.localString. Any failure, such as a malformed URL, leaves the default icon.
        try {
            urlIconName = new java.net.URL(
                tq.utils.UnixNames.localString(getResourceBase() + "images\\tqclient16.gif"));
            imageIcon = java.awt.Toolkit.getDefaultToolkit().createImage(urlIconName);
            if (imageIcon != null) ParentForUI.setIconImage(imageIcon);
        }
        catch (Exception e)
        {
            //  Icon is not going to be loaded
        }
        // Icons for the bar
        String sIconLocation = tq.utils.UnixNames.localString("jar:" +
            getResourceBase() + "../tqtestui.jar!/images/");

        // The toolbar icons are read from inside tqtestui.jar, one directory above the resource
        // base, through a jar: URL. These constructors are not inside a try, so a
        // MalformedURLException leaves jbInit.
        jButtonLoad.setIcon(new javax.swing.ImageIcon(new java.net.URL(sIconLocation +
                    "next.gif")));
        jButtonRun.setIcon(new javax.swing.ImageIcon(new java.net.URL(sIconLocation +
                    "book.gif")));
        jButtonAbout.setIcon(new javax.swing.ImageIcon(new java.net.URL(sIconLocation +
                    "help.gif")));
   }

    /**
     * Returns null when running as an applet, since ParentAsFrame is only set on the frame path.
     */
    public javax.swing.JFrame GetApplicationFrame(){
        return ParentAsFrame;
    }

    /**
     * For an applet, the base is its code base plus "resources/"; for example, a code base ending
     * in "app/" gives "app/resources/". For a frame, it is sSourceDirectory, which stays null
     * until setSourceDirectory is called.
     */
    public String getResourceBase(){
        String sResourceBase;
        if (isApplet) sResourceBase =
            ParentAsApplet.getCodeBase().toString() + "resources/";
        else sResourceBase = sSourceDirectory;
        return sResourceBase;
    }

    /**
     * The property client.logall turns on log-all only when its value equals "true", ignoring
     * case. A missing value or any other value means false, and the flag is forwarded to
     * LessonPanel and lessonList. Every call also sets lessonScore.iLastKPM to 300.
     */
    public static void loadDebugPreferences(tq.utils.ConfigFile cfFile){
        boolean bLogAll =false;
        String sTemp = cfFile.getString("client.logall");
        if (sTemp != null) bLogAll = sTemp.equalsIgnoreCase("true");
        tq.client.LessonPanel.loadDebugPreferences (cfFile, bLogAll);
        tq.objects.lessonList.loadDebugPreferences(cfFile, bLogAll);
        tq.objects.lessonScore.iLastKPM = 300;
    }

    //Window closure
    private void shutdownWindow(){

        // The window position is saved only for the frame version, and only once
        // setSourceDirectory has supplied sFileDirectory. It goes to tqtestui.properties in the
        // parent of that directory under the name TQTestUI. The JVM exits in every case, applet
        // included.
        if (!isApplet) {
            if(sFileDirectory != null){
                tq.utils.ConfigFile cfFile = new tq.utils.ConfigFile(null);
                cfFile.saveProgramPosition(ParentAsFrame, sFileDirectory +
                    "..\\tqtestui.properties", "TQTestUI");
            }
        }
        System.exit(0);
    }

    //Exit when the window is closed
    final void this_windowClosing(java.awt.event.WindowEvent e) {
        // Window closing goes straight to the shared shutdown path.
        shutdownWindow();
    }

    final private void jMenuFileExit_actionPerformed(ActionEvent e) {
        // Takes the same shutdown path as closing the window.
        shutdownWindow();
    }

    /**
     * The lesson panel is paused while the About box is shown, then given focus back and resumed,
     * so the running lesson does not advance behind the dialog.
     */
    final void jMenuHelpAbout_actionPerformed(ActionEvent e) {
        tqPanel.pause(true);
        tq.utils.AboutBox dlg = new tq.utils.AboutBox(ParentForUI, sSourceDirectory,
            "Typequick Test UI", "1.0", "Copyright (c) 2002",
            "Unified UI for testing Typequick lessons");
        dlg.showAboutBox();

        tqPanel.requestFocusInWindow();
        tqPanel.pause(false);
    }

    /**
     * Updating both sBuild and the text field keeps them equal, so setBaseDirectory does not treat
     * this as a user edit and does not call changeBuildNumber.
     */
    public void setBuildNumber(int iBuildNumber)
    {
        sBuild = Integer.toString(iBuildNumber);
        jTextFieldBuildNumber.setText(sBuild);
    }

    /**
     * This sets the roots for all lesson and keyboard paths and picks the saved keyboard. A saved
     * keyboard name selects the entry whose text matches it exactly. With no match, the list keeps
     * its current selection. A null name selects the first entry when the list is not empty.
     */
    public void setSourceDirectory(String sSourceDirectory, String sFileDirectory,
        String sKeyboardName)
    {
        this.sSourceDirectory = sSourceDirectory;
        this.sFileDirectory = sFileDirectory;

        if (sKeyboardName != null){
            String sTemp;
            for (int iIndex = 0; iIndex < choiceKeyboard.getItemCount(); ++iIndex){
                sTemp = choiceKeyboard.getItem(iIndex);
                if (sTemp.compareTo(sKeyboardName) == 0) {
                    choiceKeyboard.select(iIndex);
                    break;
                }
            }
        } else if (choiceKeyboard.getItemCount() > 0) choiceKeyboard.select(0);
        // The keyboard layout is parsed straight away only when setKeyboardPath managed to build
        // the path and key cache. That call also needs a language to be selected, or
        // setBaseDirectory throws.
        if (setKeyboardPath()) startKeyboardParsing();
    }

    /**
     * Moves the menu selection to the next part, and after Dance (or any unmatched state) goes
     * back to part A of the next lesson. It returns false only when no further lesson follows the
     * current one, and then restores the plain window title.
     */
    private boolean nextLessonPart(){

        // Parts are chained in order A, AR, AE, ARE, B, BR, BE, BRE, C, CR, CE, CRE, D. Selecting
        // the next item in its ButtonGroup moves the group's selection to it.
        if (jMenuLessonPartA.isSelected()) {
	    jMenuLessonPartA.setSelected(false);
	    jMenuLessonPartAR.setSelected(true);
        } else
        if (jMenuLessonPartAR.isSelected()) {
	    jMenuLessonPartAR.setSelected(false);
	    jMenuLessonPartAE.setSelected(true);
        } else
        if (jMenuLessonPartAE.isSelected()) {
	    jMenuLessonPartAE.setSelected(false);
	    jMenuLessonPartARE.setSelected(true);
        } else
        if (jMenuLessonPartARE.isSelected()) {
	    jMenuLessonPartARE.setSelected(false);
	    jMenuLessonPartB.setSelected(true);
        } else
        if (jMenuLessonPartB.isSelected()) {
	    jMenuLessonPartB.setSelected(false);
	    jMenuLessonPartBR.setSelected(true);
        } else
        if (jMenuLessonPartBR.isSelected()) {
	    jMenuLessonPartBR.setSelected(false);
	    jMenuLessonPartBE.setSelected(true);
        } else
        if (jMenuLessonPartBE.isSelected()) {
	    jMenuLessonPartBE.setSelected(false);
	    jMenuLessonPartBRE.setSelected(true);
        } else
        if (jMenuLessonPartBRE.isSelected()) {
	    jMenuLessonPartBRE.setSelected(false);
	    jMenuLessonPartC.setSelected(true);
        } else
        if (jMenuLessonPartC.isSelected()) {
	    jMenuLessonPartC.setSelected(false);
	    jMenuLessonPartCR.setSelected(true);
        } else
        if (jMenuLessonPartCR.isSelected()) {
	    jMenuLessonPartCR.setSelected(false);
	    jMenuLessonPartCE.setSelected(true);
        } else
        if (jMenuLessonPartCE.isSelected()) {
	    jMenuLessonPartCE.setSelected(false);
	    jMenuLessonPartCRE.setSelected(true);
        } else
        if (jMenuLessonPartCRE.isSelected()) {
	    jMenuLessonPartCRE.setSelected(false);
	    jMenuLessonPartD.setSelected(true);
        } else {
	    // After Dance, the part returns to A and the lesson moves up by one. For example, lesson 3
	    // part D becomes lesson 4 part A.
	    jMenuLessonPartD.setSelected(false);
	    jMenuLessonPartA.setSelected(true);
	    if (jMenuLesson0.isSelected() ) {
                jMenuLesson0.setSelected(false);
                jMenuLesson1.setSelected(true);
	    } else
	    if (jMenuLesson1.isSelected() ){
                jMenuLesson1.setSelected(false);
                jMenuLesson2.setSelected(true);
	    } else
	    if (jMenuLesson2.isSelected() ){
                jMenuLesson2.setSelected(false);
                jMenuLesson3.setSelected(true);
	    } else
	    if (jMenuLesson3.isSelected() ){
                jMenuLesson3.setSelected(false);
                jMenuLesson4.setSelected(true);
	    } else
	    if (jMenuLesson4.isSelected() ){
                jMenuLesson4.setSelected(false);
                jMenuLesson5.setSelected(true);
	    } else
	    if (jMenuLesson5.isSelected() ){
                jMenuLesson5.setSelected(false);
                jMenuLesson6.setSelected(true);
	    } else
	    if (jMenuLesson6.isSelected() ){
                jMenuLesson6.setSelected(false);
                jMenuLesson7.setSelected(true);
	    } else
	    if (jMenuLesson7.isSelected() ){
                jMenuLesson7.setSelected(false);
                jMenuLesson8.setSelected(true);
	    } else
	    if (jMenuLesson8.isSelected() ){
                jMenuLesson8.setSelected(false);
                jMenuLesson9.setSelected(true);
            }
            else if (jMenuLesson9.isSelected() ){
                jMenuLesson9.setSelected(false);
                jMenuLesson10.setSelected(true);
            } else {
                // No lesson follows 10 (or there was no recognised lesson), so the sequence ends:
                // the title is reset and false is returned without checking enabled states.
                jMenuLesson10.setSelected(false);
                if (!isApplet){
                    ParentAsFrame.setTitle("Typequick v11.2.1");
                }
                return false;
	    }
	}
        // Pass over a part or lesson that the course disables
        if (!groupLessonPart.getSelection().isEnabled() || !groupLesson.getSelection().isEnabled())
            return nextLessonPart();
        // Reaching here means the new part and lesson are both enabled. Otherwise the recursive
        // call above skips on. For example, with the Keypad course, AR moves to AE, which is
        // disabled, then to ARE, also disabled, and ends at B.
        return true;
    }

    //  This will generate a directory name based on the course
    //  being run and the build if any
    private String setBaseDirectory (){

        // Builds the language and product directory from sSourceDirectory, the build and the
        // menus, and sets sCurrentLanguage as a side effect. For example, with build "0", AusNZUK
        // and TFS, a source of "lessons/" gives "lessons/Engtfs/", converted by
        // UnixNames.localString.
        String sNewFileName;

        //  Get the directory appropriate for this build
        sNewFileName = sSourceDirectory;

        //Check the build number
        // Check box clearing doesn't seem to clear the focus
        if (sBuild.compareTo( jTextFieldBuildNumber.getText()) != 0)
        {
            // changeBuildNumber assigns sBuild from the field before calling setKeyboardPath, and
            // setKeyboardPath calls this method again. That order makes the second comparison
            // equal, so the two methods do not recurse without end.
            changeBuildNumber();
        }

        if (!sBuild.equals("0"))
        {
            // A build other than "0" moves to a sibling directory. For example, "lessons/" with
            // build "12" becomes "lessons/../12/" before the language directory is added.
            sNewFileName = sNewFileName + "../" + sBuild + "/";
        }

        // Set the base directory
        if (jMenuLangAus.isSelected()){
            // Each language has a prefix (Eng, Dut, Fr, Ger, Jap, USC) followed by "tfs/" when TFS
            // is selected and "ltt/" otherwise. sCurrentLanguage is set here for callers such as
            // setKeyboardPath; pickFile later overwrites it.
            if (jMenuTFS.isSelected()) sNewFileName += "Engtfs/";
            else sNewFileName += "Engltt/";
            tq.utils.BaseParseObject.sCurrentLanguage = "english";
        } else if (jMenuLangDutch.isSelected()){
            if (jMenuTFS.isSelected()) sNewFileName += "Duttfs/";
            else sNewFileName += "Dutltt/";
            tq.utils.BaseParseObject.sCurrentLanguage = "dutch";
        } else if (jMenuLangFrench.isSelected()){
            if (jMenuTFS.isSelected()) sNewFileName += "Frtfs/";
            else sNewFileName += "Frltt/";
            tq.utils.BaseParseObject.sCurrentLanguage = "french";
        } else if (jMenuLangGerman.isSelected()){
            if (jMenuTFS.isSelected()) sNewFileName += "Gertfs/";
            else sNewFileName += "Gerltt/";
            tq.utils.BaseParseObject.sCurrentLanguage = "german";
        } else if (jMenuLangJapanese.isSelected() ||
            jMenuLangJapEng.isSelected() || jMenuLangJapRom.isSelected()){
            // All three Japanese variants share one directory and set "japanese" here. pickFile
            // relies on that value to add the sub-language folder.
            if (jMenuTFS.isSelected()) sNewFileName += "Japtfs/";
            else sNewFileName += "Japltt/";
            tq.utils.BaseParseObject.sCurrentLanguage = "japanese";
        } else if (jMenuLangUS.isSelected()){
            if (jMenuTFS.isSelected()) sNewFileName += "USCtfs/";
            else sNewFileName += "USCltt/";
            tq.utils.BaseParseObject.sCurrentLanguage = "english";
        } else {
            // Reached only if no language item is selected. Callers do not catch this, so the
            // exception leaves Load, setKeyboardPath or changeBuildNumber.
            throw new RuntimeException ("No lesson language is selected!");
        }

        // The assembled path, which uses forward slashes and %20-encoded spaces, is converted by
        // UnixNames.localString before being returned.
        return tq.utils.UnixNames.localString(sNewFileName);

    }

    //  This will generate a file name based on the course
    //  being run, the product it is being run on, the lesson number and the
    //  part of the lesson.
    private boolean pickFile(){

        // Turns the selections into sLessonRoot and sSourceFile, sets iLessonNumber and
        // chLessonPart, and sets the window title. For example, build "0", AusNZUK, TFS, Keyboard,
        // lesson 3 and part B under "lessons/" give the lesson root
        // "lessons/Engtfs/TFS%20Keyboard/03/" and the file ".../03/lesson3b.xml". It only ever
        // returns true; a missing selection throws RuntimeException instead.
        String sNewFileName;
        String sNewTitle;
        String sNewLessonRoot;
        String sSourceRoot;

        // Set a nice title for the app
        sNewTitle = "Typequick v11.2.1, ";

        //  Get the directory appropriate for this build
        sNewFileName = setBaseDirectory();

        //  Set the directory for keyboard or keypad
        if (jMenuKeyboard.isSelected()){
            // The Keyboard course directory depends on the product. %20 is the URL encoding of a
            // space in these directory names.
            if (jMenuLTT.isSelected()) sNewFileName += "LTT%20Keyboard/";
            else sNewFileName += "TFS%20Keyboard/";
        } else if (jMenuKeyPad.isSelected()){
            // The courses are tested in order. HenKan, and any course not matched above it, falls
            // through to "henkan/".
            sNewFileName += "keypad/";
        } else if (jMenuRoyalChallenge.isSelected()){
            sNewFileName += "Royal%20Challenge/";
        } else if (jMenuSpeed.isSelected()){
            sNewFileName += "Speed%20Challenge/";
        } else if (jMenuAccuracy.isSelected()){
            sNewFileName += "Accuracy%20Challenge/";
        } else if (jMenuAdvanced.isSelected()){
            sNewFileName += "Advanced%20Challenge/";
        } else if (jMenuElite.isSelected()){
            sNewFileName += "Elite%20Challenge/";
        } else if (jMenuHiragana.isSelected()){
            sNewFileName += "Hiragana/";
        } else if (jMenuKatakana.isSelected()){
            sNewFileName += "Katakana/";
        } else sNewFileName += "henkan/";

        //  Set the directory for the lesson number
        if (jMenuLesson0.isSelected()) {
	        // Lessons map to two-digit directories: 0 becomes "00/" and 10 becomes "10/".
	        // iLessonNumber keeps the plain number for file names and titles.
	        sNewLessonRoot = sNewFileName + "00/";
            iLessonNumber = 0;
 	} else if (jMenuLesson1.isSelected()) {
            sNewLessonRoot = sNewFileName + "01/";
            iLessonNumber = 1;
 	} else if (jMenuLesson2.isSelected()) {
	        sNewLessonRoot = sNewFileName + "02/";
            iLessonNumber = 2;
	} else if (jMenuLesson3.isSelected()) {
	        sNewLessonRoot = sNewFileName + "03/";
            iLessonNumber = 3;
	} else if (jMenuLesson4.isSelected()) {
	        sNewLessonRoot = sNewFileName + "04/";
            iLessonNumber = 4;
	} else if (jMenuLesson5.isSelected()) {
	        sNewLessonRoot = sNewFileName + "05/";
            iLessonNumber = 5;
	} else if (jMenuLesson6.isSelected()) {
	        sNewLessonRoot = sNewFileName + "06/";
            iLessonNumber = 6;
	} else if (jMenuLesson7.isSelected()) {
	        sNewLessonRoot = sNewFileName + "07/";
            iLessonNumber = 7;
	} else if (jMenuLesson8.isSelected()) {
	        sNewLessonRoot = sNewFileName + "08/";
            iLessonNumber = 8;
        } else if (jMenuLesson9.isSelected()) {
            sNewLessonRoot = sNewFileName + "09/";
            iLessonNumber = 9;
        } else if (jMenuLesson10.isSelected()) {
            sNewLessonRoot = sNewFileName + "10/";
            iLessonNumber = 10;
	} else {
            // Reached only if no lesson item is selected.
            throw new RuntimeException ("No lesson number is selected!");
	}

        sSourceRoot = sNewLessonRoot;
        // This check relies on setBaseDirectory having just set "japanese" for all three Japanese
        // variants. It must come before the language is reset below; otherwise the value would
        // already be "english" or "romaji" and the folder would be skipped. For example, Japanese
        // English reads from ".../03/english/" while the lesson root stays ".../03/".
        if (tq.utils.BaseParseObject.sCurrentLanguage.compareTo("japanese") == 0){
            if (jMenuLangJapEng.isSelected())
                sSourceRoot += "english/";
            else if (jMenuLangJapRom.isSelected())
                sSourceRoot += "romaji/";
        }

        //  Set the local language
        if (jMenuLangAus.isSelected()) {
            // Once the directory is fixed, the final parse language is set. Plain Japanese keeps
            // "japanese", Japanese English becomes "english" and Japanese Romaji becomes "romaji".
            tq.utils.BaseParseObject.sCurrentLanguage = "english";
  	} else if (jMenuLangDutch.isSelected()) {
            tq.utils.BaseParseObject.sCurrentLanguage = "dutch";
 	} else if (jMenuLangFrench.isSelected()) {
	        tq.utils.BaseParseObject.sCurrentLanguage = "french";
	} else if (jMenuLangGerman.isSelected()) {
	        tq.utils.BaseParseObject.sCurrentLanguage = "german";
	} else if (jMenuLangJapanese.isSelected()) {
	    tq.utils.BaseParseObject.sCurrentLanguage = "japanese";
	} else if (jMenuLangJapEng.isSelected()) {
	    tq.utils.BaseParseObject.sCurrentLanguage = "english";
        } else if (jMenuLangJapRom.isSelected()) {
            tq.utils.BaseParseObject.sCurrentLanguage = "romaji";
        } else if (jMenuLangUS.isSelected()) {
            tq.utils.BaseParseObject.sCurrentLanguage = "english";
	}

        //  File that the lesson data is stored in
        if (jMenuLessonPartA.isSelected()) {
	        // The file name pattern is a prefix (lesson, report, extlesson or extreport), then the
	        // lesson number, then the part letter. For example, lesson 3 extension report B gives
	        // "extreport3b.xml".
	        sNewFileName = sSourceRoot + "lesson" + iLessonNumber + "a.xml";
	        sNewTitle += ("Lesson " + iLessonNumber + " A");
	        chLessonPart = 'A';
	} else if (jMenuLessonPartAR.isSelected()) {
	        sNewFileName = sSourceRoot + "report" + iLessonNumber + "a.xml";
	        sNewTitle += ("Report " + iLessonNumber + " A");
	        // Report parts set chLessonPart to the char value 0 rather than a letter, and the
	        // title passed to startingLesson includes that value as is.
	        chLessonPart = 0;
	} else if (jMenuLessonPartAE.isSelected()) {
	        sNewFileName = sSourceRoot + "extlesson" + iLessonNumber + "a.xml";
	        sNewTitle += ("Extension " + iLessonNumber + " A");
	        chLessonPart = 'A';
	} else if (jMenuLessonPartARE.isSelected()) {
	        sNewFileName = sSourceRoot + "extreport" + iLessonNumber + "a.xml";
	        sNewTitle += "Extension Report " + iLessonNumber + " A";
	        chLessonPart = 0;
	} else if (jMenuLessonPartB.isSelected()) {
	        sNewFileName = sSourceRoot + "lesson" + iLessonNumber + "b.xml";
	        sNewTitle += ("Lesson " + iLessonNumber + " B");
	        chLessonPart = 'B';
	} else if (jMenuLessonPartBR.isSelected()) {
	        sNewFileName = sSourceRoot + "report" + iLessonNumber + "b.xml";
	        sNewTitle += ("Report " + iLessonNumber + " B");
	        chLessonPart = 0;
	} else if (jMenuLessonPartBE.isSelected()) {
	        sNewFileName = sSourceRoot + "extlesson" + iLessonNumber + "b.xml";
	        sNewTitle += ("Extension " + iLessonNumber + " B");
	        chLessonPart = 'B';
	} else if (jMenuLessonPartBRE.isSelected()) {
	        sNewFileName = sSourceRoot + "extreport" + iLessonNumber + "b.xml";
	        sNewTitle += ("Extension Report " + iLessonNumber + " B");
	        chLessonPart = 0;
	} else if (jMenuLessonPartC.isSelected()) {
	        sNewFileName = sSourceRoot + "lesson" + iLessonNumber + "c.xml";
	        sNewTitle += ("Lesson " + iLessonNumber + " C");
	        chLessonPart = 'C';
	} else if (jMenuLessonPartCR.isSelected()) {
	        sNewFileName = sSourceRoot + "report" +	iLessonNumber + "c.xml";
	        sNewTitle += ("Report " + iLessonNumber + " C");
	        chLessonPart = 0;
	} else if (jMenuLessonPartCE.isSelected()) {
	        sNewFileName = (sSourceRoot + "extlesson" + iLessonNumber +
		    "c.xml");
	        sNewTitle += ("Extension " + iLessonNumber + " C");
	        chLessonPart = 'C';
	} else if (jMenuLessonPartCRE.isSelected()) {
	        sNewFileName = sSourceRoot + "extreport" + iLessonNumber + "c.xml";
	        sNewTitle += (  "Extension Report " + iLessonNumber + " C");
	        chLessonPart = 0;
	} else if (jMenuLessonPartD.isSelected()) {
            // Dance on lesson 10 reads "end.xml" titled End Scene. Every other lesson reads
            // "dance<n>.xml", for example "dance4.xml".
            if (jMenuLesson10.isSelected()){
                sNewFileName = sSourceRoot + "end" + ".xml";
                sNewTitle += "End Scene";
            } else {
                sNewFileName = sSourceRoot + "dance" + iLessonNumber + ".xml";
                sNewTitle += "Dance " + iLessonNumber;
            }
	        chLessonPart = 0;
	} else {
            throw new RuntimeException ("No lesson part is selected!");
	}

        // The title names the loaded part, for example "..., Lesson 3 B". Applets have no title,
        // so only the frame is updated.
        if (!isApplet) ParentAsFrame.setTitle(sNewTitle);

        // Both paths are converted by UnixNames.localString. The lesson root passed to the parser
        // and to setResourcesRoot is the one without the Japanese sub-language folder.
        sLessonRoot = tq.utils.UnixNames.localString(sNewLessonRoot);
        sSourceFile = tq.utils.UnixNames.localString(sNewFileName);

        return true;
    }

    /**
     * Picks the file from the menus, parses it and, on success, hands its layers and lesson to the
     * lesson panel, sets the lesson-wide static options and enables Run. When parsing fails, the
     * parser is dropped, so Run stays inert.
     */
    final void jButtonLoad_actionPerformed(java.awt.event.ActionEvent e) {
        try {
            // A wait cursor covers the parse. The finally block restores the cursor and clears the
            // status bar even when pickFile or the parser throws.
            ParentForUI.setCursor(java.awt.Cursor.getPredefinedCursor(
                java.awt.Cursor.WAIT_CURSOR));

            if (pickFile()) {
                updateStatus("Parsing file " + sSourceFile);
                // A new parser is created for every load, with the lesson root as the resource
                // base and the full file path.
                parser = new tq.parser.TypeQuickParser(sLessonRoot, sSourceFile);
                if (parser.parse()) {
                    tq.objects.lessonList pLesson = parser.getLesson();

                    // The lesson's animation layers go to the panel before the character counts
                    // and resource root are set on the lesson object.
                    tqPanel.loadAnimationLists(parser.getLayers(), pLesson);
                    pLesson.setCharacterCount(parser.getShortCharacterCount(),
                        parser.getLongCharacterCount());

                    //  Set the directory for lesson resources
                    pLesson.setResourcesRoot (sLessonRoot);

                    //  Reload the device list if the lesson uses other input devices
                    String sTemp = parser.inputDevices();
                    // The device list is rebuilt only when the lesson's input device type differs
                    // from what the list shows. "keyboards" loads the keyboard names and any other
                    // value loads the keypad names. The keyboard is not re-parsed here.
                    if (sTemp.compareTo(sInputDevices) != 0) {
                        sInputDevices = sTemp;
                        if (sInputDevices.compareTo("keyboards") == 0)
                            loadKeyboardList();
                        else loadKeypadList();
                    }

                    // Bring in the fonts
                    tqPanel.startingLesson(25, "Lesson " + iLessonNumber + " Part " +
                        chLessonPart);
                    // Fonts are loaded with the frame's graphics, and with a flag telling whether
                    // LTT is the selected product.
                    tqPanel.loadFonts(ParentForUI.getGraphics(), null,
                        jMenuLTT.isSelected());

                    // Timing and rude words changes for the testui
                    tq.objects.lessonList.bLongLessons = true;
                    // These are static settings on shared lesson classes, so they apply to every
                    // lesson object in the process, not just the one just loaded.
                    tq.objects.TextMixer.bOneSpace = false;
                    tq.objects.BaseLessonTextObject.bOneSpace = true;
                    tq.objects.BaseLessonTextObject.bEnterKey = false;
                    tq.objects.lessonList.iTargetAudience = 2;
                    tq.objects.lessonList.bErrorBeep = true;
                    tq.objects.audioObject.bAllowSounds = true;
					// Run is enabled only at this point, so it can only start a lesson that
					// parsed.
					jButtonRun.setEnabled(true);

                } else parser = null;
            }
        } finally {
            // The finally block runs on every path, including a RuntimeException from pickFile
            // when a menu has no selection.
            statusBar.setText(" ");
            ParentForUI.setCursor(null);
        }
    }

    /**
     * Acts as a toggle keyed on tScene. With no scene thread, it swaps in the lesson panel, starts
     * it on a new thread, applies the AutoRun speed and disables Load. With a thread running, it
     * clears AutoLesson, resets the title and ends the scene.
     */
    final void jButtonRun_actionPerformed(java.awt.event.ActionEvent e) {
        // The guard returns early before the cursor changes, so Run does nothing until a load has
        // succeeded. requestStop and finishedLesson rely on this when no lesson is loaded.
        if (sSourceFile == null || parser == null) return;
        try{

            ParentForUI.setCursor(java.awt.Cursor.getPredefinedCursor(
                java.awt.Cursor.WAIT_CURSOR));

            if (tScene == null) {
                // The lesson panel is the Runnable for the scene thread. A new Thread is made for
                // each scene because a Java thread cannot be started twice.
                tScene = new java.lang.Thread(tqPanel);

                // clear the design area
                if (!bShowingTQPanel){
                    // The lesson panel takes the placeholder's current size, so it fills the same
                    // CENTER area before the layout next runs.
                    java.awt.Dimension sDim = dummyPanel.getSize();
                    contentPane.remove(dummyPanel);
                    tqPanel.setSize(sDim);
                    contentPane.add(tqPanel, BorderLayout.CENTER);
                    statusBar.setText("Started");
                }

                // The thread is started before the AutoRun speed and focus are set, so the speed
                // is applied to a scene that is already running.
                tScene.start();

                // Set up auto-running
                if (jMenuItemAutoRunOff.isSelected()) tqPanel.setAutoRunSpeed(0);
                else if (jMenuItemAutoRunFast.isSelected()) tqPanel.setAutoRunSpeed(2);
                else if (jMenuItemAutoRunNormal.isSelected()) tqPanel.setAutoRunSpeed(4);
                else if (jMenuItemAutoRunVerySlow.isSelected()) tqPanel.setAutoRunSpeed(20);
                else tqPanel.setAutoRunSpeed(10);

                // Keep the keyboard focus
                tqPanel.requestFocusInWindow();

                //  Disable load until the scene is finished
                jButtonLoad.setEnabled(false);
            } else {
                //  Disable the autolesson option or we spool up a new lesson
                jMenuAutoLesson.setSelected(false);

                // AutoLesson is cleared before the scene ends, so finishedLesson does not chain
                // into the next part. The title goes back to the plain program name.
                if (!isApplet){
                    ParentAsFrame.setTitle("Typequick v11.2.1");
                }

                //  Force end of scene and correct running speed
                tqPanel.end();
                // Load is enabled again so a new lesson can be chosen. tScene stays set until
                // endedLesson clears it.
                jButtonLoad.setEnabled(true);
            }
        } finally {
            // The finally block restores the cursor and clears the status bar on both the start
            // and stop paths.
            statusBar.setText(" ");
            ParentForUI.setCursor(null);
        }
    }

    /**
     * Applies the new speed at once and gives keyboard focus back to the lesson, because choosing
     * a menu item takes focus away from the panel.
     */
    final void jMenuItemAutoRunOff_actionPerformed(ActionEvent e) {
        tqPanel.setAutoRunSpeed(0);
        tqPanel.requestFocusInWindow();
    }

    final void jMenuItemAutoRunVerySlow_actionPerformed(ActionEvent e) {
        tqPanel.setAutoRunSpeed(20);
        tqPanel.requestFocusInWindow();
    }

    final void jMenuItemAutoRunSlow_actionPerformed(ActionEvent e) {
        tqPanel.setAutoRunSpeed(10);
        tqPanel.requestFocusInWindow();
    }

    final void jMenuItemAutoRunNormal_actionPerformed(ActionEvent e) {
        tqPanel.setAutoRunSpeed(4);
        tqPanel.requestFocusInWindow();
    }

    final void jMenuItemAutoRunFast_actionPerformed(ActionEvent e) {
        tqPanel.setAutoRunSpeed(2);
        tqPanel.requestFocusInWindow();
    }

    /**
     * AutoLesson's state is read later by finishedLesson, endedLesson and Run. Its action only
     * hands focus back to the lesson.
     */
    final void jMenuAutoLesson_actionPerformed(ActionEvent e) {
        // Give the keyboard focus back to the lesson panel
        tqPanel.requestFocusInWindow();
    }

    /**
     * The label is painted right away through its own Graphics, instead of waiting for a repaint.
     * That way the "Parsing file" text appears before the parse in the Load handler ties up the
     * thread. The Graphics is disposed after use, and nothing is drawn while the label is not
     * displayable (g null).
     */
    protected void updateStatus(String sText){
        java.awt.Graphics g = statusBar.getGraphics();
        statusBar.setText(sText);
        if (g != null){
            statusBar.update(g);
            g.dispose();
        }
    }

    /**
     * Lesson analysis is refused with an error dialog, since the test front end has no report
     * view.
     */
    public void requestReport(){
        tq.utils.TQOptionPane.showError(
            "Show lesson analysis not available from the test UI."
            , "TQTestUI");
    }
    /**
     * A stop request reuses the Run toggle. When a scene is running, this clears AutoLesson and
     * ends it. The null event is fine because the handler never reads its argument.
     */
    public void requestStop(){
        jButtonRun_actionPerformed(null);
    }
    /**
     * Lesson reports are refused with an error dialog.
     */
    public void requestLessonReport(){
        tq.utils.TQOptionPane.showError(
            "Show lesson report not available from the test UI."
            , "TQTestUI");
    }
    /**
     * Stopping a lesson report is refused with an error dialog.
     */
    public void requestLessonStop(){
        tq.utils.TQOptionPane.showError(
            "Stop lesson report not available from the test UI."
            , "TQTestUI");
    }
    /**
     * Puts the placeholder back in CENTER and clears tScene, so the next Run starts a new thread.
     * Clearing AutoLesson here stops a further lesson from being queued, and Load becomes
     * available again.
     */
    public void endedLesson(){
        tqPanel.restartLesson();
        contentPane.remove(tqPanel);
        bShowingTQPanel = false;
        contentPane.add(dummyPanel, BorderLayout.CENTER);
        dummyPanel.repaintNow();
        // Clearing tScene turns the Run toggle back into its start branch.
        tScene = null;
        // disable the autolesson option or we spool up a new lesson
        if (jMenuAutoLesson.isSelected()) {
            jMenuAutoLesson.setSelected(false);
            if (!isApplet){
                ParentAsFrame.setTitle("Typequick v11.2.1");
            }
        }
        jButtonLoad.setEnabled(true);
    }
    /**
     * With AutoLesson on and another part available, this loads and runs it. The next part is
     * selected first, then Load parses it and Run starts a new thread. If AutoLesson is off or the
     * sequence has ended, the panel is simply ended.
     */
    public void finishedLesson(){
        if (jMenuAutoLesson.isSelected() && nextLessonPart()){
                // tScene is cleared before Run is called so that Run takes its start branch
                // instead of ending the scene.
                tScene = null;
                jButtonLoad_actionPerformed(null);
                jButtonRun_actionPerformed(null);
                // If Load failed, parser is null and Run returned without starting a thread, so
                // tScene is still null. In that case the current scene is ended instead.
                if (tScene == null) tqPanel.end();
        }else tqPanel.end();
    }

    /**
     * Replaces the list with the twelve keyboard names and records the "keyboards" device type
     * that Load compares against. The previous selection is lost, and the list falls back to its
     * first entry.
     */
    public void loadKeyboardList(){
        sInputDevices = "keyboards";
        choiceKeyboard.removeAll();
        choiceKeyboard.add(US_STANDARD_KEYBOARD);
        choiceKeyboard.add(US_NATURAL_KEYBOARD);
        choiceKeyboard.add(UK_STANDARD_KEYBOARD);
        choiceKeyboard.add(UK_NATURAL_KEYBOARD);
        choiceKeyboard.add(ENGLISH_STANDARD_KEYBOARD);
        choiceKeyboard.add(ENGLISH_NATURAL_KEYBOARD);
        choiceKeyboard.add(DUTCH_STANDARD_KEYBOARD);
        choiceKeyboard.add(FRENCH_STANDARD_KEYBOARD);
        choiceKeyboard.add(GERMAN_STANDARD_KEYBOARD);
        choiceKeyboard.add(JAP_ENG_STANDARD_KEYBOARD);
        choiceKeyboard.add(HIRAGANA_KEYBOARD);
        choiceKeyboard.add(KATAKANA_KEYBOARD);
    }

    /**
     * Replaces the list with the seven keypad names and records the "keypads" device type.
     */
    public void loadKeypadList(){
        sInputDevices = "keypads";
        choiceKeyboard.removeAll();
        choiceKeyboard.add(US_STANDARD_KEYPAD);
        choiceKeyboard.add(LAPTOP_KEYPAD);
        choiceKeyboard.add(ALTERNATE_KEYPAD_1);
        choiceKeyboard.add(ALTERNATE_KEYPAD_2);
        choiceKeyboard.add(ALTERNATE_KEYPAD_3);
        choiceKeyboard.add(ALTERNATE_KEYPAD_4);
        choiceKeyboard.add(ALTERNATE_KEYPAD_5);
    }

    /**
     * Turns the selected keyboard name into a layout file path under the language base directory
     * and builds a key cache for that directory. It returns true only when both steps finish
     * without an exception. For example, AusNZUK, TFS and "UK Natural" on a keyboard course give
     * ".../Engtfs/keyboards/layouts/keyboards/uknatural.xml".
     */
    public boolean setKeyboardPath(){
        boolean bResult = false;
        int iIndex = choiceKeyboard.getSelectedIndex();
        // An empty list has no selection (index -1), so there is nothing to parse.
        if (-1 == iIndex) return false;
        String sKeyboardName = choiceKeyboard.getItem(iIndex);
        // setBaseDirectory is called outside the try, so a missing language selection throws to
        // the caller rather than returning false.
        String sKeyboardBase = setBaseDirectory();
        // Only the Keypad course reads from the keypads layout folder. Every other course uses the
        // keyboards folder, whatever the list shows.
        if (jMenuKeyPad.isSelected())
            sKeyboardBase += "keyboards/layouts/keypads/";
        else sKeyboardBase += "keyboards/layouts/keyboards/";
        try{
            // Names are matched exactly against the list constants, each mapping to one XML file.
            // A name matching none of them leaves sKeyboardPath at its previous value.
            if (sKeyboardName.compareTo(US_STANDARD_KEYBOARD) == 0)
                sKeyboardPath =
                    tq.utils.UnixNames.localString(sKeyboardBase + "uskbd.xml");
            else if (sKeyboardName.compareTo(US_NATURAL_KEYBOARD) == 0)
                sKeyboardPath =
                    tq.utils.UnixNames.localString(sKeyboardBase + "usnatural.xml");
            else if (sKeyboardName.compareTo(UK_STANDARD_KEYBOARD) == 0)
                sKeyboardPath =
                    tq.utils.UnixNames.localString(sKeyboardBase + "ukkbd.xml");
            else if (sKeyboardName.compareTo(UK_NATURAL_KEYBOARD) == 0)
                sKeyboardPath =
                    tq.utils.UnixNames.localString(sKeyboardBase + "uknatural.xml");
            else if (sKeyboardName.compareTo(ENGLISH_STANDARD_KEYBOARD) == 0)
                sKeyboardPath =
                    tq.utils.UnixNames.localString(sKeyboardBase + "engkbd.xml");
            else if (sKeyboardName.compareTo(ENGLISH_NATURAL_KEYBOARD) == 0)
                sKeyboardPath =
                    tq.utils.UnixNames.localString(sKeyboardBase + "engnatural.xml");
            else if (sKeyboardName.compareTo(DUTCH_STANDARD_KEYBOARD) == 0)
                sKeyboardPath =
                    tq.utils.UnixNames.localString(sKeyboardBase + "dutchkbd.xml");
            else if (sKeyboardName.compareTo(FRENCH_STANDARD_KEYBOARD) == 0)
                sKeyboardPath =
                    tq.utils.UnixNames.localString(sKeyboardBase + "frenchkbd.xml");
            else if (sKeyboardName.compareTo(GERMAN_STANDARD_KEYBOARD) == 0)
                sKeyboardPath =
                    tq.utils.UnixNames.localString(sKeyboardBase + "germankbd.xml");
            else if (sKeyboardName.compareTo(JAP_ENG_STANDARD_KEYBOARD) == 0)
                sKeyboardPath =
                    tq.utils.UnixNames.localString(sKeyboardBase + "japengkbd.xml");
            else if (sKeyboardName.compareTo(HIRAGANA_KEYBOARD) == 0)
                sKeyboardPath =
                    tq.utils.UnixNames.localString(sKeyboardBase + "hiraganakbd.xml");
            else if (sKeyboardName.compareTo(KATAKANA_KEYBOARD) == 0)
                sKeyboardPath =
                    tq.utils.UnixNames.localString(sKeyboardBase + "katakanakbd.xml");
            else if (sKeyboardName.compareTo(US_STANDARD_KEYPAD) == 0)
                sKeyboardPath =
                    tq.utils.UnixNames.localString(sKeyboardBase + "uspad.xml");
            else if (sKeyboardName.compareTo(LAPTOP_KEYPAD) == 0)
                sKeyboardPath =
                    tq.utils.UnixNames.localString(sKeyboardBase + "laptoppad.xml");
            else if (sKeyboardName.compareTo(ALTERNATE_KEYPAD_1) == 0)
                sKeyboardPath =
                    tq.utils.UnixNames.localString(sKeyboardBase + "altpad1.xml");
            else if (sKeyboardName.compareTo(ALTERNATE_KEYPAD_2) == 0)
                sKeyboardPath =
                    tq.utils.UnixNames.localString(sKeyboardBase + "altpad2.xml");
            else if (sKeyboardName.compareTo(ALTERNATE_KEYPAD_3) == 0)
                sKeyboardPath =
                    tq.utils.UnixNames.localString(sKeyboardBase + "altpad3.xml");
            else if (sKeyboardName.compareTo(ALTERNATE_KEYPAD_4) == 0)
                sKeyboardPath =
                    tq.utils.UnixNames.localString(sKeyboardBase + "altpad4.xml");
            else if (sKeyboardName.compareTo(ALTERNATE_KEYPAD_5) == 0)
                sKeyboardPath =
                    tq.utils.UnixNames.localString(sKeyboardBase + "altpad5.xml");

            // The key cache is built on the language base directory. changeBuildNumber later
            // replaces it with one built on the course directory.
            kcKeys = new tq.inpdev.keyCache(setBaseDirectory());
            bResult = true;
        } catch(Exception e){
            // Any exception from path conversion or cache creation is printed, and the result
            // stays false.
            tq.utils.TQDebug.printStackTrace(e);
        }
        return bResult;
    }

    /**
     * Parses sKeyboardPath into kcKeys on a ParseThread while the lesson panel is paused, and
     * blocks the calling thread until the parse finishes. When called from itemStateChanged, that
     * is the event dispatch thread, so the window handles no other events until the parse ends.
     * setKeyboardPath must have run first so that kcKeys and sKeyboardPath are set.
     */
    protected void startKeyboardParsing()
    {
        tqPanel.pause(true);
        // The panel is paused, then the code polls every 100 ms until no redraw is scheduled and
        // no paint is in progress, so the parse does not run alongside drawing. Interrupts are
        // ignored and the wait continues.
        while (tqPanel.redrawScheduled() || tqPanel.bInPaint)
        {
            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException ie)
            {
            }
        }
        // The parse thread is given the status bar and the lesson panel together with the key
        // cache, and the layout path is set before the thread starts.
        tParser = new tq.client.ParseThread(kcKeys, statusBar, tqPanel);
        tParser.setKeyboard(sKeyboardPath);
        // The cache's mini hands are prepared before the parse thread starts.
        kcKeys.prepareMiniHands();
        tParser.start();
        // This wait polls every 100 ms until the parse thread reports it has finished. Only then
        // is the panel resumed, so the lesson never runs against a half-built key cache.
        while (tParser != null && !tParser.isFinished())
        {
            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException ie)
            {
            }
        }
        tqPanel.pause(false);
    }

    /**
     * Applies the build number typed in the field. It ends any running scene, switches the paths
     * to the new build, rebuilds the key cache on the course directory and re-parses the keyboard.
     * Run is disabled so the lesson is loaded again from the new build.
     */
    private void changeBuildNumber(){
    // Stop anything we have running.
        if (tScene != null) {
            // Disable the autolesson option or we spool up a new lesson
            jMenuAutoLesson.setSelected(false);

            // Force end of scene and correct running speed
            tqPanel.end();
            // Load is re-enabled and Run disabled, because the parser still holds a lesson from
            // the previous build.
            jButtonLoad.setEnabled(true);
            jButtonRun.setEnabled(false);
        }

        // sBuild must be updated before setKeyboardPath. setKeyboardPath calls setBaseDirectory,
        // which would otherwise see a different field value and call this method again.
        sBuild = jTextFieldBuildNumber.getText();
        // setKeyboardPath sets the layout path under the new build. Its key cache is then replaced
        // below by one built on the course subdirectory.
        setKeyboardPath();

        // The course-to-directory mapping is the same as in pickFile, and HenKan (or any unmatched
        // course) ends in "henkan/".
        if (jMenuKeyboard.isSelected()){
            if (jMenuLTT.isSelected())
                kcKeys = new tq.inpdev.keyCache(setBaseDirectory() +
                    "LTT%20Keyboard/");
            else kcKeys = new tq.inpdev.keyCache(setBaseDirectory() +
                    "TFS%20Keyboard/");
        } else if (jMenuKeyPad.isSelected()){
            kcKeys = new tq.inpdev.keyCache(setBaseDirectory() + "keypad/");
        } else if (jMenuRoyalChallenge.isSelected()){
            kcKeys = new tq.inpdev.keyCache(setBaseDirectory() +
                "Royal%20Challenge/");
        } else if (jMenuSpeed.isSelected()){
            kcKeys = new tq.inpdev.keyCache(setBaseDirectory() +
                "Speed%20Challenge/");
        } else if (jMenuAccuracy.isSelected()){
            kcKeys = new tq.inpdev.keyCache(setBaseDirectory() +
                "Accuracy%20Challenge/");
        } else if (jMenuAdvanced.isSelected()){
            kcKeys = new tq.inpdev.keyCache(setBaseDirectory() +
                "Advanced%20Challenge/");
        } else if (jMenuElite.isSelected()){
            kcKeys = new tq.inpdev.keyCache(setBaseDirectory() +
                "Elite%20Challenge/");
        } else if (jMenuHiragana.isSelected()) {
            kcKeys = new tq.inpdev.keyCache(setBaseDirectory() + "Hiragana/");
        } else if (jMenuKatakana.isSelected()) {
            kcKeys = new tq.inpdev.keyCache(setBaseDirectory() + "Katakana/");
        } else {
            kcKeys = new tq.inpdev.keyCache(setBaseDirectory() + "henkan/");
        }
        // The keyboard is re-parsed against the rebuilt cache, which blocks until that parse
        // finishes.
        startKeyboardParsing();
    }

    /**
     * Works in three stages, in order: language items by course, lesson items by language and
     * course, then part items by course. A disabled selection is replaced with a default where the
     * code checks for it, so the later stages see the language chosen by the first.
     * itemStateChanged calls it under the bValidatingMenus guard.
     */
    private void ValidateCourseOptions(){

        boolean bSet;

        // Keyboard allows AusNZUK and the two Japanese sub-languages. Plain Japanese falls back to
        // AusNZUK.
        if (jMenuKeyboard.isSelected()){
            jMenuLangAus.setEnabled(true);
            jMenuLangDutch.setEnabled(false);
            jMenuLangFrench.setEnabled(false);
            jMenuLangGerman.setEnabled(false);
            jMenuLangJapanese.setEnabled(false);
            jMenuLangJapEng.setEnabled(true);
            jMenuLangJapRom.setEnabled(true);
            jMenuLangUS.setEnabled(false);
            if (jMenuLangJapanese.isSelected()) jMenuLangAus.setSelected(true);
        } else if (jMenuKeyPad.isSelected()){
            jMenuLangAus.setEnabled(true);
            jMenuLangDutch.setEnabled(false);
            jMenuLangFrench.setEnabled(false);
            jMenuLangGerman.setEnabled(false);
            jMenuLangJapanese.setEnabled(true);
            jMenuLangJapEng.setEnabled(false);
            jMenuLangJapRom.setEnabled(false);
            jMenuLangUS.setEnabled(false);
            // Keypad allows only AusNZUK and plain Japanese. A Japanese sub-language falls back to
            // AusNZUK.
            if (jMenuLangJapEng.isSelected() || jMenuLangJapRom.isSelected())
                jMenuLangAus.setSelected(true);
        } else if (jMenuHiragana.isSelected() || jMenuKatakana.isSelected() ||
            jMenuHenKan.isSelected()) {
            // The kana and HenKan courses allow only plain Japanese, and select it.
            jMenuLangAus.setEnabled(false);
            jMenuLangDutch.setEnabled(false);
            jMenuLangFrench.setEnabled(false);
            jMenuLangGerman.setEnabled(false);
            jMenuLangJapanese.setEnabled(true);
            jMenuLangJapEng.setEnabled(false);
            jMenuLangJapRom.setEnabled(false);
            jMenuLangUS.setEnabled(false);
            jMenuLangJapanese.setSelected(true);
        } else if (jMenuRoyalChallenge.isSelected()) {
            jMenuLangAus.setEnabled(true);
            jMenuLangDutch.setEnabled(false);
            jMenuLangFrench.setEnabled(false);
            jMenuLangGerman.setEnabled(false);
            jMenuLangJapanese.setEnabled(false);
            jMenuLangJapEng.setEnabled(true);
            jMenuLangJapRom.setEnabled(false);
            jMenuLangUS.setEnabled(false);
            // Royal Challenge keeps AusNZUK, Japanese English or USCanada if one of them is
            // already selected; otherwise it selects AusNZUK.
            if (!jMenuLangAus.isSelected() && !jMenuLangJapEng.isSelected() &&
                !jMenuLangUS.isSelected())
                jMenuLangAus.setSelected(true);
        } else if (jMenuSpeed.isSelected() || jMenuAccuracy.isSelected() ||
            jMenuAdvanced.isSelected() || jMenuElite.isSelected()){
            jMenuLangAus.setEnabled(true);
            jMenuLangDutch.setEnabled(false);
            jMenuLangFrench.setEnabled(false);
            jMenuLangGerman.setEnabled(false);
            jMenuLangJapanese.setEnabled(false);
            jMenuLangJapEng.setEnabled(true);
            jMenuLangJapRom.setEnabled(false);
            jMenuLangUS.setEnabled(false);
            if (!jMenuLangAus.isSelected() && !jMenuLangJapEng.isSelected() &&
                !jMenuLangUS.isSelected())
                jMenuLangAus.setSelected(true);
        }

        // bSet decides whether the higher lessons stay enabled. It starts true and is cleared for
        // the Keypad course, and in the English branch also for the challenge courses before
        // lessons 9 and 10.
        bSet = true;
        if (!jMenuLangAus.isSelected() && !jMenuLangUS.isSelected() &&
            !jMenuLangJapEng.isSelected()){
            if (!jMenuLangDutch.isSelected() && !jMenuLangFrench.isSelected() &&
                !jMenuLangGerman.isSelected()){
                // For plain Japanese, lessons 1 to 3 are always offered and lesson 0 never. The
                // Keypad course also drops 4 to 6 and moves the selection to 1 unless it is 1 or
                // 2.
                if (jMenuLangJapanese.isSelected()){
                    jMenuLesson0.setEnabled(false);
                    jMenuLesson1.setEnabled(true);
                    jMenuLesson2.setEnabled(true);
                    jMenuLesson3.setEnabled(true);
                    if (jMenuKeyPad.isSelected()){
                        bSet = false;
                        if (!jMenuLesson1.isSelected() && !jMenuLesson2.isSelected())
                            jMenuLesson1.setSelected(true);
                    }
                    jMenuLesson4.setEnabled(bSet);
                    jMenuLesson5.setEnabled(bSet);
                    jMenuLesson6.setEnabled(bSet);
                    // Only the kana courses have lessons 7 and 8
                    if (jMenuHiragana.isSelected() || jMenuKatakana.isSelected()){
                        // For the kana courses, lesson 9 or 10 moves back to 1, and 7 and 8 are
                        // enabled. For example, Hiragana ends with lessons 1 to 8 enabled.
                        if (jMenuLesson9.isSelected() || jMenuLesson10.isSelected())
                            jMenuLesson1.setSelected(true);
                        jMenuLesson7.setEnabled(true);
                        jMenuLesson8.setEnabled(true);
                    } else {
                        if (jMenuLesson7.isSelected() || jMenuLesson8.isSelected() ||
                            jMenuLesson9.isSelected() || jMenuLesson10.isSelected())
                            jMenuLesson1.setSelected(true);
                        jMenuLesson7.setEnabled(false);
                        jMenuLesson8.setEnabled(false);
                    }
                    jMenuLesson9.setEnabled(false);
                    jMenuLesson10.setEnabled(false);
                } else if (jMenuLangJapRom.isSelected()){
                    jMenuLesson0.setEnabled(false);
                    jMenuLesson1.setEnabled(true);
                    jMenuLesson2.setEnabled(true);
                    jMenuLesson3.setEnabled(true);
                    jMenuLesson4.setEnabled(true);
                    jMenuLesson5.setEnabled(true);
                    jMenuLesson6.setEnabled(true);
                    jMenuLesson7.setEnabled(true);
                    jMenuLesson8.setEnabled(true);
                    jMenuLesson9.setEnabled(true);
                    jMenuLesson10.setEnabled(true);
                }
            }
            else{
                // Dutch, French and German offer lessons 1 to 10, except on Keypad, where only 1
                // to 3 remain and the selection goes to 1 unless it is 1 or 2.
                jMenuLesson0.setEnabled(false);
                jMenuLesson1.setEnabled(true);
                jMenuLesson2.setEnabled(true);
                jMenuLesson3.setEnabled(true);
                if (jMenuKeyPad.isSelected()){
                    bSet = false;
                    if (!jMenuLesson1.isSelected() && !jMenuLesson2.isSelected())
                        jMenuLesson1.setSelected(true);
                }
                jMenuLesson4.setEnabled(bSet);
                jMenuLesson5.setEnabled(bSet);
                jMenuLesson6.setEnabled(bSet);
                jMenuLesson7.setEnabled(bSet);
                jMenuLesson8.setEnabled(bSet);
                jMenuLesson9.setEnabled(bSet);
                jMenuLesson10.setEnabled(bSet);
            }
        } else {
            // This is the English-style branch (AusNZUK, USCanada, Japanese English). Lesson 0 is
            // offered only for the Keyboard course.
            if (jMenuKeyboard.isSelected()) jMenuLesson0.setEnabled(true);
            else jMenuLesson0.setEnabled(false);

            jMenuLesson1.setEnabled(true);
            jMenuLesson2.setEnabled(true);
            jMenuLesson3.setEnabled(true);
            if (jMenuKeyPad.isSelected()){
                bSet = false;
                if (!jMenuLesson1.isSelected() && !jMenuLesson2.isSelected())
                    jMenuLesson1.setSelected(true);
            }
            jMenuLesson4.setEnabled(bSet);
            jMenuLesson5.setEnabled(bSet);
            jMenuLesson6.setEnabled(bSet);
            jMenuLesson7.setEnabled(bSet);
            jMenuLesson8.setEnabled(bSet);
            // The challenge courses stop at lesson 8, so a selected 9 or 10 moves to 1. For
            // example, Speed with lesson 10 selected ends on lesson 1 with 9 and 10 disabled.
            if (jMenuRoyalChallenge.isSelected() || jMenuSpeed.isSelected() ||
                jMenuAccuracy.isSelected() || jMenuAdvanced.isSelected() ||
                jMenuElite.isSelected()){
                bSet = false;
                if (jMenuLesson9.isSelected() || jMenuLesson10.isSelected())
                    jMenuLesson1.setSelected(true);
            }
            jMenuLesson9.setEnabled(bSet);
            jMenuLesson10.setEnabled(bSet);
        }

        // Parts are enabled by course alone. Keyboard offers all thirteen, except that LTT removes
        // Dance and moves a selected Dance to A.
        if (jMenuKeyboard.isSelected()){
            jMenuLessonPartA.setEnabled(true);
            jMenuLessonPartAR.setEnabled(true);
            jMenuLessonPartAE.setEnabled(true);
            jMenuLessonPartARE.setEnabled(true);
            jMenuLessonPartB.setEnabled(true);
            jMenuLessonPartBR.setEnabled(true);
            jMenuLessonPartBE.setEnabled(true);
            jMenuLessonPartBRE.setEnabled(true);
            jMenuLessonPartC.setEnabled(true);
            jMenuLessonPartCR.setEnabled(true);
            jMenuLessonPartCE.setEnabled(true);
            jMenuLessonPartCRE.setEnabled(true);
            jMenuLessonPartD.setEnabled(true);
            if (jMenuLTT.isSelected()) {
                if (jMenuLessonPartD.isSelected()) jMenuLessonPartA.setSelected(true);
                jMenuLessonPartD.setEnabled(false);
            }
        } else if (jMenuKeyPad.isSelected()){
            // Keypad offers only A, A Report, B and B Report. Any other selected part moves to A.
            jMenuLessonPartA.setEnabled(true);
            jMenuLessonPartAR.setEnabled(true);
            jMenuLessonPartAE.setEnabled(false);
            jMenuLessonPartARE.setEnabled(false);
            jMenuLessonPartB.setEnabled(true);
            jMenuLessonPartBR.setEnabled(true);
            jMenuLessonPartBE.setEnabled(false);
            jMenuLessonPartBRE.setEnabled(false);
            jMenuLessonPartC.setEnabled(false);
            jMenuLessonPartCR.setEnabled(false);
            jMenuLessonPartCE.setEnabled(false);
            jMenuLessonPartCRE.setEnabled(false);
            jMenuLessonPartD.setEnabled(false);
            if (!jMenuLessonPartA.isSelected() && !jMenuLessonPartB.isSelected())
                jMenuLessonPartA.setSelected(true);
        } else if (jMenuRoyalChallenge.isSelected()){
            // Royal Challenge offers every part except Dance, and a selected Dance moves to A.
            jMenuLessonPartA.setEnabled(true);
            jMenuLessonPartAR.setEnabled(true);
            jMenuLessonPartAE.setEnabled(true);
            jMenuLessonPartARE.setEnabled(true);
            jMenuLessonPartB.setEnabled(true);
            jMenuLessonPartBR.setEnabled(true);
            jMenuLessonPartBE.setEnabled(true);
            jMenuLessonPartBRE.setEnabled(true);
            jMenuLessonPartC.setEnabled(true);
            jMenuLessonPartCR.setEnabled(true);
            jMenuLessonPartCE.setEnabled(true);
            jMenuLessonPartCRE.setEnabled(true);
            jMenuLessonPartD.setEnabled(false);
            if (jMenuLessonPartD.isSelected()) jMenuLessonPartA.setSelected(true);
        } else if (jMenuHiragana.isSelected() || jMenuKatakana.isSelected() ||
            jMenuHenKan.isSelected()){
            // The kana courses and HenKan offer only A, B and C. Any other selected part moves to
            // A.
            jMenuLessonPartA.setEnabled(true);
            jMenuLessonPartAR.setEnabled(false);
            jMenuLessonPartAE.setEnabled(false);
            jMenuLessonPartARE.setEnabled(false);
            jMenuLessonPartB.setEnabled(true);
            jMenuLessonPartBR.setEnabled(false);
            jMenuLessonPartBE.setEnabled(false);
            jMenuLessonPartBRE.setEnabled(false);
            jMenuLessonPartC.setEnabled(true);
            jMenuLessonPartCR.setEnabled(false);
            jMenuLessonPartCE.setEnabled(false);
            jMenuLessonPartCRE.setEnabled(false);
            jMenuLessonPartD.setEnabled(false);
            if (!jMenuLessonPartA.isSelected() && !jMenuLessonPartB.isSelected() && !jMenuLessonPartC.isSelected())
                jMenuLessonPartA.setSelected(true);
        } else if (jMenuSpeed.isSelected() || jMenuAccuracy.isSelected() ||
            jMenuAdvanced.isSelected() || jMenuElite.isSelected()){
            // The Speed, Accuracy, Advanced and Elite challenges always reset to part A. Part B is
            // offered only for Elite.
            jMenuLessonPartA.setEnabled(true);
            jMenuLessonPartAR.setEnabled(false);
            jMenuLessonPartAE.setEnabled(false);
            jMenuLessonPartARE.setEnabled(false);
            jMenuLessonPartB.setEnabled(jMenuElite.isSelected());
            jMenuLessonPartBR.setEnabled(false);
            jMenuLessonPartBE.setEnabled(false);
            jMenuLessonPartBRE.setEnabled(false);
            jMenuLessonPartC.setEnabled(false);
            jMenuLessonPartCR.setEnabled(false);
            jMenuLessonPartCE.setEnabled(false);
            jMenuLessonPartCRE.setEnabled(false);
            jMenuLessonPartD.setEnabled(false);
            jMenuLessonPartA.setSelected(true);
        }
    }

    /**
     * Every item event ends in a validation pass, including keyboard list changes and the
     * deselection events that each group change also fires. When the product changes, the course
     * items are enabled or disabled first so that validation sees the final course.
     */
    public void itemStateChanged(java.awt.event.ItemEvent ie){

        // A new keyboard choice is resolved and parsed at once, then focus goes back to the lesson
        // panel.
        if (ie.getSource() ==  choiceKeyboard){
            if (setKeyboardPath()) startKeyboardParsing();
            tqPanel.requestFocusInWindow();
        }else if (ie.getSource() ==  jMenuTFS || ie.getSource() ==  jMenuLTT){
            // TFS offers only the Keyboard and Royal Challenge courses, and any other course falls
            // back to Keyboard. For example, going from LTT Hiragana with Japanese to TFS gives
            // Keyboard. Japanese and AusNZUK are disabled here, and the validation below then
            // re-enables AusNZUK for Keyboard and selects it in place of Japanese.
            if (jMenuTFS.isSelected()){
                jMenuKeyPad.setEnabled(false);
                jMenuHenKan.setEnabled(false);
                jMenuHiragana.setEnabled(false);
                jMenuKatakana.setEnabled(false);
                jMenuRoyalChallenge.setEnabled(true);
                jMenuSpeed.setEnabled(false);
                jMenuAccuracy.setEnabled(false);
                jMenuAdvanced.setEnabled(false);
                jMenuElite.setEnabled(false);
                if (!jMenuRoyalChallenge.isSelected()) jMenuKeyboard.setSelected(true);

                if (jMenuLangJapanese.isSelected()){
                    jMenuLangJapanese.setEnabled(false);
                    jMenuLangAus.setEnabled(false);
                }
            } else {
                // LTT offers every course except Royal Challenge, which falls back to Keyboard.
                jMenuKeyPad.setEnabled(true);
                jMenuHenKan.setEnabled(true);
                jMenuHiragana.setEnabled(true);
                jMenuKatakana.setEnabled(true);
                jMenuRoyalChallenge.setEnabled(false);
                jMenuSpeed.setEnabled(true);
                jMenuAccuracy.setEnabled(true);
                jMenuAdvanced.setEnabled(true);
                jMenuElite.setEnabled(true);
                if (jMenuRoyalChallenge.isSelected()) jMenuKeyboard.setSelected(true);
            }
        }
        // The flag stops the item events fired by setSelected calls inside ValidateCourseOptions
        // from starting nested passes.
        if (!bValidatingMenus){
            bValidatingMenus = true;
            ValidateCourseOptions();
            bValidatingMenus = false;
        }
    }

    /**
     * Pressing Enter in the build field applies the typed build through changeBuildNumber.
     */
    public void buildNumber_actionPerformed(ActionEvent e) {
        changeBuildNumber();
    }

}
