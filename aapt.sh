#!/bin/sh
# Run by Maven (pom.xml) before compiling: unpacks the AARs that copy-dependencies put in
# target/aar, puts their classes in target/classes, makes R for the app and each library with
# Debian's aapt, and tells Robolectric where the resources and the manifest are.
set -e
cd target
res=
pkgs=
for aar in aar/*.aar; do
    dir=lib/$(basename "$aar" .aar)
    mkdir -p "$dir" classes
    (cd "$dir" && jar xf ../../"$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then (cd classes && jar xf ../"$jar"); fi
    done
    if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    # The first commit holds this package's R (src/main/java/com/google/android/play/corecommon).
    if [ "$pkg" != com.google.android.play.corecommon ]; then pkgs="$pkgs:$pkg"; fi
done
mkdir -p generated-sources/r classes/com/android/tools
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ \
    --extra-packages "${pkgs#:}"
cat > classes/com/android/tools/test_config.properties <<END
android_resource_apk=$PWD/resources.ap_
android_merged_manifest=$(dirname "$PWD")/src/main/AndroidManifest.xml
android_custom_package=com.valdevel.pendingpaymentsdiary
END
