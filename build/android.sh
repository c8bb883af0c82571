#!/bin/bash
# Unpacks the AAR dependencies (their classes onto the compile path, the tests' ones onto the test path), makes R for the app and for each
# AAR's package with aapt (constant ids), packages the resource apk and writes the Robolectric test config.
# Usage: android.sh <target dir> <framework-res.apk>
set -e
target="$1"; framework="$2"; base="$(cd "$(dirname "$0")/.." && pwd)"
aars="$target/aars"; gen="$target/generated-sources/r"
mkdir -p "$aars" "$gen" "$target/classes/com/android/tools"
res_args=(-S "$base/src/main/res"); packages=()
for aar in $(tr ':' ' ' < "$target/aars.txt"); do
    dir="$aars/$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")-$(basename "$aar" .aar)" # artifact names repeat across groups (runtime-1.1.1)
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*' || [ $? -eq 11 ]; fi
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
# AARs that only the tests use (Robolectric's): their classes go with the test classes
for aar in $(tr ':' ' ' < "$target/test-aars.txt"); do
    if ! grep -q "$aar" "$target/aars.txt"; then
        mkdir -p "$target/test-classes" && unzip -q -o -d "$target/test-aars" "$aar" classes.jar
        unzip -q -o "$target/test-aars/classes.jar" -d "$target/test-classes" -x 'META-INF/*' || [ $? -eq 11 ]
    fi
done
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay "${res_args[@]}" "${assets[@]}" -M "$base/src/main/AndroidManifest.xml" \
    -I "$framework" -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"
{
    echo "android_merged_manifest=$base/src/main/AndroidManifest.xml"
    echo "android_resource_apk=$target/resources.ap_"
    [ -d "$base/src/main/assets" ] && echo "android_merged_assets=$base/src/main/assets"
    true
} > "$target/classes/com/android/tools/test_config.properties"
