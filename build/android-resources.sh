#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied into target/
# (their classes into target/classes, or target/test-classes for test-only ones), takes the assets out
# of the runtime jars, and runs Debian's aapt to make every R.java and the resource apk Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar $t/assets
mkdir -p $t/aar $t/assets $t/classes $t/test-classes $t/generated-sources/r
res=()
packages=io.terminus.envswitch:io.terminus.rctamap
for scope in main test; do
    for aar in $t/aars-$scope/*.aar; do
        name=$(basename "$aar" .aar)
        [ $scope = test ] && [ -f $t/aars-main/$name.aar ] && continue
        d=$t/aar/$name
        unzip -qo "$aar" -d "$d"
        classes=$t/classes
        [ $scope = test ] && classes=$t/test-classes
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d $classes
        done
        if [ $scope = main ] && [ -d "$d/res" ]; then
            res+=(-S "$d/res")
            packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
        fi
    done
done
for jar in $t/jars/*.jar; do
    unzip -qo "$jar" 'assets/*' -d $t 2>/dev/null || true
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A $t/assets \
    -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$packages"
