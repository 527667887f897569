#!/usr/bin/env bash
# The start command (README): builds what it needs, then runs standin.Start (stand-in servers + the app
# under Robolectric). Usage: bash stubs/start.sh [activity, e.g. main.MainActivity] [seconds] [server version | offline]
set -e
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test
exec java -cp "target/test-classes:target/classes:target/aar-classes/monitor/classes.jar:$(cat target/classpath.txt)" \
	standin.Start "$@"
