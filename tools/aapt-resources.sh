#!/usr/bin/env bash
# Unpacks the AAR dependencies that Maven copied to target/aar-deps, puts their classes beside the
# app's in target/classes (those of test-only AARs in target/test-classes), and compiles every
# resource with Debian's aapt: R.java for the app and for each AAR package (one set of final ids),
# and target/app.ap_, the APK that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
rm -rf target/aar target/generated-sources/aapt
mkdir -p target/aar target/classes target/generated-sources/aapt
res=() packages=()
for aar in target/aar-deps/*.aar; do
    dir=target/aar/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d target/classes
    done
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
for aar in target/test-aar-deps/*.aar; do
    [ -f "target/aar-deps/$(basename "$aar")" ] && continue
    dir=target/aar/test-$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    unzip -q -o "$dir/classes.jar" -d target/test-classes
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J target/generated-sources/aapt -F target/app.ap_
