#!/usr/bin/env bash
# Starts the server stand-in on loopback, then the app in its host (Robolectric), reading a player's
# commands from standard input. Usage: bash start.sh   (SERVER_OPTS="-Dstandin.x=y" to set the stand-in)
set -e
cd "$(dirname "$0")"
PORT=${PORT:-18080}
mvn -q -DskipTests test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test >&2
CP="target/test-classes:target/classes:$(cat target/classpath.txt)"
java $SERVER_OPTS -cp "$CP" standin.server.StandInServer "$PORT" &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT
sleep 1
java -Drobolectric.usePreinstrumentedJars=false -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" -Dhttp.nonProxyHosts= \
    -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=$((PORT + 1)) \
    -Djavax.net.ssl.trustStore=stubs/standin/server/standin-tls.p12 -Djavax.net.ssl.trustStorePassword=standin \
    -cp "$CP" start.StartApp
