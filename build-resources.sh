#!/bin/bash
# Run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin copied the AARs
# to target/aar (test-scoped ones to target/aar-test). Puts each AAR's classes on the class path
# (target/classes or target/test-classes), then aapt makes R for the app and for each library
# (androidx.core's R stands in src/main/java), target/resources.ap_, and the test config that
# Robolectric reads to find them.
set -e
cd "$(dirname "$0")/target"
res=(-S ../src/main/res)
packages=()
mkdir -p classes test-classes/com/android/tools generated-sources/r
for aar in aar/*.aar aar-test/*.aar; do
    dir=${aar%.aar}
    out=classes
    if [ "${aar%%/*}" = aar-test ]; then out=test-classes; fi
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$out"; fi
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
    if [ -s "$dir/R.txt" ] && [ "$package" != androidx.core ]; then packages+=("$package"); fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/resources.ap_
android_merged_manifest=$(cd ..; pwd)/src/main/AndroidManifest.xml
android_custom_package=com.zaldanor.xiaoqingdan.HUAWEI
EOF
