#!/bin/bash
# Builds the Android resources with Debian's aapt and aidl (called by Maven at generate-sources):
# R classes for the app and each unpacked library, the resource package Robolectric reads, and the
# Java sources of the app's .aidl interfaces. The classes of each unpacked .aar go into
# target/classes, where javac and the tests find them (Maven puts no .aar on a classpath).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/generated-sources/r $T/generated-sources/aidl
mkdir -p $T/classes $T/generated-sources/r $T/generated-sources/aidl $T/test-classes/com/android/tools
args=() packages=()
for a in $T/aar/*.aar; do
  d=${a%.aar}
  [ -f "$d/.unpacked" ] || { rm -rf "$d"; unzip -q -o "$a" -d "$d"; touch "$d/.unpacked"; }
  [ -f "$d/AndroidManifest.xml" ] || continue
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d $T/classes
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt rejects <id name="x"/> in values files: write the long form in the unpacked copy.
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    args+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I $FW -J $T/generated-sources/r -F $T/resources.ap_
if [ -d src/main/aidl ]; then
  find src/main/aidl -name '*.aidl' -print0 | xargs -0 -r -n1 aidl -Isrc/main/aidl -o$T/generated-sources/aidl
fi
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.torlarex.dudu.music2
PROPS
