#!/usr/bin/env bash
# Starts the backend replacement, then the app in the MicroEmulator window (under Xvfb where there is no display).
# The phone's files (record stores, file system roots c/ and e/, the SMS record, the phone book) live under run/home.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP="target/classes:$(cat target/classpath.txt)"
HOME_DIR="$PWD/run/home"
mkdir -p "$HOME_DIR/phone"
PORT=${BACKEND_PORT:-8090}
java -cp "$CP" backend.BackendServer "$PORT" &
BACKEND=$!
trap 'kill $BACKEND 2>/dev/null' EXIT
sleep 1
PHONE=(java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" -Duser.home="$HOME_DIR"
       -Ddalrerio.phone.dir="$HOME_DIR/phone"
       -cp "$CP" org.microemu.app.Main --rms file --appclassloader system com.dalrerio.DalreRioMIDlet)
if [ -z "${DISPLAY:-}" ]; then
    exec xvfb-run -a "${PHONE[@]}"
else
    "${PHONE[@]}"
fi
