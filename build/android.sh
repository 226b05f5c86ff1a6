#!/usr/bin/env bash
# Android part of the Maven build (generate-sources): unpacks the AARs that copy-dependencies put
# in target/aar/{main,test}, puts their classes on the class path (target/classes, test-only ones
# in target/test-classes), and runs Debian's aapt over the app's, the stubs' and the AARs'
# resources: R classes in target/generated-sources/r, binary resources in target/resources.ap_,
# and the config that tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
t=$root/target
gen=$t/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk
[ -f "$framework" ] || { echo "missing $framework: apt-get install -y aapt android-framework-res" >&2; exit 1; }

unpack() { # unpack <aar> <classes dir>
  local aar=$1 dest=$2 x=$t/aar-x/$(basename "$1" .aar)
  if [ ! -d "$x" ]; then
    mkdir -p "$x" "$t/aar-classes"
    unzip -q -o "$aar" -d "$x"
    for j in "$x"/classes.jar "$x"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$t/aar-classes/$(basename "$x")"
    done
    rm -rf "$t/aar-classes/$(basename "$x")/META-INF"
  fi
  [ -d "$t/aar-classes/$(basename "$x")" ] && cp -r "$t/aar-classes/$(basename "$x")/." "$dest/"
  return 0
}

mkdir -p "$t/classes" "$t/test-classes" "$gen"
res_args=(-S src/main/res)
[ -d stubs/res ] && res_args+=(-S stubs/res)
packages=(libs.mjn.prettydialog)
for aar in "$t"/aar/main/*.aar; do
  unpack "$aar" "$t/classes"
  x=$t/aar-x/$(basename "$aar" .aar)
  [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ] && res_args+=(-S "$x/res")
  if [ -s "$x/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$t"/aar/test/*.aar; do
  [ -f "$t/aar/main/$(basename "$aar")" ] || unpack "$aar" "$t/test-classes"
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I "$framework" -J "$gen" -F "$t/resources.ap_" \
  --custom-package com.lordevia.HowMuch --extra-packages "$extra"
# The checked-in Manifest class already names the app's permission.
rm -f "$gen/com/lordevia/HowMuch/Manifest.java"

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.lordevia.HowMuch
EOF
