#!/usr/bin/env bash
# Unpacks the AAR dependencies and compiles the app's and the libraries' resources with Debian's
# aapt2: the R classes go into the staged sources, the resource apk and the test config are what
# Robolectric reads. Called by the pom in generate-sources with the target directory.
set -euo pipefail
T="$1"
AAPT2=/usr/lib/android-sdk/build-tools/debian/aapt2
FW=/usr/share/android-framework-res/framework-res.apk
APP=caltanor.fgl.com.mercantildahora
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/flat" "$T/aar-x"
links=() pkgs=()
for kind in main test; do
  out="$T/classes"; [ "$kind" = test ] && out="$T/test-classes"
  for a in "$T/aar/$kind"/*.aar; do
    [ -e "$a" ] || continue
    n=$(basename "$a" .aar) d="$T/aar-x/$n"
    if [ ! -d "$d" ]; then
      mkdir -p "$d" && unzip -q -o "$a" -d "$d"
      for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -e "$j" ] && unzip -q -o "$j" -d "$out" -x 'META-INF/*'; done
    fi
    if [ "$kind" = main ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      [ -e "$T/flat/$n.zip" ] || "$AAPT2" compile --dir "$d/res" -o "$T/flat/$n.zip"
      links+=(-R "$T/flat/$n.zip")
      pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
  done
done
"$AAPT2" compile --dir src/main/res -o "$T/flat/app.zip"
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
"$AAPT2" link --auto-add-overlay -I "$FW" --manifest src/main/AndroidManifest.xml "${links[@]}" \
  -R "$T/flat/app.zip" "${assets[@]}" --java "$T/staged-src" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -o "$T/resources.apk"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.apk
android_custom_package=$APP
PROPS
