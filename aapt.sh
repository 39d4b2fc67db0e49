#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar-main and target/aar-test, then has Debian's
# aapt make R for the app and every library, and writes Robolectric's test_config.properties.
set -e
base=$(cd "$(dirname "$0")" && pwd)
cd "$1"
rm -rf aars generated-sources/r
mkdir -p aars classes test-classes/com/android/tools generated-sources/r
res=
pkgs=
for a in aar-main/*.aar aar-test/*.aar; do
  d=aars/$(basename "$a" .aar)
  out=classes
  case $a in aar-test/*) out=test-classes ;; esac
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $out -x 'META-INF/*'; fi
  done
  if [ $out = classes ] && [ -d "$d/res" ]; then
    # aapt1 does not know <id name="x"/>
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
  fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${pkgs#:}" \
  -J generated-sources/r -F resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.ixdaTia.extremesco\n' \
  "$base/src/main/AndroidManifest.xml" "$PWD/resources.ap_" > test-classes/com/android/tools/test_config.properties
