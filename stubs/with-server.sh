#!/usr/bin/env bash
# Runs a command with the server stand-in up: makes the https key pair (every host in stubs/hosts as a subject
# alternative name) in target/stub, compiles and starts stubs/server on 127.0.0.1:80 and :443, runs "$@", stops it.
set -u
cd "$(dirname "$0")/.."
out=target/stub
mkdir -p $out
if [ ! -f $out/keystore.p12 ]; then
  san=$(grep -v '^#' stubs/hosts | tr -s ' \t' '\n' | grep -v '^127\.' | grep . | sed 's/^/dns:/' | paste -sd, -)
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub -ext "SAN=$san" \
    -storetype PKCS12 -keystore $out/keystore.p12 -storepass changeit -keypass changeit >/dev/null 2>&1 || exit 1
fi
javac -nowarn -d $out stubs/server/*.java || exit 1
java -cp $out Stub stubs $out/keystore.p12 > $out/server.log 2>&1 &
pid=$!
trap 'kill $pid 2>/dev/null' EXIT
for i in $(seq 1 50); do
  (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null && break
  kill -0 $pid 2>/dev/null || { cat $out/server.log; exit 1; }
  sleep 0.2
done
"$@"
