#!/bin/sh
# Links the app's and the libraries' resources with Debian's aapt: R for every package, the resource
# package Robolectric loads, and the AARs' classes on the class path (target/classes).
set -e
B=$PWD/target
mkdir -p "$B/generated-sources/r" "$B/classes" "$B/test-classes/com/android/tools" "$B/assets"
res=""; pkgs=""
for a in "$B"/aars/*.aar; do
  [ -d "${a%.aar}" ] || unzip -qo "$a" -d "${a%.aar}"
done
for d in "$B"/aars/*/; do
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && (cd "$B/classes" && unzip -qo "$j")
  done
  [ -d "$d"res ] && res="$res -S ${d}res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml 2>/dev/null | head -1)
  [ -n "$p" ] && [ -d "$d"res ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay -J "$B/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${pkgs#:}" -F "$B/resources.ap_"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$B/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.lanvaren.michat
android_merged_assets=$B/assets
P
