#!/usr/bin/env bash
# Starts the app on the device stand-in (stubs/device): run.sh [-a LAUNCHER_ACTIVITY] [COMMAND_FILE]
# Commands come from COMMAND_FILE, else standard input, one a line (see README). Builds first if needed.
set -euo pipefail
cd "$(dirname "$0")"

# Build when never built here or any source is newer than the last build.
stamp=target/device-built
if [ ! -f "$stamp" ] || [ ! -f target/test-classes/stubs/device/Device.class ] ||
        [ -n "$(find pom.xml src stubs -newer "$stamp" -print -quit)" ]; then
    echo "building..." >&2
    mvn -B -q -o test-compile >&2 || mvn -B -q test-compile >&2
    touch "$stamp"
fi
if [ ! -f target/classpath.txt ] || [ pom.xml -nt target/classpath.txt ]; then
    mvn -B -q -o dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test >&2 ||
        mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test >&2
fi

# The same JVM flags as surefire's argLine in pom.xml; real drawing for `shot` where Robolectric's native
# runtime exists (its dist ships none for Linux on Arm).
password=standin
graphics=LEGACY
if [ "$(uname -s)" != Linux ] || [ "$(uname -m)" = x86_64 ]; then graphics=NATIVE; fi
exec java -Drobolectric.usePreinstrumentedJars=false -Drobolectric.graphicsMode=$graphics \
    -Djdk.net.hosts.file=stubs/webservice/hosts \
    -Djavax.net.ssl.trustStore=target/geocode-trust.p12 -Djavax.net.ssl.trustStorePassword=$password \
    -Dgeocode.keystore=target/geocode-key.p12 -Dgeocode.password=$password \
    -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" \
    stubs.device.Device "$@"
