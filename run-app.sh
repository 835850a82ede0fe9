#!/usr/bin/env bash
# Starts the app under Robolectric outside surefire and saves a PNG of each screen to target/screens/.
# Needs a prior `mvn test-compile` (or `mvn test`). Usage: ./run-app.sh [TestClass]
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q -o dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-classpath.txt >/dev/null
CP="target/test-classes:target/classes:$(cat target/test-classpath.txt)"
exec java -Drobolectric.usePreinstrumentedJars=false -XX:+UnlockDiagnosticVMOptions -XX:-BytecodeVerificationRemote -Xmx4g -cp "$CP" org.junit.runner.JUnitCore "${1:-com.zenberel.zhsc.smpc.LaunchApp}"
