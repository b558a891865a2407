#!/usr/bin/env bash
# Unpacks the AARs copied to $1/dl: each into $1/aar/<name>/ (res, AndroidManifest.xml), and all their
# classes plus the plain jars into $1/support-all.jar; androidx.test:monitor apart, into $1/test-monitor.jar.
set -eu
dir=$1
rm -rf "$dir/aar" "$dir/classes"; mkdir -p "$dir/aar" "$dir/classes"
for f in "$dir"/dl/*.aar; do
  name=$(basename "$f" .aar)
  mkdir -p "$dir/aar/$name"
  unzip -qo "$f" -d "$dir/aar/$name"
done
cp "$dir/aar/"androidx.test.monitor-*/classes.jar "$dir/test-monitor.jar"
for j in "$dir"/aar/*/classes.jar "$dir"/dl/*.jar; do
  case "$j" in */androidx.test.monitor-*) continue;; esac
  unzip -qo "$j" -d "$dir/classes" -x 'META-INF/*'
done
rm -f "$dir/support-all.jar"
(cd "$dir/classes" && zip -qr "$dir/support-all.jar" .)
