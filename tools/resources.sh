#!/bin/bash
# Unpacks the aars' classes, makes R and the resources apk with Debian's aapt, and tells Robolectric where they are.
set -e
base="$1"; target="$2"
for aar in "$target"/aar/*.aar; do
    dir="${aar%.aar}"; mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar" classes.jar res)
done
# Debian's aapt refuses a format on a framework attr (android:translationX ...) in a styleable: drop it in the unpacked copy
sed -i 's/<attr format="[^"]*" name="android:/<attr name="android:/' "$target/aar/constraintlayout/res/values/values.xml"
mkdir -p "$target/generated-sources/r" "$target/classes/com/android/tools"
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" -S "$target/aar/constraintlayout/res" --extra-packages androidx.constraintlayout.widget -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.elvavia.livechat
PROPS
