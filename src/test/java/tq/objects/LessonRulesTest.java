/*
 * Writes each lesson into a fresh temporary folder, parses it with TypeQuickParser and types it
 * out through lessonList, checking how static switches for audience, language, spacing, Enter,
 * lesson length and sounds change what is given to type. tearDown puts these switches back so
 * tests do not depend on their order.
 */
package tq.objects;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

import tq.parser.TypeQuickParser;
import tq.utils.BaseParseObject;
import tq.utils.UnixNames;

import static org.junit.Assert.*;
import static tq.testui.TestUI.errors;

/** What a lesson file gives to type, by the rules of the statics in force. */
public class LessonRulesTest {

    private static File fDir;

    /**
     * The root is the folder URL with a trailing slash and the lesson is lesson.xml inside it;
     * fDir keeps the last folder for tests that build paths under it.
     */
    public static TypeQuickParser parse(String sLesson) throws Exception {
        UnixNames.initialise();
        fDir = Files.createTempDirectory("lesson").toFile();
        Files.write(new File(fDir, "lesson.xml").toPath(), sLesson.getBytes("UTF-8"));
        return new TypeQuickParser("file:" + fDir + "/", "file:" + fDir + "/lesson.xml");
    }

    private static lessonList lesson(String sLesson) throws Exception {
        TypeQuickParser tqpParser = parse(sLesson);
        assertTrue(tqpParser.parse());
        lessonList llLesson = tqpParser.getLesson();
        // The parser's short and long counts are handed to the lesson so the length rules apply.
        llLesson.setCharacterCount(tqpParser.getShortCharacterCount(), tqpParser.getLongCharacterCount());
        return llLesson;
    }

    //  Types the lesson right to its end and gives what was typed
    static String typeAll(lessonList llLesson) {
        StringBuilder sbTyped = new StringBuilder();
        // nextCharacter gives 0 at the end; every expected character must be accepted.
        for (char cNext; (cNext = llLesson.nextCharacter()) != 0; sbTyped.append(cNext)) {
            assertTrue(llLesson.typeCharacter(cNext));
        }
        assertTrue(llLesson.isDone());
        return sbTyped.toString();
    }

    @After
    public void tearDown() {
        lessonList.iTargetAudience = 0;
        lessonList.bLongLessons = false;
        BaseLessonTextObject.bOneSpace = false;
        BaseLessonTextObject.bEnterKey = true;
        TextMixer.bOneSpace = true;
        audioObject.bAllowSounds = false;
        BaseParseObject.sCurrentLanguage = "english";
    }

    @Test
    public void mixGivesWordsOfItsLettersSpacedByItsRuleAndNoneListed() throws Exception {
        //  "bc" is "ab" moved on by one letter
        TextMixer.loadNaughtyWords("bc,zz");
        lessonList llLesson = lesson("<lesson><mix letters=\"ab\" words=\"40\" length=\"2\"/></lesson>");
        // Two spaces between words, so splitting on two spaces gives the 40 words.
        TextMixer.bOneSpace = false;
        String[] asWords = typeAll(llLesson).split("  ");
        assertEquals(40, asWords.length);
        // Only ba, aa and bb: the listed word rules out ab.
        for (String sWord : asWords) assertTrue(sWord, sWord.matches("(ba|aa|bb)"));
        llLesson.restart();
        TextMixer.bOneSpace = true;
        // One space: a two-letter word, then 39 more, each after a single space.
        assertTrue(typeAll(llLesson).matches("\\w\\w( \\w\\w){39}"));
    }

