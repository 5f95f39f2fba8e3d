#!/usr/bin/env bash
# Run by the Maven build (generate-sources): Maven puts no AAR on a class path, so this unpacks the
# AARs that the build copied into target/aars (run time) and target/test-aars (tests only), puts
# their classes into target/classes or target/test-classes, then has Debian's aapt make R (the
# app's and each AAR's) and the resource package target/resources.ap_ that Robolectric reads.
set -eu
framework_res=$1
res=
pkgs=
unpack() {
    for aar in target/$1/*.aar; do
        name=$(basename "$aar" .aar)
        if [ "$1" = test-aars ] && [ -f "target/aars/$name.aar" ]; then continue; fi
        dir=target/unpacked/$name
        mkdir -p "$dir" "$2"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2" -x 'META-INF/*'; fi
        done
        if [ "$1" = aars ]; then
            if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
            pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
        fi
    done
}
unpack aars target/classes
unpack test-aars target/test-classes
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets \
    -I "$framework_res" --extra-packages "${pkgs#:}" -J target/generated-sources/r -F target/resources.ap_
