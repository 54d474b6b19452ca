#!/usr/bin/env bash
# Unzips each AAR that the aar profile copied to target/aar/ and merges their classes into target/aar-libs.jar.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/aar-classes
rm -rf "$out" && mkdir -p "$out"
for aar in target/aar/*.aar; do
  dir="${aar%.aar}"
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  for lib in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$lib" ]; then unzip -qo "$lib" -d "$out"; fi
  done
done
rm -rf "$out/META-INF" target/aar-libs.jar
jar cf target/aar-libs.jar -C "$out" .
