#!/usr/bin/env bash
# Unpacks the AARs that the pom fetched, puts their classes in target/classes (Maven puts no AAR on a class
# path) and makes R.java for the app and every library package, and the resource package Robolectric reads,
# with Debian's aapt.
set -e
cd "$(dirname "$0")/../target"
out=generated-sources/r
mkdir -p "$out" classes ../src/main/assets
res="" pkgs=""
for f in aars/*.aar; do
  d=${f%.aar}
  if [ ! -d "$d" ]; then mkdir -p "$d" && (cd "$d" && jar xf "../$(basename "$f")"); fi
  mark=classes/META-INF/aars/$(basename "$d")
  if [ ! -f "$mark" ]; then
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then (cd classes && jar xf "../$j"); fi
    done
    mkdir -p classes/META-INF/aars && touch "$mark"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res="$res -S $d/res"; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  if [ -n "$p" ]; then pkgs="$pkgs:$p"; fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res -A ../src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out" -F app.ap_ --extra-packages "${pkgs#:}"
