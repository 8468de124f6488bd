#!/usr/bin/env bash
# Turns the unpacked AARs into what javac and Robolectric need: their classes into the class
# path, and R.java plus a resource package made by Debian's aapt from the app's and the AARs'
# resources. Called by Maven (pom.xml) in generate-sources with the target directory.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
gen=$target/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$target/classes" "$target/test-classes/com/android/tools"
res_args=()
packages=()
# Test-scoped AARs (androidx.test's, which Robolectric brings) go to the test class path.
for file in "$aars"/*.aar "$target"/test-aars/*.aar; do
  [ -f "$file" ] || continue
  aar=${file%.aar}/
  rm -rf "$aar" && mkdir -p "$aar" && (cd "$aar" && jar xf "$file")
  out=$target/classes
  case "$file" in "$target"/test-aars/*) out=$target/test-classes;; esac
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && (cd "$out" && jar xf "$jar")
  done
  if [ -s "$aar"R.txt ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -1)")
  fi
  if [ -d "$aar"res ] && [ -n "$(ls -A "$aar"res)" ]; then
    res_args+=(-S "$aar"res)
  fi
done
rm -rf "$target/classes/META-INF" "$gen"
mkdir -p "$gen"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
  -A "$root/src/main/assets" -I "$framework" \
  -F "$target/app.ap_" --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/app.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.lorlevan.laidianshandeng
PROPS
