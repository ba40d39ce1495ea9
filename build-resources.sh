#!/bin/bash
# Run by Maven (generate-sources): unpacks the AARs that dependency:copy-dependencies left in target/aars,
# puts their classes on the class path, and links the app's and their resources with Debian's aapt
# into target/resources.apk and the R sources. Robolectric finds both through test_config.properties.
set -e
T=target
rm -rf $T/aar && mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=() pkgs=()
for scope in main test; do
  for a in $T/aars/$scope/*.aar; do
    d=$T/aar/$(basename "$a" .aar)
    unzip -q -o "$a" -d "$d"
    out=$T/classes; [ $scope = test ] && out=$T/test-classes
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $out -x 'META-INF/*'; done
    if [ $scope = main ] && [ -d "$d/res" ]; then
      # aapt 1 reads no <id name="x"/> of aapt2's
      grep -rl '<id name=' "$d/res" | xargs -r sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g'
      res+=(-S "$d/res")
      [ -s "$d/R.txt" ] && pkgs+=($(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2))
    fi
  done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A src/main/assets \
  -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.apk
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.apk
android_custom_package=com.telvolin.nepalitextonphoto
PROPS
