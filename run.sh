#!/bin/sh
# Builds the game and starts it in MicroEmulator's window, with the score-server stand-in
# (stubs/ScoreServer.java on port 8765, as the JAD says) and, on a machine without a sound
# card, the ALSA null sink (stubs/asound.conf).
cd "$(dirname "$0")" || exit 1
mvn -q package -DskipTests || exit 1
java stubs/ScoreServer.java 8765 &
server=$!
trap 'kill $server' EXIT INT TERM
if ! grep -qs '^ *[0-9]' /proc/asound/cards; then
	export ALSA_CONFIG_PATH="/usr/share/alsa/alsa.conf:$PWD/stubs/asound.conf"
fi
emulator="${MAVEN_REPO:-$HOME/.m2/repository}/org/microemu/microemulator/2.0.4/microemulator-2.0.4.jar"
java -cp "target/game.jar:$emulator:device" org.microemu.app.Main \
	--device motorola/device.xml --propertiesjad target/game.jad GameMIDlet
