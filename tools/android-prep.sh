#!/usr/bin/env bash
# Turns the AARs that maven-dependency-plugin copied into target/aars/{main,test}
# into things Maven can use:
#   - classes.jar (+ libs/*.jar) of each AAR -> unzipped into target/classes (main)
#     or target/test-classes (test), which are on kotlinc's, javac's and surefire's class paths
#   - res/ of every AAR + src/main/res -> aapt -> R.java for the app and every library
#     package (target/generated-sources/r) and a binary resource apk (target/resources.ap_)
#   - target/test-classes/com/android/tools/test_config.properties for Robolectric
#   - src/main/java and stubs/ -> target/src-main, less the paths named in $2 (the pom's build.excludes)
set -euo pipefail
BASE=$(cd "${1:-.}" && pwd)
T="$BASE/target"
rm -rf "$T/src-main"; mkdir -p "$T/src-main"
cp -r "$BASE/src/main/java/." "$T/src-main/"
if [ -d "$BASE/stubs" ]; then cp -r "$BASE/stubs/." "$T/src-main/"; fi
for x in ${2:-}; do rm -rf "${T:?}/src-main/$x"; done
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] || {
  echo "android-prep: need Debian's aapt and android-framework-res (apt-get install aapt android-framework-res)" >&2; exit 1; }
rm -rf "$T/aars/x" "$T/generated-sources/r"
mkdir -p "$T/aars/x" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
LIB_RES=()
PKGS=()
for scope in main test; do
  dest="$T/classes"; [ "$scope" = test ] && dest="$T/test-classes"
  for aar in "$T/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d="$T/aars/x/$(basename "$aar" .aar)"
    mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$dest"; fi
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      LIB_RES+=("$d/res")
      PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"
aapt dump resources "$FRAMEWORK" | grep -oE 'spec resource 0x0101[0-9a-f]{4} android:attr/[A-Za-z0-9_]+' | sed 's#.*/##' | sort -u > "$T/aars/framework-attrs.txt"
rm -rf "$T/aars/compat-res"
python3 "$BASE/tools/aapt1-compat.py" "$T/aars/framework-attrs.txt" "$T/aars/compat-res" "${LIB_RES[@]}"
RES_ARGS=(-S "$BASE/src/main/res" -S "$T/aars/compat-res")
for r in "${LIB_RES[@]}"; do RES_ARGS+=(-S "$r"); done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
aapt package -f --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" \
  -I "$FRAMEWORK" \
  -m -J "$T/generated-sources/r" --extra-packages "$EXTRA" \
  -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=zenbelio.com.quanotia
PROPS
echo "android-prep: ${#PKGS[@]} library res dirs, R for: zenbelio.com.quanotia:$EXTRA"
