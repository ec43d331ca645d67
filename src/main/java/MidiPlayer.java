import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * One MIDI track from the resources, played in a loop through MMAPI. A missing or unplayable
 * file gives a player that plays nothing; no method throws.
 */
public class MidiPlayer {
    private Player player;

    /** Loads the MIDI resource at path and hands its volume control to GameCanvas. */
    public MidiPlayer(String path) {
        try {
            InputStream stream = getClass().getResourceAsStream(path);
            // A missing file is handed on as an empty one: the player takes it as unplayable and
            // still gives the volume control that setVolume needs.
            player = Manager.createPlayer(stream != null ? stream : new ByteArrayInputStream(new byte[0]), "audio/midi");
            player.realize();
            player.setLoopCount(-1);
            GameCanvas.volumeControl = (VolumeControl) player.getControl("VolumeControl");
        } catch (Exception e) {
            player = null;
        }
    }

    /** Starts the track, or resumes it after pause or mute; it loops until stopped. */
    public void play() {
        try {
            if (player != null) {
                player.start();
            }
        } catch (Exception e) {
        }
    }

    /** Ends the track for good and frees the player; the callers make a new MidiPlayer next. */
    public void stop() {
        if (player != null) {
            player.close();
            player = null;
        }
    }

    /** Halts the track where it is (the canvas was hidden); play() resumes it. */
    public void pause() {
        try {
            if (player != null) {
                player.stop();
            }
        } catch (Exception e) {
        }
    }

    /** Silences the track when the volume reaches 0; play() resumes it. */
    public void mute() {
        pause();
    }
}
