#!/usr/bin/env bash
# Starts the backend replacement (with Prosody for chat, when installed), the nearby phone for Bluetooth
# sharing, then the app in the MicroEmulator window (under Xvfb where there is no display).
# The phone's own files (record stores, file system roots, SMS record, phone book) live under run/home.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP="target/classes:$(cat target/classpath.txt)"
RUN="$PWD/run"
mkdir -p "$RUN/home/phone" "$RUN/peer"
PORT=${BACKEND_PORT:-8090}
PIDS=()
trap 'kill "${PIDS[@]}" 2>/dev/null' EXIT
java -Ddownloads.proxyPort=8443 -Ddownloads.trustStore="$RUN/downloads.p12" -cp "$CP" backend.BackendServer "$PORT" &
PIDS+=($!)
java -Dbluecove.stack=emulator -Dbluecove.emu.rmiRegistry=true -Dbluecove.emu.rmiRegistryPort=8091 \
     -cp "$CP" peer.NearbyPhone "$RUN/peer" &
PIDS+=($!)
sleep 4
PHONE=(java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT"
       -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=8443
       -Djavax.net.ssl.trustStore="$RUN/downloads.p12" -Djavax.net.ssl.trustStorePassword=changeit
       -Dbluecove.stack=emulator -Dbluecove.emu.rmiRegistryPort=8091
       -Daudio.encodings=encoding=audio/basic -Dvideo.encodings=encoding=video/x-msvideo
       -Dvideo.snapshot.encodings=encoding=jpeg
       -Duser.home="$RUN/home" -Ddalrerio.phone.dir="$RUN/home/phone"
       -cp "$CP" org.microemu.app.Main --rms file --appclassloader system com.dalrerio.DalreRioMIDlet)
if [ -z "${DISPLAY:-}" ]; then
    xvfb-run -a "${PHONE[@]}"
else
    "${PHONE[@]}"
fi
