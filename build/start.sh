#!/usr/bin/env bash
# Starts the app in Robolectric with the bill server stand-in on 127.0.0.1:${PORT:-8089}; see README.
set -euo pipefail
cd "$(dirname "$0")/.."
port=${PORT:-8089}
url=http://127.0.0.1:$port
mvn -q -B test-compile
java -cp target/classes billserver.BillServer "$port" &
server=$!
trap 'kill $server' EXIT
mvn -q -B surefire:test -Dtest=StartApp -Djaltavia.billCheckUrl=$url/api/pln \
    -Djaltavia.checkForUpdateUrl=$url/api/com_jaltavia_android -Djaltavia.emailUrl=$url/emailer/save
