import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * The top ten scores: the device's own, kept in a record store, and the score server's (hall of
 * fame). Mode 0 fetches the server's list, 1 submits GameSettings.gameScore, 2 keeps it on the
 * device. The server answers a GET with lines "name TAB score", best first, and a POST of
 * "name TAB score" with "OK".
 */
public final class ScoreRequest implements Runnable {

	// set by the MIDlet from its JAD
	static String serverUrl;
	static String playerName;

	static Vector topScores = new Vector(); // of String[] { name, score }, best first
	static Vector hallOfFame = new Vector();
	static boolean fetchFailed;

	GameCanvas canvas;
	int mode;
	InputStream input;
	HttpConnection connection;

	/**
	 * The request registers itself on the canvas first. That lets run tell the current request
	 * from one closed on Back, whose scoreRequest has since changed. Mode 2 uses no network.
	 */
	public ScoreRequest(GameCanvas canvas, int mode) {
		this.canvas = canvas;
		this.mode = mode;
		canvas.scoreRequest = this;
		if (mode == 2) {
			keep();
			// GameCanvas's own branch for this key now goes back to the main menu
			canvas.returnToMenuPending = true;
			canvas.handleKey(-22);
		} else {
			new Thread(this).start();
		}
	}

	/**
	 * Runs on its own thread. ok stays false on any exception or a non-200 answer, and list stays
	 * empty.
	 */
	public void run() {
		boolean ok = false;
		Vector list = new Vector();
		try {
			if (mode == 0) {
				connection = (HttpConnection) Connector.open(serverUrl);
			} else {
				connection = (HttpConnection) Connector.open(serverUrl, Connector.READ_WRITE);
				connection.setRequestMethod(HttpConnection.POST);
				OutputStream out = connection.openOutputStream();
				// The body is the name, a tab and the score, e.g. "YOU\t2500", in the platform's
				// default encoding.
				out.write((playerName + "\t" + GameSettings.gameScore).getBytes());
				out.close();
			}
			input = connection.openInputStream();
			StringBuffer text = new StringBuffer();
			int c;
			// Bytes are read one by one and cast to char, so only single-byte text comes through
			// unchanged.
			while ((c = input.read()) != -1) {
				text.append((char) c);
			}
			if (connection.getResponseCode() == HttpConnection.HTTP_OK) {
				list = parse(text.toString());
				// A fetch is ok on any 200 answer, even an empty one. A submit is ok only when the
				// trimmed body is exactly OK.
				ok = mode == 0 || text.toString().trim().equals("OK");
			}
		} catch (Exception e) {
			System.out.println("score request " + mode + ": " + e);
		} finally {
			try {
				if (input != null) {
					input.close();
				}
				if (connection != null) {
					connection.close();
				}
			} catch (Exception e) {
			}
			input = null;
			connection = null;
		}
		// a request closed on Back changes nothing
		if (mode == 0 && canvas.scoreRequest == this) {
			hallOfFame = list;
			fetchFailed = !ok;
			canvas.scoresLoaded = true;
		} else if (mode == 1 && canvas.submitRequested) {
			if (ok) {
				keep();
			}
			canvas.submitSucceeded = ok;
			canvas.submitFinished = true;
		}
	}

	/** Lines of "name TAB score" into a list. */
	static final Vector parse(String text) {
		Vector list = new Vector();
		int start = 0;
		while (start < text.length()) {
			int end = text.indexOf('\n', start);
			if (end < 0) {
				end = text.length();
			}
			String line = text.substring(start, end).trim();
			int tab = line.indexOf('\t');
			if (tab > 0) {
				list.addElement(new String[] { line.substring(0, tab), line.substring(tab + 1) });
			}
			start = end + 1;
		}
		return list;
	}

	/** Loads the device's top ten from the record store. */
	public static final void prepare() {
		topScores.removeAllElements();
		try {
			RecordStore store = RecordStore.openRecordStore("TopScores", true);
			if (store.getNumRecords() > 0) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				int count = in.readInt();
				for (int i = 0; i < count; i++) {
					topScores.addElement(new String[] { in.readUTF(), String.valueOf(in.readInt()) });
				}
			}
			store.closeRecordStore();
		} catch (Exception e) {
			System.out.println("top scores not read: " + e);
		}
	}

	/** Puts the game's score in its place among the device's top ten and saves them. */
	static final void keep() {
		int i = 0;
		// This skips every entry with an equal or higher score, so a tie goes after the older
		// entry. For example, 700 among 2500 and 300 lands at index 1.
		while (i < topScores.size() && Integer.parseInt(((String[]) topScores.elementAt(i))[1]) >= GameSettings.gameScore) {
			i++;
		}
		topScores.insertElementAt(new String[] { playerName, String.valueOf(GameSettings.gameScore) }, i);
		// A score lower than all ten is inserted and then cut off again.
		if (topScores.size() > 10) {
			topScores.setSize(10);
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(topScores.size());
			for (i = 0; i < topScores.size(); i++) {
				String[] entry = (String[]) topScores.elementAt(i);
				out.writeUTF(entry[0]);
				out.writeInt(Integer.parseInt(entry[1]));
			}
			byte[] data = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore("TopScores", true);
			// The first save adds record 1; later saves overwrite it.
			if (store.getNumRecords() == 0) {
				store.addRecord(data, 0, data.length);
			} else {
				store.setRecord(1, data, 0, data.length);
			}
			store.closeRecordStore();
		} catch (Exception e) {
			System.out.println("top scores not saved: " + e);
		}
	}

	public static final void drawTopScores(Graphics g) {
		drawList(g, topScores);
	}

	public static final void drawHallOfFame(Graphics g) {
		if (fetchFailed) {
			g.drawString("Scores not available", 88, 104, Graphics.HCENTER | Graphics.TOP);
		} else {
			drawList(g, hallOfFame);
		}
	}

	// rows under the No., Name and Score header
	static final void drawList(Graphics g, Vector list) {
		// At most ten rows, 12 pixels apart from y 60, so row 10 is at y 168.
		for (int i = 0; i < list.size() && i < 10; i++) {
			String[] entry = (String[]) list.elementAt(i);
			g.drawString(String.valueOf(i + 1), 25, 60 + i * 12, Graphics.LEFT | Graphics.TOP);
			g.drawString(entry[0], 50, 60 + i * 12, Graphics.LEFT | Graphics.TOP);
			g.drawString(entry[1], 83, 60 + i * 12, Graphics.LEFT | Graphics.TOP);
		}
	}
}
