#!/usr/bin/env bash
# Makes R.java (the app's and each AAR's) and resources.ap_ from src/main/res, src/main/assets and the AARs' res.
# Usage: aapt.sh <project root> <unpacked libs dir> <build dir>
set -eu
root=$1 libs=$2 out=$3
args=() pkgs=()
for d in "$libs"/aar/*; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
[ -d "$root/src/main/assets" ] && args+=(-A "$root/src/main/assets")
rm -rf "$out/generated-sources/r"; mkdir -p "$out/generated-sources/r"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
  --extra-packages "$extra" -F "$out/resources.ap_"
