#!/usr/bin/env bash
# Builds the MIDlet, starts the share-server stand-in and opens the MIDlet in MicroEmulator's
# window on a 240x320 screen. The camera sees stubs/camera.png; sent SMS land in target/outbox.txt.
set -e
cd "$(dirname "$0")"
mvn -q -B compile
CP="target/classes:$(cat target/classpath.txt)"
java -cp "$CP" shareserver.ShareServer target/share &
SERVER=$!
trap 'kill $SERVER' EXIT
java -Djdk.net.hosts.file=stubs/hosts -Dcamera.image=stubs/camera.png -Dsms.outbox=target/outbox.txt \
  -cp "$CP" org.microemu.app.Main --appclassloader system --resizableDevice 240 320 net.norvovo.Nhanh
