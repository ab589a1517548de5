#!/usr/bin/env bash
# Starts the app under Robolectric (its host) against the backend stand-in on this machine and takes, in
# turn, the steps the arguments name (a tap on a text or an id name, FIELD=TEXT, enter, back; see the
# README). Each screen's texts are printed and drawn into target/start/N.png.
set -euo pipefail
cd "$(dirname "$0")/.."
taps=$(IFS='|'; echo "$*")
mvn -B -q test-compile
mvn -B surefire:test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dstart.taps="$taps" \
  -DtrimStackTrace=false -Dsurefire.useFile=false -Dstyle.color=never | sed 's/\x1b\[[0-9;]*m//g' | sed -n '/^== \|^   \|^> \|FAIL\|^java.lang.Illegal/p'
