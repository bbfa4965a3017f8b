#!/bin/sh
# The start: builds, then runs the stand-in server and the app under Robolectric; type commands
# (screen, click <id|text>, type <id> <text>, back, wait [ms], start <activity> [key=value...], shot <file.png>, quit).
set -e
cd "$(dirname "$0")"
mvn -B -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test.classpath >&2
exec java --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Drobolectric.logging.enabled=false \
  -cp target/test-classes:target/classes:$(cat target/test.classpath) com.cyrorel.tea.Start
