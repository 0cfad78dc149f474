#!/bin/sh
# Starts Prosody (the stand-in chat server, see prosody.cfg.lua) in the foreground as a local instance
# of this run: no system service, no user switch, data in the folder given (default ./target/prosody).
# Usage: start.sh [DATA_DIR [C2S_PORT [HTTP_PORT]]]; prosodyctl takes the same environment.
cd "$(dirname "$0")" || exit 1
export PROSODY_DATA="$(mkdir -p "${1:-../../target/prosody}" && cd "${1:-../../target/prosody}" && pwd)"
export PROSODY_C2S_PORT="${2:-5222}" PROSODY_HTTP_PORT="${3:-5280}"
exec prosody --config "$(pwd)/prosody.cfg.lua" -F
