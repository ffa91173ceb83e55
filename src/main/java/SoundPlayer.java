import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Plays the game's sounds on MMAPI: 0 the music, 1 the explosion, 2 the nuke. A player that
 * cannot be made or started is skipped.
 */
public final class SoundPlayer {

	/**
	 * The sound numbers used by play and stop index this array.
	 */
	static final String[] files = { "/music.mid", "/explosion.mid", "/nuke.mid" };
	static Player[] players = new Player[files.length];
	static int volume = 100;

	public static final void load() {
		for (int i = 0; i < files.length; i++) {
			create(i);
		}
	}

	static final void create(int i) {
		try {
			// If creation fails, the slot keeps its earlier value, null on the first load, and
			// play skips a null slot.
			players[i] = Manager.createPlayer(SoundPlayer.class.getResourceAsStream(files[i]), "audio/midi");
			players[i].realize();
			players[i].prefetch();
			// Applies the kept volume to every loaded player, including the one just made.
			setVolume(volume);
		} catch (Exception e) {
			System.out.println("sound " + i + " not loaded: " + e);
		}
	}

	public static final void play(int i) {
		play(i, 1);
	}

	// loops -1 plays until stopped
	public static final void play(int i, int loops) {
		// A sound already playing is not restarted, and with sound off nothing starts.
		if (!GameSettings.soundOn || players[i] == null || isPlaying(i)) {
			return;
		}
		// some players close at the end of their last loop; such a one is made again
		if (players[i].getState() == Player.CLOSED) {
			create(i);
		}
		try {
			players[i].setLoopCount(loops);
			players[i].start();
		} catch (Exception e) {
			System.out.println("sound " + i + " not started: " + e);
		}
	}

	// stops the music
	public static final void stop() {
		stop(0);
	}

	public static final void stop(int i) {
		try {
			if (players[i] != null) {
				players[i].stop();
			}
		} catch (Exception e) {
		}
	}

	public static final void stopAll() {
		for (int i = 0; i < players.length; i++) {
			stop(i);
		}
	}

	// volume 0 to 100 on every player that has a VolumeControl
	public static final void setVolume(int v) {
		volume = v;
		for (int i = 0; i < players.length; i++) {
			if (players[i] != null) {
				// MMAPI takes a control name without a package as one in
				// javax.microedition.media.control.
				VolumeControl control = (VolumeControl) players[i].getControl("VolumeControl");
				if (control != null) {
					control.setLevel(v);
				}
			}
		}
	}

	public static final boolean isPlaying(int i) {
		// Only STARTED counts; a player that has played to its end is no longer STARTED.
		return players[i] != null && players[i].getState() == Player.STARTED;
	}
}
