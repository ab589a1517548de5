#!/usr/bin/env bash
# Starts the app under Robolectric (its host) against the backend stand-in on this machine and taps, in
# turn, what the arguments name (a tab, a row or a button by its text). Each screen's texts are printed
# and drawn into target/start/N.png.
set -euo pipefail
cd "$(dirname "$0")/.."
taps=$(IFS='|'; echo "$*")
mvn -B -q test-compile
mvn -B surefire:test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dstart.taps="$taps" \
  -DtrimStackTrace=false -Dsurefire.useFile=false -Dstyle.color=never | sed 's/\x1b\[[0-9;]*m//g' | sed -n '/^== \|^   \|^> \|FAIL/p'
