#!/bin/bash
# Links src/main/res with the support AARs' resources through Debian's aapt, makes the R classes,
# puts each AAR's classes where javac and Robolectric find them, and tells Robolectric where the
# linked resources are.
set -e
t=${1:-$PWD/target}; gen=$t/generated-sources/r
mkdir -p $gen $t/classes $t/test-classes/com/android/tools $t/assets
res=(); pkgs=()
for f in $t/aar/*.aar; do
  d=${f%.aar}; unzip -qo $f -d $d
  out=$t/classes; [[ $d == *androidx.test* ]] && out=$t/test-classes
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $out
  [ -d $d/res ] && res+=(-S $d/res)
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  [ -n "$p" ] && pkgs+=($p)
done
aapt package -f -m -J $gen -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk -F $t/app.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$t/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$t/assets
P
