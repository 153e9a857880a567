#!/bin/bash
# Called by Maven (generate-sources) after dependency:copy-dependencies put every AAR in target/aar/.
# 1. unpack each AAR to target/aar/<name>/   2. put its classes.jar (+ libs/*.jar) into target/classes
# 3. aapt: R.java for the app and for every AAR package + the resource apk   4. tell Robolectric where they are
set -euo pipefail
cd "$(dirname "$0")"
T=target; A=$T/aar; GEN=$T/generated-sources/aapt; APK=$T/resources.ap_
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p "$T/classes" "$GEN" "$T/test-classes/com/android/tools"

res_args=(); pkgs=()
for aar in "$A"/*.aar; do
  d=${aar%.aar}
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    # aapt2-only syntax that aapt 1 rejects: <id name=".."/> and format="" on an android: attr in a styleable
    find "$d" -path '*/res/values*' -name '*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    # aapt 1 can't resolve a forward @id/ reference to an id created later in a layout
    find "$d" -path '*/res/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes"
    done
  fi
  [ -d "$d/res" ] || continue   # no resources -> its code has no R to reference
  res_args+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${res_args[@]}" -A src/main/assets \
  --extra-packages "$extra" \
  -J "$GEN" -F "$APK"

printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$APK" > "$T/test-classes/com/android/tools/test_config.properties"
