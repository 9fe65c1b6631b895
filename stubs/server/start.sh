#!/bin/bash
# Starts the stand-in backend (stubs/server/StandInServer.java) in its own process, fresh, and writes
# into OUT what the app's JVM needs to reach it: a hosts file naming the app's hosts at 127.0.0.1
# and a trust store holding the server's self-signed certificate.
set -euo pipefail
DIR=$(cd "$(dirname "$0")" && pwd)
OUT=${1:-$DIR/../../target/standin}
PASS=standin
PIDFILE=/tmp/indigo-standin.pid
mkdir -p "$OUT"
if [ ! -f "$OUT/server.p12" ] || [ ! -f "$OUT/trust.p12" ]; then
  rm -f "$OUT/server.p12" "$OUT/trust.p12"
  SAN=$(sed 's/^/dns:/' "$DIR/hosts.txt" | paste -sd, -)
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stand-in backend" \
    -ext "SAN=$SAN" -keystore "$OUT/server.p12" -storetype PKCS12 -storepass $PASS -keypass $PASS 2>/dev/null
  keytool -exportcert -rfc -alias standin -keystore "$OUT/server.p12" -storepass $PASS -file "$OUT/server.cer" 2>/dev/null
  keytool -importcert -noprompt -alias standin -file "$OUT/server.cer" -keystore "$OUT/trust.p12" -storetype PKCS12 -storepass $PASS 2>/dev/null
fi
sed 's/^/127.0.0.1 /' "$DIR/hosts.txt" > "$OUT/hosts"
if [ -f "$PIDFILE" ]; then
  kill "$(cat "$PIDFILE")" 2>/dev/null || true
  for _ in $(seq 1 50); do (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null || break; sleep 0.1; done
fi
nohup java "$DIR/StandInServer.java" "$DIR/accounts.json" "$OUT/server.p12" $PASS > "$OUT/server.log" 2>&1 &
echo $! > "$PIDFILE"
for _ in $(seq 1 100); do
  if (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; then exit 0; fi
  sleep 0.2
done
echo "stand-in backend did not start:" >&2; cat "$OUT/server.log" >&2; exit 1
