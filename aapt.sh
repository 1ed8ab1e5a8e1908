#!/bin/bash
# Called by exec-maven-plugin in generate-sources, right after
# maven-dependency-plugin:copy-dependencies has copied every AAR to target/aar-files/.
# Unpacks the AARs, puts their classes.jar (and libs/*.jar) into target/classes, runs aapt
# (R.java for the app + every library package, resources .ap_ with assets) and writes
# Robolectric's com/android/tools/test_config.properties. Skips all of it when no input changed.
set -euo pipefail
cd "$(dirname "$0")"
T="$PWD/target"
FW=/usr/share/android-framework-res/framework-res.apk   # Debian package android-framework-res (API 29)
APP_PKG=dev.ixnonia.animepro
CFG="$T/generated-test-resources/android/com/android/tools/test_config.properties"

stamp=$( { (cd "$T/aar-files" && sha1sum -- *.aar); \
           find src/main/AndroidManifest.xml src/main/res src/main/assets -type f -print0 | sort -z | xargs -0 sha1sum; \
           sha1sum "$0"; } | sha1sum | cut -d' ' -f1)
if [ -f "$T/aapt.stamp" ] && [ "$(cat "$T/aapt.stamp")" = "$stamp" ] && [ -f "$T/animepro.ap_" ] && [ -f "$CFG" ]; then
  echo "aapt.sh: inputs unchanged, skipping"; rm -rf "$T/aar-files"; exit 0
fi

rm -rf "$T/aars" "$T/generated-sources/r" "$T/aapt.stamp"
mkdir -p "$T/aars" "$T/generated-sources/r" "$T/classes" "$(dirname "$CFG")"

res=(-S src/main/res)          # first -S = highest priority; later ones are overlays (needs --auto-add-overlay)
pkgs=()
for a in "$T"/aar-files/*.aar; do
  d="$T/aars/$(basename "$a" .aar)"
  mkdir -p "$d" && unzip -qo "$a" -d "$d"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -n "$p" ] && [ "$p" != "$APP_PKG" ]; then pkgs+=("$p"); fi
  # AAR code onto the compile + test class path
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$T/classes"; fi
  for j in "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi; done
done
rm -rf "$T/aar-files"          # copy-dependencies never prunes old versions: re-copy fresh every build
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I "$FW" -J "$T/generated-sources/r" --extra-packages "$extra" \
  -F "$T/animepro.ap_"

cat > "$CFG" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/animepro.ap_
android_custom_package=$APP_PKG
PROPS
echo "$stamp" > "$T/aapt.stamp"
