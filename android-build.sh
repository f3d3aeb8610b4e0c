#!/usr/bin/env bash
# Android part of the Maven build (generate-sources): unpacks the AARs, links the resources with
# Debian's aapt into R.java (app and every library package, same final ids) and resources.ap_,
# and writes the test_config.properties that Robolectric reads.
# Usage: android-build.sh BASEDIR TARGETDIR PACKAGE
set -euo pipefail
BASE=$1; TARGET=$2; PKG=$3
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  echo "aapt and android-framework-res are needed: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi
AND=$TARGET/android
mkdir -p "$AND/aar" "$TARGET/classes" "$TARGET/test-classes"

# unpack one AAR: its classes into a class directory, its res fixed for aapt v1
unpack() { # aar classdir
  local aar=$1 out=$2 name dir
  name=$(basename "$aar" .aar); dir=$AND/aar/$name
  if [ ! -f "$dir/.done" ] || [ ! -f "$out/.aar-$name" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/MANIFEST.MF'
    done
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr) format="[^"]*" (name="android:[^"]*")#\1 \2#g' \
        -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
      find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    touch "$dir/.done" "$out/.aar-$name"
  fi
}

MAIN_AARS=$(tr ':' '\n' < "$AND/aar-main.txt" | grep -v '^$' || true)
TEST_AARS=$(tr ':' '\n' < "$AND/aar-test.txt" 2>/dev/null | grep -v '^$' || true)
for a in $MAIN_AARS; do unpack "$a" "$TARGET/classes"; done
for a in $TEST_AARS; do unpack "$a" "$TARGET/test-classes"; done

# up to date?
APK=$AND/resources.ap_
mkdir -p "$BASE/src/main/assets" "$BASE/src/main/res"
if [ -f "$APK" ] && [ -z "$(find "$BASE/src/main/res" "$BASE/src/main/assets" "$BASE/src/main/AndroidManifest.xml" \
      "$AND/aar-main.txt" "$0" -newer "$APK" -print -quit)" ] && [ -d "$TARGET/generated-sources/r" ]; then
  exit 0
fi

RES_ARGS=(-S "$BASE/src/main/res")
EXTRA=()
for a in $MAIN_AARS; do
  dir=$AND/aar/$(basename "$a" .aar)
  [ -d "$dir/res" ] && RES_ARGS+=(-S "$dir/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ "$p" != "$PKG" ] && EXTRA+=("$p")
done
EXTRA_PKGS=$(printf '%s\n' "${EXTRA[@]}" | sort -u | paste -sd: -)

cp "$BASE/src/main/AndroidManifest.xml" "$AND/AndroidManifest.xml"
rm -rf "$TARGET/generated-sources/r"; mkdir -p "$TARGET/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$AND/AndroidManifest.xml" -I "$FRAMEWORK" "${RES_ARGS[@]}" -A "$BASE/src/main/assets" \
  --extra-packages "$EXTRA_PKGS" -J "$TARGET/generated-sources/r" -F "$APK" --output-text-symbols "$AND"

CFG=$TARGET/generated-test-resources/com/android/tools
mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<EOF
android_merged_manifest=$AND/AndroidManifest.xml
android_merged_assets=$BASE/src/main/assets
android_resource_apk=$APK
android_custom_package=$PKG
EOF