    @Test
    public void audienceLanguageAndTextSpacingRulesHold() throws Exception {
        lessonList llLesson = lesson("<lesson><text audience=\"1\">one</text>"
            + "<text audience=\"2\">two</text><text lang=\"french\">fr</text>"
            + "<text lang=\"english\">a  b\nc</text></lesson>");
        lessonList.iTargetAudience = 2;
        // Audience 2 and English: "two", then the English text with its double space and newline
        // kept.
        assertEquals("twoa  b\nc", typeAll(llLesson));
        lessonList.iTargetAudience = 1;
        BaseLessonTextObject.bOneSpace = true;
        BaseLessonTextObject.bEnterKey = false;
        llLesson.restart();
        // One space merges "  " into " ", and with Enter off the newline becomes a space.
        assertEquals("onea b c", typeAll(llLesson));
    }

    @Test
    public void theCountInForceEndsTheLessonSooner() throws Exception {
        lessonList llLesson = lesson("<lesson short=\"2\" long=\"4\"><text>abcdef</text></lesson>");
        // The short count of 2 is in force by default, so only "ab"; long gives 4, and counts of 0
        // give the whole text.
        assertEquals("ab", typeAll(llLesson));
        lessonList.bLongLessons = true;
        llLesson.restart();
        assertEquals("abcd", typeAll(llLesson));
        llLesson.setCharacterCount(0, 0);
        llLesson.restart();
        assertEquals("abcdef", typeAll(llLesson));
    }

    @Test
    public void rightKeysAdvanceWrongOnesCountAndEnterIsALineBreak() throws Exception {
        lessonList llLesson = lesson("<lesson><text>a\nb c</text></lesson>");
        // Trace: x wrong, a right, space wrong where a newline is due, newline right, then b,
        // space, c. Errors 2 (x and space); keystrokes 5, the right keys only.
        assertFalse(llLesson.typeCharacter('x'));
        assertTrue(llLesson.typeCharacter('a'));
        assertFalse(llLesson.typeCharacter(' '));
        assertTrue(llLesson.typeCharacter('\n'));
        assertEquals("b c", typeAll(llLesson));
        assertEquals(2, llLesson.getScore().iErrors);
        assertEquals(5, llLesson.getScore().iKeystrokes);
        // Once the lesson is done, a wrong key adds no error.
        assertFalse(llLesson.typeCharacter('x'));
        assertEquals(2, llLesson.getScore().iErrors);
    }

    @Test
    public void aLessonWithNoTextIsDoneAtTheFirstKey() throws Exception {
        lessonList llLesson = lesson("<lesson><layer><label>%kpm%</label></layer></lesson>");
        // No text: nothing to type, and not done until any key, which is accepted.
        assertEquals(0, llLesson.nextCharacter());
        assertFalse(llLesson.isDone());
        assertTrue(llLesson.typeCharacter('q'));
        assertTrue(llLesson.isDone());
    }

    @Test
    public void soundsPlayOnlyWhenAllowedAndAClipThatFailsIsLogged() throws Exception {
        lessonList llLesson = lesson("<lesson><sound src=\"sounds/gone.wav\"/><text>a</text></lesson>");
        llLesson.setResourcesRoot("file:" + fDir + "/root/");
        // Sounds off: the run logs nothing.
        assertEquals("", errors(() -> assertEquals("a", typeAll(llLesson))));
        audioObject.bAllowSounds = true;
        llLesson.restart();
        String sLog = errors(() -> assertEquals("a", typeAll(llLesson)));
        // Sounds on: the missing clip is looked for under the resources root, and that path is
        // logged.
        assertTrue(sLog, sLog.contains(fDir + "/root/sounds/gone.wav"));
    }

    @Test
    public void aFileThatIsNotALessonOrIsMissingIsRefusedAndLogged() throws Exception {
        TypeQuickParser tqpParser = parse("<keyboard/>");
        // A root element other than lesson is refused; a missing file is refused with its name in
        // the log.
        assertTrue(errors(() -> assertFalse(tqpParser.parse())).contains("not a lesson"));
        TypeQuickParser tqpMissing = new TypeQuickParser("file:" + fDir + "/", "file:" + fDir + "/none.xml");
        assertTrue(errors(() -> assertFalse(tqpMissing.parse())).contains("none.xml"));
    }
}
