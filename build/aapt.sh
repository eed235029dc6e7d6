#!/usr/bin/env bash
# Android build step that Maven has no plugin for (run by exec-maven-plugin at generate-sources):
# unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes into
# target/classes, makes R for the app and every library package with aapt, packages the resources,
# manifest and assets into target/resources.ap_ and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-unpacked" "$T/generated-sources/r"
mkdir -p "$T/aar-unpacked" "$T/classes" "$T/generated-sources/r" "$T/generated-test-resources/com/android/tools"

res_args=() packages=()
while IFS= read -r aar; do
  rel=${aar#$T/aars/}
  dir="$T/aar-unpacked/$(dirname "$rel")"   # group/artifact/version keeps like-named artifacts apart
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$OLDPWD/$aar" classes.jar AndroidManifest.xml res 2>/dev/null || true)
  [ -s "$dir/classes.jar" ] && (cd "$T/classes" && jar xf "$OLDPWD/$dir/classes.jar")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done < <(find "$T/aars" -name '*.aar' | sort)
rm -rf "$T/classes/META-INF"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" \
  -F "$T/resources.ap_"

cat > "$T/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.jaltavia.android
PROPS
