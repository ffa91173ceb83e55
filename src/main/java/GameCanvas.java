/*
 * Front-end layer of the game: paint draws whichever screen the static state and screen fields
 * select, and handleKey changes those fields for the next paint. While state is 0, each paint
 * performs one loading step, so resources load across several frames under a progress bar. The
 * paged-text screens share pageSize and pageOffset: drawPagedList records pageSize on each draw
 * and handleKey uses it to limit paging. Flag fields track Hall of Fame fetching and score
 * submission, which are handed to ScoreRequest objects. Requests to start, resume or exit play go
 * to GameSettings.pendingAction; wrapText and loadShortGrid prepare text and grid data.
 */
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas {

	/**
	 * FIELDS DECLARATIONS
	 */

	TextPainter textPainter = new TextPainter();
	/**
	 * Set through setController; the pause menu's NEW GAME path calls resetRound and startLevel on
	 * it, so it must be set before that key is handled.
	 */
	GameScreen controller;

	/**
	 * Loaded in the constructor, which swallows any failure and leaves the field null; set to null
	 * once loading finishes.
	 */
	Image logoImage;
	/**
	 * Loaded at load step 2 with the down arrow; drawMainMenu draws both above and below the three
	 * visible menu rows.
	 */
	Image arrowUpImage;
	Image arrowDownImage;

	static Image missionImage;
	static Image gameImage;
	static Image titleImage;
	static Image lockImage;
	static Image tickImage;
	/**
	 * Percent in steps of 10; the volume keys keep it within 0 to 100, and the sound screen fills
	 * volume / 10 bars.
	 */
	static int volume = 100;
	/**
	 * State 0 moves to 1 after loading, 1 moves to 2 on code 20, and 4 always moves to 5 or 2 in a
	 * single paint.
	 */
	static int state = 0; // 0 - intro, 1 - title, 2 - mainmenu, 3 - pause menu, 4 - end of game, 5 - score submission
	/**
	 * Sub-screen within state 2 or 3; the confirm key copies selectedItem into it, so values 1 to
	 * 7 match the mainMenuItems indices and 0 is the menu itself.
	 */
	static int screen = 0;
	static int selectedItem = 0;
	/**
	 * Counts intro frames from 0 to 10; steps 0 to 5 load something and steps 6 to 10 only advance
	 * the progress bar.
	 */
	int loadStep = 0;
	int soundOption = 0; // 0 - volume, 1 - mute

	// Frames drawn on the main menu
	int frameCount;

	/**
	 * The order matters because the selected index becomes the screen number; drawMainMenu
	 * overwrites entry 0 at runtime with START or CONTINUE.
	 */
	final String[] mainMenuItems = { "START", "INSTRUCTIONS",
			"CONTROLS", "SOUND", "TOP SCORE", "HALL OF FAME", "ABOUT", "EXIT" };

	/**
	 * Index 0 resumes play, 1 starts a new game and 2 returns to the main menu; drawMainMenu also
	 * rewrites entry 0 of this array.
	 */
	final String[] pauseMenuItems = { "CONTINUE", "NEW GAME",
			"MAIN MENU" };

	/**
	 * Written only by drawPagedList and divided by in handleKey, so a list screen has to be
	 * painted once before it can be paged down.
	 */
	static int pageSize;
	/**
	 * Zero-based page index, shared by every paged screen and reset to 0 when a sub-screen is
	 * left.
	 */
	static int pageOffset;
	/**
	 * Running y position while drawPagedList draws; afterwards it holds the y just below the last
	 * line drawn.
	 */
	static int listY;

	/**
	 * Each list stays empty until load step 3 fills it with wrapped lines.
	 */
	Vector instructionLines = new Vector();
	Vector controlLines = new Vector();
	Vector scoreLines = new Vector();
	Vector creditLines = new Vector();
	Vector submitLines = new Vector();

	/**
	 * Set by code 21 on the Hall of Fame screen; paint then shows the waiting text and creates the
	 * fetch request.
	 */
	boolean scoresRequested;
	/**
	 * Makes sure only one fetch request is created per visit, however many frames pass before
	 * results arrive.
	 */
	boolean fetchStarted;
	/**
	 * Only reset here; once true, paint shows the downloaded results instead of the waiting text.
	 */
	boolean scoresLoaded;
	/**
	 * Together with submitFinished and submitSucceeded, picks the phase of the submission screen:
	 * prompt, waiting, or result.
	 */
	boolean submitRequested;
	boolean submitFinished;
	boolean submitSucceeded;
	/**
	 * Counts frames of the waiting text before the request is created, so the message is shown for
	 * five frames first.
	 */
	int fetchDelay = 0;

	/**
	 * Set by each menu move; drawMainMenu counts blinkTicks per paint and clears this flag after
	 * more than 6 ticks.
	 */
	static boolean blinkActive;
	static int blinkTicks;

	/**
	 * When true, the submission screen's code 22 goes back to the menu instead of creating another
	 * request; it is cleared on both exits from that screen.
	 */
	boolean returnToMenuPending;

	/**
	 * The request in progress; leaving the Hall of Fame closes its input and connection and then
	 * drops it.
	 */
	ScoreRequest scoreRequest;

	/*
	 * Constructor
	 */

	public GameCanvas() {

		try {

			// A missing or unreadable logo is ignored here.
			logoImage = Image.createImage("/logo.png");
		} catch (Exception e) {
		}

	}

	/**
	 * SET CONTROLLER
	 */

	public final void setController(GameScreen c) {
		controller = c;
	}

	/**
	 * PAINT FUNCTIONALITY
	 */

	public final void paint(Graphics g) {
		/**
		 * Logic for drawing screens, every screen has a case like this, and
		 * its logic is placed in the case for that screen.
		 */
		switch (state) {
		// Only one step runs per paint, so loading advances only as fast as the canvas is
		// repainted.
		case 0:
			// loading one resource per frame and moving from loading screen
			// to title screen when done

			try {
				// drawing game logo

				g.drawImage(logoImage, 0, 0, Graphics.LEFT | Graphics.TOP);

				// preparing score requests

				if (loadStep == 0) {

					ScoreRequest.prepare();


					// loading game title screen
				} else if (loadStep == 1) {

					titleImage = Image.createImage("/title.png");

					// loading menu icons
				} else if (loadStep == 2) {

					arrowUpImage = Image.createImage("/au.png");
					arrowDownImage = Image.createImage("/ad.png");
					lockImage = Image.createImage("/lock.png");
					tickImage = Image.createImage("/tick.png");

					// wrapping texts into lines
				} else if (loadStep == 3) {

					// A 140-pixel width becomes a limit under 130 pixels inside wrapText; '^' in
					// the texts forces a line break.
					instructionLines = wrapText("The enemy has invaded your country. Flight Lieutenant Collins, the country's most decorated fighter pilot, has been assigned the daunting task of destroying all hostile forces. Play as Lieutenant Collins and devastate the invading army.",
							140);



					controlLines = wrapText("Press 2/Up Move Up ^Press 8/Down Move Down ^Press 4/Left Move Left ^Press 6/Right Move Right ^Press 5/Fire Shoot Nuke ^Press 0 Shoot missile on Tank/Submarines. You have limited 10 missiles per level.",
							140);

					scoreLines = wrapText("List of top 10 players and their score. Downloading data may take some time. This functionality is available only with compatible handsets and operator networks.",
							140);

					// Each '^^' ends a line and then adds an empty line, which spaces out the
					// credit entries.
					creditLines = wrapText("LOC AirForce ^==================  ^Support & Information : ^games@examplesoft.example ^www.examplesoft.example ^\u00a9 Examplesoft Ltd. ^=================  ^^ABOUT : ^Creative Director : ^Jordan Reed ^^Game Producer : ^Casey Lane ^^Concept : ^Morgan Hale ^^Art Director : ^Riley Stone ^^Graphic Artist : ^Taylor Brooks ^^Team Leader : ^Jamie Ward ^^Programmer : ^Drew Parker ^^Testing : ^Avery Quinn",
							140);


					submitLines = wrapText("Wanna compete with other gamers? ^Submit your score now ... ^^(Note: This function is available  only with compatible handsets & operator networks.)",
							140);


					// loading sounds
				} else if (loadStep == 4) {

					// Sound errors are logged and do not stop the intro or the step counter.
					try {
						SoundPlayer.load();
						SoundPlayer.play(0, -1);

					} catch (Exception e) {
						System.out.println("here----"+ e);
					}

					// loading mission screen images
				} else if (loadStep == 5) {

					missionImage = Image.createImage("/missionscreens.png");

				}
				// The 100-pixel white track fills 10 pixels of green per step; at step 3 the green
				// is 30 pixels and at step 10 it is full.
				g.setColor(0xFFFFFF);
				g.fillRect(38, 195, 100, 6);
				g.setColor(0x00FF00);
				g.fillRect(38, 195, loadStep * 10, 6);

				// increasing /checking load step
				if (loadStep < 10) {
					loadStep++;
				} else {

					// The logo is not drawn after the intro, so the reference is dropped.
					logoImage = null;
					state = 1; // Moving on to next step

				}
			} catch (Exception e) {
				System.out.println("intro scene = " + state + " Error = " + e);
			}
			break;


		case 1: // Title Screen

			g.drawImage(titleImage, 0, 0, Graphics.LEFT | Graphics.TOP);
			// Waits here until code 20 moves to the main menu.
			textPainter.drawText(g, "Press JoyStick", 15, 194, 0, false);

			break;


		case 2: // Main Menu Screen with sub-menu items
			g.setColor(0xffffff);
			// Every layout assumes a 176 by 208 drawing area.
			g.fillRect(0, 0, 176, 208);
			frameCount++;
			g.drawImage(titleImage, 0, 0, Graphics.LEFT | Graphics.TOP);
			switch (screen) {
			// Main menu items
			case 0:
				g.setColor(0x000000);

				// Black band behind the previous, selected and next rows, framed above and below
				// by two 1-pixel lines.
				g.fillRect(0, 143, 176, 60);

				g.setColor(0xAEC9EB);
				g.fillRect(0, 141, 176, 1);
				g.fillRect(0, 204, 176, 1);

				g.setColor(0x708195);
				g.fillRect(0, 142, 176, 1);
				g.fillRect(0, 203, 176, 1);

				drawMainMenu(g, mainMenuItems, 58, 25, selectedItem);

				break;


			case 1: // Instructions

				// Nine lines per page, 14 pixels apart, starting at y 33, so the last line of a
				// page sits at y 145.
				drawPagedList(g, instructionLines, 9, 14, 20, 33, pageOffset);


				textPainter.drawText(g, "Instructions", 28, 10, 0, true);


				textPainter.drawText(g, "Back", 126, 188, 0, true);
				break;


			case 2: // Controls

				drawPagedList(g, controlLines, 9, 14, 20, 40, pageOffset);
				g.setFont(GameSettings.menuFont);
				g.setColor(0x000000);
				textPainter.drawText(g, "CONTROLS", 43, 10, 0, true);

				textPainter.drawText(g, "Back", 126, 188, 0, true);
				break;


			case 3: // Sound Settings
				g.setColor(0x000000);
				g.fillRect(0, 0, 176, 208);
				g.setColor(0xAEC9EB);
				g.drawRect(11, 30, 154, 150);

				g.setColor(0x708195);
				// Bar i sits at x 16 + 12i with height 5i and its bottom at y 100; at volume 70,
				// bars 1 to 7 are filled and 8 to 10 are only outlined.
				for (int i = 1; i <= 10; i++) {

					if (i <= volume / 10) {
						g.setColor(0xffffff);
						g.fillRect(16 + (i * 12), 100 - (i * 5), 8, i * 5);
					}
					g.setColor(0x708195);
					g.drawRect(16 + (i * 12), 100 - (i * 5), 8, i * 5);
				}
				g.setFont(GameSettings.textFont);
				g.setColor(0xffffff);
				g.drawString("Volume (" + volume + "%)", 98, 110,
						(Graphics.HCENTER | Graphics.TOP));

				g.setColor(0xffffff);

				// The box marks the option the up and down codes select: the volume bars (0) or
				// the mute line (1).
				if (soundOption == 0) {

					g.drawRect(24, 47, 126, 83);
				} else if (soundOption == 1) {

					g.drawRect(24, 140, 126, 30);
				}

				g.setColor(0xffffff);
				if (GameSettings.soundOn == true) {

					g.drawString("Mute OFF", 91, 150, (Graphics.HCENTER | Graphics.TOP));

				} else {
					g.drawString("Mute ON", 91, 150, (Graphics.HCENTER | Graphics.TOP));
				}

				g.setFont(GameSettings.textFont);
				textPainter.drawText(g, "Sound Setting", 17, 10, 0, true);

				textPainter.drawText(g, "Back", 126, 188, 0, true);
				break;


				// Top level Score screen
			case 4:
				g.setColor(0x000000);
				g.fillRect(0, 0, 176, 208);
				g.setColor(0xAEC9EB);
				g.drawRect(11, 30, 154, 150);
				g.setFont(GameSettings.textFont);
				g.setColor(0xffffff);
				g.drawString("No.", 25, 45, Graphics.LEFT | Graphics.TOP);
				g.drawString("Name", 50, 45, Graphics.LEFT | Graphics.TOP);
				g.drawString("Score", 83, 45, Graphics.LEFT | Graphics.TOP);
				// ScoreRequest fills the rows under the No., Name and Score column headings.
				ScoreRequest.drawTopScores(g);

				textPainter.drawText(g, "TOP SCORE", 38, 10, 0, true);

				textPainter.drawText(g, "Back", 126, 188, 0, true);
				break;


				// Hall Of Fame Score screen
			case 5:
				g.setColor(0x000000);
				g.fillRect(0, 0, 176, 208);
				g.setColor(0xAEC9EB);
				g.drawRect(11, 30, 154, 150);

				// Intro text until code 21 is pressed, then the waiting text until results load,
				// then the results.
				if (scoresRequested == false && scoresLoaded == false) {
					drawPagedList(g, scoreLines, 9, 14, 20, 33, pageOffset);

				} else if (scoresRequested == true && scoresLoaded == false) {

					g.setFont(GameSettings.textFont);
					g.setColor(0xffffff);

					g.drawString("getting score ...", 88, 104,
							(Graphics.HCENTER | Graphics.TOP));

					// Five frames of waiting text come first; fetchStarted then keeps later frames
					// from creating a second request.
					if (fetchDelay < 5) {
						fetchDelay++;
					} else if (!fetchStarted) {
						fetchStarted = true;

						// Mode 0 is used for the fetch; handleKey uses 1 and 2 on the submission
						// screen.
						scoreRequest = new ScoreRequest(this, 0);
					}

				} else if (scoresRequested == true && scoresLoaded == true) {

					g.setFont(GameSettings.textFont);
					g.setColor(0x00FFA1);

					ScoreRequest.drawHallOfFame(g);
					g.drawString("No.", 25, 45, Graphics.LEFT | Graphics.TOP);
					g.drawString("Name", 50, 45, Graphics.LEFT | Graphics.TOP);
					g.drawString("Score", 83, 45, Graphics.LEFT | Graphics.TOP);
				}

				g.setFont(GameSettings.menuFont);

				// The Continue label stays only until results are loaded; code 21 is the key that
				// starts the fetch.
				if (scoresLoaded == false) {
					g.setFont(GameSettings.menuFont);
					textPainter.drawText(g, "Continue", 2, 188, 0, true);
				}

				textPainter.drawText(g, "HALL OF FAME", 23, 10, 0, true);


				textPainter.drawText(g, "Back", 125, 188, 0, true);
				break;


				// Credits screen

			case 6:

				drawPagedList(g, creditLines, 9, 14, 20, 33, pageOffset);


				textPainter.drawText(g, "Credits", 50, 10, 0, true);

				textPainter.drawText(g, "Back", 125, 188, 0, true);
				break;


				// Exit Game Sub-Screen

			case 7:
				g.setColor(0x000000);
				g.fillRect(0, 0, 176, 208);
				g.setColor(0xAEC9EB);
				g.drawRect(11, 30, 154, 150);
				g.setFont(GameSettings.textFont);
				g.setColor(0xffffff);
				g.drawString("  Do you really want", 88, 94,
						(Graphics.HCENTER | Graphics.TOP));
				g.drawString("to exit?", 88, 114, (Graphics.HCENTER | Graphics.TOP));

				// Code 21 accepts, by setting pendingAction to 2, and code 22 returns to the menu.
				textPainter.drawText(g, "YES", 2, 188, 0, true);
				textPainter.drawText(g, "NO", 151, 188, 0, true);

				break;
			}
			break;


		case 3: // Pause Menu screen with sub-menu items

			g.setColor(0xffffff);
			g.fillRect(0, 0, 176, 208);

			// Only sub-screens 0 and 7 draw anything here; other values leave the white
			// background.
			switch (screen) {
			// Main menu items
			case 0:

				g.drawImage(titleImage, 0, 0, Graphics.LEFT | Graphics.TOP);
				g.setColor(0x000000);

				g.fillRect(0, 143, 176, 60);

				g.setColor(0xAEC9EB);
				g.fillRect(0, 141, 176, 1);
				g.fillRect(0, 204, 176, 1);

				g.setColor(0x708195);
				g.fillRect(0, 142, 176, 1);
				g.fillRect(0, 203, 176, 1);

				// The pause list uses the same three-row renderer as the main menu.
				drawMainMenu(g, pauseMenuItems, 58, 40, selectedItem);

				break;


			case 7: // Exit Game Sub-Screen
				g.setColor(0x000000);
				g.fillRect(0, 0, 176, 208);
				g.setColor(0x00FFA1);

				g.setFont(GameSettings.menuFont);

				g.drawString("Do you really want", 88, 94,
						(Graphics.HCENTER | Graphics.TOP));
				g.drawString("to exit?", 88, 114, (Graphics.HCENTER | Graphics.TOP));
				g.drawString("YES", 2, 206, (Graphics.LEFT | Graphics.BOTTOM));
				g.drawString("NO", 174, 206, (Graphics.RIGHT | Graphics.BOTTOM));

				break;

			}

			break;


		case 4: // End of game

			g.setColor(0xffffff);
			g.fillRect(0, 0, 176, 208);
			state = 2;
			GameSettings.saveState = 0;
			GameScreen.inLevelSelect = true;
			GameSettings.paused = false;
			// A nonzero score goes to the submission screen and zero goes straight to the main
			// menu, so this state lasts a single paint.
			if (GameSettings.gameScore != 0) {
				state = 5;
			} else {
				state = 2;
			}
			// freeing game image
			if (GameCanvas.gameImage != null) {
				GameCanvas.gameImage = null;
			}

			g.setColor(0xff0000);
			g.setFont(GameSettings.menuFont);
			g.drawString("Press JoyStick", 88, 184,
					(Graphics.BOTTOM | Graphics.HCENTER));


			break;


		case 5: // Submission score

			g.drawImage(titleImage, 0, 0, Graphics.LEFT | Graphics.TOP);

			g.setColor(0x000000);
			g.fillRect(0, 0, 176, 208);
			g.setColor(0xAEC9EB);
			g.drawRect(11, 30, 154, 150);


			// YES/NO prompt first, then the submitting text, then the result; Try Again appears
			// only after a failure.
			if (submitRequested == false && submitFinished == false) {
				drawPagedList(g, submitLines, 9, 14, 20, 33, pageOffset);

				g.setFont(GameSettings.menuFont);
				g.setColor(0x000000);

				textPainter.drawText(g, "YES", 2, 188, 0, true);
				textPainter.drawText(g, "NO", 151, 188, 0, true);


			} else if (submitRequested == true && submitFinished == false) {

				g.setFont(GameSettings.textFont);
				g.setColor(0xffffff);

				g.drawString("Submitting score ...", 88,
						104, (Graphics.HCENTER | Graphics.TOP));

			} else if (submitRequested == true && submitFinished == true) {

				g.setFont(GameSettings.textFont);
				g.setColor(0xffffff);


				if (submitSucceeded == true) {
					g.drawString("Score successfully", 88, 94, (Graphics.HCENTER | Graphics.TOP));
					g.drawString("submitted.", 88, 104, (Graphics.HCENTER | Graphics.TOP));

				} else {

					g.drawString("Score not submitted", 88, 104,
							(Graphics.HCENTER | Graphics.TOP));
					g.setFont(GameSettings.menuFont);
					g.setColor(0x00FFA1);
					textPainter.drawText(g, "Try Again", 2, 188, 0, true);

				}

				g.setFont(GameSettings.menuFont);
				g.setColor(0x000000);
				textPainter.drawText(g, "OK", 151, 188, 0, true);

			}
			textPainter.drawText(g, "HALL OF FAME", 23, 10, 0, true);

			break;
		}
	}


	/**
	 * Both the positive and negative form of each code take the same path; nothing is drawn here,
	 * and the changes show on the next paint.
	 */
	public final void handleKey(int keyCode) {
		switch (keyCode) {
		case 22:
		case -22:

			if (state == 2) {
				// If a close throws, the rest of the try is skipped, but the fetch flags below are
				// still reset, so the next visit starts from the intro page.
				if (screen == 5) {
					if (scoreRequest != null) {
						try {
							if (scoreRequest.input != null) {
								scoreRequest.input.close();
								scoreRequest.input = null;
							}
							if (scoreRequest.connection != null) {
								scoreRequest.connection.close();
								scoreRequest.connection = null;
							}
							scoreRequest = null;
						} catch (Exception e) {
						}
					}
					fetchDelay = 0;
					scoresLoaded = false;
					fetchStarted = false;
					scoresRequested = false;

				}

				// Returning from any sub-screen lands on the top menu entry at page 0.
				soundOption = 0;
				selectedItem = 0;
				screen = 0;
				pageOffset = 0;
			} else if (state == 5) {
				// Because && binds tighter than ||, this holds either before the prompt is
				// answered or after a failed submit.
				if (submitRequested == false && submitFinished == false
						|| submitRequested == true && submitFinished == true
						&& submitSucceeded == false) {
					if(!returnToMenuPending)
						scoreRequest = new ScoreRequest(this, 2);
					else{
						state = 2;
						screen = 0;
						selectedItem = 0;
						GameSettings.pendingAction = 0;
						returnToMenuPending = false;
						submitRequested = false;
						submitFinished = false;
					}

					System.out.println("hall offame");
				}

				else {
					// Reached once a submit has succeeded or while one is still running; both
					// paths clear the submit flags and return to the main menu.
					state = 2;
					screen = 0;
					selectedItem = 0;
					GameSettings.pendingAction = 0;
					returnToMenuPending = false;
					submitRequested = false;
					submitFinished = false;
					System.out.println("out of fame");

				}

			}

			break;
		// This code starts the Hall of Fame fetch, confirms exit, or submits the score, depending
		// on state and screen.
		case 21:
		case -21:
			if (state == 2) {
				if (screen == 5) {
					if (scoresRequested == false) {
						scoresRequested = true;
						break;
					}
				} else if (screen == 7) { // Yes option selected in exit screen under main menu
					// pendingAction 2 is set on every exit confirmation; starting or resuming play
					// sets 1.
					GameSettings.pendingAction = 2;
					break;
				}
			} else if (state == 3) {
				if (screen == 7) { // Yes option selected in exit screen under pause menu
					SoundPlayer.stop();
					GameSettings.pendingAction = 2;
					break;
				}
			} else if (state == 5) {

				if (submitRequested == false && submitFinished == false
						|| submitRequested == true && submitFinished == true
						&& submitSucceeded == false) {
					// Set before the request is created so the next paint shows "Submitting score
					// ..."; after a failure the same condition allows another try.
					submitRequested = true;

					scoreRequest = new ScoreRequest(this, 1);
				}
				break;
			}

			break;

		// On the volume option this lowers the volume by 10; sound is switched on first, and
		// reaching 0 stops playback and switches it off again. Example: at 10 the volume drops to
		// 0 and sound ends off.
		case 2:
		case -2:
			if (state == 2 && screen == 3 && soundOption == 0) {

				if (!GameSettings.soundOn) // If sound is off, turn it on
				{
					GameSettings.soundOn = true;

				}

				if (volume > 0) {
					volume -= 10;
				}

				if (volume <= 0) {
					SoundPlayer.stop();
					GameSettings.soundOn = false;

				}
				SoundPlayer.setVolume(volume);

			}

			break;

		// Raises the volume by 10, capped at 100, and restarts track 0 at the new level.
		case 5:
		case -5:
			if (state == 2 && screen == 3 && soundOption == 0) {
				if (!GameSettings.soundOn) // If sound is off, turn it on
				{
					GameSettings.soundOn = true;
				}

				if (volume < 100) // Increasing Volume.
				{
					volume += 10;
				}

				SoundPlayer.setVolume(volume);
				SoundPlayer.play(0, -1);
			}

			break;

		// Moves up with wraparound: from index 0 the main menu goes to 7 and the pause menu to 2,
		// and the blink restarts. List screens page up until page 0.
		case 1:
		case -1:
			if (state == 2) {
				if (screen == 0) {
					if (selectedItem > 0) {
						selectedItem--;
					} else {
						selectedItem = mainMenuItems.length - 1;
					}
					blinkActive = true;
					blinkTicks = 0;
				} else if (screen == 1 || screen == 2 || screen == 5
						|| screen == 6) { // Moving up in instructions text // paging up
					if (pageOffset != 0) // Not on first page
					{
						pageOffset--;
					}
				} else if (screen == 3 && soundOption == 1) {
					soundOption = 0;
				}
			} else if (state == 3) {
				if (screen == 0) {
					if (selectedItem > 0) {
						selectedItem--;
					} else {
						selectedItem = pauseMenuItems.length - 1;
					}
					blinkActive = true;
					blinkTicks = 0;
				}
			}
			break;

		// Moves down with wraparound. A list's last page is (size - 1) / pageSize; for example, 20
		// lines with 9 per page give pages 0 to 2.
		case 6:
		case -6:
			if (state == 2) {
				if (screen == 0) {
					if (selectedItem < mainMenuItems.length - 1) {
						selectedItem++;
					} else {
						selectedItem = 0;
					}
					blinkActive = true;
					blinkTicks = 0;
				} else if (screen == 1) { // Moving down in instructions text screen // paging down
					if (pageOffset < (instructionLines.size() - 1) / pageSize) {
						pageOffset++;
						break;
					}
				} else if (screen == 2) {
					if (pageOffset < (controlLines.size() - 1) / pageSize) {
						pageOffset++;
						break;
					}
				} else if (screen == 3) {
					if (soundOption == 0) {
						soundOption = 1;
					}
				} else if (screen == 5) {
					if (pageOffset < (scoreLines.size() - 1) / pageSize) {
						pageOffset++;
						break;
					}
				} else if (screen == 6) {
					if (pageOffset < (creditLines.size() - 1) / pageSize) {
						pageOffset++;
					}
				}
			} else if (state == 3) {
				if (screen == 0) {
					if (selectedItem < pauseMenuItems.length - 1) {
						selectedItem++;
					} else {
						selectedItem = 0;
					}
					blinkActive = true;
					blinkTicks = 0;
				}
			}
			break;

		// This code is consumed with no effect.
		case -8:

			break;

		case -20:

		case 20:
			if (state == 1) {
				state = 2;

			} else if (state == 4) {
				System.out.println("GamePoint-----" + GameSettings.gameScore);

			} else if (state == 2) {
				// Muting calls setVolume(0) but keeps the volume field, so unmuting restores the
				// earlier level.
				if (screen == 3 && soundOption == 1) {
					GameSettings.soundOn = !GameSettings.soundOn;
					if (GameSettings.soundOn) {
						SoundPlayer.setVolume(volume);
						SoundPlayer.play(0, -1);
					} else {
						SoundPlayer.stop();
						SoundPlayer.setVolume(0);
					}
				} else {
					// Index 0 (START or CONTINUE) opens no sub-screen but sets pendingAction to 1;
					// other indices open the matching sub-screen, with 7 being the exit prompt.
					screen = selectedItem;
					GameSettings.paused = false;
					if (screen == 0) {
						GameSettings.pendingAction = 1;
					}

					if (GameSettings.saveState == 1 && screen == 0) {
						SoundPlayer.play(0);
					}
				}
			} else if (state == 3) {
				// Index 0 resumes play, index 1 restarts from level 1 with score 0 through the
				// controller, and index 2 returns to the main menu.
				screen = selectedItem;
				if (screen == 0) {
					GameSettings.paused = false;
					GameSettings.pendingAction = 1;
					SoundPlayer.play(0);

				} else if (screen == 1) {

					GameScreen.inLevelSelect = true;
					GameSettings.paused = false;
					GameSettings.pendingAction = 1;
					GameScreen.currentLevel = 1;
					GameSettings.gameScore = 0;
					controller.resetRound();
					controller.startLevel();


				} else if (screen == 2) {
					selectedItem = 0;
					screen = 0;
					state = 2;
				}

			}

			break;

		default:
			break;
		}
	}

	/** E.G. DRAWS MAIN MENU ITEMS */
	final void drawMainMenu(Graphics g, String[] menuItems, int midX, int y,
			int selectedIndex) {
		// It should always be the 0th index
		if (GameSettings.saveState == 0) {
			// saveState 0 gives START and 1 gives CONTINUE; any other value keeps whatever label
			// entry 0 already holds.
			menuItems[0] = "START";
		} else if (GameSettings.saveState == 1) {
			menuItems[0] = "CONTINUE";
		}

		g.drawImage(arrowDownImage, 88, 198,
				(Graphics.HCENTER | Graphics.TOP));
		g.drawImage(arrowUpImage, 88, 143,
				(Graphics.HCENTER | Graphics.TOP));
		// Only three rows show: the previous item at y 154, the selected one at 169 and the next
		// at 184, wrapping at both ends. With index 0 of 8 items, row one shows index 7 and row
		// three shows index 1.
		for (int i = 0; i < menuItems.length; i++) {
			if (i == selectedIndex) {
				// handleKey resets the ticks to 0, so the first paint counts 1 and draws with the
				// flag true; ticks 1 to 7 alternate true and false, then blinking stops.
				if (blinkActive == true) {
					blinkTicks++;
					if (blinkTicks % 2 == 0) {
						textPainter.drawText(g, menuItems[i], 88, 169,
								(Graphics.HCENTER | Graphics.TOP), false);
					} else {
						textPainter.drawText(g, menuItems[i], 88, 169,
								(Graphics.HCENTER | Graphics.TOP), true);
					}
					if (blinkTicks > 6) {
						blinkActive = false;
					}
				} else {
					textPainter.drawText(g, menuItems[i], 88, 169,
							(Graphics.HCENTER | Graphics.TOP), true);
				}
			} else {
				if (selectedIndex == 0) {
					textPainter.drawText(g, menuItems[menuItems.length - 1], 88,
							154, (Graphics.HCENTER | Graphics.TOP), false);
				} else {
					textPainter.drawText(g, menuItems[selectedIndex - 1], 88,
							154, (Graphics.HCENTER | Graphics.TOP), false);
				}

				if (selectedIndex == menuItems.length - 1) {
					textPainter.drawText(g, menuItems[0], 88, 184,
							(Graphics.HCENTER | Graphics.TOP), false);
				} else {
					textPainter.drawText(g, menuItems[selectedIndex + 1], 88,
							184, (Graphics.HCENTER | Graphics.TOP), false);
				}
			}
		}
	}

	/**
	 * Clears the screen, draws the frame and one page of pre-wrapped lines, and records pageSize
	 * and the y position in statics for handleKey.
	 */
	public static final void drawPagedList(Graphics g, Vector text, int pageSize, int lineHeight, int x, int y, int pageOffset) {

		// Integer division truncates toward zero: 20 lines at 9 per page give 2, and an empty
		// vector gives (0 - 1) / 9 = 0, so no arrows are drawn.
		int maxPage = (text.size() - 1) / pageSize;
		int pos = pageOffset * pageSize;
		GameCanvas.pageSize = pageSize;
		listY = y;

		g.setColor(0x000000);
		g.fillRect(0, 0, 176, 208);
		g.setColor(0xAEC9EB);
		g.drawRect(11, 30, 154, 150);
		g.setColor(0xffffff);
		g.setFont(GameSettings.textFont);
		if (pos + pageSize < text.size()) {
			for (int i = pos; i < pos + pageSize; i++) {

				g.drawString(text.elementAt(i).toString(), x, listY,
						Graphics.LEFT | Graphics.TOP);
				listY += lineHeight;
			}
		} else {
			for (int i = pos; i < text.size(); i++) {

				g.drawString(text.elementAt(i).toString(), x, listY,
						Graphics.LEFT | Graphics.TOP);
				listY += lineHeight;
			}
		}
		// Arrows appear only when there is more than one page: the down triangle at y 173 to 178
		// when a later page exists, the up triangle at y 163 to 168 when an earlier one does. Each
		// is five nested outlines drawn to look filled.
		if (maxPage != 0) {
			// Show the next page sign
			int n = 5;
			if (pageOffset >= 0 && pageOffset < maxPage) {
				g.setColor(0xFFFFFF);
				while (--n >= 0) {
					g.drawLine(81 + n, 173 + n, 91 - n, 173 + n);
					g.drawLine(81 + n, 173 + n, 86, 178 - n);
					g.drawLine(91 - n, 173 + n, 86, 178 - n);
				}

			}
			if (pageOffset > 0 && pageOffset <= maxPage) {
				// Show the previous page sign

				n = 5;
				g.setColor(0xFFFFFF);
				while (--n >= 0) {
					g.drawLine(81 + n, 168 - n, 91 - n, 168 - n);
					g.drawLine(81 + n, 168 - n, 86, 163 + n);
					g.drawLine(91 - n, 168 - n, 86, 163 + n);
				}
			}
		}
	}

	/**
	 * Greedy word wrap: each word keeps its trailing space and joins the current line while the
	 * width measured with GameSettings.textFont stays below maxWidth - 10. A word wider than that
	 * limit still ends up on a line of its own.
	 */
	public static final Vector wrapText(String line, int maxWidth) {
		Vector vec = new Vector(0); // We create a vector that will return the
		// set of strings that are produced.
		int length = line.length();
		int pos = 0;

		StringBuffer temp = new StringBuffer(); // Temporary string
		StringBuffer word = new StringBuffer(); // Word to be added to temp once
		// a complete word is retrieved.

		char c;
		while (pos < length) {
			c = line.charAt(pos++);

			// If logical line breaks are used in between text
			if (c == '^') {
				vec.addElement(temp.toString());
				temp.delete(0, temp.length());
				continue;
			}

			if (c != ' ') // If current character is not a space, we append
			// it to word.
				word.append(c);
			else {
				word.append(c);

				// If new word is fully retrieved and can fit within the
				// specified width ...
				if (GameSettings.textFont.stringWidth(temp.toString()
						+ word.toString()) < maxWidth - 10) {
					temp.append(word); // ... the word is appended to temp so
					// that it can be used later ...
					word.delete(0, word.length()); // ... and then delete the word.
				} else // If the temporary string cannot accept the word
				// because it will exceed the specified width ...
				{
					vec.addElement(temp.toString()); // ... we add the string to
					// the vector ...
					temp.delete(0, temp.length());
					temp.append(word); // ... and set temp to the word and
					// delete word for further usage
					word.delete(0, word.length());
				}
			}
		}
		// When the end of the text is reached, the last word is added to
		// temp if it fits, otherwise it goes on its own line
		if (GameSettings.textFont.stringWidth(temp.toString() + word.toString()) < maxWidth - 10) {
			//check if word starts with ^
			//then delete the first character
			if (word.length() > 0 && word.charAt(0) == '^')
				word.deleteCharAt(0);

			temp.append(word); // append the word to temp for final line
			vec.addElement(temp.toString()); // add the final line
		} else {
			if (word.length() > 0 && word.charAt(0) == '^')
				word.deleteCharAt(0);

			vec.addElement(temp.toString()); // add the current line
			vec.addElement(word.toString()); // add the last word as last line
		}
		return (vec); // finally, return the vector.
	}


	/**
	 * Reads big-endian shorts: a row count, a column count, then rows × cols values in row-major
	 * order; a header of 2 and 3 is followed by 6 values. A resource that ends early fails with an
	 * EOFException, and the stream is closed in either case.
	 */
	static final short[][] loadShortGrid(String resource) throws Exception {
		DataInputStream dis = new DataInputStream(new String().getClass()
				.getResourceAsStream(resource)); // Input Stream to read binary

		// input

		try {
			short rows = dis.readShort(); // Read total number of rows and columns
			short cols = dis.readShort();

			short[][] grid = new short[rows][cols]; // Now we initialize grid with
			// these values

			for (int row = 0; row < rows; row++) // loop to read data
			{
				for (int col = 0; col < cols; col++) {
					grid[row][col] = dis.readShort();
				}
			}
			return (grid);
		} finally {
			dis.close();
		}
	}

}
