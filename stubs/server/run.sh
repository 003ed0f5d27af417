#!/usr/bin/env bash
# Starts the local stand-in for the app's server in the foreground (HTTP API on 127.0.0.1:8090,
# IM WebSocket on 127.0.0.1:5200); builds its jar first when it is missing. Ctrl-C or SIGTERM stops
# it cleanly. Extra arguments go to the server (--api-port, --ws-port, --log <file>).
set -euo pipefail
cd "$(dirname "$0")"
if [ ! -f target/chat-server.jar ]; then
  mvn -o -B -q package 2>/dev/null || mvn -B -q -ntp package
fi
exec java -jar target/chat-server.jar "$@"
