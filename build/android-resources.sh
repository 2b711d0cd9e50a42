#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (pom.xml, exec-maven-plugin):
#  1. stages src/main/java minus the files listed in left-out.txt into target/staged-java;
#  2. unpacks every AAR that maven-dependency-plugin copied into target/aars (its classes go to
#     target/classes; androidx.test AARs to target/test-aar-classes);
#  3. runs Debian's aapt over the app's res/ and every AAR's res/, writing R for the app and for
#     each AAR package (target/generated-sources/r) and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target

rm -rf "$T/staged-java"
mkdir -p "$T/staged-java"
cp -r src/main/java/. "$T/staged-java/"
if [ -f left-out.txt ]; then
  { grep -v '^\s*\(#\|$\)' left-out.txt || true; } | sed 's#^src/main/java/##' | while read -r f; do
    rm -f "$T/staged-java/$f"
  done
fi

unpack() {  # $1 = aar folder, $2 = classes destination
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$T/aar/$(basename "$aar" .aar)"
    if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$2" 2>/dev/null || true
      done
      touch "$dir/.unpacked"
    fi
  done
}
unpack "$T/aars" "$T/classes"
unpack "$T/test-aars" "$T/test-aar-classes"

args=()
packages=()
for aar in "$T"/aars/*.aar; do
  # androidx AARs (only for EasyPermissions) redefine the support library's attributes: their
  # classes are used, their resources are not.
  case "$(basename "$aar")" in androidx.*) continue ;; esac
  dir="$T/aar/$(basename "$aar" .aar)"
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
rm -rf "$T/generated-sources/r"
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${args[@]}" \
  -A src/main/assets \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
