#!/bin/sh
# The start: builds, then runs the stand-in server and the app under Robolectric; type the commands README lists.
# Settings go to java as -Dkey=value arguments or in JAVA_OPTS, e.g. ./start.sh -Dtea.location=39.9042,116.4074,131,北京市
set -e
cd "$(dirname "$0")"
mvn -B -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test.classpath </dev/null >&2
exec java $JAVA_OPTS "$@" --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Drobolectric.logging.enabled=false \
  -cp target/test-classes:target/classes:$(cat target/test.classpath) com.cyrorel.tea.Start
