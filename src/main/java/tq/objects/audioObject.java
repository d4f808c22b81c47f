/*
 * Plays a lesson's sound as a Java Sound clip: the src attribute is appended to the resources
 * root, passed through UnixNames.localString, opened as a URL and started. Any failure is logged,
 * and the lesson continues either way.
 */
package tq.objects;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

import org.w3c.dom.Element;

import tq.utils.TQDebug;
import tq.utils.UnixNames;

/** <sound src="..."/>: a clip played when the lesson reaches it. */
public class audioObject extends tq.utils.BaseParseObject {

    /**
     * Static and off until set, so play does nothing by default.
     */
    public static boolean bAllowSounds;

    public audioObject(Element eElement) {
        super(eElement);
    }

    //  Starts the clip, relative to the lesson's resources; the lesson goes straight on
    public void play(String sResourcesRoot) {
        if (!bAllowSounds) return;
        try {
            AudioInputStream aisClip = AudioSystem.getAudioInputStream(new java.net.URL(
                UnixNames.localString(sResourcesRoot + getAttribute("src"))));
            final Clip cClip = AudioSystem.getClip();
            cClip.open(aisClip);
            cClip.addLineListener(new LineListener() {
                    public void update(LineEvent le) {
                        // Frees the clip's line once playback stops, since play returns right
                        // after start.
                        if (le.getType() == LineEvent.Type.STOP) cClip.close();
                    }
                });
            cClip.start();
        } catch (Exception e) {
            TQDebug.printStackTrace(e);
        }
    }
}
