#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar-files, puts their classes on the classpath and
# compiles their resources with the app's through Debian's aapt (R.java and target/resources.ap_).
set -e
cd target
rm -rf aar && mkdir -p aar classes generated-sources/r test-classes/com/android/tools
for f in aar-files/*.aar; do unzip -qo "$f" -d "aar/$(basename "$f" .aar)"; done
# aapt 1 reads neither <id name=…/>, nor format= on android: attributes, nor @id/ references to new ids.
find aar -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name=("[^"]+")\s*/>#<item type="id" name=\1/>#g' \
  -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
  -e 's#(<attr name="android:[^"]+") format="[^"]*"#\1#g' {} +
find aar -path '*/res/*' ! -path '*/res/values*' -name '*.xml' -exec sed -i 's#="@id/#="@+id/#g' {} +
for j in aar/*/classes.jar aar/*/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d classes; done
res=() packages=""
for d in aar/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && packages+="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1):"
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" \
  --extra-packages "${packages}com.dorronor.waimai" -J generated-sources/r -F resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.dorronor.waimai\n' \
  "$PWD/resources.ap_" "$(cd .. && pwd)/src/main/AndroidManifest.xml" > test-classes/com/android/tools/test_config.properties
