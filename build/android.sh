#!/bin/bash
# Run by Maven in generate-sources: unpacks the AARs that copy-dependencies left in target/aar-*,
# makes R with Debian's aapt, writes BuildConfig from the pom's properties and Robolectric's
# test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
GEN=$T/generated-sources/r
rm -rf "$T/aar" "$GEN"
mkdir -p "$T/aar" "$GEN/tallenor/com/samsumgs8" "$T/classes" "$T/test-classes/com/android/tools" "$T/assets"
res=()
packages=tallenor.com.samsumgs8
for aar in "$T"/aar-main/*.aar "$T"/aar-test/*.aar; do
    dir=$T/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    case $aar in */aar-main/*) out=$T/classes ;; *) out=$T/test-classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
    done
    if [ "$out" = "$T/classes" ] && [ -d "$dir/res" ]; then
        # aapt v1 reads no <id name="x"/>, which AAPT2-era resources use.
        grep -rl '<id ' "$dir/res" | xargs -r sed -i -E 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' || true
        res+=(-S "$dir/res")
        packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A "$T/assets" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$GEN" -F "$T/resources.ap_" --extra-packages "$packages"

cat > "$GEN/tallenor/com/samsumgs8/BuildConfig.java" <<EOF
package tallenor.com.samsumgs8;

public final class BuildConfig {
    public static final String floderurl = "$floderurl";
    public static final String Ad_Flag = "$Ad_Flag";
    public static final String OtherUrl = "$OtherUrl";
    public static final String Favourite_Activity_banner_ad_unit_id = "$Favourite_Activity_banner_ad_unit_id";
}
EOF

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$T/assets
android_resource_apk=$T/resources.ap_
android_custom_package=tallenor.com.samsumgs8
EOF
